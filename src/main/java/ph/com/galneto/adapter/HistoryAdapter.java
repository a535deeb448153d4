/*
 * Feeds a RecyclerView with history entries loaded from a Parse query, one row per entry showing
 * its title and subtitle. The constructor builds a ParseQueryAdapter from the given query factory,
 * attaches a load listener and starts loading at once. The listener swaps in the fetched list,
 * calls notifyDataSetChanged and drives the fragment's progress and refresh indicators. Tapping a
 * row puts the current list in a static field of UtilsApp and opens the detail screen with the
 * row's title and position. reload re-runs the same query through the same path.
 */
package ph.com.galneto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.ParseObject;
import com.parse.ParseQueryAdapter;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.ActivityHistoryDetail;
import ph.com.galneto.FragmentHistory;
import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.PhotoViewHolder> {

    private ParseQueryAdapter<ParseObject> queryAdapter;
    private Context context;
    /**
     * A single static interpolator serves every row animation of every instance of this adapter.
     */
    private static final Interpolator interpolator = new DecelerateInterpolator();
    private boolean loading = false;
    private int selectedPosition = -1;
    private int screenWidth = 0;

    private FragmentHistory fragment;
    /**
     * Replaced, not appended to, by each successful load; the rows read from it, and the detail
     * screen is handed this same list.
     */
    private List<ParseObject> items = new ArrayList<>();

    /**
     * The context must be an Activity, because it is cast to one here for the display size and
     * again when a row is tapped.
     */
    public HistoryAdapter(final Context context, ParseQueryAdapter.QueryFactory<ParseObject> queryFactory, FragmentHistory fragment) {

        this.context = context;
        this.fragment = fragment;

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        // Used here to run the query and report the loaded result through the listener; the
        // RecyclerView rows come from onCreateViewHolder and onBindViewHolder instead.
        queryAdapter =
            new ParseQueryAdapter<ParseObject>(context, queryFactory) {

                @Override
                public View getItemView(ParseObject object, View v, ViewGroup parent) {
                    if (v == null) {
                        v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.history_lv_item, parent, false);
                    }
                    super.getItemView(object, v, parent);
                    return v;
                }
            };

        // With pagination off, one load delivers the whole result, so items always holds the
        // complete list.
        queryAdapter.setPaginationEnabled(false);
        // The listener is attached before loadObjects so that the first onLoading and onLoaded
        // calls are not missed.
        queryAdapter.addOnQueryLoadListener(new HistoryLoadListener());
        queryAdapter.loadObjects();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.history_lv_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {

        animateItem(holder, position);
        int rowNumber = position + 1;

        // Alternate row shading
        if (rowNumber % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#80000000"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // position is final and captured by the click listener, so a tap reports the position this
        // row had when it was last bound.
        final ParseObject item = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ActivityHistoryDetail.class);
                intent.putExtra("title", item.getString("title"));
                intent.putExtra("position", position);
                // The shared static is set at tap time, not at load time, so the detail screen
                // sees the list that was showing when the row was tapped.
                UtilsApp.cachedHistory = items;
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.open_next, R.anim.fadeout);
            }
        });

        holder.tvHistoryTitle.setText(item.getString("title"));

        String subtitle = item.getString("subtitle");
        holder.tvHistoryYear.setText(subtitle);

        UtilsApp.applyFontStyle("regular", holder.tvHistoryTitle, holder.tvHistoryYear);
    }

    @Override
    public int getItemCount() {
        // The count comes from the query adapter's own object list, while the rows are read from
        // items, which the load listener fills.
        return queryAdapter.getCount();
    }

    // Flips the row in from 90 degrees, staggered by its position
    private void animateItem(PhotoViewHolder holder, int position) {

        // The rotation is set before the animation starts, so the row stays edge-on and unseen
        // during the start delay.
        holder.itemView.setRotationX(90);
        // For example, position 4 waits 4*3*10+200 = 320 ms, so rows flip in one after another.
        // The wait stops growing at position 10 (500 ms), so rows bound by scrolling far down do
        // not stay turned away for seconds.
        long startDelay = ((Math.min(position, 10) * 3) * 10) + 200;
        holder.itemView.animate()
            .rotationX(0)
            .setDuration(200)
            .setInterpolator(interpolator)
            .setStartDelay(startDelay)
            .start();
    }

    /**
     * Results come back through HistoryLoadListener just as they do for the first load, which
     * shows progress again and then replaces the rows.
     */
    public void reload() {

        queryAdapter.loadObjects();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvHistoryTitle) TextView tvHistoryTitle;
        @BindView(R.id.tvHistoryYear) TextView tvHistoryYear;
        @BindView(R.id.imgOption) ImageView imgOption;

        public PhotoViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    /**
     * This is a non-static inner class so it can reach the fragment, context and items fields of
     * the enclosing adapter.
     */
    public class HistoryLoadListener implements ParseQueryAdapter.OnQueryLoadListener<ParseObject> {

        @Override
        public void onLoading() {

            // This is shown again on every load, reload included, and hidden only from onLoaded.
            fragment.setProgressVisible(true);
        }

        @Override
        public void onLoaded(List<ParseObject> list, Exception e) {

            // Items are replaced, and progress hidden, only when there is no error and the list is
            // non-null. A failure, but for the cache miss before the network result, keeps the
            // rows, is told and stops both indicators.
            if (e == null) {
                if (list != null) {

                    items = list;
                    notifyDataSetChanged();

                    fragment.setProgressVisible(false);
                    fragment.stopRefreshing();
                }
            } else if (!UtilsApp.isCacheMiss(e)) {
                // The exception's own message is shown as is, and the old rows stay on screen.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                fragment.setProgressVisible(false);
                fragment.stopRefreshing();
            }

        }
    }
}
