/*
 * Builds one pager page per image path: the image is stretched onto a page 1000 pixels high, and
 * signText is wrapped and centred in a box in the lower middle. instantiateItem renders each page
 * through renderFansign, which sizes the page from the screen, decodes the file and picks a font
 * size with fitTextSize. destroyItem recycles that bitmap when the pager drops the page. A render
 * failure ends the hosting activity, so context must be an Activity.
 */
package ph.com.galneto.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;

public class FansignPagerAdapter extends PagerAdapter {
    
    // Declare Variables
    private Context context;
    private LayoutInflater inflater;
    private String[] paths;
    private String signText;
    
    /**
     * Set by each renderFansign call; the height is always 1000 and the width comes from
     * UtilsApp.proportionalValue over the screen width and height.
     */
    private int pageWidth, pageHeight;  
    
    public FansignPagerAdapter(Context context, String[] paths, String signText) {
        this.context = context;
        this.paths = paths;
        this.signText = signText;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RelativeLayout rv = (RelativeLayout)object;
        // The bitmap is taken from the image before the image is cleared, because afterwards the
        // view no longer holds it; recycling releases its pixel data without waiting for garbage
        // collection.
        Bitmap bmp = ((BitmapDrawable)((ImageView)rv.findViewById(R.id.imgframe)).getDrawable()).getBitmap();
        bmp.recycle();
        ((ImageView)rv.findViewById(R.id.imgframe)).setImageBitmap(null);
        container.removeView(rv);
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declare Variables
        ImageView imgFrame;
        
        View itemView = inflater.inflate(R.layout.fansign_pager_item, container, false);
        // Locate the ImageView in fansign_pager_item.xml
        imgFrame = (ImageView) itemView.findViewById(R.id.imgframe);
        try {
            // Rendering comes before addView, so a page whose render throws is never added to the
            // container, though itemView is still returned.
            imgFrame.setImageBitmap(renderFansign(position, signText));
            container.addView(itemView);   
            // Logs the bitmap's size in bytes as row bytes times height; a 600 by 1000 ARGB_8888
            // page gives 2400 × 1000 = 2,400,000.
            Log.d("aces_fan_byte_sign", ""+ ((BitmapDrawable)imgFrame.getDrawable()).getBitmap().getRowBytes() * ((BitmapDrawable)imgFrame.getDrawable()).getBitmap().getHeight());
        } catch (java.lang.OutOfMemoryError err) {
            Toast.makeText(context, "Failed to load some of the fansign. Please try again later", Toast.LENGTH_LONG).show();
            ((Activity)context).finish();
        } catch (NullPointerException npe) {
            // A NullPointerException, such as from a file BitmapFactory cannot decode reaching
            // createScaledBitmap, shows a dialog whose OK and cancel both close the activity.
            new AlertDialog.Builder(context)
            .setTitle("Ooops")
            .setMessage("Something went wrong. Please try again later")
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity)context).finish();
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    ((Activity)context).finish();
                }
            }) 
            .show();
        }
        
        return itemView;
    }
    
    /**
     * Drops the last four characters of the file name, so a name such as frame.png gives frame.
     */
    public String getImageName(int position) {
        String name = new File(paths[position]).getName();
        return name.substring(0, name.length() - 4);
    }
    
    /**
     * Render fan sign text
     * 
     * @param index
     * @param text
     *            fan sign text
     * @return fan signed image bitmap
     */
    private Bitmap renderFansign(int index, String text) {
        int[] screenSize = getScreenSize();
        Log.d("aces_fan", "pos: " + index);
        
        this.pageHeight = 1000;
        pageWidth = UtilsApp.proportionalValue(screenSize[0], screenSize[1], pageHeight);
                
        Bitmap bmp = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        
        // draw base/frame
        Paint paint = new Paint();
        // The frame is stretched to exactly the page size, ignoring its own aspect ratio, so it
        // fills the page.
        canvas.drawBitmap(
                Bitmap.createScaledBitmap(decodeBitmap(paths[index]), pageWidth, pageHeight,
                        false), 0, 0, paint);

        // draw text field
        int left = centerOffset(pageWidth, scaleByRatio(pageWidth, .52f));
        // The box is 52% of the page width wide, centred, starting 56% down; its height is 55% of
        // the page width. For a 600 by 1000 page: left 300 − 156 = 144, right 456, top 560, bottom
        // 560 + 330 = 890.
        int top = scaleByRatio(pageHeight, .56f);
        int right = left + scaleByRatio(pageWidth, .52f);
        int bottom = top + scaleByRatio(pageWidth, .55f);

        Rect textRect = new Rect(left, top, right, bottom);

        TextPaint textPaint = new TextPaint();
        // fitTextSize measures with the same font, box width and line settings as the layout
        // below, so the drawn text has the height it measured.
        textPaint.setTextSize(fitTextSize(text, textRect));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "Tehzeta.ttf"));
        textPaint.setColor(Color.BLACK);

        // lays out the text centered within the text field and draws it
        // onto the canvas

        StaticLayout textLayout = new StaticLayout(text, textPaint,
                textRect.width(), Layout.Alignment.ALIGN_CENTER, 1, 1, true);

        canvas.save();

        // The layout is as wide as the box, so the horizontal shift is just textRect.left, and any
        // spare height is split above and below; restore afterwards undoes the shift.
        canvas.translate(
                textRect.left + (textRect.width() - textLayout.getWidth()) / 2,
                textRect.top + (textRect.height() - textLayout.getHeight()) / 2);

        textLayout.draw(canvas);
        canvas.restore();
           
        return bmp;
    }
    
    /**
     * Returns the default display's size in pixels as width then height, as Display.getSize
     * reports it.
     */
    private int[] getScreenSize() {
		int[] size = new int[2];
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		
    	display.getSize(point);
    	size[0] = point.x;
    	size[1] = point.y;
    	
		return size;
	}
    
    /**
     * Starts at 100 and lowers the size in steps of 5 while the centered, wrapped layout is taller
     * than rect. Text that already fits at 100 returns 100. Only height is tested; width is
     * handled by wrapping.
     */
    private int fitTextSize(String text, Rect rect) {
        int textSize;

        TextPaint paint = new TextPaint();
        textSize = 100;
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "Tehzeta.ttf"));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        StaticLayout layout = new StaticLayout(text, paint,
                rect.width(), Layout.Alignment.ALIGN_CENTER, 1, 1, true);
        int slHeight = layout.getHeight();
        // Each pass rebuilds the layout 5 points smaller; a layout 400 high in a 330 box tries 95,
        // 90 and so on until its height is at most 330.
        if (slHeight > rect.height()) {
            int step = 5;
            // shrink the text until the laid out text fits the rect height
            while (slHeight > rect.height()) {
                textSize -= step;
                paint.setTextSize(textSize);
                bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(),
                        bounds);
                layout = new StaticLayout(text, paint,
                        rect.width(), Layout.Alignment.ALIGN_CENTER, 1, 1,
                        true);
                slHeight = layout.getHeight();
            }
        }
        Log.d("aces_fan", "slHeight: " + slHeight + " rectH: "
                + rect.width() + " textSize: " + textSize);
        return textSize;
    }
    
    /**
     * Each half is rounded down separately, e.g. 601 and 313 give 300 − 156 = 144.
     */
    private int centerOffset(int container, int item) {
        return (container/2) - (item/2);
    }
    
    /**
     * Decodes at full resolution with only ARGB_8888 set; BitmapFactory.decodeFile returns null
     * when the file cannot be decoded.
     */
    private static Bitmap decodeBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        return decodeBitmapWithOptions(filePath, options);
    }
    
    private static Bitmap decodeBitmapWithOptions(String filePath,
            BitmapFactory.Options options) {
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(filePath, options);
    }    
    
    private int scaleByRatio(int origValue, float ratio) {
        return (int) (origValue * ratio);
    }
}
