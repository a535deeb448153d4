/*
 * Lists published articles from the Parse "News" class, newest first, with the first article as a
 * parallax header and the rest as rows. It pages in more articles as the user scrolls. loadNews
 * runs the first query on activity creation and on each swipe-to-refresh, and every successful
 * result goes to showNews. showNews builds a fresh adapter over two lists: items, holding every
 * article, and remainingItems, the same minus the header. The scroll listener it installs appends
 * pages to both lists, guarded by the shared loadingMore flag. Taps open ActivityNewsDetail with
 * the whole items list and an index into it.
 */
package ph.com.galneto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.poliveira.parallaxrecyclerview.ParallaxRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.util.DateUtils;

public class NewsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private int lastVisibleItem, totalItemCount;
    private boolean loadingMore;
    /**
     * Size of every page query, and also the prefetch margin: a page is requested once no more
     * than this many rows lie beyond the last visible one.
     */
    private int pageSize = 20;
    private int page = 1;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;

    private Context context;

    private ImageLoader imageLoader;
    private int screenWidth;

    /**
     * View types for data rows and for the loading row. onCreateViewHolderImpl makes a news row
     * only for ITEM_VIEW_TYPE and a progress row for any other type.
     */
    private final int ITEM_VIEW_TYPE = 4;
    private final int PROGRESS_VIEW_TYPE = 5;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_news, container, false);
		initViews(view);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // An activity context can start activities without FLAG_ACTIVITY_NEW_TASK, and the row,
        // header and more-button taps start theirs from this context.
        context = getActivity();
        imageLoader = ImageLoader.getInstance();

        // The first load shows the spinner and reads the cache, then the network, so showNews may
        // run twice for this one call.
        loadNews(false);

        screenWidth = UtilsApp.getScreenWidth(getActivity());

	}
	
	private void initViews(View view) {

        swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh query skips the progress bar and the cache policy; the swipe layout's
                // own indicator shows until stopRefreshing.
                loadNews(true);
            }
        });

	}

    private void loadNews(boolean isSwipeRefresh){

        ParseQuery<ParseObject> query = ParseQuery.getQuery("News");

        if(!isSwipeRefresh){
            showProgress();
            // With CACHE_THEN_NETWORK, Parse calls done first with the cached result, or with a
            // CACHE_MISS error, and then again with the network result.
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        }

        // Fetches only records whose status is 1, newest datePublished first, at most one page of
        // them.
        query.setLimit(pageSize);
        query.whereEqualTo("status", 1);
        query.orderByDescending("datePublished");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> newsList, ParseException e) {
                if (e != null) {
                    // The cache miss before the network result skips the toast and keeps the
                    // spinners, but still goes through the session-expiry check.
                    if(e.getCode() != ParseException.CACHE_MISS){
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        hideProgress();
                        stopRefreshing();
                    }

                    if (isSessionExpiredError(e)) {
                        handleSessionExpired();
                    }
                }else{
                    showNews(newsList);
                    hideProgress();
                    stopRefreshing();
                }
            }
        });
    }

    public void stopRefreshing(){

        // The null check covers calls made before initViews has set swipeRefresh.
        if(swipeRefresh != null){
            swipeRefresh.setRefreshing(false);
        }
    }

    private void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showNews(List<ParseObject> newsList) {

        // items is a copy of the result, so later page appends leave newsList alone; index 0 holds
        // the header article.
        final ArrayList<ParseObject> items = new ArrayList<ParseObject>();
        items.addAll(newsList);

        // the first item is shown as the header, the rest as rows
        final List<ParseObject> remainingItems = new ArrayList<>();
        remainingItems.addAll(items);
        if(!remainingItems.isEmpty()){
            remainingItems.remove(0);
        }

        // firstItem stays null for an empty result. The header block below runs only when items is
        // non-empty, so headerItem is never read as null.
        ParseObject firstItem = null;

        if(items.size() > 0){
            firstItem = items.get(0);
        }

        final ParseObject headerItem = firstItem;

        // The adapter reads remainingItems for its rows and count. Each appended page or loading
        // marker must therefore go into both lists, so that items[p + 1] stays equal to
        // remainingItems[p].
        ParallaxRecyclerAdapter<ParseObject> adapter = new ParallaxRecyclerAdapter<ParseObject>(remainingItems) {
            @Override
            public int getItemViewType(int position) {

                int viewType;

                // Adapter position 0 belongs to the parallax header, and its type comes from the
                // parent adapter. Adapter position p shows items[p], the null marker included.
                if(position == 0){
                    viewType = super.getItemViewType(position);
                }
                else if (items.get(position) != null) {
                    viewType = ITEM_VIEW_TYPE;
                }
                else{
                    viewType = PROGRESS_VIEW_TYPE;
                }

                return viewType;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<ParseObject> parallaxRecyclerViewAdapter, int viewType) {
            	
            	RecyclerView.ViewHolder holder;

                if (viewType == ITEM_VIEW_TYPE) {

					View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news, viewGroup, false);
					holder = new NewsViewHolder(view);
                } else {

                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressbar, viewGroup, false);
                    holder = new ProgressViewHolder(view);
                }

                return holder;
            }

            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<ParseObject> parallaxRecyclerViewAdapter, final int position) {

                if(items != null){
	                if(viewHolder instanceof NewsViewHolder) {
	
	                    final NewsViewHolder newsHolder = (NewsViewHolder)viewHolder;
	
	                    // Here position indexes remainingItems, so row 0 shows items[1], because
	                    // items[0] is the header.
	                    ParseObject item = remainingItems.get(position);
	                    String content = item.getString("content");
	                    final String title = item.getString("title");
	                    final String thumbnailUrl = item.getString("image_thumb_url");
	                    final String url = item.getString("url");
	                    // The pattern gives the full month name, a two-digit day and a four-digit
	                    // year.
	                    final String date = DateUtils.formatGmt("MMMM dd, yyyy", item.getDate("postedDate"));
	
	                    newsHolder.title.setText(title);
	                    newsHolder.date.setText(date);
	
	                    if(!TextUtils.isEmpty(thumbnailUrl)){
	
	                        // The loader gets UtilsApp's resized form of the thumbnail URL, with
	                        // width argument 200.
	                        String resizedThumbnailUrl = UtilsApp.resizeCloudinaryUrl(thumbnailUrl, 200);
	
	                        imageLoader.loadImage(resizedThumbnailUrl, new ImageLoadingListener() {
	                            @Override
	                            public void onLoadingStarted(String s, View view) {
	                                // The placeholder shows while the download runs. It stays if
	                                // the download fails or is cancelled, since those callbacks do
	                                // nothing.
	                                newsHolder.thumbnail.setImageResource(R.drawable.img_placeholder);
	                            }
	
	                            @Override
	                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
	                                newsHolder.thumbnail.setImageBitmap(bitmap);
	                            }
	
	                            @Override
	                            public void onLoadingFailed(String s, View view, FailReason failReason) {
	
	                            }
	
	                            @Override
	                            public void onLoadingCancelled(String s, View view) {
	
	                            }
	                        });
	                    }
	
	                    // Shades every second row: rows 1, 3 and 5 get a half-transparent black,
	                    // and rows 0, 2 and 4 a fully transparent one. Both branches set a colour,
	                    // so a recycled row never keeps its old one.
	                    if((position + 1) % 2 == 0){
	                        newsHolder.itemView.setBackgroundColor(Color.parseColor("#80000000"));
	                    }else{
	                        newsHolder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
	                    }
	
	                    newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View view) {

	                            // Adds 1 to turn the row index into an index of items, which still
	                            // holds the header, so row 0 opens items[1]. The detail screen
	                            // gets 60% of the screen width, for example 648 on a screen 1080
	                            // pixels wide.
	                            ActivityNewsDetail.openNewsDetail(context, position + 1, (int)(screenWidth * .60), items);
	                        }
	                    });
	
	                    newsHolder.moreButton.setOnClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View view) {
	
	                            // Opens the article's url field in whichever app handles
	                            // ACTION_VIEW for it.
	                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                            context.startActivity(intent);
	                        }
	                    });
	                }
	                else{
	                    ProgressViewHolder progressHolder = (ProgressViewHolder) viewHolder;
	                    // The loading row spins without a set progress while a page is pending.
	                    progressHolder.progressBar.setIndeterminate(true);
	                }
                }
            }

            @Override
            public int getItemCountImpl(ParallaxRecyclerAdapter<ParseObject> parallaxRecyclerViewAdapter) {
                // While a page is pending, the count includes the null loading marker, so the
                // progress row gets laid out.
                return remainingItems.size();
            }
        };

        // Each showNews call installs a fresh layout manager and adapter, drops the scroll
        // listeners of the previous call, which page into its lists, and pages afresh.
        recyclerView.clearOnScrollListeners();
        loadingMore = false;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Log.d("msg", "adapter");
        recyclerView.setAdapter(adapter);
        
        // Only a non-empty result gets a header, so headerItem is non-null inside this block.
        if(items.size() > 0){

            View header = LayoutInflater.from(context).inflate(R.layout.item_news_header, recyclerView, false);

            String title = headerItem.getString("title");
            String thumbnailUrl = headerItem.getString("image_thumb_url");
            String date = DateUtils.formatGmt("MMMM dd, yyyy", headerItem.getDate("postedDate"));
            TextView tvTitle = (TextView)header.findViewById(R.id.tvTitle);
            TextView tvDate = (TextView)header.findViewById(R.id.tvDate);
            final ImageView imgBanner = (ImageView)header.findViewById(R.id.imgBanner);

            tvTitle.setText(title);
            tvDate.setText(date);
            
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Index 0 of items is the header article itself.
                    ActivityNewsDetail.openNewsDetail(context, 0, (int)(screenWidth * .60), items);
                }
            });

            // After this call the header holds adapter position 0, which is why the other
            // overrides and the scroll listener shift their positions by one.
            adapter.setParallaxHeader(header, recyclerView);

            // The banner URL is resized with the same 60% width that the detail screen receives.
            String bannerUrl = UtilsApp.resizeCloudinaryUrl(thumbnailUrl, (int)(screenWidth * .60));

            if(!TextUtils.isEmpty(bannerUrl)){

                imageLoader.loadImage(bannerUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        imgBanner.setImageResource(R.drawable.img_placeholder);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        imgBanner.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
		
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Subtracting 1 from both values takes out the header and leaves row figures. With
                // 39 rows, an adapter count of 40 gives 39, and a last visible adapter position of
                // 20 gives row 19, so 39 <= 19 + 20 starts the next page.
                totalItemCount = linearLayoutManager.getItemCount() - 1;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition() - 1;

                Log.d("asd", "totalItemCount: " + totalItemCount +  " lastVisibleItem: " + lastVisibleItem + " pagination: " + pageSize + " = " + (lastVisibleItem +  pageSize) );

                if (!loadingMore && totalItemCount <= (lastVisibleItem + pageSize)) {

                    // a null item stands for the loading row until the next page arrives; the rows
                    // hold it too, so the adapter counts and shows it
                    items.add(null);
                    remainingItems.add(null);
                    // The marker's index in items equals its adapter position, because the header
                    // holds position 0 and items[p] sits at position p.
                    adapter.notifyItemInserted(items.size() - 1);

                    ParseQuery<ParseObject> query = ParseQuery.getQuery("News");
                    query.setLimit(pageSize);
                    // Subtracting 1 leaves the marker out, so the skip equals the number of
                    // articles already held: with 20 articles plus the marker it skips 20 and asks
                    // for the 21st to the 40th.
                    query.setSkip(items.size() - 1);
                    query.whereEqualTo("status", 1);
                    query.orderByDescending("datePublished");
                    query.findInBackground(new FindCallback<ParseObject>() {
                        public void done(List<ParseObject> newsList, ParseException e) {

                            // Removes the null marker, which is the last element, whether or not
                            // the page came.
                            items.remove(items.size() - 1);
                            remainingItems.remove(remainingItems.size() - 1);
                            if (e != null) {
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                items.addAll(newsList);

                                remainingItems.addAll(newsList);
                                page++;
                            }
                            // Redraws every row, since both the marker's removal and the new page
                            // change the list.
                            adapter.notifyDataSetChanged();

                            // Cleared on success and failure, so a later scroll can issue
                            // another query. An empty page ends the paging of this list, since
                            // each shown or removed loading row makes the list ask again. A page
                            // of a list no longer shown leaves the flag to the shown one.
                            if (recyclerView.getAdapter() == adapter)
                                loadingMore = e == null && newsList.isEmpty();
                        }
                    });

                    // Set right after the query is issued and before its callback runs, so later
                    // scroll events pass over the threshold until done resets the flag.
                    loadingMore = true;
                }
            }
        });

    }
	
    /**
     * Views of one news row from item_news, looked up once for each inflated row.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
    	
        public TextView title;
        public TextView date;
        public ImageView thumbnail;
        public ImageView moreButton;

        public NewsViewHolder(View view) {
            super(view);

            title = (TextView)view.findViewById(R.id.tvTitle);
            date = (TextView)view.findViewById(R.id.tvDate);
            thumbnail = (ImageView)view.findViewById(R.id.imgPreview);
            moreButton = (ImageView)view.findViewById(R.id.imgMore);
        }
    }

    /**
     * Holds the spinner of the loading row shown while a page is pending.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
        }
    }



}
