package ph.com.galneto.photobooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Renders a view into a bitmap
 */
public class ViewCapture {

    Context context;
    View view;

    public ViewCapture(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * capture view
     */
    public Bitmap captureView() {
        // Every choice here depends on measured height. A measured view is captured at its current
        // size from origin 0,0. Otherwise it is measured first and laid out at its measured size
        // from its own left and top.
        boolean measured = !(view.getMeasuredHeight() <= 0);
        // createBitmap throws for a zero width or height, so the view needs a nonzero size first.
        if (!measured) view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = measured ? view.getWidth() : view.getMeasuredWidth();
        int height = measured ? view.getHeight() : view.getMeasuredHeight();
        int left = measured ? 0 : view.getLeft();
        int top = measured ? 0 : view.getTop();
        int right = measured ? width : left + width;
        int bottom = measured ? height : top + height;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.layout(left, top, right, bottom);
        view.draw(canvas);

        return bitmap;
    }
}
