/*
 * Shows the players as photo cards in a cover flow, and opens a player detail screen when the
 * centered card is tapped again. initViews fills items from PlayerEntity during onCreateView, and
 * onActivityCreated binds them to PlayerAdapter. When the list is empty, onActivityCreated first
 * adds a placeholder card. The click and scroll listeners share selectedPosition, which decides
 * whether a tap scrolls to a card or opens it. onDestroyView releases the cover flow's memory, and
 * the next onCreateView builds the list again.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import ph.com.galneto.entity.PlayerEntity;
import ph.com.galneto.model.StaffItem;

public class PlayersFragment extends Fragment{
	
	private FeatureCoverFlow coverFlow;
	private ArrayList<StaffItem> items;
	private Context context;
	
	/**
	 * Index of the current card, set by taps and by the end of a scroll. On the same fragment
	 * instance it survives view re-creation, so onActivityCreated returns to that card.
	 */
	private int selectedPosition = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_players, container, false);
		
		initViews(view);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// An activity started from the application context needs FLAG_ACTIVITY_NEW_TASK, which the
		// click handler adds.
		context = getActivity().getApplicationContext();
		
		if(items.size()>0){

			coverFlow.setAdapter(new PlayerAdapter(context, items));
			coverFlow.scrollToPosition(selectedPosition);
		}
		else{
			// A placeholder card with staff id -1 and ordering 1 keeps the cover flow from being
			// bound to an empty list.
			items.add(new StaffItem("", -1, 1));
			coverFlow.setAdapter(new PlayerAdapter(context, items));
			coverFlow.scrollToPosition(selectedPosition);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Frees the cover flow's resources along with its view; onCreateView makes a new cover
		// flow next time.
		coverFlow.releaseAllMemoryResources();
		
		Log.d("coverflow", "onDestroy");

	}

	private void initViews(View view) {
		
		final ProgressBar pg = (ProgressBar) view.findViewById(R.id.pg);
		coverFlow = (FeatureCoverFlow) view.findViewById(R.id.coverflowPlayers);
		
		// Created before loadPlayers runs, because loadPlayers appends to this list rather than
		// making its own.
		items = new ArrayList<StaffItem>();
		
		loadPlayers();
		
		pg.setVisibility(View.GONE);
		coverFlow.setVisibility(View.VISIBLE);

		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// a tap on another card moves to it, a tap on the current card opens its details
				if (position != selectedPosition){

					coverFlow.scrollToPosition(position);
				}
				else{
					// Details open only when more than one card exists, which keeps the lone
					// placeholder card of an empty list from opening.
					if(items.size() > 1) {
						StaffItem item = items.get(position);
						Intent intent = new Intent(context, ActivityInfoPlayers.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The jersey number travels as the staff id and the player id as the
						// position, matching how loadPlayers packs each StaffItem.
						intent.putExtra("player_jersey_no", item.getStaffId());
						intent.putExtra("order", item.getOrdering());
						intent.putExtra("image_path", item.getPhotoUrl());
						intent.putExtra("playerId", item.getPosition());
						context.startActivity(intent);
					}
				}
				
				// Recording the tap at once lets a second tap on the same card open it before the
				// scroll reports its position.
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
	private void loadPlayers(){
		
		PlayerEntity pEntity = new PlayerEntity();
		List<PlayerEntity> playerList = pEntity.getAllPlayersInfo();
		for(int count = 0; count<playerList.size(); count++){
			
			PlayerEntity player = playerList.get(count);
			
			String imagePath = player.getPhotoURL();
			String jerseyNo = player.getJerseynumber();
			String ordering = player.getOrdering();
			int playerId = player.getPlayerId();
			// A missing jersey number becomes -1 and a missing ordering 999, so Integer.parseInt
			// gets digits for empty fields. A value that is present but not a decimal integer
			// still throws NumberFormatException.
			jerseyNo = TextUtils.isEmpty(jerseyNo) ? "-1" : jerseyNo;
			ordering = TextUtils.isEmpty(ordering) ? "999" : ordering;

			StaffItem item = new StaffItem(imagePath, Integer.parseInt(jerseyNo), Integer.parseInt(ordering));
			// The position field carries the player id, which is read back for the
			// "playerId" extra.
			item.setPosition(playerId);
			items.add(item);
		}
	}
	
	/**
	 * Binds players to photo cards the same way as ManagementFragment's adapter. A recycled view
	 * reuses its tagged holder, and photos load through Picasso as RGB_565, at two bytes per
	 * pixel. A failed download shows the placeholder drawable, and so does an empty URL.
	 */
	private class PlayerAdapter extends BaseAdapter{

		private ArrayList<StaffItem> items;
		private Context context;
		
		public PlayerAdapter(Context context, ArrayList<StaffItem> items) {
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
			
			PlayerViewHolder holder;
			
			// Only a fresh card is inflated and given a holder; recycled cards reuse the one in
			// their tag.
			if(convertView == null) {
				holder = new PlayerViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_alaska_team, parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				convertView.setTag(holder);
			}
			else{
				holder = (PlayerViewHolder) convertView.getTag();
			}
			
            String url = items.get(position).getPhotoUrl();
            // The URL is resized with width argument 590, as for management cards, and an empty
            // result skips the download.
            String resizedUrl = UtilsApp.resizeCloudinaryUrl(url, 590);
            
            if(!TextUtils.isEmpty(resizedUrl)){
	            final PlayerViewHolder viewHolder = holder;
	            Picasso.with(context)
	            .load(resizedUrl)
	            .config(Bitmap.Config.RGB_565)
	            .centerCrop()
	            .fit()
	            .into(holder.image, new com.squareup.picasso.Callback() {
					
					@Override
					public void onError() {
						// On failure the spinner is hidden and the placeholder drawable takes the
						// card.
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
	public class PlayerViewHolder{
		ImageView image;
		ProgressBar progressBar;
	}
}
