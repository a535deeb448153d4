package ph.com.galneto.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for previously loaded typefaces. */
    private static LruCache<String, Typeface> typefaceCache =
            new LruCache<String, android.graphics.Typeface>(12);

    private Typeface typeface;

    /**
     * Load the {@link Typeface} from the given asset path, or take it from the cache.
     */
    public CustomTypefaceSpan(Context context, String typefaceSrc) {
         // The asset path is the cache key, so each file is loaded once while it stays cached.
         typeface = typefaceCache.get(typefaceSrc);
        if (typeface == null){
            typeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), typefaceSrc);

            // Cache the loaded Typeface
            typefaceCache.put(typefaceSrc, typeface);
        }
    }

    /**
     * The same typeface is set for measuring and drawing, so measured widths match the drawn
     * glyphs.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);

        // OR keeps the paint's existing flags.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
