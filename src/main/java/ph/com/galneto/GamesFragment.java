/*
 * Screen for the team's games: a pager of GameScoreFragment pages above a list backed by
 * GamesAdapter, both fed by a Parse query on Games, newest first. newInstance stores a static
 * singleton that the pages use to read useCachedScores and update the status line. updateGames
 * receives the loaded games, rebuilds the pager, and sets the date, venue and watch controls from
 * the first, newest game. A pull-to-refresh sets refreshing, which makes the next query skip the
 * cache and tells pages to overwrite stored scores; stopRefreshing clears it.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ph.com.galneto.adapter.GamesAdapter;
import ph.com.galneto.dailymotionPlayer.DailyMotionPlayer;
import ph.com.galneto.util.DateUtils;
import ph.com.galneto.youtubePlayer.player.PlayerLauncher;
import ph.com.galneto.youtubePlayer.player.YouTubeUrlParser;

public class GamesFragment extends Fragment {

    private TextView dateText, statusText;
    private ProgressBar loadingBar;
    private ViewPager gamesPager;
    private RecyclerView gamesList;
    private SwipeRefreshLayout refreshLayout;
    private GamesPagerAdapter pagerAdapter;
    private GamesAdapter gamesAdapter;
    private Context context;
    private LinearLayout watchLayout;
    private Button watchButton;
    private ImageView playImage;

    /**
     * True only between a swipe refresh and stopRefreshing. It is read by the query factory and by
     * showLoading.
     */
    private boolean refreshing;
    /**
     * Read by each GameScoreFragment page to choose between stored scores and the game's own
     * fields. The query factory sets it each time it builds a query.
     */
    public boolean useCachedScores = true;

    private static GamesFragment instance;

    /**
     * Each call replaces the static instance, so getInstance returns the one created last. Nothing
     * resets it to null.
     */
    public static GamesFragment newInstance() {
        instance = new GamesFragment();
        return instance;
    }

    public static GamesFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        gamesPager = (ViewPager) view.findViewById(R.id.pagerGames);
        gamesList = (RecyclerView) view.findViewById(R.id.rvGames);
        dateText = (TextView) view.findViewById(R.id.tvEventSettings);
        loadingBar = (ProgressBar) view.findViewById(R.id.progressbar);
        statusText = (TextView) view.findViewById(R.id.tvGames);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        watchLayout = (LinearLayout) view.findViewById(R.id.llWatchGames);
        watchButton = (Button) view.findViewById(R.id.btnLiveLink);
        playImage = (ImageView) view.findViewById(R.id.imgPlay);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        gamesList.setLayoutManager(layoutManager);
        // refreshing must be set before reload, because the query factory reads it when the query
        // is next built.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                gamesAdapter.reload();
            }
        });
        UtilsApp.applyDefaultFont(statusText, dateText);
        UtilsApp.applyFontStyle(UtilsApp.FONT_ROCKWELL_BOLD, watchButton);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        showLoading();
        // context is captured here for dialogs, intents and status text. showLoading runs before
        // setupPager, so the bar shows until content arrives.
        setupPager();
    }

    private void setupPager() {
        ParseQueryAdapter.QueryFactory<ParseObject> queryFactory = new ParseQueryAdapter.QueryFactory<ParseObject>() {
            @Override
            public ParseQuery<ParseObject> create() {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Games");
                // Newest game first, so index 0 in updateGames is the most recent game. include
                // fetches the venue and both team objects with each game, which lets pages read
                // the logos without more queries.
                query.orderByDescending("gameDate");
                query.include("game_venue");
                query.include("opponent");
                query.include("aces");
                // Normal loads use CACHE_THEN_NETWORK, which can deliver results twice: first from
                // the cache, then from the network. A refresh keeps the default policy and tells
                // pages to store fresh scores.
                if (refreshing) {
                    useCachedScores = false;
                } else {
                    useCachedScores = true;
                    query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
                }
                return query;
            }
        };
        gamesAdapter = new GamesAdapter(getActivity(), queryFactory, this);
        pagerAdapter = new GamesPagerAdapter(getChildFragmentManager(), new ArrayList<ParseObject>());
        gamesPager.setAdapter(pagerAdapter);
        gamesList.setAdapter(gamesAdapter);
    }


    public void updateGames(final List<ParseObject> games) {
        // Results can arrive after the fragment is detached. isAdded keeps the resources and the
        // child fragment manager from being touched then.
        if (isAdded()) {
            if (pagerAdapter != null) {
                pagerAdapter.setGames(games);
                pagerAdapter.notifyDataSetChanged();
            } else {
                pagerAdapter = new GamesPagerAdapter(getChildFragmentManager(), games);
                gamesPager.setAdapter(pagerAdapter);
            }

            // An empty list leaves the date line and watch controls as they were.
            if (games.size() >= 1) {

                Date date = games.get(0).getDate("gameDate");
                String formattedDate;
                try {
                    // A formatting failure is printed and the date part is left blank, so the
                    // venue still shows.
                    formattedDate = DateUtils.formatUtc("MMMM dd, yyyy", date);
                } catch (Exception e) {
                    e.printStackTrace();
                    formattedDate = "";
                }
                dateText.setText(formattedDate + " : " + games.get(0).getString("venue"));

                watchLayout.setVisibility(View.INVISIBLE);
                final ParseObject game = games.get(0);
                // A final game looks up its first GameFeeds row in the background and shows the
                // controls only if one exists. An ongoing game uses its liveFeed field instead.
                if (games.get(0).getBoolean("isFinal")) {
                    ParseQuery<ParseObject> gameFeeds = ParseQuery.getQuery("GameFeeds");
                    gameFeeds.whereEqualTo("Game", game);
                    gameFeeds.getFirstInBackground(new GetCallback<ParseObject>() {
                        @Override
                        public void done(final ParseObject object, ParseException e) {
                            // If no row matches, the object is null and the controls stay hidden.
                            // isAdded is checked again because the callback is asynchronous.
                            if (object == null) return;
                            if (isAdded()) {
                                watchButton.setText(getResources().getString(R.string.watch_game_feeds));
                                watchLayout.setVisibility(View.VISIBLE);
                                watchButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // context is cast to ActivityMain, so the host must be
                                        // that activity or the click throws ClassCastException.
                                        // false marks a game-feed view; the live branch passes
                                        // true.
                                        openGameFeeds(v, object);
                                        ((ActivityMain) context).incrementViewCount(false, object.getObjectId());
                                    }
                                });
                                playImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openGameFeeds(v, object);
                                        ((ActivityMain) context).incrementViewCount(false, object.getObjectId());
                                    }
                                });
                            }
                        }
                    });
                } else {
                    final String liveFeed = game.getString("liveFeed");
                    // With no live feed the method returns here, and the watch controls stay
                    // hidden.
                    if (liveFeed == null || TextUtils.isEmpty(liveFeed)) return;
                    watchButton.setText(getResources().getString(R.string.watch_live_feed));
                    watchLayout.setVisibility(View.VISIBLE);
                    watchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Live feeds need a logged-in Parse user. Otherwise the login prompt
                            // is shown instead of playing.
                            if (ParseUser.getCurrentUser() != null) {
                                playLiveFeed(v, liveFeed);
                                ((ActivityMain) context).incrementViewCount(true, game.getObjectId());
                            } else {
                                showLoginPrompt();
                            }
                        }
                    });
                    playImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ParseUser.getCurrentUser() != null) {
                                playLiveFeed(v, liveFeed);
                                ((ActivityMain) context).incrementViewCount(true, game.getObjectId());
                            } else {
                                showLoginPrompt();
                            }
                        }
                    });
                }

            }

        }
    }

    /**
     * The dialog cannot be cancelled. Its only button opens ActivityLogin and finishes the current
     * activity.
     */
    private void showLoginPrompt() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Sorry");
        alertDialog.setMessage("Please log in to view live feeds")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(context, ActivityLogin.class));
                        getActivity().finish();
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void openGameFeeds(View v, ParseObject object) {
        if (object != null) {
            Intent gameFeeds = new Intent(context, ActivityGameFeeds.class);
            gameFeeds.putExtra("objectId", object.getObjectId());
            startActivity(gameFeeds);
        } else {
            Snackbar.make(v, "No Game Feeds Available", Snackbar.LENGTH_SHORT).show();
        }

    }

    private void playLiveFeed(View view, String liveFeed) {
        // Hosts are matched by case-insensitive substring, YouTube first, so a URL containing both
        // words goes to YouTube.
        if (liveFeed.toLowerCase().contains("youtube")) {
            playYoutubeFeed(view, liveFeed);
        } else if (liveFeed.toLowerCase().contains("dailymotion")) {
            playDailyMotionFeed(liveFeed);
        } else {
            Snackbar.make(view, "Live video is not available.", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void playYoutubeFeed(View view, String liveFeed) {

        String appVersion = getYouTubeAppVersion();
        String filteredAppVersion = "";

        // An empty version means getYouTubeAppVersion found no YouTube package.
        if (!TextUtils.isEmpty(appVersion)) {
            filteredAppVersion = appVersion.replace(".", "");

            // Dots are stripped and the number is divided by 10000. For example, "11.05.51" gives
            // 110551, then 11, which uses PlayerLauncher; "9.8.7" gives 987, then 0, which opens a
            // YouTube intent. A version name with other non-digit characters makes parseInt throw.
            int version = Integer.parseInt(filteredAppVersion) / 10000;

            // Together the two tests accept any result of 10 or more.
            if (version == 10 || version >= 11) {
                PlayerLauncher.playVideo(context, liveFeed);
            } else {
                String videoId = YouTubeUrlParser.extractVideoId(liveFeed);
                try {
                    // The app scheme is tried first. If no activity handles it, the same video id
                    // is opened as a web watch page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                    startActivity(intent);
                }
            }
        } else {
            Snackbar.make(view, "Install Youtube App to watch live feeds", Snackbar.LENGTH_SHORT).show();

        }
    }

    private void playDailyMotionFeed(String videoUrl) {
        DailyMotionPlayer.startPlayer(getActivity(), videoUrl);
    }

    public void showContent() {
        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
        if (statusText != null) statusText.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        // During a swipe refresh the layout's own spinner is showing, so the bar and status line
        // are left alone.
        if (!refreshing) {
            if (loadingBar != null) loadingBar.setVisibility(View.VISIBLE);
            if (statusText != null) statusText.setVisibility(View.GONE);
        }
    }

    public void stopRefreshing() {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        // Later loads read the cache and show the loading bar again.
        refreshing = false;
    }

    public String getYouTubeAppVersion() {
        final PackageManager pm = context.getPackageManager();
        PackageInfo pInfo;
        try {
            // Only NameNotFoundException is caught; it yields an empty string when the app is not
            // installed.
            pInfo = pm.getPackageInfo("com.google.android.youtube", PackageManager.GET_META_DATA);
            return pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public void updateStatusText(boolean isGameFinal, String quarter) {
        if (statusText == null) return;
        if (context == null) return;
        if (isGameFinal) {
            String finalStatus = context.getResources().getString(R.string.previous_game);
            statusText.setText(finalStatus);
        } else {
            String ongoingStatus = context.getResources().getString(R.string.on_going);
            String quarterText = "";
            // Quarter values are zero-based and checked with contains in order, so the first match
            // wins: "0" gives first quarter, "3" fourth and "4" overtime. With none of these
            // digits, only the ongoing text is shown.
            if (quarter.contains("0"))
                quarterText = " - FIRST QUARTER";
            else if (quarter.contains("1"))
                quarterText = " - SECOND QUARTER";
            else if (quarter.contains("2"))
                quarterText = " - THIRD QUARTER";
            else if (quarter.contains("3"))
                quarterText = " - FOURTH QUARTER";
            else if (quarter.contains("4"))
                quarterText = " - OVERTIME";
            statusText.setText(ongoingStatus + quarterText);
        }
    }

    /**
     * Pages are built from the adapter's own copy of the games list, so changes to the caller's
     * list do not reach it until setGames.
     */
    public class GamesPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter {

        private List<ParseObject> games = new ArrayList<>();

        public GamesPagerAdapter(FragmentManager fm, List<ParseObject> games) {
            super(fm);
            this.games.addAll(games);
        }

        public void setGames(List<ParseObject> games) {
            this.games.clear();
            this.games.addAll(games);
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new page for the game at that index, which is how pages pick up
            // new data after setGames.
            GameScoreFragment fragment = new GameScoreFragment();
            return fragment.configure(fragment, position, games.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are always recreated on data change.
            return POSITION_NONE;
        }
    }

}
