/*
 * Shows the eliminations leaderboard: it loads rows from the Parse "Standings" class, along with
 * each row's linked "Teams" object, turns them into Record entries and lists them in a
 * RecyclerView. onActivityCreated wires pull-to-refresh and starts the first load. The
 * loadStandings callback rebuilds the standings list and calls updateViews, which builds a new
 * adapter and stops both loading indicators. The refreshing flag is shared state: a pull sets it
 * so the load goes straight to the network without the progress bar, and updateViews clears it.
 * Views are bound in onCreateView and released in onDestroyView.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.adapter.LeaderBoardRecyclerAdapter;
import ph.com.galneto.model.Record;

public class FragmentEliminations extends Fragment {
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

    private View view;
    private Context context;
    private LeaderBoardRecyclerAdapter adapter;
    private int standingCount = 0;
    /**
     * Write index while the callback copies rows. It ends equal to the number of records kept,
     * which is below objects.size() when some rows have no team.
     */
    private int position;
    /**
     * Starts as an empty list, so updateViews has a non-null list before any result. Each
     * non-empty result replaces it with a new list.
     */
    private ArrayList<Record> standings = new ArrayList<>();
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.vTeams)
    View vTeams;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * True only while a pull-to-refresh load is running; loadStandings reads it to choose both the
     * progress bar and the cache policy.
     */
    private boolean refreshing = false;

    public static FragmentEliminations newInstance() {
        return new FragmentEliminations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        // Binding fills every @BindView field; the Unbinder is kept so onDestroyView can null them
        // again.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for the adapters and toasts built later inside query callbacks.
        context = getActivity();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so loadStandings picks NETWORK_ONLY and leaves the progress
                // bar hidden, since the swipe spinner already shows.
                refreshing = true;
                loadStandings();
            }
        });
        loadStandings();

        // Set up recycler view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        rvLeaderBoardSum.setHasFixedSize(true);
        rvLeaderBoardSum.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view, which is why updateViews checks each view for null before
        // touching it.
        unbinder.unbind();
    }

    /**
     * Rebuilds the adapter from the current standings every time, then stops both indicators, so
     * a result that lands during a later pull-to-refresh still ends the progress bar. The next
     * load reads the cache again. The null checks cover a callback that lands after onDestroyView
     * has cleared the bound views.
     */
    private void updateViews() {
        if (standings != null) {
            adapter = new LeaderBoardRecyclerAdapter(context, standings, false);
            adapter.sortById();
            if (rvLeaderBoardSum != null) rvLeaderBoardSum.setAdapter(adapter);
        }

        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        refreshing = false;
    }

    public void loadStandings() {
        // On a pull the swipe spinner is already visible, so the progress bar is shown only for
        // ordinary loads.
        if (!refreshing) progressBar.setVisibility(View.VISIBLE);

        // Rows are sorted by percentage, then by wins, both highest first, then by losses with the
        // fewest first, then by name. For example, two teams equal on percentage and wins, with 3
        // and 5 losses, list the 3-loss team first.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Standings")
                .addDescendingOrder("percentage")
                .addDescendingOrder("win")
                .addAscendingOrder("lose")
                .addAscendingOrder("name");
        // Fetches the linked Teams object with each row, so the callback can read its name and
        // logo without further queries.
        query.include("Teams");
        if (refreshing) {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
        } else {
            // With CACHE_THEN_NETWORK the callback can run twice, first with cached rows and then
            // with network rows, so each run rebuilds the list from scratch. With an empty cache
            // the first run gets CACHE_MISS.
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        }

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    // A null or empty result leaves the previous standings in place.
                    if (objects != null && objects.size() > 0) {
                        standings = new ArrayList<>();
                        // Restarts at zero on each run, so numbering matches only the rows kept in
                        // this result.
                        position = 0;
                        for (ParseObject object : objects) {
                            int win = object.getInt("win");
                            int lose = object.getInt("lose");
                            ParseObject team = object.getParseObject("Teams");
                            // A row without a linked team is skipped and position is not advanced,
                            // so the kept records stay numbered 0, 1, 2 with no gaps.
                            if (team == null) continue;
                            String name = (team.getString("name") != null) ? team.getString("name") : "";
                            // A team without a logo file gives a null URL.
                            String logo = (team.getParseFile("logo") != null) ?
                                    team.getParseFile("logo").getUrl() : null;

                            // Inserting at position is the same as appending, since position
                            // always equals the current list size here.
                            standings.add(position, new Record(position, name, win, lose, 0f, 0, logo));
                            position++;
                        }
                    }
                    // No rows still ends the loading.
                    updateViews();
                } else if (e.getCode() != ParseException.CACHE_MISS) {
                    // The cache miss before the network result is passed over; a failure is told.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    updateViews();
                }
            }
        });
    }
}
