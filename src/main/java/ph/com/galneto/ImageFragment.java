/*
 * Shows one image in a fragment. The URL comes from the arguments, goes through
 * UtilsApp.resizeCloudinaryUrl with 800, and Universal Image Loader loads it with no memory or
 * disk cache. When the bitmap arrives, the listener shows it and attaches a PhotoViewAttacher to
 * give the view zoom and pan. The bitmap is kept for getBitmap until onDestroyView cleans up the
 * attacher and drops the reference.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {

	/**
	 * Both keys are shared by initWithPosition, which writes the arguments, and onCreateView,
	 * which reads them, so they must stay equal.
	 */
	private String positionKey = "position";
	private String urlKey = "url";
	private String imageUrl;
	private Bitmap bitmap;
	private PhotoViewAttacher attacher;

	/**
	 * The position and the URL go into f's arguments, so a fragment the system recreates from them
	 * loads the same URL.
	 */
	public ImageFragment initWithPosition(ImageFragment f, int position,
										  String url, boolean addCloudinaryUrl) {

		Bundle args = new Bundle();
		args.putInt(positionKey, position);
		args.putString(urlKey, url);

		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		FrameLayout layout = new FrameLayout(getActivity());
		layout.setLayoutParams(params);

		final ImageView imageView = new ImageView(getActivity());
		// These margins are raw pixels, not density-independent units.
		params.leftMargin = 5;
		params.rightMargin = 5;
		imageView.setLayoutParams(params);
		layout.addView(imageView);

		// Needs arguments set through initWithPosition; with none, getArguments returns null and
		// this line throws.
		imageUrl = UtilsApp.resizeCloudinaryUrl(getArguments().getString(urlKey), 800);

		// With both caches off, every view creation downloads the image again. RGB_565 uses 2
		// bytes per pixel instead of 4, and it has no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_placeholder)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// loadImage is given no target view, so the listener puts the bitmap into imageView by
		// hand.
		ImageLoader.getInstance().loadImage(imageUrl, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				bitmap = loadedImage;
				imageView.setImageBitmap(loadedImage);

				// The attacher exists only after a successful load, so onDestroyView must allow
				// for it being null.
				attacher = new PhotoViewAttacher(imageView);
				attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// getResources throws if the fragment is no longer attached when the failure
				// arrives; the catch keeps that from crashing.
				try {
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_placeholder));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_placeholder));
			}
		});

		return layout;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void onDestroyView() {
		if (attacher != null) {
			attacher.cleanup();
		}

		// Drops this fragment's bitmap reference once the view is gone, so getBitmap returns null
		// afterwards.
		bitmap = null;
		super.onDestroyView();
	}
}
