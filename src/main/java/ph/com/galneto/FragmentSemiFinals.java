/*
 * Shows the semi-finals as a list of matches read from the Parse class StandingsSemiFinals, in the
 * same layout the quarter-finals use. onActivityCreated hides ll, sets up pull-to-refresh and
 * starts loadStandings. The query callback builds a FinalsMatch for each row and passes the batch
 * to refreshList, which swaps in a new adapter and stops both spinners. showEmptyState covers the
 * cases where nothing usable arrived. The refreshing flag links a pull to the next load, choosing
 * a network-only query and hiding the progress bar.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.adapter.FinalsRecyclerAdapter;
import ph.com.galneto.model.FinalsMatch;

public class FragmentSemiFinals extends Fragment {

    @BindView(R.id.tvRank)
    TextView tvRank;

    @BindView(R.id.tvNoStandingsYet)
    TextView tvNoStandingsYet;

    @BindView(R.id.rvLeaderBoardSum)
    RecyclerView rvLeaderBoardSum;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.ll)
    LinearLayout ll;

    private Context activity;
    private View rootView;
    Unbinder unbinder;

    @BindView(R.id.tvTeam)
    TextView tvTeam;

    @BindView(R.id.tvWin)
    TextView tvWin;

    @BindView(R.id.tvLose)
    TextView tvLose;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.vTeams)
    View vTeams;


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private int loadedCount;

    private FinalsRecyclerAdapter adapter;

    private int offset = 0;

    /**
     * Holds the last batch that had rows. Empty or failed results do not clear it, so the previous
     * matches are redisplayed.
     */
    private ArrayList<FinalsMatch> entries = new ArrayList<>();

    /**
     * Set by pull-to-refresh and cleared once a result is shown, so the next load reads the cache
     * and shows the progress bar again.
     */
    private boolean refreshing = false;

    public static FragmentSemiFinals newInstance() {
        return new FragmentSemiFinals();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is bound right after inflation, and the returned unbinder lets onDestroyView
        // release the fields.
        rootView = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        ll.setVisibility(View.GONE);

        // The flag is set before loading so the query skips the cache and the progress bar, since
        // the swipe spinner already shows progress.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadStandings();
            }
        });

        // This first load runs with refreshing false, so it shows the progress bar and reads the
        // cache before the network.
        loadStandings();

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        rvLeaderBoardSum.setHasFixedSize(true);
        rvLeaderBoardSum.setLayoutManager(llm);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, and the null checks in refreshList and showEmptyState
        // rely on this.
        unbinder.unbind();
    }

    /**
     * Replaces the adapter only when entries is non-null, then stops both indicators. View fields
     * are null-checked because the callback can outlive the view.
     */
    private void refreshList() {
        if (entries != null) {
            adapter = new FinalsRecyclerAdapter(activity, entries, false);
            if (rvLeaderBoardSum != null) {
                rvLeaderBoardSum.setAdapter(adapter);
            }
        }

        // Both indicators stop, whichever load started them.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        refreshing = false;
    }

    /**
     * Loads StandingsSemiFinals in ascending order of its order field. Without a pull, it shows
     * the progress bar and uses CACHE_THEN_NETWORK, which can deliver a cached result and then a
     * network result to the same callback. After a pull, it uses NETWORK_ONLY. Each branch of the
     * callback calls refreshList, so the spinners stop whether rows arrive, nothing arrives or the
     * query fails.
     */
    public void loadStandings() {
        if (!refreshing) {
            progressBar.setVisibility(View.VISIBLE);
        }

        ParseQuery<ParseObject> query = ParseQuery.getQuery("StandingsSemiFinals")
                .orderByAscending("order");

        // Fetching both team pointers with the query lets the loop read each team's logo file
        // without a separate request.
        query.include("team1");
        query.include("team2");

        if (refreshing) {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
        } else {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        }

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {

                    // Only a non-null, non-empty list replaces entries. A null list, an empty list
                    // and an error each fall through to refreshList plus showEmptyState.
                    if (list != null) {
                        if (list.size() > 0) {
                            if (tvNoStandingsYet != null) {
                                tvNoStandingsYet.setVisibility(View.GONE);
                            }

                            // A fresh list on each callback keeps a network result from adding to
                            // a cached one: 3 cached rows, then 3 from the network, leave 3
                            // entries.
                            entries = new ArrayList<FinalsMatch>();
                            loadedCount = 0;
                            for (final ParseObject obj : list) {
                                int team1Score = obj.getInt("scoreTeam1");
                                int team2Score = obj.getInt("scoreTeam2");
                                // Team names come only from the match row's own nameTeam1 and
                                // nameTeam2 fields. The linked team is used just for its logo, so
                                // a missing name stays null.
                                String team1Name = obj.getString("nameTeam1");
                                String team2Name = obj.getString("nameTeam2");
                                String remarks = obj.getString("remarks");

                                String team1LogoUrl = "";
                                String team2LogoUrl = "";

                                // Without a team pointer or a logo file, the URL stays an empty
                                // string.
                                if (obj.getParseObject("team1") != null) {
                                    ParseObject teamObj1 = obj.getParseObject("team1");
                                    ParseFile file = teamObj1.getParseFile("logo");
                                    if (file != null) {
                                        team1LogoUrl = file.getUrl();
                                    }
                                }

                                if (obj.getParseObject("team2") != null) {
                                    ParseObject teamObj2 = obj.getParseObject("team2");
                                    ParseFile file = teamObj2.getParseFile("logo");
                                    if (file != null) {
                                        team2LogoUrl = file.getUrl();
                                    }
                                }

                                FinalsMatch newEntry = new FinalsMatch(team1Score, team2Score,
                                        team1Name, team2Name, team1LogoUrl, team2LogoUrl, remarks);
                                entries.add(newEntry);
                                loadedCount++;
                            }

                            refreshList();
                        } else {
                            refreshList();
                            showEmptyState();
                        }
                    } else {
                        refreshList();
                        showEmptyState();
                    }
                } else {
                    // After an error, the previously loaded matches are shown again. The
                    // empty-state text appears only if entries is empty.
                    refreshList();
                    showEmptyState();
                }
            }
        });
    }

    /**
     * Returns early once the view is unbound, judged by progressBar being null. Otherwise it hides
     * the bar and shows tvNoStandingsYet when entries is null or empty. Only a load with rows
     * hides the text again.
     */
    private void showEmptyState() {
        if (progressBar == null) {
            return;
        }

        UtilsApp.applyFontStyle(UtilsApp.FONT_REGULAR, tvNoStandingsYet);
        progressBar.setVisibility(View.GONE);

        if (entries == null) {
            tvNoStandingsYet.setVisibility(View.VISIBLE);
        }

        if (entries != null) {
            if (entries.size() == 0) {
                tvNoStandingsYet.setVisibility(View.VISIBLE);
            }
        }
    }

}
