/*
 * Shows a list of team records as leaderboard rows with rank, logo, win and loss numbers and
 * optional percentage and streak columns, and lets callers reorder the rows. The constructor
 * copies the given records into its own list. Each sort method reorders that list in place with a
 * chained comparator, then calls notifyDataSetChanged so the visible rows rebind. Ranks are not
 * stored but taken from each row's position, so they follow whatever sort ran last. Rows flip in
 * with a staggered animation only until the last row has been bound once.
 */
package ph.com.galneto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import ph.com.galneto.R;
import ph.com.galneto.model.Record;

public class LeaderBoardRecyclerAdapter extends RecyclerView.Adapter<LeaderBoardRecyclerAdapter.LeaderBoardViewHolder> {

    /**
     * This is a separate list from the caller's, so the sorts below reorder only this adapter's
     * copy and never the list passed in.
     */
    private ArrayList<Record> teams = new ArrayList<>();
    private boolean showStats;
    private Context context;
    /**
     * Starts false and turns true once, when the last position is bound; it is never reset, not
     * even by a sort.
     */
    private boolean animationFinished;
    private static final Interpolator interpolator = new DecelerateInterpolator();

    public LeaderBoardRecyclerAdapter(Context context, ArrayList<Record> teams, boolean showStats) {

        this.teams.addAll(teams);
        this.showStats = showStats;
        this.context = context;
        this.animationFinished = false;
    }

