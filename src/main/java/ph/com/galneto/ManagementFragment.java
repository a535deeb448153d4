/*
 * Shows management staff as cards in a cover flow, and opens a detail screen when the centered
 * card is tapped again. initViews fills items from ManagementEntity during onCreateView.
 * onActivityCreated then binds that list to ManagementAdapter, adding a placeholder card when no
 * staff came back so the cover flow is never bound to an empty list. The click and scroll
 * listeners share selectedPosition, which decides whether a tap scrolls to a card or opens it.
 * onDestroyView releases the cover flow's memory, and the next onCreateView builds the list and
 * views again.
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

import ph.com.galneto.entity.ManagementEntity;
import ph.com.galneto.model.StaffItem;

public class ManagementFragment extends Fragment{
	
	private FeatureCoverFlow coverFlow;
	private ArrayList<StaffItem> items;
	private Context context;
	
	/**
	 * Index of the card taken as current. Both a tap and the end of a scroll set it. On the same
	 * fragment instance it survives view re-creation, so onActivityCreated scrolls back to that
	 * card.
	 */
	private int selectedPosition = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_management, container, false);
		
		// initViews runs here, before onActivityCreated, so items is already filled when the
		// adapter is attached.
		initViews(view);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, which
		// the click handler adds.
		context = getActivity().getApplicationContext();
		
		if(items.size()>0){

			coverFlow.setAdapter(new ManagementAdapter(context, items));
			coverFlow.scrollToPosition(selectedPosition);
		}
		else{
			// A placeholder card with staff id -1 keeps the cover flow from being bound to an
			// empty list.
			items.add(new StaffItem("", -1, 0));
			coverFlow.setAdapter(new ManagementAdapter(context, items));
			coverFlow.scrollToPosition(selectedPosition);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Frees the cover flow's resources along with its view; onCreateView makes a new cover
		// flow next time.
		coverFlow.releaseAllMemoryResources();
	}

	private void initViews(View view) {
		
		final ProgressBar pg = (ProgressBar) view.findViewById(R.id.pg);
		coverFlow = (FeatureCoverFlow) view.findViewById(R.id.coverflowManagement);
		
		items = new ArrayList<StaffItem>();
		
		// Staff are read on the calling thread, so the progress bar can be hidden straight after
		// without waiting for a callback.
		loadManagementItems();
		
		pg.setVisibility(View.GONE);
		coverFlow.setVisibility(View.VISIBLE);
		
		coverFlow.setRotationAnimation(false);
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// a tap on another card moves to it, a tap on the current card opens its details
				if (position != selectedPosition){

					coverFlow.scrollToPosition(position);
				}
				else{
					// The placeholder card (id -1) never opens details.
					if(items.get(position).getStaffId() != -1) {
						StaffItem item = items.get(position);
						Intent intent = new Intent(context, ActivityInfoManagement.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("management_id", item.getStaffId()); 
						intent.putExtra("image_path", item.getPhotoUrl());
						context.startActivity(intent);
					}
				}
				
				// Recording the tapped index at once lets a second tap on the same card open its
				// details before the scroll reports its position.
				selectedPosition = position;
				
			}
			
		});
		
		coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {

			@Override
			public void onScrolling() {}
			

			@Override
			public void onScrolledToPosition(int position) {
				// Follows the card the cover flow settles on after a swipe, so the next tap on
				// that card opens it.
				selectedPosition = position;
			}
		});

		
	}
	private void loadManagementItems(){
		
		ManagementEntity mEntity = new ManagementEntity();
		List<ManagementEntity> managementList = mEntity.getAllManagementInfo();
		items = new ArrayList<StaffItem>();
		for(int count = 0; count<managementList.size(); count++){
			String imagePath = managementList.get(count).getPhotoURL();
			// Integer.parseInt throws NumberFormatException when a management id or ordering is
			// not a decimal integer.
			items.add(new StaffItem(imagePath, Integer.parseInt(managementList.get(count).getManagementid()), Integer.parseInt(managementList.get(count).getOrdering())));
		}
	}
	
	/**
	 * Binds each StaffItem to a photo card. It reads the very list it was given, so cards added to
	 * that list before binding are shown.
	 */
	private class ManagementAdapter extends BaseAdapter{

		private ArrayList<StaffItem> items;
		private Context context;
		
		public ManagementAdapter(Context context, ArrayList<StaffItem> items) {
			this.context = context;
			this.items = items;
		}
		
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ManagementViewHolder holder;
			
			// Only a fresh card is inflated and tagged with a holder; a recycled card reuses its
			// tagged holder, so findViewById runs once per inflated card.
			if(convertView == null) {
				holder = new ManagementViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_alaska_team, parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				
				convertView.setTag(holder);
			}
			else{
				holder = (ManagementViewHolder) convertView.getTag();
			}
			
            String url = items.get(position).getPhotoUrl();
            // The photo URL is passed through UtilsApp with width argument 590, and an empty
            // result skips the download and shows the placeholder drawable.
            String resizedUrl = UtilsApp.resizeCloudinaryUrl(url, 590);
            
            if(!TextUtils.isEmpty(resizedUrl)){
	            // A final copy lets the anonymous callback reach this holder.
	            final ManagementViewHolder viewHolder = holder;
	            // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, and has no
	            // alpha.
	            Picasso.with(context)
	            .load(resizedUrl)
	            .config(Bitmap.Config.RGB_565)
	            .centerCrop()
	            .fit()
	            .into(holder.image, new com.squareup.picasso.Callback() {
					
					@Override
					public void onError() {
						// On a failed download the spinner is hidden and the placeholder drawable
						// takes the card.
						viewHolder.progressBar.setVisibility(View.GONE);
						Picasso.with(context).load(R.drawable.playercard_placeholder).config(Bitmap.Config.RGB_565).centerCrop().fit().into(viewHolder.image);
					}
					
					@Override
					public void onSuccess() {
						viewHolder.progressBar.setVisibility(View.GONE);
					}
				});
            }
            else{
            	holder.progressBar.setVisibility(View.GONE);
            	Picasso.with(context).load(R.drawable.playercard_placeholder).config(Bitmap.Config.RGB_565).centerCrop().fit().into(holder.image);
            }
			
			return convertView;
		}
		
	}
	
	/**
	 * Holds a card's image and spinner; getView stores it as the card view's tag.
	 */
	public class ManagementViewHolder{
		ImageView image;
		ProgressBar progressBar;
	}

}
