/*
 * A text span that applies one typeface, loaded through UtilsApp.loadTypeface when the span is
 * built, to both measuring and drawing, so measured widths match the drawn glyphs. It also adds
 * subpixel positioning in both steps, keeping layout and rendering consistent.
 */
package ph.com.galneto.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import ph.com.galneto.UtilsApp;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    private Typeface typeface;

    /**
     * Load the {@link Typeface} from the given asset path, or take it from the app's cache.
     */
    public CustomTypefaceSpan(Context context, String typefaceSrc) {
        typeface = UtilsApp.loadTypeface(typefaceSrc);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);

        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
