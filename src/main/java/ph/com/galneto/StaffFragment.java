/*
 * Shows staff photos in a cover flow and opens a staff member's details on tap. bindViews, called
 * from onCreateView, refills staffItems synchronously from StaffEntity.getAllStaffInfo.
 * onActivityCreated then attaches the adapter, first adding a placeholder entry with id -1 if the
 * list is empty. selectedPosition follows the centred item through both the click and the scroll
 * listener. A tap on that item opens ActivityInfoStaff, and a tap on any other item scrolls to it.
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sample.coverflow_library.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.entity.StaffEntity;
import ph.com.galneto.model.StaffItem;

public class StaffFragment extends Fragment {

	private FeatureCoverFlow coverFlow;
	private Context context;
	/**
	 * This field lives on the fragment instance, not the view, so a recreated view scrolls back to
	 * the last centred item.
	 */
	private int selectedPosition = 0;
	private ArrayList<StaffItem> staffItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_staff, container, false);
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		// staffItems was created and filled in bindViews during onCreateView, which runs before
		// this callback.
		if (staffItems.size() > 0) {
			coverFlow.setAdapter(new StaffAdapter(context, staffItems));
			coverFlow.scrollToPosition(selectedPosition);
		} else {
			// Placeholder entry so the cover flow is never empty
			staffItems.add(new StaffItem("", -1, 0));
			coverFlow.setAdapter(new StaffAdapter(context, staffItems));
			coverFlow.scrollToPosition(selectedPosition);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		coverFlow.releaseAllMemoryResources();
	}

	private void bindViews(View rootView) {
		ProgressBar pbLoading = (ProgressBar) rootView.findViewById(R.id.pg);
		coverFlow = (FeatureCoverFlow) rootView.findViewById(R.id.coverflowStaff);
		staffItems = new ArrayList<StaffItem>();

		// Loading is synchronous, so the progress bar can be hidden right after it.
		loadStaff();

		pbLoading.setVisibility(View.GONE);
		coverFlow.setVisibility(View.VISIBLE);

		coverFlow = (FeatureCoverFlow) rootView.findViewById(R.id.coverflowStaff);
		coverFlow.setRotationAnimation(false);
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The first tap on an off-centre item only scrolls to it; details open only when
				// the tapped item is already the selected one.
				if (position == selectedPosition) {
					// The placeholder (id -1) never opens details.
					if (staffItems.get(position).getStaffId() != -1) {
						StaffItem item = staffItems.get(position);

						Intent intent = new Intent(context, ActivityInfoStaff.class);
						// Needed because context may be an Activity or another Context; a
						// non-Activity context requires this flag to start an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("staff_id", item.getStaffId());
						intent.putExtra("image_path", item.getPhotoUrl());
						context.startActivity(intent);
					}
				} else {
					coverFlow.scrollToPosition(position);
				}
				// Set in both branches, so a second tap on the same item opens its details.
				selectedPosition = position;
			}
		});

		coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
			@Override
			public void onScrolledToPosition(int position) {
				selectedPosition = position;
			}
			
			@Override
			public void onScrolling() {
			}
		});
	}

	private void loadStaff() {
		// Staff id and ordering come as strings; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException out of onCreateView.
		List<StaffEntity> staffList = new StaffEntity().getAllStaffInfo();

		for (int i = 0; i < staffList.size(); i++) {
			String imgProfile = staffList.get(i).getPhotoURL();
			staffItems.add(new StaffItem(imgProfile, Integer.parseInt(staffList
					.get(i).getStaffid()), Integer.parseInt(staffList.get(i)
					.getOrdering())));
		}
	}

	/**
	 * Caches one row's views in the row's tag so recycled rows skip findViewById.
	 */
	public class StaffViewHolder {
		ImageView image;
		ProgressBar progressBar;
	}

	/**
	 * Holds the fragment's own list instance, so the placeholder added in onActivityCreated is
	 * visible to it.
	 */
	private class StaffAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<StaffItem> items;

		public StaffAdapter(Context context, ArrayList<StaffItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the id, so ids shift whenever the list changes.
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			StaffViewHolder viewHolder;

			// A recycled view reuses its holder; only a new view is inflated and tagged.
			if (view == null) {
				viewHolder = new StaffViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_alaska_team, viewGroup, false);

				viewHolder.image = (ImageView) view.findViewById(R.id.image);
				viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
				view.setTag(viewHolder);
			} else {
				viewHolder = (StaffViewHolder) view.getTag();
			}

			String finalUrl = UtilsApp.resizeCloudinaryUrl(items.get(position).getPhotoUrl(), 590);
			// A null or empty resized URL, such as the placeholder entry's empty photo, skips the
			// network load and shows the placeholder card.
			if (!TextUtils.isEmpty(finalUrl)) {
				final StaffViewHolder finalViewHolder = viewHolder;
				Picasso.with(context)
						.load(finalUrl)
						.config(Bitmap.Config.RGB_565)
						.centerCrop()
						.fit()
						.into(viewHolder.image, new Callback() {
							@Override
							public void onSuccess() {
								finalViewHolder.progressBar.setVisibility(View.GONE);
							}

							// On a failed load the row falls back to the same placeholder card
							// that empty URLs get.
							@Override
							public void onError() {
								finalViewHolder.progressBar.setVisibility(View.GONE);
								Picasso.with(context)
										.load(R.drawable.playercard_placeholder)
										.config(Bitmap.Config.RGB_565)
										.centerCrop()
										.fit()
										.into(finalViewHolder.image);
							}
						});
			} else {
				viewHolder.progressBar.setVisibility(View.GONE);
				Picasso.with(context)
						.load(R.drawable.playercard_placeholder)
						.config(Bitmap.Config.RGB_565)
						.centerCrop()
						.fit()
						.into(viewHolder.image);
			}
			return view;
		}

	}
}
