/*
 * Lists upcoming events from the Parse "Events" class in a RecyclerView, through an adapter built
 * on ParseQueryAdapter, with pull-to-refresh. onCreateView binds the views and calls
 * setupRecyclerView. That method attaches the layout manager and the refresh listener, then calls
 * setupAdapter, which shows the progress bar and creates the adapter around a query factory. The
 * refreshing flag is shared by the factory, the refresh listener and the indicator methods: a pull
 * sets it and stopRefreshing clears it. The adapter is handed this fragment, and stopRefreshing,
 * hideProgress and showProgress are public so the indicators can be ended from outside this class.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.Calendar;

import ph.com.galneto.adapter.EventCalendarAdapter;

public class FragmentEventCalendar extends Fragment {

    Unbinder unbinder;

    private EventCalendarAdapter adapter;
    /**
     * Defaults to false, so the first query uses the cache.
     */
    private boolean refreshing;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_calendar, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Must come after binding, because it uses the bound recyclerView and swipeRefreshLayout.
        setupRecyclerView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setupRecyclerView() {

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The listener reads adapter only when the user pulls, which is after setupAdapter below
        // has assigned it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // reload builds a new query from the factory. refreshing is set first so that
                // query skips the cache.
                adapter.reload();
            }
        });

        setupAdapter();
    }

    private void setupAdapter() {
        // Skipped while refreshing; only hideProgress hides it again.
        showProgress();

        ParseQueryAdapter.QueryFactory<ParseObject> factory = new ParseQueryAdapter.QueryFactory<ParseObject>() {
            @Override
            public ParseQuery<ParseObject> create() {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
                if (!refreshing) query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
                query.include("venue");
                query.orderByAscending("startDate");
                // The cutoff time is read each time the factory runs, so a reload drops events
                // that have ended since the last load. An event still in progress passes, because
                // only endDate is compared.
                query.whereGreaterThanOrEqualTo("endDate", Calendar.getInstance().getTime());

                return query;
            }
        };
        // The adapter gets a factory rather than a single query, so each reload can build a fresh
        // query with the current refreshing value and time.
        adapter = new EventCalendarAdapter(getActivity(), factory, this);
        recyclerView.setAdapter(adapter);
    }

    public void stopRefreshing() {
        // The null check covers calls after onDestroyView has cleared the bindings.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        // Later loads read the cache and show the progress bar again.
        refreshing = false;
    }

    public void hideProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        // While refreshing, the swipe spinner alone shows progress.
        if (!refreshing && progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }
}
