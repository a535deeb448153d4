/*
 * Shows finals matches as rows of two team logos, a score line and remarks, over a copy of the
 * list it is given. Each bind first runs a one-time flip-in animation, then paints a striped
 * background, replaces it with a red tint when either team name matches, and loads logos through
 * Picasso with a placeholder fallback.
 */
package ph.com.galneto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;
import ph.com.galneto.model.FinalsMatch;

public class FinalsRecyclerAdapter extends RecyclerView.Adapter<FinalsRecyclerAdapter.FinalsViewHolder> {

    private static final Interpolator interpolator = new DecelerateInterpolator();
    private ArrayList<FinalsMatch> items = new ArrayList<>();
    /**
     * Set once the last position has been bound, after which binds no longer animate.
     */
    private boolean animationDone;
    private boolean flag;
    private Context context;

    public FinalsRecyclerAdapter(Context context, ArrayList<FinalsMatch> items, boolean flag) {
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // are not seen here.
        this.items.addAll(items);
        this.flag = flag;
        this.context = context;
        animationDone = false;
    }

    @Override
    public FinalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quarter_finals, parent, false);
        return new FinalsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FinalsViewHolder holder, int position) {
        animateItem(holder, position);

        // Guards against a position past the list; such a row keeps whatever it showed before.
        if (items.size() > position) {

            // Odd positions get the dark stripe: position 1 gives 2 % 2 == 0, while position 0
            // gives 1 and stays transparent.
            if ((position + 1) % 2 == 0) {
                holder.itemView.setBackgroundColor(Color.parseColor("#80000000"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
            }

            FinalsMatch data = items.get(position);

            // Highlight rows in which the home team plays
            if (!TextUtils.isEmpty(data.team1Name) && (
                    data.team1Name.toLowerCase(Locale.getDefault()).contains("alaska") ||
                            data.team1Name.toLowerCase(Locale.getDefault()).contains("aces")
            )) {
                holder.itemView.setBackgroundColor(Color.parseColor("#66FF0000"));
            }

            // These checks run after the stripe, so a match on either side replaces the stripe
            // color; a row where both teams match is tinted the same way.
            if (!TextUtils.isEmpty(data.team2Name) && (
                    data.team2Name.toLowerCase(Locale.getDefault()).contains("alaska") ||
                            data.team2Name.toLowerCase(Locale.getDefault()).contains("aces")
            )) {
                holder.itemView.setBackgroundColor(Color.parseColor("#66FF0000"));
            }

            // An empty or null logo URL skips Picasso and sets the placeholder directly, which
            // also replaces any logo left over from the recycled row.
            if (!TextUtils.isEmpty(data.team1Logo)) {
                Picasso.with(context)
                        .load(data.team1Logo)
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .fit()
                        .into(holder.imgTeam1);
            } else {
                holder.imgTeam1.setImageResource(R.drawable.img_placeholder);
            }

            if (!TextUtils.isEmpty(data.team2Logo)) {
                Picasso.with(context)
                        .load(data.team2Logo)
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .fit()
                        .into(holder.imgTeam2);
            } else {
                holder.imgTeam2.setImageResource(R.drawable.img_placeholder);
            }

            // Scores are joined as text, so 85 and 90 show as "85 - 90".
            holder.tvStandings.setText(data.team1Score + " - " + data.team2Score);
            holder.tvRemarks.setText(data.remarks);

            UtilsApp.applyFontStyle(UtilsApp.FONT_ROCKWELL_BOLD, holder.tvStandings);
            UtilsApp.applyDefaultFont(new TextView[]{holder.tvRemarks});
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void animateItem(FinalsViewHolder holder, int position) {
        if (!animationDone) {
            // Reaching the last index stops animation for all later binds, so rows scrolled back
            // into view are not flipped again.
            if (getItemCount() - 1 == position) {
                animationDone = true;
            }

            // Rows are staggered 30 ms apart after a 200 ms base: position 0 starts at 200 ms,
            // position 5 at 350 ms.
            int delay = (position * 30) + 200;
            // The row starts edge-on at 90 degrees and swings flat to 0 over 200 ms.
            holder.itemView.setRotationX(90);
            holder.itemView.animate()
                    .rotationX(0)
                    .setDuration(200)
                    .setInterpolator(interpolator)
                    .setStartDelay(delay)
                    .start();
        }
    }

    static class FinalsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgTeam1) ImageView imgTeam1;
        @BindView(R.id.imgTeam2) ImageView imgTeam2;
        @BindView(R.id.tvStandings) TextView tvStandings;
        @BindView(R.id.tvRemarks) TextView tvRemarks;

        public FinalsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
