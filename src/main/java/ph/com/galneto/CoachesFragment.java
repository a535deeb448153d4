/*
 * Shows the coach roster as a cover-flow carousel of photos and opens a coach detail screen when
 * the centered card is tapped. setupViews runs from onCreateView and fills the list from
 * CoachesEntity rows turned into StaffItems. onActivityCreated then binds that list to
 * CoachesAdapter and scrolls to the remembered position. selectedPosition is shared by the click
 * and scroll listeners, so a tap can tell the centered card from a side card.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.sample.coverflow_library.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.entity.CoachesEntity;
import ph.com.galneto.model.StaffItem;

public class CoachesFragment extends Fragment {

    private Context context;
    private FeatureCoverFlow coverFlow;
    private ArrayList<StaffItem> coaches;

    /**
     * Index of the card now centered. It starts at 0, is updated by both listeners, and is used
     * again to restore the scroll in onActivityCreated.
     */
    private int selectedPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coaches, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // coaches was filled in setupViews during onCreateView, which runs before this callback.
        // Both branches bind the same adapter and scroll; the empty case first adds a one-card
        // placeholder so the carousel always has a card.
        if(coaches.size()>0){
            coverFlow.setAdapter(new CoachesAdapter(context, coaches));
            coverFlow.scrollToPosition(selectedPosition);
        }else{
            coaches.add(new StaffItem("",-1,0));
            coverFlow.setAdapter(new CoachesAdapter(context, coaches));
            coverFlow.scrollToPosition(selectedPosition);
        }
    }

    private void setupViews(View view) {
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pg);
        coverFlow = (FeatureCoverFlow) view.findViewById(R.id.coverflowCoaches);
        // A new list is created on each view creation, so coming back to this fragment reloads the
        // rows instead of appending duplicates.
        coaches = new ArrayList<>();

        // Rows are loaded synchronously before the progress bar is hidden, so the bar is already
        // gone when the view is returned.
        loadCoaches();

        progressBar.setVisibility(View.GONE);
        coverFlow.setVisibility(View.VISIBLE);
        coverFlow.setRotationAnimation(false);
        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap on a side card only scrolls it to the center. A second tap on the
                // now-centered card opens ActivityInfoCoach with the coach id and photo URL as
                // extras.
                if (position != selectedPosition) {
                    coverFlow.scrollToPosition(position);
                }
                else {
                    // The placeholder (id -1) padded in for an empty list never opens the info
                    // screen.
                    if(coaches.get(position).getStaffId() != -1){
                        StaffItem item = coaches.get(position);
                        Intent i = new Intent(context, ActivityInfoCoach.class);
                        i.putExtra("coach_id", item.getStaffId());
                        i.putExtra("image_path", item.getPhotoUrl());
                        context.startActivity(i);
                    }
                }
                // Set after either branch, so the next tap on the same card counts as a tap on the
                // centered card even before the scroll listener reports.
                selectedPosition = position;
            }
        });

        coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolledToPosition(int position) {
                // Keeps selectedPosition in step with swipes, which never pass through the click
                // listener.
                selectedPosition = position;
            }

            @Override
            public void onScrolling() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        coverFlow.releaseAllMemoryResources();
    }

    private void loadCoaches() {
        CoachesEntity coachesEntity = new CoachesEntity();
        List<CoachesEntity> list = coachesEntity.getAllCoachesInfo();
        for (int i = 0; i < list.size(); i++) {
            String photoUrl = list.get(i).getPhotoURL();
            // Coach id and ordering arrive as strings. A non-numeric value makes Integer.parseInt
            // throw NumberFormatException, which escapes onCreateView.
            coaches.add(new StaffItem(photoUrl, Integer.parseInt(list.get(i).getCoachid()),Integer.parseInt(list.get(i).getOrdering())));
        }
    }

    /**
     * Holds one card's views and is stored in the item view's tag, so recycled views skip
     * findViewById.
     */
    public class CoachViewHolder {
        ImageView image;
        ProgressBar progressBar;
    }

    private class CoachesAdapter extends BaseAdapter {

        private ArrayList<StaffItem> coaches;
        private Context context;

        public  CoachesAdapter(Context c, ArrayList<StaffItem> coaches){
            this.coaches = coaches;
            this.context = c;
        }

        @Override
        public int getCount() {
            return coaches.size();
        }

        @Override
        public Object getItem(int position) {
            return coaches.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final CoachViewHolder coach;

            View itemView = view;
            // view is null only when no recycled view is offered. In that case the card layout is
            // inflated and its holder attached as the tag; otherwise the holder is read back from
            // the tag.
            if(view == null) {
                coach = new CoachViewHolder();

                final LayoutInflater inflater = LayoutInflater.from(context);

                itemView = inflater.inflate(R.layout.adapter_alaska_team, parent, false);
                coach.image = (ImageView) itemView.findViewById(R.id.image);
                coach.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                itemView.setTag(coach);
            } else{
                coach = (CoachViewHolder) view.getTag();
            }

            // The photo URL passes through UtilsApp.resizeCloudinaryUrl with 590 before loading.
            // If the result is empty, the placeholder drawable is loaded directly.
            String imageUrl = UtilsApp.resizeCloudinaryUrl(coaches.get(position).getPhotoUrl(),590);
            if(!TextUtils.isEmpty(imageUrl)){
                // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha.
                // The progress bar is hidden in both outcomes, and a failed load puts the
                // placeholder drawable into the same ImageView.
                Picasso.with(context).load(imageUrl).config(Bitmap.Config.RGB_565).centerCrop().fit().into(coach.image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        coach.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        coach.progressBar.setVisibility(View.GONE);
                        Picasso.with(context).load(R.drawable.playercard_placeholder).config(Bitmap.Config.RGB_565).centerCrop().fit().into(coach.image);
                    }
                });
            } else {
                coach.progressBar.setVisibility(View.GONE);
                Picasso.with(context).load(R.drawable.playercard_placeholder).config(Bitmap.Config.RGB_565).centerCrop().fit().into(coach.image);
            }

            return itemView;
        }
    }
}
