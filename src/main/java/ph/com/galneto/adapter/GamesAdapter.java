/*
 * Shows the games returned by a Parse query as RecyclerView rows and lets each row open its venue
 * in a map app or share a result text. The constructor wraps the given factory in a
 * ParseQueryAdapter, attaches GamesLoadListener and starts loading. The listener swaps in the
 * loaded list and hands the first game to the fragment. Unless the fragment asked for cached
 * scores, it also saves each game's scores and quarter as preferences. bindViewHolder fills a row
 * from the games list, wires the row, map and share click handlers, and runs a pop-in animation
 * until the animated flag is set.
 */
package ph.com.galneto.adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQueryAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import ph.com.galneto.GamesFragment;
import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;
import ph.com.galneto.util.DateUtils;

/**
 * RecyclerView adapter listing the games loaded from a Parse query
 */
public class GamesAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every row animation. The decelerate curve starts fast and eases into full scale.
     */
    private static final Interpolator interpolator = new DecelerateInterpolator();

    private Context context;
    /**
     * Receives loading and content state and the selected game list. Its useCachedScores flag is
     * read and reset by the load listener and set by row clicks.
     */
    private GamesFragment callback;

    /**
     * Owns the query and its load cycle. Its count is also the RecyclerView item count.
     */
    private ParseQueryAdapter<ParseObject> queryAdapter;
    /**
     * Replaced as a whole by each successful non-null load. bindViewHolder indexes into it by row
     * position.
     */
    private List<ParseObject> games = new ArrayList<>();

    /**
     * Once true, animateItem leaves rows at their current scale.
     */
    private boolean animated = false;

    /**
     * Binding the row at this position sets the animated flag. The value -1 matches no row, so
     * while it stays -1 only setAnimated can stop the animations.
     */
    private int pendingPosition = -1;

    public GamesAdapter(Context context, ParseQueryAdapter.QueryFactory<ParseObject> factory,
                        GamesFragment callback) {

        this.context = context;
        this.callback = callback;

        // Inflates the games row layout only when no view is passed in for reuse, then lets the
        // base class fill it.
        queryAdapter = new ParseQueryAdapter<ParseObject>(context, factory) {

            @Override
            public View getItemView(ParseObject object, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.games_lv_item, parent, false);
                }
                super.getItemView(object, view, parent);
                return view;
            }
        };
        // Turns off paging, so a load is not split into pages.
        queryAdapter.setPaginationEnabled(false);
        queryAdapter.addOnQueryLoadListener(new GamesLoadListener());
        // Starts the first load right away. Its results reach GamesLoadListener, not the caller.
        queryAdapter.loadObjects();


    }

    /**
     * Runs the query again. When the load ends, the listener replaces the list and refreshes the
     * rows.
     */
    public void reload() {
        queryAdapter.loadObjects();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PhotoViewHolder.
        bindViewHolder((PhotoViewHolder) holder, position);
    }


    /**
     * Updates the list and the callback when the games query has loaded
     */
    public class GamesLoadListener implements ParseQueryAdapter.OnQueryLoadListener<ParseObject> {
        @Override
        public void onLoading() {
            // Called as a load begins, before onLoaded.
            callback.showLoading();
        }

        @Override
        public void onLoaded(List<ParseObject> list, Exception e) {
            if (e == null) {
                if (list != null) {
                    games = list;
                    // Only the first game goes to the fragment, wrapped in a one-element list.
                    // With an empty list the fragment is not updated, but games still becomes that
                    // empty list.
                    if (games.size() >= 1) {
                        List<ParseObject> game = new ArrayList<>();
                        game.add(games.get(0));
                        callback.updateGames(game);

                        // Store scores and quarter of each game
                        if (!callback.useCachedScores) {
                            // Each key is the object id plus a suffix, and each value is the
                            // number as a string. For example, an object id abc with acesScore 88
                            // stores "88" under abc_aces_score.
                            for (int i = 0; i < list.size(); i++) {
                                ParseObject obj = list.get(i);
                                if (obj != null) {
                                    UtilsApp.putPreference(obj.getObjectId() + "_aces_score", obj.getInt("acesScore") + "");
                                    UtilsApp.putPreference(obj.getObjectId() + "_opponent_score", obj.getInt("opponentScore") + "");
                                    UtilsApp.putPreference(obj.getObjectId() + "_quarter", obj.getInt("quarter") + "");
                                }
                            }
                        }


                    }
                }
                // Runs even when the list is null, in which case the rows are redrawn from the
                // previous list.
                notifyDataSetChanged();
                callback.showContent();
                callback.stopRefreshing();
            } else if (!UtilsApp.isCacheMiss(e)) {
                // The cache miss before the network result is passed over; a failure is told.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                // On failure the games list stays unchanged. Only the loading and refresh state is
                // reset.
                callback.showContent();
                callback.stopRefreshing();
            }

            // Reset after every result, including an ignored cache miss. A true value set by a row
            // click therefore affects at most the next result.
            callback.useCachedScores = false;
        }
    }


    /**
     * ViewHolder design pattern implementation
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * These two frames are the ones scaled from zero in animateItem.
         */
        @BindView(R.id.flHomeTeam)
        FrameLayout flHomeTeam;
        @BindView(R.id.flOpponentTeam)
        FrameLayout flOpponentTeam;
        @BindView(R.id.imgHomeTeam)
        ImageView imgHomeTeam;
        @BindView(R.id.imgOpponentTeam)
        ImageView imgOpponentTeam;
        @BindView(R.id.tvOpponentName)
        TextView tvOpponentName;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvPlace)
        TextView tvPlace;
        @BindView(R.id.btnPlace)
        Button btnPlace;
        @BindView(R.id.imgShare)
        ImageView imgShare;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field below from itemView. Until this runs, the fields are
            // null.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called for each new holder. viewType is not used, since every row shares one layout.
     */
    public PhotoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.games_lv_item, parent, false);
        return new PhotoViewHolder(view);
    }

    public void bindViewHolder(final PhotoViewHolder holder, final int position) {

        // Positions 1, 3, 5 and so on get the half-transparent dark background, and positions 0,
        // 2, 4 get a fully transparent one. Both branches set a color, so a recycled row never
        // keeps its old background.
        if ((position + 1) % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#80000000"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // games.get throws if position is not below the size of the games list.
        final ParseObject game = games.get(position);
        // A row click passes just this game to the fragment and sets useCachedScores first, so the
        // next load result skips writing score preferences.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null && games != null) {
                    callback.useCachedScores = true;
                    List<ParseObject> selected = new ArrayList<>();
                    selected.add(game);
                    callback.updateGames(selected);
                }
            }
        });

        Date date = game.getDate("gameDate");
        Date time = game.getDate("gameTime");

        String dateText = "";
        String timeText = "";
        // If a format call throws, the stack trace is printed and any text not yet set stays
        // empty. A failure on the date therefore leaves both texts empty.
        try {
            dateText = DateUtils.formatUtc("MMMM dd, yyyy", date);
            timeText = DateUtils.formatUtc("hh:mm a", time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ParseObject acesObj = null, opponentObj = null;
        acesObj = game.getParseObject("aces");
        opponentObj = game.getParseObject("opponent");

        // Without a team object or a logo file, no image request is made for this row.
        if (acesObj != null) {
            ParseFile logoFile = acesObj.getParseFile("logo");
            if (logoFile != null) {
                String imgUrl = logoFile.getUrl();
                // The home logo is requested with 150 as the size and the opponent with 100. fit()
                // then scales the image to the ImageView bounds.
                imgUrl = UtilsApp.resizeCloudinaryUrl(imgUrl, 150);

                Picasso.with(context)
                        .load(imgUrl)
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .fit()
                        .into(holder.imgHomeTeam);
            }
        }

        if (opponentObj != null) {
            ParseFile logoFile = opponentObj.getParseFile("logo");
            if (logoFile != null) {
                String imgUrl = logoFile.getUrl();
                imgUrl = UtilsApp.resizeCloudinaryUrl(imgUrl, 100);
                Picasso.with(context)
                        .load(imgUrl)
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .fit()
                        .into(holder.imgOpponentTeam);
            }
        }


        holder.tvOpponentName.setText(game.getString("opponentName"));

        holder.tvDate.setText("Date: " + dateText);
        holder.tvTime.setText("Time: " + timeText);

        // These stay empty when the game has no venue or the venue has no coordinates. In that
        // case the plain text label is shown instead of the map button.
        String latitude = "", longitude = "", gameVenue = "";
        ParseObject venue = game.getParseObject("game_venue");
        if (venue != null) {
            gameVenue = venue.getString("name");
            // A missing number becomes "", and a present one becomes its string form, so 14.5
            // becomes "14.5".
            latitude = venue.getNumber("latitude") != null ? venue.getNumber("latitude") + "" : "";
            longitude = venue.getNumber("longitude") != null ? venue.getNumber("longitude") + "" : "";
        }

        // Both views get the venue name, and the check below decides which one is visible.
        holder.tvPlace.setText(gameVenue);
        holder.btnPlace.setText(gameVenue);

        // Check if lat and lng available
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            holder.btnPlace.setVisibility(View.VISIBLE);
            holder.tvPlace.setVisibility(View.GONE);
        } else {
            holder.btnPlace.setVisibility(View.GONE);
            holder.tvPlace.setVisibility(View.VISIBLE);
        }

        // Copied into final locals so the click handlers below can capture them.
        final String shareLatitude = latitude;
        final String shareLongitude = longitude;
        final String shareVenue = gameVenue;


        holder.btnPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Item index 0 opens Google Maps. Any other index falls to the default branch,
                // which opens Waze.
                String[] apps = {"Google Map", "Waze"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Open location using")
                        .setItems(apps, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri gmmIntentUri = null;
                                Intent intent = null;
                                switch (which) {
                                    case 0:

                                        // Create a Uri from an intent string. Use the result to create an Intent.
                                        gmmIntentUri = Uri.parse(String.format("google.navigation:q=%s,%s", shareLatitude, shareLongitude, shareVenue));

                                        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                                        intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                                        // Make the Intent explicit by setting the Google Maps package
                                        intent.setPackage("com.google.android.apps.maps");


                                        // Checking first avoids ActivityNotFoundException, for
                                        // the store fallback too.
                                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                                            context.startActivity(intent);
                                        } else {
                                            // Google Maps is not installed: open its store page
                                            intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=com.google.android.apps.maps"));
                                            if (intent.resolveActivity(context.getPackageManager()) != null)
                                                context.startActivity(intent);
                                        }

                                        break;
                                    default:
                                        try {
                                            // Waze is started without a resolve check. A missing
                                            // app raises ActivityNotFoundException, which is
                                            // caught below to try the store page instead.
                                            String url = String.format("waze://?ll=%s,%s", shareLatitude, shareLongitude);
                                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            context.startActivity(intent);
                                        } catch (ActivityNotFoundException ex) {
                                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                                            // The store page opens only if some app can handle
                                            // market links; otherwise the choice does nothing.
                                            if (intent.resolveActivity(context.getPackageManager()) != null)
                                                context.startActivity(intent);
                                        }
                                        break;
                                }
                            }
                        });
                builder.create().show();

            }
        });

        final String shareDate = dateText;
        final String shareTime = timeText;
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Scores are read from the game object when the share icon is clicked. A tie
                // counts as a loss, since isWin needs a strictly higher score.
                int acesScore = game.getInt("acesScore");
                int opponentScore = game.getInt("opponentScore");
                boolean isWin = acesScore > opponentScore;
                String date = shareDate;
                String venue = shareVenue;

                ParseObject aces = game.getParseObject("aces");
                ParseObject opponent = game.getParseObject("opponent");

                // nextInt(2) returns 0 or 1, so each team name takes its full or short form
                // independently at random.
                Random r = new Random();
                int acesMin = 0;
                int acesNameIndex = r.nextInt((1 - acesMin) + 1) + acesMin;

                int opponentMin = 0;
                int opponentNameIndex = r.nextInt((1 - opponentMin) + 1) + opponentMin;

                String acesName = teamName(acesNameIndex, aces);

                String opponentName = teamName(opponentNameIndex, opponent);

                String message = buildResultMessage(acesName, opponentName, acesScore, opponentScore, venue, isWin, date);

                // Joins both names with vs. and appends the date and time texts separated by
                // spaces. Empty texts leave only the spaces.
                String subject = acesName + " vs. " + opponentName + " ";
                subject += shareDate + " ";
                subject += shareTime;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
                // Shows a chooser titled from the share_using string, so the user picks the app
                // for the plain-text share.
                context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));
            }
        });


        // Fonts are applied on every bind, so recycled rows get the same styling.
        UtilsApp.applyDefaultFont(new TextView[]{holder.tvDate, holder.tvTime, holder.tvPlace});
        UtilsApp.applyDefaultFont(new Button[]{holder.btnPlace});
        UtilsApp.applyFontStyle("regular", holder.tvOpponentName);

        // Runs last, after all views hold this row's data.
        animateItem(holder, position);

    }

    @Override
    public int getItemCount() {
        // The count comes from the query adapter, so the number of rows follows its loaded data.
        return queryAdapter.getCount();
    }

    private void animateItem(PhotoViewHolder holder, int position) {

        // Once animated is set, rebinding a row leaves its scale untouched.
        if (!animated) {

            // The flag is set before this row's animation, so the matching row still animates and
            // only later binds skip it.
            if (pendingPosition == position) {
                setAnimated(true);
            }

            long initialDelay = 300;
            long delay = 30;
            // The delay grows 30 ms per position. Row 0 starts after 300 ms and row 4 after 420
            // ms, and each animation lasts 200 ms.
            long startDelay = initialDelay + (delay * position);

            // Both frames start at zero scale so the logos grow from nothing to full size.
            holder.flHomeTeam.setScaleY(0);
            holder.flHomeTeam.setScaleX(0);
            holder.flHomeTeam
                    .animate()
                    .scaleY(1)
                    .scaleX(1)
                    .setDuration(200)
                    .setInterpolator(interpolator)
                    .setStartDelay(startDelay)
                    .start();

            holder.flOpponentTeam.setScaleY(0);
            holder.flOpponentTeam.setScaleX(0);
            holder.flOpponentTeam
                    .animate()
                    .scaleY(1)
                    .scaleX(1)
                    .setDuration(200)
                    .setInterpolator(interpolator)
                    .setStartDelay(startDelay)
                    .start();

        }

    }


    /**
     * Passing true stops later bind animations, and passing false lets them run again.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * Picks one of four templates at random. Wins and losses use the venue and date form only
     * when both are present.
     */
    private String buildResultMessage(String acesName, String opponentName, int aces, int opponent, String venue, boolean isWin, String date) {

        // A new Random is made on each call. One draw picks among the four templates of the chosen
        // branch.
        Random r = new Random();
        String message = "";

        if (isWin) {
            if (!TextUtils.isEmpty(venue) && !TextUtils.isEmpty(date)) {
                int min = 0;
                int max = 3;
                // nextInt((3 - 0) + 1) is nextInt(4), so every value 0 to 3 has a case and
                // message is always set.
                int randomNum = r.nextInt((max - min) + 1) + min;

                // Logs the picked template index under the games tag.
                Log.d("games", randomNum + "");
                switch (randomNum) {
                    case 0:
                        message = acesName + " won against " + opponentName + " by " + (aces - opponent) + " points in " + venue + " on " + date + ".";
                        break;
                    case 1:
                        message = acesName + " defeated " + opponentName + " " + aces + " - " + opponent + " in " + venue + " on " + date + ".";
                        break;
                    case 2:
                        message = acesName + " won the game. " + acesName + " " + aces + "-" + opponent + " " + opponentName + " in " + venue + " on " + date + ".";
                        break;
                    case 3:
                        // The taunting form needs a margin of 20 or more. For example, 95-70 gives
                        // a 25-point text, while 80-70 falls back to the same text as case 2.
                        if ((aces - opponent) >= 20) {
                            message = acesName + " is just too much for " + opponentName + " winning the game by " + (aces - opponent) + " points in " + venue + " on " + date + ".";
                        } else {
                            message = acesName + " won the game. " + acesName + " " + aces + "-" + opponent + " " + opponentName + " in " + venue + " on " + date + ".";
                        }
                        break;
                }

            } else {

                int min = 0;
                int max = 3;
                int randomNum = r.nextInt((max - min) + 1) + min;

                Log.d("games", randomNum + "");
                switch (randomNum) {
                    case 0:
                        message = acesName + " won against " + opponentName + " by " + (aces - opponent) + " points.";
                        break;
                    case 1:
                        message = acesName + " defeated " + opponentName + " " + aces + " - " + opponent + ".";
                        break;
                    case 2:
                        message = acesName + " won the game. " + acesName + " " + aces + "-" + opponent + " " + opponentName + ".";
                        break;
                    case 3:
                        if ((aces - opponent) >= 20) {
                            message = acesName + " is just too much for " + opponentName + " winning the game by " + (aces - opponent) + " points";
                        } else {
                            message = acesName + " won the game. " + acesName + " " + aces + "-" + opponent + " " + opponentName + ".";
                        }
                        break;
                }
            }
        } else {

            // Losses and ties both land here. With a tie, the margins shown are 0.
            if (!TextUtils.isEmpty(venue) && !TextUtils.isEmpty(date)) {
                int min = 0;
                int max = 3;
                int randomNum = r.nextInt((max - min) + 1) + min;

                Log.d("games", randomNum + "");
                switch (randomNum) {
                    case 0:
                        message = acesName + " lose against " + opponentName + " by " + (opponent - aces) + " points in " + venue + " on " + date + ".";
                        break;
                    case 1:
                        message = acesName + " defeated by " + opponentName + " " + aces + " - " + opponent + " in " + venue + " on " + date + ".";
                        break;
                    case 2:
                        message = acesName + " lose the game. " + acesName + " " + aces + "-" + opponent + " " + opponentName + " in " + venue + " on " + date + ".";
                        break;
                    case 3:
                        // The margin here is opponent minus aces, which is positive for a loss.
                        if ((opponent - aces) >= 20) {
                            message = opponentName + " is just too much for " + acesName + " losing the game by " + (opponent - aces) + " points in " + venue + " on " + date + ".";
                        } else {
                            message = acesName + " lose the game. " + acesName + " " + aces + "-" + opponent + " " + opponentName + " in " + venue + " on " + date + ".";
                        }
                        break;
                }

            } else {

                int min = 0;
                int max = 3;
                int randomNum = r.nextInt((max - min) + 1) + min;

                Log.d("games", randomNum + "");

                switch (randomNum) {
                    case 0:
                        message = acesName + " lose against " + opponentName + " by " + (opponent - aces) + " points.";
                        break;
                    case 1:
                        message = acesName + " defeated by " + opponentName + " " + aces + " - " + opponent + ".";
                        break;
                    case 2:
                        message = acesName + " lose the game. " + acesName + " " + aces + "-" + opponent + " " + opponentName + ".";
                        break;
                    case 3:
                        if ((opponent - aces) >= 20) {
                            message = opponentName + " is just too much for " + acesName + " losing the game by " + (opponent - aces) + " points.";
                        } else {
                            message = acesName + " lose the game. " + acesName + " " + aces + "-" + opponent + " " + opponentName + ".";
                        }
                        break;
                }
            }


        }

        return message;
    }


    /**
     * The result is "" when the team is not set, or when both of its names are empty.
     */
    private String teamName(int index, ParseObject team) {

        String name = "";
        String shortName = "";

        // A null team returns at once, before any field is read.
        if (team == null) return "";

        // Null and empty names both become "", so the checks below only see "" or text.
        if (TextUtils.isEmpty(team.getString("name"))) {
            name = "";
        } else {
            name = team.getString("name");
        }

        if (TextUtils.isEmpty(team.getString("shortName"))) {
            shortName = "";
        } else {
            shortName = team.getString("shortName");
        }

        // index 0 prefers the full name, otherwise the short name is preferred
        if (index == 0) {
            // With index 0, an empty name and shortName "ACE", the result is "ACE". With index 1
            // and both names set, the short name is returned.
            if (TextUtils.isEmpty(name)) {
                if (TextUtils.isEmpty(shortName))
                    return "";
                else
                    return shortName;
            } else {
                return name;
            }
        } else {
            if (TextUtils.isEmpty(shortName)) {
                if (TextUtils.isEmpty(name))
                    return "";
                else
                    return name;
            } else {
                return shortName;
            }
        }
    }

}
