/*
 * Shows a grid of photos loaded from a Parse query, in one of two modes chosen by the fromFragment
 * flag. The embedded ParseQueryAdapter fetches and counts the objects; its listener copies the
 * results into photos (and, outside fragment mode, a URL list), notifies this adapter and drives
 * the host's progress and refresh indicators. Binding loads each image through Universal Image
 * Loader and flips the cell in once its bitmap arrives, and a tap opens either a per-album screen
 * or a full-screen viewer.
 */
package ph.com.galneto.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.parse.ParseObject;
import com.parse.ParseQueryAdapter;

import java.util.ArrayList;
import java.util.List;

import ph.com.galneto.ActivityGalleryPhoto;
import ph.com.galneto.ActivityViewPhoto;
import ph.com.galneto.FragmentGalleryPhoto;
import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder> {

	private ImageLoader imageLoader;
	private static final Interpolator interpolator = new DecelerateInterpolator();
	private List<ParseObject> photos;
	private ParseQueryAdapter<ParseObject> queryAdapter;
	private boolean fromFragment;
	/**
	 * A third of the screen width, e.g. 360 px on a 1080 px screen; this needs context to be an
	 * Activity.
	 */
	private final int itemWidth;
	private Context context;
	private Fragment fragment;
	/**
	 * Image URLs in photo order, handed to the viewer with the tapped position; rebuilt only
	 * outside fragment mode.
	 */
	private ArrayList<String> urls;
	private boolean skipAnimation = false;
	/**
	 * Highest position whose image load has been started; -1 before any.
	 */
	private int lastAnimatedPosition = -1;

	public GalleryAdapter(Context context, ParseQueryAdapter.QueryFactory<ParseObject> queryFactory, boolean isFromFragment, final Fragment fragment) {
		fromFragment = isFromFragment;
		photos = new ArrayList<>();
		urls = new ArrayList<>();
		this.context = context;
		this.fragment = fragment;

		itemWidth = UtilsApp.getScreenWidth((Activity) context) / 3;
		imageLoader = ImageLoader.getInstance();

		queryAdapter = new ParseQueryAdapter<ParseObject>(context, queryFactory) {
			@Override
			public View getItemView(ParseObject object, View v, ViewGroup parent) {
				// Reuses the given view and inflates a new one only when none is passed in.
				if (v == null) {
					v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_photo, parent, false);
				}

				super.getItemView(object, v, parent);

				return v;
			}
		};

		// With pagination off, one load returns the whole result in a single list.
		queryAdapter.setPaginationEnabled(false);
		queryAdapter.addOnQueryLoadListener(new QueryLoadListener());
		// Loading starts as soon as the adapter is built; refresh repeats the same query.
		queryAdapter.loadObjects();
	}

	public void refresh() {
		queryAdapter.loadObjects();
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_gallery_photo, parent, false);
		return new PhotoViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

		// getItemCount comes from the query adapter, not photos, so a position may have no photo
		// yet; such a cell only loses its click listener.
		if (photos.size() > position) {
			loadImage(holder, position);

			if (fromFragment) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ActivityGalleryPhoto.class);
						// position is captured at bind time, so the tap reads whatever photo sits
						// at that index when it happens.
						intent.putExtra("ref_id", photos.get(position).getObjectId());
						intent.putExtra("title", photos.get(position).getString("title"));
						intent.putExtra("isGallery", false);
						context.startActivity(intent);
					}
				});

				holder.tvTitle.setText(photos.get(position).getString("title"));
				holder.overlay.setVisibility(View.VISIBLE);

				UtilsApp.applyDefaultFont(new TextView[]{holder.tvTitle});
			} else {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, ActivityViewPhoto.class);
						// The viewer receives the whole URL list plus the tapped index.
						intent.putStringArrayListExtra("list", urls);
						intent.putExtra("position", position);
						context.startActivity(intent);
						((AppCompatActivity)context).overridePendingTransition(R.anim.push_up_in, R.anim.fadeout);
					}
				});
				holder.overlay.setVisibility(View.GONE);
			}
		} else {
			// Clears a listener left from a recycled cell so a tap on a cell without a photo does
			// nothing.
			holder.itemView.setOnClickListener(null);
		}
	}

	@Override
	public int getItemCount() {
		return queryAdapter.getCount();
	}

	private void loadImage(final PhotoViewHolder holder, final int position) {
		if (position < photos.size()) {
			// Fragment mode shows the imageThumb field, otherwise the full url; both are resized
			// to 250 before loading.
			String url = (fromFragment) ? photos.get(position).getString("imageThumb") : photos.get(position).getString("url");
			url = UtilsApp.resizeCloudinaryUrl(url, 250);

			// Displayed into the cell's view, so a recycled cell's earlier request is cancelled.
			imageLoader.displayImage(url, holder.imgGalleryPhoto, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The placeholder covers any earlier bitmap while the new one loads.
					holder.imgGalleryPhoto.setImageResource(R.drawable.img_placeholder);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, final Bitmap image) {
					holder.imgGalleryPhoto.setImageBitmap(image);

					// The flip waits for the bitmap so it shows the new image.
					animateItem(holder, position);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});

			// Only rises, so it tracks the furthest position whose load has started.
			if (lastAnimatedPosition < position) {
				lastAnimatedPosition = position;
			}
		}
	}

	private void animateItem(PhotoViewHolder holder, int position) {
		if (!skipAnimation) {
			// When the furthest started position finishes loading, skipAnimation turns on and
			// every later load skips the flip until setSkipAnimation(false) is called; a
			// completion for any other position leaves it off.
			if (lastAnimatedPosition == position) {
				setSkipAnimation(true);
			} else {
				setSkipAnimation(false);
			}

			// The frame starts turned away at 180 degrees and rotates back to face front over 300
			// ms.
			holder.flGalleryPhoto.setRotationY(180);
			holder.flGalleryPhoto.animate()
					.rotationY(0)
					.setDuration(300)
					.setInterpolator(interpolator)
					.setStartDelay(0)
					.start();
		}
	}

	public void setSkipAnimation(boolean skip) {
		skipAnimation = skip;
	}

	static class PhotoViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.flGalleryPhoto) FrameLayout flGalleryPhoto;
		@BindView(R.id.imgGalleryPhoto) ImageView imgGalleryPhoto;
		@BindView(R.id.tvTitle) TextView tvTitle;
		@BindView(R.id.overlay) View overlay;

		public PhotoViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	public class QueryLoadListener implements ParseQueryAdapter.OnQueryLoadListener<ParseObject> {
		@Override
		public void onLoading() {
			// Fragment mode reports progress to the fragment only if it is a FragmentGalleryPhoto;
			// otherwise the context is cast to ActivityGalleryPhoto.
			if (fromFragment) {
				if (fragment != null && fragment instanceof FragmentGalleryPhoto) {
					((FragmentGalleryPhoto) fragment).showProgress();
				}
			} else {
				((ActivityGalleryPhoto) context).showProgress();
			}
		}

		@Override
		public void onLoaded(List<ParseObject> parseObjects, Exception e) {
			// A cache miss comes before the network result, which ends the load. A failed load
			// keeps the photos, tells the user and stops the progress and refresh indicators.
			if (UtilsApp.isCacheMiss(e))
				return;
			if (e == null) {
				if (parseObjects != null) {
					// The list from the query replaces photos outright rather than being merged.
					photos = parseObjects;

					if (!fromFragment) {
						urls = new ArrayList<>();
						for (int i = 0; i < photos.size(); i++) {
							urls.add(photos.get(i).getString("url"));
						}
					}
				}
				// Runs even when parseObjects is null, so the grid redraws against the query
				// adapter's current count.
				notifyDataSetChanged();
			} else {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			if (fromFragment) {
				if (fragment != null && fragment instanceof FragmentGalleryPhoto) {
					if (fragment.isDetached())
						return;

					((FragmentGalleryPhoto)fragment).hideProgress();
					((FragmentGalleryPhoto)fragment).hideRefresh();
				}
			} else {
				// Outside fragment mode the context must be an ActivityGalleryPhoto, or this cast
				// throws.
				ActivityGalleryPhoto activity = (ActivityGalleryPhoto)context;

				if (activity != null) {
					activity.hideProgress();
					activity.stopRefreshing();
				}
			}
		}
	}
}
