/*
 * Makes solid red PNG pictures of a given size for tests, either as bytes or as an input stream
 * over those bytes. It also decodes bytes back into a bitmap, so tests can check the sizes of
 * stored images.
 */
package ph.com.galneto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Small pictures for tests. */
class Pictures {

    static byte[] pngBytes(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static InputStream png(int width, int height) {
        return new ByteArrayInputStream(pngBytes(width, height));
    }

    static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
