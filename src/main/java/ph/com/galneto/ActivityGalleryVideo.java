/*
 * Shows the "Videos" objects from Parse as a two-column grid, newest update first. Each cell shows
 * a YouTube thumbnail and a title, and tapping it opens the video URL. onCreate sets the bar
 * title, then initViews wires the grid and the swipe listener and runs the first loadVideos. Each
 * load builds a fresh query and, on success, replaces the grid's adapter with a new
 * GalleryVideoAdapter over the returned list. The refreshing flag decides whether a load shows the
 * progress bar and reads the cache first.
 */
package ph.com.galneto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import ph.com.galneto.widget.CustomTypefaceSpan;

public class ActivityGalleryVideo extends AppCompatActivity {

    private ProgressBar progressBar;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set once a swipe starts a load. While it is true, loadVideos skips both the progress bar and
     * the cache policy.
     */
    private boolean refreshing;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_photo);

        // The application context is kept rather than the activity. The adapter uses it for
        // Picasso and for starting the viewer, which is why the click adds FLAG_ACTIVITY_NEW_TASK.
        context = getApplicationContext();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        SpannableString title = new SpannableString("VIDEO GALLERY");
        title.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title);

        initViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes the activity but still falls through to the superclass, so the event is not
        // reported as consumed here.
        if (item.getItemId() == android.R.id.home) finish();

        return super.onOptionsItemSelected(item);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadVideos();
            }
        });

        // The first load runs with refreshing still false, so it shows the spinner and reads the
        // cache first.
        loadVideos();
    }

    private void loadVideos() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Videos");

        // On a swipe the query keeps Parse's default policy and goes only to the network, and the
        // swipe spinner stands in for the progress bar.
        if (!refreshing) {
            showProgress();
            // query cached videos
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        }

        // get latest videos
        query.orderByDescending("updatedAt");

        // With CACHE_THEN_NETWORK this callback can run twice, first from the cache and then from
        // the network. Each success builds a new adapter, so the network list replaces the cached
        // one.
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> videos, ParseException e) {
                if (e == null) {
                    GalleryVideoAdapter adapter = new GalleryVideoAdapter(videos, context);
                    recyclerView.setAdapter(adapter);

                    hideProgress();
                    stopRefreshing();

                } else {
                    // A cache miss is expected before anything has been cached, so it is ignored
                    // and the spinners stay up for the network answer. Any other error shows its
                    // message and stops both spinners.
                    if (e.getCode() != ParseException.CACHE_MISS) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        hideProgress();
                        stopRefreshing();
                    }
                }
            }
        });
    }

    /**
     * The null check guards against a call before initViews has found the layout.
     */
    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Static, so it holds no reference to the activity and works only off the list and context it
     * is given. A null list gives an empty grid.
     */
    public static class GalleryVideoAdapter extends RecyclerView.Adapter {

        private List<ParseObject> videos;
        private Context context;

        public static class GalleryVideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView titleView;

            public GalleryVideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.imgGalleryVideoPreview);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            }
        }

        public GalleryVideoAdapter(List<ParseObject> videos,Context context) {
            this.videos = videos;
            this.context = context;
        }

        public GalleryVideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_video, parent, false);
            return new GalleryVideoViewHolder(layoutView);
        }

        public void bindItemViewHolder(GalleryVideoViewHolder holder, int position) {

            if (videos != null) {

                ParseObject object = videos.get(position);

                String title = object.getString("title");
                final String videoUrl = object.getString("videoUrl");
                // A row without a YouTube id loads no URL, which clears the recycled thumbnail.
                String thumbnailUrl = null;

                if (!TextUtils.isEmpty(videoUrl)) {
                    int index = videoUrl.indexOf("v=");
                    if (index != -1) {

                        String id = videoUrl.substring(index + 2, videoUrl.length());

                        thumbnailUrl = String.format("http://img.youtube.com/vi/%s/1.jpg", id);
                    }
                }
                Picasso.with(context).load(thumbnailUrl).noFade().into(holder.thumbnail);

                holder.titleView.setText(title);

                // A new listener is set on every bind, so a recycled cell opens the URL its
                // current row captured.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context != null && !TextUtils.isEmpty(videoUrl)) {
                            Uri uri = Uri.parse(videoUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // The context is the application context, and starting an activity
                            // from outside an activity needs a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever builds GalleryVideoViewHolder.
            bindItemViewHolder((GalleryVideoViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, matching the null check in bindItemViewHolder.
            if (videos == null) {
                return 0;
            }
            return videos.size();
        }
    }

}
