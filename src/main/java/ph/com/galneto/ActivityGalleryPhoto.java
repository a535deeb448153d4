/*
 * Shows a three-column staggered grid of Parse photos. The isGallery extra chooses between the
 * whole "Gallery" class, newest first, and the "Photos" whose referenceId matches the ref_id
 * extra. onCreate sets the title; initViews then finds the views, wires swipe-to-refresh and calls
 * loadGallery, which builds the query factory for GalleryAdapter. The refreshing flag is shared:
 * it keeps the center progress bar hidden and stops queries from using cached results once the
 * user has pulled to refresh.
 */
package ph.com.galneto;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import ph.com.galneto.adapter.GalleryAdapter;
import ph.com.galneto.widget.CustomTypefaceSpan;

public class ActivityGalleryPhoto extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private GalleryAdapter galleryAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set true by a pull to refresh. Nothing in this class sets it back to false, so all later
     * queries also skip the cache.
     */
    private boolean refreshing;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_photo);
        appContext = getApplicationContext();

        //toolbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        SpannableString sString = new SpannableString("PHOTO GALLERY");
        sString.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, sString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setTitle(sString);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Public, so code outside this class can call it. It stays hidden during a pull to refresh
     * because the swipe indicator is already showing.
     */
    public void showProgress() {
        if (!refreshing) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before refresh() so any query the factory creates from now on leaves the
                // cache policy unset.
                refreshing = true;
                if (galleryAdapter != null) {
                    galleryAdapter.refresh();
                }
            }
        });

        loadGallery();
    }


    private void loadGallery() {
        showProgress();

        final boolean isGallery = getIntent().getBooleanExtra("isGallery", false);

        // Intent
        if (!isGallery)
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        // isGallery is fixed when the factory is built, but refreshing is read each time create()
        // runs.
        ParseQueryAdapter.QueryFactory<ParseObject> factory = new ParseQueryAdapter.QueryFactory<ParseObject>() {
            @Override
            public ParseQuery<ParseObject> create() {
                ParseQuery<ParseObject> query;

                if (isGallery) {
                    query = ParseQuery.getQuery("Gallery");
                    query.orderByDescending("updatedAt");
                } else {
                    query = ParseQuery.getQuery("Photos");
                    query.whereEqualTo("referenceId", getIntent().getStringExtra("ref_id"));
                }

                // CACHE_THEN_NETWORK lets Parse deliver cached results first and network results
                // after; after a refresh the query keeps its default policy.
                if (!refreshing)
                    query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);

                return query;
            }
        };

        galleryAdapter = new GalleryAdapter(this, factory, isGallery, null);
        recyclerView.setAdapter(galleryAdapter);
    }


    public void stopRefreshing() {
        // Null-checked because swipeRefreshLayout is only assigned in initViews.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
