/*
 * Feeds a RecyclerView with Parse event objects. A ParseQueryAdapter runs the query from the
 * factory with pagination off. Its load listener replaces events, notifies the RecyclerView, and
 * tells the fragment to hide progress and stop refreshing. Each bound row gets an alternating
 * background, a flip-in animation, UTC date and time, a Picasso photo, and the venue as text or as
 * a button that offers Google Maps or Waze. A row tap publishes the list through
 * UtilsApp.cachedEvents and opens the detail screen.
 */
package ph.com.galneto.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.parse.ParseObject;
import com.parse.ParseQueryAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ph.com.galneto.ActivityEventCalendarDetail;
import ph.com.galneto.FragmentEventCalendar;
import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;
import ph.com.galneto.util.DateUtils;

public class EventCalendarAdapter extends RecyclerView.Adapter<EventCalendarAdapter.ViewHolder> {

	private static final Interpolator interpolator = new DecelerateInterpolator();
	private Context context;
	/**
	 * Starts empty and is replaced by the list object of each successful load rather than filled
	 * in place.
	 */
	private List<ParseObject> events = new ArrayList<>();
	private FragmentEventCalendar fragment;

	private ParseQueryAdapter<ParseObject> queryAdapter;

	public EventCalendarAdapter(Context context, ParseQueryAdapter.QueryFactory<ParseObject> queryFactory, FragmentEventCalendar fragment) {
		this.context = context;
		this.fragment = fragment;
		// This inflating override only matters if the query adapter itself is asked for views;
		// here rows come from onCreateViewHolder.
		this.queryAdapter = new ParseQueryAdapter<ParseObject>(context, queryFactory) {
			@Override
			public View getItemView(ParseObject object, View convertView,
									ViewGroup parent) {

				View view = convertView;
				if (view == null) {
					view = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.event_calendar_item, parent, false);
				}
				super.getItemView(object, view, parent);
				return view;
			}
		};
		// With pagination off, each loadObjects call delivers a single result list instead of
		// pages.
		queryAdapter.setPaginationEnabled(false);
		queryAdapter.addOnQueryLoadListener(new QueryLoadListener());
		// Loading starts during construction, so the fragment must already accept showProgress
		// calls.
		queryAdapter.loadObjects();
	}

	/**
	 * Reruns the query; QueryLoadListener swaps in the new list and refreshes the rows.
	 */
	public void reload() {
		queryAdapter.loadObjects();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.event_calendar_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		animateItem(holder, position);
		// Every second row, at positions 1, 3 and 5, gets black at alpha 0x80. The other rows are
		// set fully transparent, because a recycled view keeps its old background.
		if ((position+1) % 2 == 0) {
			holder.itemView.setBackgroundColor(Color.parseColor("#80000000"));
		} else {
			holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
		}

		ParseObject obj = events.get(position);
		String name = obj.getString("name");
		String details = obj.getString("details");
		Date dateStart = obj.getDate("startDate");
		Date dateEnd = obj.getDate("endDate");

		holder.tvEventName.setText(name);
		holder.tvEventDate.setText(DateUtils.formatUtc("MMMM dd, yyyy", dateStart));
		holder.tvEventTime.setText(String.format("%s - %s", DateUtils.formatUtc("hh:mm a", dateStart), DateUtils.formatUtc("hh:mm a", dateEnd)));

		// An event without a photo loads no URL, so a recycled row shows the placeholder.
		String image = null;
		// Checking for a null file first keeps getUrl from being called on a missing photo.
		if(obj.getParseFile("photo") != null) {
			image = obj.getParseFile("photo").getUrl();
		}

		Picasso.with(context)
				.load(image)
				.placeholder(R.drawable.img_placeholder)
				.error(R.drawable.img_placeholder)
				.fit()
				.into(holder.imgLocation);

		UtilsApp.applyFontStyle("regular", holder.tvEventName, holder.tvEventLocation, holder.tvEventDate, holder.tvEventTime);

		String longitude = "";
		String latitude = "";
		String venue = "";
		ParseObject venueObject = obj.getParseObject("venue");

		if (venueObject == null) {
			holder.btnEventLocation.setVisibility(View.GONE);
			holder.tvEventLocation.setVisibility(View.GONE);
		} else {
			venue = venueObject.getString("name");
			// String.valueOf on a missing number gives the text "null", which the check further
			// down uses to hide both views.
			latitude = String.valueOf(venueObject.getNumber("latitude"));
			longitude = String.valueOf(venueObject.getNumber("longitude"));

			holder.tvEventLocation.setText(venue);
			holder.btnEventLocation.setText(venue);

			if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
				holder.btnEventLocation.setVisibility(View.GONE);
				holder.tvEventLocation.setVisibility(View.VISIBLE);
			} else {
				// A venue without coordinates hides both its name and its button.
				if (latitude.equalsIgnoreCase("null") || longitude.equalsIgnoreCase("null")) {
					holder.btnEventLocation.setVisibility(View.GONE);
					holder.tvEventLocation.setVisibility(View.GONE);
				} else {
					holder.btnEventLocation.setVisibility(View.VISIBLE);
					holder.tvEventLocation.setVisibility(View.GONE);
				}
			}
		}

		// Final copies that the click listeners below can capture.
		final String finalLatitude = latitude;
		final String finalLongitude = longitude;
		final String finalVenue = venue;

		holder.btnEventLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String[] items = {"Google Map", "Waze"};

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Open location using")
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									// For latitude 14.5 and longitude 121.0 this gives
									// google.navigation:q=14.5,121.0.
									String geo = String.format("google.navigation:q=%s,%s",
											finalLatitude,
											finalLongitude,
											finalVenue);

									Uri gmmIntentUri = Uri.parse(geo);
									Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
									mapIntent.setPackage("com.google.android.apps.maps");
									// Launches Google Maps only if it resolves. Otherwise it opens
									// the Maps store page, if a store is there.
									if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
										context.startActivity(mapIntent);
									} else {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
										if (intent.resolveActivity(context.getPackageManager()) != null)
											context.startActivity(intent);
									}
								} else {
									// No resolve check is made here: when no app handles the waze:
									// scheme, startActivity throws ActivityNotFoundException, and
									// the catch opens the Waze store page instead.
									try {
										String url = String.format("waze://?ll=%s,%s", finalLatitude, finalLongitude);
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
										context.startActivity(intent);
									} catch ( ActivityNotFoundException ex)  {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze" ) );
										if (intent.resolveActivity(context.getPackageManager()) != null)
											context.startActivity(intent);
									}
								}
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ActivityEventCalendarDetail.class);
				// The detail screen reads the list from UtilsApp.cachedEvents using position, so
				// both are set before startActivity.
				UtilsApp.cachedEvents = events;
				// position is the bind-time position captured by this listener.
				intent.putExtra("position", position);
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.open_next, R.anim.fadeout);
			}
		});
	}

	@Override
	public int getItemCount() {
		// The count comes from the query adapter, not from events.
		return queryAdapter.getCount();
	}

	/**
	 * Fields are package-private so the generated ViewHolder_ViewBinding can assign them.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tvEventName)
		TextView tvEventName;
		@BindView(R.id.tvEventLocation)
		TextView tvEventLocation;
		@BindView(R.id.tvEventDate)
		TextView tvEventDate;
		@BindView(R.id.tvEventTime)
		TextView tvEventTime;
		@BindView(R.id.imgLocataion)
		ImageView imgLocation;
		@BindView(R.id.btnEventLocation)
		Button btnEventLocation;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	private void animateItem(final ViewHolder holder, final int position) {
		// Each row starts turned 90° about X and settles flat in 200 ms, after a delay of 200 +
		// 30·position ms, which stops growing at position 10 (500 ms), so rows bound by scrolling
		// far down do not stay turned away for seconds.
		holder.itemView.setRotationX(90);
		holder.itemView.animate().rotationX(0).setDuration(200).
				setInterpolator(interpolator).setStartDelay(200 + Math.min(position, 10) * 30).start();
	}

	/**
	 * Reports query progress and results to the adapter and the owning fragment.
	 */
	public class QueryLoadListener implements ParseQueryAdapter.OnQueryLoadListener<ParseObject> {

		@Override
		public void onLoading() {
			// Called as a query starts, including on reload.
			fragment.showProgress();
		}

		@Override
		public void onLoaded(List<ParseObject> list, Exception e) {
			// Only a successful load replaces events. A failure, but for the cache miss before the
			// network result, is told and stops both indicators.
			if (e == null && list != null) {
				events = list;
				notifyDataSetChanged();
				fragment.hideProgress();
				fragment.stopRefreshing();
			} else if (e != null && !UtilsApp.isCacheMiss(e)) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				fragment.hideProgress();
				fragment.stopRefreshing();
			}
		}
	}
}
