/*
 * Shows the finals matchups in a list. It queries the Parse "StandingsFinals" class, along with
 * each row's linked team1 and team2 objects, turns the rows into FinalsMatch entries and lists
 * them in a RecyclerView. It reuses the leaderboard layout, hiding the ll group and using
 * tvNoStandingsYet as an empty state. Every callback outcome ends in updateViews, which builds a
 * new adapter and stops the indicators; outcomes without rows also call showEmptyState. A
 * pull-to-refresh sets the shared refreshing flag so the load skips the cache and the progress
 * bar, and updateViews clears it again.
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

public class FragmentFinals extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.tvTeam)
    TextView tvTeam;
    @BindView(R.id.tvWin)
    TextView tvWin;
    @BindView(R.id.tvLose)
    TextView tvLose;
    @BindView(R.id.rvLeaderBoardSum)
    RecyclerView rvLeaderBoardSum;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.vTeams)
    View vTeams;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvNoStandingsYet)
    TextView tvNoStandingsYet;
    @BindView(R.id.ll)
    LinearLayout ll;

    private View view;
    private Context context;
    private FinalsRecyclerAdapter adapter;
    private int rank = 0;
    /**
     * Counts the matches copied in the current result; it is only written, never read back.
     */
    private int position;
    /**
     * Starts as an empty list, so showEmptyState sees zero matches before any result arrives.
     */
    private ArrayList<FinalsMatch> finals = new ArrayList<>();

    private boolean refreshing = false;

    public static FragmentFinals newInstance() {
        return new FragmentFinals();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        // fragment_leaderboard is also the layout FragmentEliminations inflates; this fragment
        // hides its ll group.
        ll.setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading, so loadFinals picks NETWORK_ONLY and leaves the progress bar
                // hidden.
                refreshing = true;
                loadFinals();
            }
        });
        loadFinals();

        // Set up recycler view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        rvLeaderBoardSum.setHasFixedSize(true);
        rvLeaderBoardSum.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; updateViews and showEmptyState check for that before using them.
        unbinder.unbind();
    }

    private void updateViews() {
        if (finals != null) {
            adapter = new FinalsRecyclerAdapter(context, finals, false);
            if (rvLeaderBoardSum != null) rvLeaderBoardSum.setAdapter(adapter);
        }

        // Both indicators stop, whichever load started them, and the next load reads the cache
        // again.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        refreshing = false;
    }

    public void loadFinals() {
        // On a pull the swipe spinner already shows, so the progress bar is shown only for
        // ordinary loads.
        if (!refreshing) progressBar.setVisibility(View.VISIBLE);

        // Matches are listed in ascending order of the row's "order" field.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("StandingsFinals")
                .orderByAscending("order");
        query.include("team1");
        query.include("team2");

        // NETWORK_ONLY goes to the server only. CACHE_THEN_NETWORK can run the callback twice,
        // once with cached rows and once with network rows, and the first run gets an error when
        // nothing is cached.
        if (refreshing) {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
        } else {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        }
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if (objects != null) {
                        if (objects.size() > 0) {
                            // Hides the empty-state text, for example after a cache miss had shown
                            // it.
                            if (tvNoStandingsYet != null) tvNoStandingsYet.setVisibility(View.GONE);

                            finals = new ArrayList<>();
                            position = 0;
                            for (ParseObject object : objects) {
                                int scoreTeam1 = object.getInt("scoreTeam1");
                                int scoreTeam2 = object.getInt("scoreTeam2");
                                // Team names come from the row itself; the included team objects
                                // supply only the logos.
                                String nameTeam1 = object.getString("nameTeam1");
                                String nameTeam2 = object.getString("nameTeam2");
                                String remarks = object.getString("remarks");

                                // Stays empty when the row has no linked team1 or that team has no
                                // logo.
                                String urlTeam1 = "";
                                if (object.getParseObject("team1") != null) {
                                    ParseFile photo = object.getParseObject("team1").getParseFile("logo");
                                    urlTeam1 = (photo != null) ? photo.getUrl() : "";
                                }

                                String urlTeam2 = "";
                                if (object.getParseObject("team2") != null) {
                                    ParseFile photo = object.getParseObject("team2").getParseFile("logo");
                                    urlTeam2 = (photo != null) ? photo.getUrl() : "";
                                }

                                FinalsMatch finalsMatch = new FinalsMatch(scoreTeam1, scoreTeam2, nameTeam1, nameTeam2, urlTeam1, urlTeam2, remarks);
                                finals.add(finalsMatch);
                                position++;
                            }

                            updateViews();
                        } else {
                            // An empty result keeps the previous finals, so after an earlier load
                            // with rows the empty text stays hidden.
                            updateViews();
                            showEmptyState();
                        }
                    } else {
                        updateViews();
                        showEmptyState();
                    }
                } else {
                    // Any error lands here, including the cache miss on a first CACHE_THEN_NETWORK
                    // load. With finals still empty, the empty text shows until the network result
                    // arrives and hides it.
                    updateViews();
                    showEmptyState();
                }
            }
        });
    }

    private void showEmptyState() {
        // progressBar is null after onDestroyView, and the early return also protects
        // tvNoStandingsYet, which is cleared at the same time.
        if (progressBar == null) return;
        UtilsApp.applyFontStyle(UtilsApp.FONT_REGULAR, tvNoStandingsYet);
        progressBar.setVisibility(View.GONE);
        // The text is shown only when no matches are held, whether finals is null or an empty
        // list.
        if (finals == null) tvNoStandingsYet.setVisibility(View.VISIBLE);
        if (finals != null && finals.size() == 0) tvNoStandingsYet.setVisibility(View.VISIBLE);
    }
}
