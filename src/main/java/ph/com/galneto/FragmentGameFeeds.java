/*
 * Lists game feeds from the Parse "GameFeeds" class, latest game date first. Each row shows venue,
 * date, time, a swipeable pager of YouTube thumbnails with page dots, and a play button. loadFeeds
 * turns each fetched row into a Playlist and swaps in a new FeedsAdapter. bindFeed ties each row's
 * pager, dots, title lines and play button to that Playlist. The refreshing flag is set by
 * pull-to-refresh and cleared when a load ends; it picks the cache policy and which spinner gets
 * stopped.
 */
package ph.com.galneto;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Date;
import java.util.List;

import ph.com.galneto.model.Playlist;
import ph.com.galneto.util.DateUtils;
import ph.com.galneto.youtubePlayer.options.ThumbnailQuality;
import ph.com.galneto.youtubePlayer.player.PlayerLauncher;
import ph.com.galneto.youtubePlayer.player.YouTubeThumbnail;
import ph.com.galneto.youtubePlayer.player.YouTubeUrlParser;

public class FragmentGameFeeds extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.rvGames)
    RecyclerView rvGames;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    private FeedsAdapter feedsAdapter;
    /**
     * Emptied at the start of each callback and refilled from the query rows; the adapter keeps
     * its own copy.
     */
    private ArrayList<Playlist> feeds;
    private Context context;
    /**
     * Set by pull-to-refresh and cleared when a load succeeds or fails with a reported error.
     */
    private boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_feeds, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadFeeds();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        // Marks that adapter changes never change the RecyclerView's own size, so it can skip a
        // full relayout when content changes.
        rvGames.setHasFixedSize(true);
        rvGames.setLayoutManager(layoutManager);
        loadFeeds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadFeeds() {
        feeds = new ArrayList<Playlist>();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("GameFeeds");
        // Fetches the related Game and its game_venue within the same query, so the callback can
        // read the venue name without further fetches.
        query.addDescendingOrder("gameDate");
        query.include("Game.game_venue");
        // A refresh asks the network and falls back to the cache only on failure, so it answers
        // once. A first load answers from the cache and then from the network, so done may run
        // twice.
        if (refreshing) {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        }
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // A failure stops the spinners and is told, except the cache miss that comes
                // before the first load's network result.
                if (e == null && objects != null) {
                    // The callback can run twice (cache, then network); start from an empty list
                    feeds.clear();
                    for (ParseObject object : objects) {
                        Date date = object.getDate("gameDate");
                        // A missing gameDate leaves both the date and the time strings empty.
                        String dateString = date != null ? (DateUtils.format("dd MMMM yyyy", date)) : "";
                        String time = date != null ? (DateUtils.format("hh:mm a", date)) : "";

                        // Stays empty when the feed has no Game or the Game has no venue.
                        String venue = "";
                        ParseObject gameObject = object.getParseObject("Game");
                        if(gameObject != null) {
                            ParseObject venueObject = gameObject.getParseObject("game_venue");
                            if (venueObject != null) {
                                venue = venueObject.getString("name");
                            }
                        }
                        // A missing videoUrls list gives a playlist with no items, so the row gets
                        // no pages and no dots.
                        List<String> items = object.getList("videoUrls");
                        ArrayList<String> videoUrls = new ArrayList<String>();
                        if (items != null) videoUrls.addAll(items);

                        // The row's objectId is passed last as the playlist's key, which the play
                        // button later uses to count views.
                        Playlist playlist =
                                new Playlist("\n", venue, dateString, time, videoUrls, object.getObjectId());
                        feeds.add(playlist);
                    }
                    // The adapter copies feeds, so a later clear of feeds does not change the rows
                    // on screen.
                    feedsAdapter = new FeedsAdapter(feeds);
                    if (feedsAdapter != null && rvGames != null) {
                        rvGames.setAdapter(feedsAdapter);
                        // On a refresh, the swipe spinner stops and the flag flips back to false,
                        // so the next load uses cache-then-network again; otherwise only the
                        // progress bar is hidden.
                        if (refreshing) {
                            swipeRefreshLayout.setRefreshing(false);
                            refreshing = !refreshing;
                        } else {
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                } else if (e != null && (refreshing || e.getCode() != ParseException.CACHE_MISS) && rvGames != null) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    // Redraws the page indicator dots, highlighting the selected page
    private void showDots(LinearLayout linearLayout, int size, int selectedIndex) {
        // Rebuilds all dots from scratch, each 10dp with a 5dp right gap. With size 3 and
        // selectedIndex 1 the row reads inactive, active, inactive; an index outside 0..size-1
        // leaves every dot inactive.
        linearLayout.removeAllViews();
        ImageView img = null;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UtilsApp.dpToPx(10),
                UtilsApp.dpToPx(10));
        params.rightMargin = UtilsApp.dpToPx(5);
        for (int i = 0; i < size; i++) {
            img = new ImageView(context);
            if (i == selectedIndex) {
                img.setImageResource(R.drawable.icn_dot_active);
            } else {
                img.setImageResource(R.drawable.icn_dot);
            }
            linearLayout.addView(img);
            img.setLayoutParams(params);
        }
    }

    /**
     * One page per URL, each an inflated image_view_layout that shows that video's thumbnail; the
     * URLs are copied, so later changes to the caller's list do not change the page count.
     */
    public class PagerImagesAdapter extends PagerAdapter {
        private ArrayList<String> urls = new ArrayList<String>();
        private int position;
        private ArrayList<String> placeholders;

        public PagerImagesAdapter(ArrayList<String> urls) {
            this.urls.addAll(urls);
            placeholders = new ArrayList<String>();
            for (int i = 0; i < urls.size(); i++) {
                this.placeholders.add("\n");
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The cast requires the fragment's context to be an Activity, whose inflater builds
            // the page.
            final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.image_view_layout, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            // The page adds itself to the container, and destroyItem later removes the same view.
            container.addView(view);
            // The video id is read from the stored URL, then its high-quality thumbnail URL is
            // built. An empty result leaves the image unset.
            String url = YouTubeThumbnail.getUrl(YouTubeUrlParser.extractVideoId(urls.get(position)), ThumbnailQuality.HIGH);
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(context)
                        .load(Uri.parse(url))
                        .placeholder(R.drawable.img_placeholder)
                        .into(imageView);
            }
            this.position = position;
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Copies the given list, so its rows stay fixed for the adapter's lifetime; loadFeeds installs
     * a new adapter instead of notifying changes.
     */
    public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.FeedViewHolder> {
        private ArrayList<Playlist> feeds = new ArrayList<Playlist>();

        private FeedsAdapter(ArrayList<Playlist> feeds) {
            this.feeds.addAll(feeds);
        }

        public class FeedViewHolder extends RecyclerView.ViewHolder {
            ViewPager pager;
            LinearLayout dotsLayout;
            TextView nameText, venueText, dateText, timeText;
            ImageView playButton;

            public FeedViewHolder(View itemView) {
                super(itemView);
                pager = (ViewPager) itemView.findViewById(R.id.viewPager);
                dotsLayout = (LinearLayout) itemView.findViewById(R.id.llPagerIndicator);
                nameText = (TextView) itemView.findViewById(R.id.tvName);
                venueText = (TextView) itemView.findViewById(R.id.tvVenue);
                dateText = (TextView) itemView.findViewById(R.id.tvDate);
                timeText = (TextView) itemView.findViewById(R.id.tvTime);
                playButton = (ImageView) itemView.findViewById(R.id.imgPlay);
            }
        }

        @Override
        public FeedsAdapter.FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FeedsAdapter.FeedViewHolder holder, int position) {
            bindFeed(holder, position);
        }

        @Override
        public int getItemCount() {
            return feeds.size();
        }

        public FeedsAdapter.FeedViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feeds_with_pager, parent, false);
            return new FeedsAdapter.FeedViewHolder(v);
        }

        public void bindFeed(final FeedsAdapter.FeedViewHolder holder, final int position) {
            final Playlist playlist = feeds.get(position);
            playlist.setListener(new Playlist.PlaylistListener() {
                @Override
                public void onLineLoaded(int index, String line) {
                    // A recycled row shows another playlist by now.
                    if (holder.getAdapterPosition() == position && holder.pager.getCurrentItem() == index) {
                        holder.nameText.setText(line);
                    }
                }
            });
            holder.nameText.setText(playlist.getTitle());
            holder.venueText.setText(playlist.getVenue());
            holder.dateText.setText(playlist.getDate());
            holder.timeText.setText(playlist.getTime());
            UtilsApp.applyDefaultFont(new TextView[]{holder.venueText, holder.dateText, holder.timeText});
            final ArrayList<String> urls = playlist.getItems();
            // Each bind makes a new pager adapter. Clearing the listeners drops the one left by
            // the playlist this recycled holder showed before, so page changes act only on the
            // current playlist.
            PagerImagesAdapter pagerImagesAdapter = new PagerImagesAdapter(urls);
            holder.pager.setAdapter(pagerImagesAdapter);
            holder.pager.clearOnPageChangeListeners();
            holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Moves the highlighted dot and shows the selected page's line as the name;
                    // this needs getLines to hold an entry for every page index.
                    showDots(holder.dotsLayout, urls.size(), position);
                    holder.nameText.setText(playlist.getLines().get(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            holder.dotsLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UtilsApp.dpToPx(15),
                    UtilsApp.dpToPx(15));
            params.rightMargin = UtilsApp.dpToPx(5);
            ImageView img;
            for (int i = 0; i < urls.size(); i++) {
                img = new ImageView(context);
                img.setImageResource(R.drawable.icn_dot);
                holder.dotsLayout.addView(img);
                img.setLayoutParams(params);
            }
            // showDots clears the layout and redraws the dots with the pager's current page
            // highlighted.
            showDots(holder.dotsLayout, urls.size(), holder.pager.getCurrentItem());
            // The first line, if there is one, replaces the title set above, matching page 0.
            if (playlist.getLines().size() > 0) {
                holder.nameText.setText(playlist.getLines().get(0));
            }
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the video of the page on screen and counts the view against the
                    // playlist's key. The host must be ActivityMain, or the cast throws.
                    // A feed without videos has nothing to play.
                    if (urls.isEmpty()) return;
                    int currentItem = holder.pager.getCurrentItem();
                    String url = urls.get(currentItem);
                    PlayerLauncher.playVideo(context, url);
                    ((ActivityMain) context).incrementViewCount(false, playlist.getKey());
                }
            });
        }
    }
}
