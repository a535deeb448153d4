/*
 * Lists "Notifications" records from Parse ten at a time, newest update first, in a RecyclerView
 * with pull-to-refresh and a "load more" footer. The items list is shared by the fragment and its
 * adapter: ParseObjects, followed by the String "load more" as a footer sentinel when there are
 * any rows. onCreateView binds views and sets listeners. onActivityCreated creates the adapter and
 * loads the first page. A tap on the footer calls loadNextPage, and page tracks the next page to
 * request. Tapping a row asks ActivityMain to show the section named by the record's "page" field,
 * and tapping the link icon opens its URL.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.balysv.materialripple.MaterialRippleLayout;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ph.com.galneto.util.DateUtils;

public class FragmentNotification extends Fragment {

    Unbinder unbinder;
    private Context context;

    private ContentAdapter adapter;
    /**
     * Number of the next page to request; skip is page*10. After loadFirstPage it is 1, the first
     * load-more asks for skip 10 and leaves it at 2.
     */
    int page = 0;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Raw list mixing ParseObject rows with the String footer sentinel; the adapter reads it
     * directly for count and binding.
     */
    private List items = new ArrayList();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initAdapter();
    }

    private void setupListeners() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 0 and replaces the whole list.
                loadFirstPage();//reload
            }
        });
    }

    private void initAdapter() {
        // The adapter must exist before loadFirstPage, because its callback calls
        // adapter.notifyDataSetChanged().
        adapter = new ContentAdapter(getActivity());
        this.recyclerView.setAdapter(adapter);

        this.progress_bar.setVisibility(View.VISIBLE);
        loadFirstPage();
    }

    private void loadFirstPage() {
        page = 0;

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Notifications");
        query.whereExists("Title");
        query.whereExists("page");
        query.orderByDescending("updatedAt");
        // With CACHE_THEN_NETWORK, Parse may call done twice, first with cached results and then
        // with network results. Each call replaces items, and a cache miss is ignored below
        // because the network answer follows.
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        query.setSkip(page*10);
        query.setLimit(10);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e)
            {
                // The callback can arrive after the view is gone, when the bound fields are
                // already null.
                if(isDetached() || getView()==null)
                    return;

                stopRefreshing();
                if (e==null) {
                    // The returned list itself becomes items, so the footer sentinel is appended
                    // to it.
                    items = list;
                    // The progress bar is hidden either way; the footer is added only when rows
                    // came back.
                    progress_bar.setVisibility(View.GONE);
                    if (items.size()>0) {
                        // An empty result adds no footer, leaving only pull-to-refresh to fetch
                        // again.
                        items.add("load more");
                    }
                    adapter.notifyDataSetChanged();
                }else if(e.getCode()!=ParseException.CACHE_MISS){
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // page is advanced as soon as the query starts, not when it returns.
        page++;
    }

    /**
     * Sets no cache policy, unlike loadFirstPage, and only appends to the current items.
     */
    private void loadNextPage() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Notifications");
        query.whereExists("Title");
        query.whereExists("page");
        query.orderByDescending("updatedAt");
        query.setSkip(page*10);
        query.setLimit(10);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e)
            {
                if(isDetached() || getView()==null)
                    return;

                if (e==null) {
                    adapter.setLoadingMore(false);
                    // Removes the first element equal to "load more". If the new page is empty,
                    // the footer is not re-added, so loading stops at the end.
                    items.remove("load more");
                    if (list.size()>0) {
                        items.addAll(list);
                        items.add("load more");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    // The footer stays, and a retry asks for this same page again.
                    page--;
                    adapter.setLoadingMore(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Advanced immediately; a failure in the callback takes it back by one.
        page++;
    }

    public void stopRefreshing() {
        if (this.swipeRefreshLayout != null)
            this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Uses a single row layout for notifications and the footer, choosing which views to show by
     * whether the item is a ParseObject.
     */
    public class ContentAdapter extends RecyclerView.Adapter {

        /**
         * True from a footer tap until loadNextPage's callback clears it; it makes a rebound
         * footer show the spinner instead of the button.
         */
        private boolean loadingMore = false;

        private Context context;

        private Handler handler = new Handler();
        private HashMap<String, Runnable> pendingRunnables = new HashMap<>();

        public ContentAdapter(Context context) {
            this.context = context;
        }

        public int getItemCount() {
            // Includes the footer sentinel when present.
            return FragmentNotification.this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification, parent, false));
        }

        public void bindItem(final ViewHolder holder, int position) {
            Object object = FragmentNotification.this.items.get(position);
            if (object instanceof ParseObject) {
                // Footer views are hidden explicitly, since the recycled row may last have been a
                // footer.
                holder.progress_bar.setVisibility(View.GONE);
                holder.rippleLoadMore.setVisibility(View.GONE);

                ParseObject notification = (ParseObject) object;
                String title =  notification.getString("Title");
                String details = notification.getString("Details");
                final String page = notification.getString("page");
                Date updatedAt = notification.getUpdatedAt();
                final String url = notification.getString("URL");


                // Shown when the record has no update time.
                String timeString = "-";

                if (updatedAt!=null){
                    timeString = String.format("%s at %s",
                            DateUtils.format("dd MMMM yyyy",updatedAt),
                            DateUtils.format("hh:mm:ss a",updatedAt));
                }

                // Shades odd positions and leaves even ones clear. Position 1 gives (1+1)%2 = 0
                // and the half-transparent black background; position 0 gives 1 and stays
                // transparent.
                int mod = (position+1)%2;
                if (mod == 0) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#80000000"));
                }
                else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
                }
                // Re-shown because footer binding hides the container on the same recycled view.
                holder.llNotificationContainer.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(title);
                holder.tvDetails.setText(details == null ? "" : details);
                holder.tvDateTime.setText(timeString);
                if (url == null || TextUtils.isEmpty(url)) {
                    holder.imgURL.setVisibility(View.GONE);
                }
                else {
                    holder.imgURL.setVisibility(View.VISIBLE);
                }

                // Listeners are replaced on every bind so each captures this row's url and page.
                holder.imgURL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (url != null && !TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // A link that no installed app opens, one without a scheme say, does
                            // nothing.
                            if (intent.resolveActivity(context.getPackageManager()) != null)
                                context.startActivity(intent);
                        }
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only acts when the adapter's context is an ActivityMain. GAMES and
                        // GAMEFEEDS lead to the same page, and any other name passes -1 to
                        // showPage.
                        if (page!=null && !TextUtils.isEmpty(page) && context!=null && context instanceof ActivityMain) {
                            int pageIndex = -1;
                            if (page.equals("NEWS")) {
                                pageIndex = ActivityMain.pageNews;
                            }
                            else if (page.equals("GAMES")) {
                                pageIndex = ActivityMain.pageGames;
                            }
                            else if (page.equals("EVENTS")) {
                                pageIndex = ActivityMain.pageEventCalendar;
                            }
                            else if (page.equals("GAMEFEEDS")) {
                                pageIndex = ActivityMain.pageGames;
                            }
                            else if (page.equals("GALLERY") ||
                                    page.equals("GALLERIES")) {
                                pageIndex = ActivityMain.pageGallery;
                            }
                            ((ActivityMain)context).showPage(pageIndex);
                        }
                    }
                });

            }
            else {
                // Footer branch: anything that is not a ParseObject, in practice the "load more"
                // sentinel.
                holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
                holder.llNotificationContainer.setVisibility(View.GONE);
                if (this.loadingMore) {
                    holder.rippleLoadMore.setVisibility(View.GONE);
                    holder.progress_bar.setVisibility(View.VISIBLE);
                } else {
                    holder.rippleLoadMore.setVisibility(View.VISIBLE);
                    holder.progress_bar.setVisibility(View.GONE);
                }
                // The tap sets loadingMore so that later rebinds keep the spinner. It swaps this
                // holder's views at once, then starts loadNextPage.
                holder.rippleLoadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentAdapter.this.loadingMore = true;
                        holder.rippleLoadMore.setVisibility(View.GONE);
                        holder.progress_bar.setVisibility(View.VISIBLE);
                        loadNextPage();
                    }
                });
            }
        }

        /**
         * Called by loadNextPage's callback on success and failure alike, before
         * notifyDataSetChanged redraws the footer.
         */
        public void setLoadingMore(boolean loadingMore) {
            this.loadingMore = loadingMore;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.llNotificationContainer)
            LinearLayout llNotificationContainer;
            @BindView(R.id.btnUndo)
            Button btnUndo;
            @BindView(R.id.tvTitle)
            TextView tvTitle;
            @BindView(R.id.tvDetails)
            TextView tvDetails;
            @BindView(R.id.tvDateTime)
            TextView tvDateTime;
            @BindView(R.id.rippleLoadMore)
            MaterialRippleLayout rippleLoadMore;
            @BindView(R.id.imgURL)
            ImageView imgURL;@BindView(R.id.progress_bar)
            ProgressBar progress_bar;

            /**
             * ButterKnife.bind fills the annotated fields through the generated binding, so each
             * must exist in item_notification.
             */
            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }
}
