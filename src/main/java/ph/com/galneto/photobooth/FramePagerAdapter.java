/*
 * Supplies the pages of a swipeable frame picker, one page per string in the array passed to the
 * constructor. Each string is a frame identifier: "champ01" and "champ02" load bundled PNG assets,
 * and any other string is decoded as a file path. instantiateItem inflates a page, decodes its
 * bitmap at ARGB_8888, scales it to 600 wide and adds it to the pager. destroyItem recycles that
 * bitmap and removes the page, so each bitmap lives only while its page is attached. A page that
 * can't be built ends the host activity, so the context must be an Activity.
 */
package ph.com.galneto.photobooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;

public class FramePagerAdapter extends PagerAdapter {

	/**
	 * Holds the constructor's strings in the same order. Its size is the page count and its
	 * indexes are the page positions.
	 */
	private ArrayList<String> frameNames;
	private String[] frameFiles;
	
	private LayoutInflater inflater;
	private Context context;
	
	private boolean isLoaded = false;

	public FramePagerAdapter(Context context, String[] files){
		this.context = context;

		frameNames = new ArrayList<String>();
		frameFiles = files;
		addFrameNames(frameFiles);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * get frame count
	 */
	@Override
	public int getCount() {
		return frameNames.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's item object is the inflated view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.photobooth_pager_item, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.imgframe);

        // Independent of position, so every frame gets the same 600-wide target size whatever the
        // source image's own dimensions.
        int height = UtilsApp.inverseProportionalValue(606, 864, 600);

        try {
            Log.d("photobooth", frameNames.get(position));

			// the champion frames are bundled as assets, the rest are files on disk
			if (frameNames.get(position).equals("champ01")) {
				imageView.setImageBitmap(Bitmap.createScaledBitmap(loadAssetBitmap(context, "template07.png"), 600, height, false));
				container.addView(view);
			} else if (frameNames.get(position).equals("champ02")) {
				imageView.setImageBitmap(Bitmap.createScaledBitmap(loadAssetBitmap(context, "template08.png"), 600, height, false));
				container.addView(view);
			} else {
				imageView.setImageBitmap(Bitmap.createScaledBitmap(loadFileBitmap(frameNames.get(position)), 600, height, false));
				container.addView(view);
			}
        } catch (OutOfMemoryError e) {
            Toast.makeText(context, "Failed to load some of the frames. Please try again later", Toast.LENGTH_LONG).show();
            ((Activity) context).finish();
        } catch (NullPointerException e) {
            new AlertDialog.Builder(context)
                    .setTitle("Ooops")
                    .setMessage("Something went wrong. Please try again later")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((Activity) context).finish();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ((Activity) context).finish();
                }
            })
                    .show();
        }
		// The view is returned even when a catch ran and it was never added to the container.
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view instantiateItem returned, so this cast needs the page layout's root
		// to be a FrameLayout. The bitmap is recycled and then detached, so the image view never
		// draws recycled pixels.
		FrameLayout view = (FrameLayout) object;
		((BitmapDrawable) ((ImageView) view.findViewById(R.id.imgframe)).getDrawable()).getBitmap().recycle();
		((ImageView) view.findViewById(R.id.imgframe)).setImageBitmap(null);
		container.removeView(view);
	}

	/**
	 * get bitmap of file
	 */
	private static Bitmap loadFileBitmap(String file) {
		return decodeFileBitmap(file, new BitmapFactory.Options());
	}

	/**
	 * decode the file bitmaps
	 */
	private static Bitmap decodeFileBitmap(String file, BitmapFactory.Options opt) {
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		// BitmapFactory.decodeFile returns null when the path can't be decoded, and that null goes
		// on to createScaledBitmap in instantiateItem.
		return BitmapFactory.decodeFile(file, opt);
	}


	/**
	 * load assets
	 */
	private static Bitmap loadAssetBitmap(Context c, String file) {
		return decodeAssetBitmap(c, file, new BitmapFactory.Options());
	}

	/**
	 * decode assets
	 */
	private static Bitmap decodeAssetBitmap(Context c, String file, BitmapFactory.Options opt) {
		AssetManager am = c.getAssets();
		Bitmap bmp = null;

		// try-with-resources closes the asset stream. An open or read failure is only logged and
		// leaves bmp null for the caller.
		try (InputStream in = am.open(file)) {
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bmp = BitmapFactory.decodeStream(in, null, opt);
		} catch (IOException e) {
			Log.d("aces_fan", e.toString());
		}
		
		return bmp;
	}

	/**
	 * add frame names
	 */
	private void addFrameNames(String[] files) {
		for (int i = 0; i < files.length; i++){
			frameNames.add(files[i]);
		}
	}
}
