/*
 * Lists the YouTube videos of one game feed as thumbnails with play buttons. Tapping play plays
 * that video and bumps the feed's view count through a cloud function. Callers open it with start,
 * passing a Parse objectId and, optionally, the URLs. loadFeeds shows passed URLs at once; without
 * them it fetches the "GameFeeds" object with that id and reads its "videoUrls" list. Either way a
 * new FeedsAdapter copies the URLs and the progress bar is hidden.
 */
package ph.com.galneto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ph.com.galneto.widget.CustomTypefaceSpan;
import ph.com.galneto.youtubePlayer.options.ThumbnailQuality;
import ph.com.galneto.youtubePlayer.player.PlayerLauncher;
import ph.com.galneto.youtubePlayer.player.YouTubeThumbnail;
import ph.com.galneto.youtubePlayer.player.YouTubeUrlParser;

public class ActivityGameFeeds extends AppCompatActivity {

    private String objectId;
    private ArrayList<String> videoUrls;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null before that call.
     */
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_feeds);
        ButterKnife.bind(this);

        toolbar.setLogo(R.drawable.icn_logo);
        // setSupportActionBar must run before getSupportActionBar, so that the title and up button
        // land on this toolbar.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        SpannableString title = new SpannableString("GAME FEEDS");
        title.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // objectId serves both the query and the view count. videoUrls is null when that extra was
        // not passed, and a null value selects the query path.
        objectId = getIntent().getStringExtra("objectId");
        videoUrls = getIntent().getStringArrayListExtra("videoUrls");

        loadFeeds();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true consumes the up press once the activity is finishing.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadFeeds() {

        // Passed URLs take priority, and the objectId is then used only for the view count on
        // play.
        if (videoUrls != null) {
            FeedsAdapter adapter = new FeedsAdapter(videoUrls);
            recyclerView.setAdapter(adapter);
            progressbar.setVisibility(View.GONE);
            return;
        }

        ParseQuery<ParseObject> query = ParseQuery.getQuery("GameFeeds");

        // query cached videos
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        // filter using objectId
        query.whereEqualTo("objectId", objectId);

        // With CACHE_THEN_NETWORK this callback can run twice, and each run replaces the adapter.
        // A cache miss leaves the spinner for the network result; any other error stops it.
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject feed, ParseException e) {
                if (feed != null) {

                    ArrayList<String> urls = new ArrayList<>();
                    // A feed without a "videoUrls" list gives an empty adapter rather than a
                    // failure.
                    if (feed.getList("videoUrls") != null) urls.addAll(feed.<String>getList("videoUrls"));

                    FeedsAdapter adapter = new FeedsAdapter(urls);
                    recyclerView.setAdapter(adapter);
                    progressbar.setVisibility(View.GONE);
                } else if (e.getCode() != ParseException.CACHE_MISS) {
                    Toast.makeText(ActivityGameFeeds.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The result only goes to the log, and playback does not wait for it.
     */
    private void incrementViewCount(String objectId) {
        Log.d("Alaska", "View");
        Map<String, Object> params = new HashMap<>();
        // The cloud function receives the feed id under the key "GameFeeds".
        params.put("GameFeeds", objectId);
        ParseCloud.callFunctionInBackground("GameFeedsViewCount", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object success, ParseException e) {
                if (e == null) {
                    // your video play count has been incremented through a cloud function
                    Log.d("Alaska", success.toString());
                } else {
                    Log.d("Alaska", e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an activity.
     */
    public static void start(Context context, String objectId, ArrayList<String> videoUrls) {
        Intent starter = new Intent(context, ActivityGameFeeds.class);
        starter.putExtra("objectId", objectId);
        starter.putStringArrayListExtra("videoUrls", videoUrls);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * An inner class rather than a static one, so that binds can reach the activity for Picasso,
     * the player launch and incrementViewCount.
     */
    public class FeedsAdapter extends RecyclerView.Adapter {

        private ArrayList<String> urls = new ArrayList<>();

        public FeedsAdapter(ArrayList<String> urls) {
            // The URLs are copied and never changed afterwards, so the positions captured by click
            // listeners stay valid for this adapter's life.
            this.urls.addAll(urls);
        }

        public class FeedViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView playButton;

            public FeedViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.imgThumb);
                playButton = (ImageView) itemView.findViewById(R.id.imgPlay);
            }
        }

        public FeedViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds, parent, false);
            return new FeedViewHolder(layoutView);
        }

        public void bindItemViewHolder(FeedViewHolder holder, final int position) {

            // The video id is used only to build the thumbnail URL. Playback is given the
            // original URL.
            String youtubeId = YouTubeUrlParser.extractVideoId(urls.get(position));
            String thumbnailUrl = YouTubeThumbnail.getUrl(youtubeId, ThumbnailQuality.HIGH);

            // The placeholder shows while the thumbnail is loading.
            Picasso.with(ActivityGameFeeds.this).load(thumbnailUrl)
                    .placeholder(R.drawable.img_placeholder).into(holder.thumbnail);

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view is counted against the activity's objectId, not against anything
                    // read from the row.
                    incrementViewCount(objectId);
                    PlayerLauncher.playVideo(ActivityGameFeeds.this, urls.get(position));
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemViewHolder only builds FeedViewHolder.
            bindItemViewHolder((FeedViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }

}
