/*
 * One page of the games pager. It shows a game's two team logos and its score, and keeps that
 * score live through a Socket.IO connection. The constructor builds a websocket-only socket and
 * the update listener; configure attaches the game; onCreateView registers the listener and
 * connects; onDestroyView disconnects and unregisters. Scores are written to preferences keyed by
 * game objectId, so a later page can read pushed values when GamesFragment says to use cached
 * scores. Status text is forwarded to the GamesFragment singleton.
 */
package ph.com.galneto;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.parse.ParseFile;
import com.parse.ParseObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class GameScoreFragment extends Fragment {

    private Socket socket;

    private ParseObject game;
    private Activity activity;

    private TextView scoreText;

    private String positionKey = "position";
    //listeners
    private Emitter.Listener socketListener;

    /**
     * The server URL is read from a string resource through the application context, because no
     * activity is attached during construction. A malformed URL is only printed.
     */
    public GameScoreFragment() {
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            socket = IO.socket(UtilsApp.getAppContext().getString(R.string.scores_server_url), options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        socketListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // Socket events arrive off the main thread, so parsing and view updates are posted
                // to the UI thread through the stored activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            String gameId = data.getString("objectId");
                            String acesScore = data.getString("acesScore");
                            String opponentScore = data.getString("opponentScore");

                            // The scores of every pushed game are stored, not only this page's, so
                            // pages created later with cached scores start from the pushed values.
                            UtilsApp.putPreference(gameId + "_aces_score", acesScore);
                            UtilsApp.putPreference(gameId + "_opponent_score", opponentScore);


                            // Only a matching objectId touches the views. A push for another game
                            // still updates preferences but leaves scoreText unchanged.
                            if (game != null && gameId.equals(game.getObjectId())) {
                                String score = acesScore + " - " + opponentScore;
                                if (scoreText != null)
                                    scoreText.setText(score);

                                // A missing quarter does not throw here, unlike the score fields
                                // above. There a missing key throws JSONException, and the whole
                                // update is skipped after printing.
                                String quarter = data.optString("quarter");
                                UtilsApp.putPreference(gameId + "_quarter", quarter);
                                if (GamesFragment.getInstance() != null)
                                    GamesFragment.getInstance().updateStatusText(game.getBoolean("isFinal"), quarter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

    }

    /**
     * Sets the game on this instance and the position argument on fragment. GamesPagerAdapter
     * passes the same object for both.
     */
    public GameScoreFragment configure(GameScoreFragment fragment, int position, ParseObject game) {
        this.game = game;
        Bundle args = new Bundle();
        args.putInt(positionKey, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.games_pager_item, container, false);
        activity = getActivity();

        // Registration and connect happen on each view creation and are undone in onDestroyView,
        // so the socket is live only while the page has a view.
        socket.on("onUpdateScore", socketListener);
        socket.connect();

        ImageView imageOne = (ImageView) view.findViewById(R.id.imgTeam1);
        ImageView imageTwo = (ImageView) view.findViewById(R.id.imgTeam2);
        scoreText = (TextView) view.findViewById(R.id.tvScores);

        if (game != null) {

            int acesScore = game.getInt("acesScore");
            int opponentScore = game.getInt("opponentScore");
            String score = acesScore + " - " + opponentScore;
            // The int field becomes text; for example 2 becomes "2", which updateStatusText shows
            // as third quarter.
            String quarter = game.getInt("quarter") + "";
            if (GamesFragment.getInstance() != null) {
                // With cached scores, the stored strings win and the Parse values are only
                // defaults. For example, Parse 80 and 75 with stored 85 and 77 shows 85 - 77.
                // After a pull-to-refresh, the Parse values overwrite the stored ones instead.
                if (GamesFragment.getInstance().useCachedScores) {
                    score = UtilsApp.getPreference(game.getObjectId() + "_aces_score", acesScore + "")
                            + " - " + UtilsApp.getPreference(game.getObjectId() + "_opponent_score", opponentScore + "");
                    quarter = UtilsApp.getPreference(game.getObjectId() + "_quarter", quarter);
                    //use cached values
                } else {
                    //store scores
                    UtilsApp.putPreference(game.getObjectId() + "_aces_score", acesScore + "");
                    UtilsApp.putPreference(game.getObjectId() + "_opponent_score", opponentScore + "");
                    UtilsApp.putPreference(game.getObjectId() + "_quarter", quarter);
                }
                GamesFragment.getInstance().updateStatusText(game.getBoolean("isFinal"), quarter);

            }

            // These team objects carry data because GamesFragment's query includes aces and
            // opponent. A missing team or logo leaves that ImageView untouched.
            ParseObject aces = game.getParseObject("aces");
            ParseObject opponent = game.getParseObject("opponent");
            if (aces != null) {
                ParseFile logo = aces.getParseFile("logo");
                if (logo != null) {
                    String logoUrl = UtilsApp.resizeCloudinaryUrl(logo.getUrl(), 150);
                    Picasso.with(getActivity()).load(logoUrl).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).fit().into(imageOne);
                }
            }

            if (opponent != null) {
                ParseFile logo = opponent.getParseFile("logo");
                if (logo != null) {
                    String logoUrl = UtilsApp.resizeCloudinaryUrl(logo.getUrl(), 150);
                    Picasso.with(getActivity()).load(logoUrl).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).fit().into(imageTwo);
                }
            }

            scoreText.setText(score);
            UtilsApp.applyFontStyle(UtilsApp.FONT_ROCKWELL_BOLD, scoreText);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        socket.disconnect();
        socket.off("onUpdateScore", socketListener);
    }
}