    @Override
    public LeaderBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_leaderboard, parent, false);
        return new LeaderBoardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LeaderBoardViewHolder holder, int position) {

        animateItem(holder, position);
        int rowNumber = position + 1;

        // Binding does nothing for a position past the end of the list.
        if (teams.size() > position) {

            // Even row numbers are shaded: position 1 is row 2 and gets the half-transparent
            // black, while position 0 is left clear.
            if (rowNumber % 2 == 0) {
                holder.itemView.setBackgroundColor(Color.parseColor("#80000000"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
            }

            // Highlight the home team's row
            if (teams.get(position).name.toLowerCase(Locale.getDefault()).contains("alaska") ||
                teams.get(position).name.toLowerCase(Locale.getDefault()).contains("aces")) {
                // This runs after the shading, so it replaces the stripe colour for a matching
                // row; the match is case-insensitive and looks for a substring anywhere in the
                // name.
                holder.itemView.setBackgroundColor(Color.parseColor("#66FF0000"));
            }

            // showStats is fixed at construction, so every row hides or shows these two columns in
            // the same way.
            if (!showStats) {
                holder.tvPCT.setVisibility(View.GONE);
                holder.tvStreak.setVisibility(View.GONE);
            }

            Record record = teams.get(position);
            holder.tvTeam.setText(record.name + "");

            // The placeholder shows while the logo loads and also stays if loading fails; fit
            // scales the image to the view's size.
            Picasso.with(context).load(record.logo)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .fit()
                .into(holder.imgLogo);

            // Adding an empty string turns the number into text; passing a bare int to setText
            // would treat it as a string resource id.
            holder.tvRank.setText(rowNumber + "");
            holder.tvWin.setText(record.wins + "");

            holder.tvLose.setText(record.losses + "");
            holder.tvPCT.setText(record.percentage + "");
            holder.tvStreak.setText(record.streak + "");
        }
    }

    @Override
    public int getItemCount() {

        return teams.size();
    }

    static class LeaderBoardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvRank) TextView tvRank;
        @BindView(R.id.imgLogo) ImageView imgLogo;
        @BindView(R.id.tvTeam) TextView tvTeam;
        @BindView(R.id.tvWin) TextView tvWin;
        @BindView(R.id.tvLose) TextView tvLose;
        @BindView(R.id.tvPCT) TextView tvPCT;
        @BindView(R.id.tvStreak) TextView tvStreak;

        public LeaderBoardViewHolder(View rowView) {

            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    // Flips rows in until the last row has been bound once
    private void animateItem(LeaderBoardViewHolder holder, int position) {

        // Once the last row has been bound, rows bound later by scrolling or after a sort appear
        // with no flip.
        if (!animationFinished) {

            if (getItemCount() - 1 == position) {
                animationFinished = true;
            }

            // The delay has no cap here: position 4 waits 4*3*10+200 = 320 ms and position 20
            // waits 800 ms.
            long startDelay = ((position * 3) * 10) + 200;
            holder.itemView.setRotationX(90);
            holder.itemView.animate()
                .rotationX(0)
                .setDuration(200)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay)
                .start();
        }
    }

    /**
     * Ascending by id, with no further tie-break, so records with equal ids keep their current
     * relative order, because Collections.sort is stable.
     */
    public void sortById() {

        Collections.sort(teams, new Comparator<Record>() {

            @Override
            public int compare(Record record1, Record record2) {
                return compareById(record1, record2);
            }

            public int compareById(Record record1, Record record2) {
                return compareInts(record1.id,
                    record2.id);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * String.compareTo orders by character code, so upper-case names sort before lower-case ones
     * and the order is case-sensitive.
     */
    public void sortByTeam() {

        Collections.sort(teams, new Comparator<Record>() {

            @Override
            public int compare(Record record1, Record record2) {
                return compareByTeam(record1, record2);
            }

            public int compareByTeam(Record record1, Record record2) {
                return record1.name.compareTo(record2.name);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Sorts by wins, then losses, percentage and streak, all descending. Ties end on name ascending,
     * so the order is fully determined.
     */
    public void sortByWins() {
        Collections.sort(teams, new Comparator<Record>() {

            @Override
            public int compare(Record record1, Record record2) {
                return compareByWins(record1, record2);
            }

            public int compareByWins(Record record1, Record record2) {
                // The arguments are swapped to get descending order: with 10 wins against 8,
                // compareInts(8, 10) gives -1, so the 10-win team comes first.
                int comparedResult = compareInts(record2.wins,
                    record1.wins);
                if (comparedResult == 0) {

                    comparedResult = compareInts(record2.losses,
                        record1.losses);
                    if (comparedResult == 0) {
                        comparedResult = compareFloats(record2.percentage,
                            record1.percentage);
                        if (comparedResult == 0) {
                            comparedResult = compareInts(record2.streak,
                                record1.streak);
                            if (comparedResult == 0) {
                                return record1.name.compareTo(record2.name);
                            }
                            return comparedResult;
                        }
                        return comparedResult;
                    }
                    return comparedResult;
                }
                return comparedResult;
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Sorts by losses first, then wins, percentage and streak, all descending, then by name.
     */
    public void sortByLosses() {

        Collections.sort(teams, new Comparator<Record>() {

            @Override
            public int compare(Record record1, Record record2) {
                return compareByLosses(record1, record2);
            }

            public int compareByLosses(Record record1, Record record2) {
                // As in sortByWins, every numeric key has its arguments swapped, so more losses
                // come first, then more wins among equal losses.
                int comparedResult = compareInts(record2.losses,
                    record1.losses);
                if (comparedResult == 0) {

                    comparedResult = compareInts(record2.wins,
                        record1.wins);
                    if (comparedResult == 0) {
                        comparedResult = compareFloats(record2.percentage,
                            record1.percentage);
                        if (comparedResult == 0) {
                            comparedResult = compareInts(record2.streak,
                                record1.streak);
                            if (comparedResult == 0) {
                                return record1.name.compareTo(record2.name);
                            }
                            return comparedResult;
                        }
                        return comparedResult;
                    }
                    return comparedResult;
                }
                return comparedResult;
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Sorts by percentage, then wins and streak, descending. Losses are compared ascending here, so
     * fewer losses come first among ties, then name.
     */
    public void sortByPercentage() {

        Collections.sort(teams, new Comparator<Record>() {

            @Override
            public int compare(Record record1, Record record2) {
                return compareByPercentage(record1, record2);
            }

            public int compareByPercentage(Record record1, Record record2) {

                // Percentage is a float, so it goes through compareFloats; the other keys here are
                // compared as ints.
                int comparedResult = compareFloats(record2.percentage,
                    record1.percentage);
                if (comparedResult == 0) {

                    comparedResult = compareInts(record2.wins,
                        record1.wins);
                    if (comparedResult == 0) {

                        comparedResult = compareInts(record2.streak,
                            record1.streak);

                        if (comparedResult == 0) {

                            // Only this key has its arguments in natural order: with 3 losses
                            // against 5, compareInts(3, 5) gives -1, so the team with fewer losses
                            // comes first.
                            comparedResult = compareInts(record1.losses,
                                record2.losses);

                            if (comparedResult == 0) {
                                return record1.name.compareTo(record2.name);
                            }

                            return comparedResult;
                        }

                        return comparedResult;
                    }
                    return comparedResult;
                }
                return comparedResult;
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Sorts by streak, then wins and percentage, descending. Then losses ascending, then name.
     */
    public void sortByStreak() {

        Collections.sort(teams, new Comparator<Record>() {

            @Override
            public int compare(Record record1, Record record2) {
                return compareByStreak(record1, record2);
            }

            public int compareByStreak(Record record1, Record record2) {

                // Streak and losses are passed to compareFloats here, so their values are widened
                // to float before comparing; wins still use compareInts.
                int comparedResult = compareFloats(record2.streak,
                    record1.streak);
                if (comparedResult == 0) {

                    comparedResult = compareInts(record2.wins,
                        record1.wins);
                    if (comparedResult == 0) {

                        comparedResult = compareFloats(record2.percentage,
                            record1.percentage);

                        if (comparedResult == 0) {

                            comparedResult = compareFloats(record1.losses,
                                record2.losses);

                            if (comparedResult == 0) {
                                return record1.name.compareTo(record2.name);
                            }

                            return comparedResult;
                        }

                        return comparedResult;
                    }
                    return comparedResult;
                }
                return comparedResult;
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Both tests are false for NaN, so a NaN percentage compares equal to any value and falls
     * through to the next key.
     */
    private int compareFloats(float a, float b) {
        if (a > b) return 1;
        if (a < b) return -1;
        return 0;
    }

    /**
     * Relational tests are used rather than subtraction, so very large or very negative values
     * cannot overflow into a result with the wrong sign.
     */
    private int compareInts(int a, int b) {
        if (a > b) return 1;
        if (a < b) return -1;
        return 0;
    }
}
