/*
 * Shows a two-column grid of rows from the Parse "Videos" class, most recently updated first, with
 * a YouTube preview image and title in each cell; tapping a cell opens its stored URL with an
 * ACTION_VIEW intent. onActivityCreated wires pull-to-refresh and starts both queries. loadVideos
 * builds a fresh VideoAdapter on each successful result. stopRefreshing resets the shared
 * refreshing flag, which decides whether the next load uses the cache and the progress bar.
 * loadThumbnails runs the same query on its own and builds preview URLs for at most maxPreviews
 * videos.
 */
package ph.com.galneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class FragmentGalleryVideo extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * True only while a pull-to-refresh load is running; while set, loadVideos skips the cache
     * policy and the progress bar.
     */
    private boolean refreshing;
    /**
     * Upper limit on how many preview URLs loadThumbnails collects.
     */
    final int maxPreviews = 5;
    /**
     * Host activity, assigned in onActivityCreated; toasts, adapters and Picasso calls use it.
     */
    private Context context;
    private int screenWidth;
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain recycler_view, swipeRefreshLayout and progressbar, because the
        // generated binding requires all three views.
        View view = inflater.inflate(R.layout.activity_gallery_photo, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Two columns; createHolder sets each cell's height to half the grid's width.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        screenWidth = UtilsApp.getScreenWidth((Activity) context);
        // A pull sets refreshing before loading, so loadVideos leaves the cache policy and
        // progress bar alone and the swipe spinner shows progress instead.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshing = true;
                        loadVideos();
                    }
                }
        );
        // Both queries start here and run independently, so their callbacks can arrive in either
        // order.
        loadVideos();
        loadThumbnails();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onCreateView.
        unbinder.unbind();
    }

    private void hideProgress() {
        progressbar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * With the cache-then-network policy, done can run twice: first with cached rows or a
     * CACHE_MISS error, then with the network rows. A refresh keeps the query's default policy, so
     * only the network answers.
     */
    private void loadVideos() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Videos");
        if (!refreshing) {
            showProgress();
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        }
        query.orderByDescending("updatedAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // Results that arrive after the fragment has left the screen are dropped without
                // touching any view.
                if (isDetached() || !isVisible()) {
                    return;
                }
                if (e != null) {
                    // A cache miss is expected on the first cached load
                    if (e.getCode() != ParseException.CACHE_MISS) {
                        // Any other error is shown as a toast and both spinners stop; the grid
                        // keeps its previous adapter.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        hideProgress();
                        stopRefreshing();
                    }
                } else {
                    // Each result replaces the whole list with a new adapter instead of merging,
                    // so network rows overwrite the cached rows shown before them.
                    VideoAdapter adapter = new VideoAdapter(objects, context);
                    recyclerView.setAdapter(adapter);
                    hideProgress();
                    stopRefreshing();
                }
            }
        });
    }

    public void stopRefreshing() {
        // Guards calls made after the binding has nulled the view.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Later loads read the cache and show the progress bar again.
        refreshing = false;
    }

    // Collects YouTube thumbnail URLs for the newest videos
    private void loadThumbnails() {
        // Unlike loadVideos, this query uses cache-then-network on every call, so done may run
        // twice and rebuild the list each time.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Videos");
        query.orderByDescending("updatedAt");
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (isDetached() || !isVisible()) {
                    return;
                }
                if (e == null) {
                    int count = 0;
                    ArrayList<String> thumbnails = new ArrayList<String>();
                    for (ParseObject object : objects) {
                        String videoUrl = object.getString("videoUrl");
                        if (TextUtils.isEmpty(videoUrl)) {
                            continue;
                        }
                        int index = videoUrl.indexOf("v=");
                        if (index != -1) {
                            String id = videoUrl.substring(index + 2, videoUrl.length());
                            thumbnails.add(String.format("http://img.youtube.com/vi/%s/1.jpg", id));
                            count++;
                            // Only URLs that contain "v=" are counted, so rows without one do not
                            // use up the limit of 5.
                            if (count == maxPreviews) {
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the query's list by reference and shows one cell per row; a null list shows no items.
     */
    public static class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        private List<ParseObject> videos;
        private Context context;

        public VideoAdapter(List<ParseObject> videos, Context context) {
            this.videos = videos;
            this.context = context;
        }

        public static class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView preview;
            public TextView title;

            public VideoViewHolder(View view) {
                super(view);
                preview = (ImageView) view.findViewById(R.id.imgGalleryVideoPreview);
                title = (TextView) view.findViewById(R.id.tvTitle);
            }
        }

        @Override
        public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VideoAdapter.VideoViewHolder holder, int position) {
            bindVideo(holder, position);
        }

        @Override
        public int getItemCount() {
            if (videos == null) return 0;
            return videos.size();
        }

        public VideoAdapter.VideoViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gallery_video, parent, false);
            // A cell is half as tall as the parent's measured width, so in the two-column grid
            // each cell is about square; a parent that has not been measured yet gives height 0.
            int height = parent.getMeasuredWidth() / 2;
            // Because the view is inflated with the RecyclerView as its parent, the layout manager
            // supplies the layout params, which lets this cast hold in the grid.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) v.getLayoutParams();
            lp.height = height;
            v.setLayoutParams(lp);
            return new VideoAdapter.VideoViewHolder(v);
        }

        public void bindVideo(VideoAdapter.VideoViewHolder holder, int position) {
            if (videos != null) {
                ParseObject videoObject = videos.get(position);
                String title = videoObject.getString("title");
                final String videoUrl = videoObject.getString("videoUrl");
                int index;
                // A row without a YouTube id loads no URL, which clears the recycled preview.
                String url = null;
                if (!TextUtils.isEmpty(videoUrl)) {
                    // The video id follows the "v=" parameter of the URL
                    index = videoUrl.indexOf("v=");
                    if (index != -1) {
                        String id = videoUrl.substring(index + 2, videoUrl.length());
                        url = String.format("http://img.youtube.com/vi/%s/0.jpg", id);
                    }
                }
                // noFade skips Picasso's fade-in animation.
                Picasso.with(context)
                        .load(url)
                        .noFade()
                        .into(holder.preview);
                holder.title.setText(title);
                // Each bind sets a new listener that captures this row's URL; NEW_TASK lets the
                // viewer start in its own task.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && !TextUtils.isEmpty(videoUrl)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
