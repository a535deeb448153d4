/*
 * Shows History records from the Parse backend in a single-column list with pull-to-refresh. The
 * query factory gives HistoryAdapter a query that answers from the cache first and then from the
 * network. The adapter also receives this fragment, so it can call stopRefreshing and
 * setProgressVisible. The refreshing flag links the two: while a swipe refresh runs, the separate
 * progress bar is left alone, so two spinners never show together.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import ph.com.galneto.adapter.HistoryAdapter;

public class FragmentHistory extends Fragment {
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rvHistory) RecyclerView rvHistory;
    @BindView(R.id.progressbar) ProgressBar pbHistory;

    private HistoryAdapter adapter;
    Unbinder unbinder;
    private boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        unbinder = ButterKnife.bind(this, view);
        // One vertical span, so items stack in a single column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvHistory.setLayoutManager(staggeredGridLayoutManager);

        // The adapter builds its query from this factory rather than from a fixed query object.
        ParseQueryAdapter.QueryFactory<ParseObject> factory = new ParseQueryAdapter.QueryFactory<ParseObject>() {
            public ParseQuery<ParseObject> create() {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("History");
                // CACHE_THEN_NETWORK can deliver results twice: first from the cache, then fresh
                // from the server.
                query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
                return query;
            }
        };

        adapter = new HistoryAdapter(getActivity(), factory, this);
        rvHistory.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Set before reload, so progress callbacks during this load leave the progress bar
                // hidden.
                refreshing = true;
                adapter.reload();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The null check covers calls that arrive after onDestroyView has unbound the views. Ends the
     * pull-to-refresh, so later loads show the progress bar again.
     */
    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        refreshing = false;
    }

    /**
     * Has no effect during a swipe refresh, or after the views are unbound, since pbHistory is
     * then null.
     */
    public void setProgressVisible(boolean visible) {
        if (!refreshing) {
            if (pbHistory != null) {
                if (visible) {
                    pbHistory.setVisibility(View.VISIBLE);
                } else {
                    pbHistory.setVisibility(View.GONE);
                }
            }
        }
    }

}
