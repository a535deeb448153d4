/*
 * Copies the bytes at a URL into a file path on a background thread. Back on the main thread it
 * registers the file with the media scanner when the copy worked and shows a toast with the
 * outcome.
 */
package ph.com.galneto;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an image into a file off the main thread, then tells the user how it went.
 */
public class ImageDownloadTask extends AsyncTask<Void, Void, Boolean> {

    private final Activity activity;
    private final String imageUrl;
    private final String filePath;

    public ImageDownloadTask(Activity activity, String imageUrl, String filePath) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.filePath = filePath;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Both streams close when the try exits, whether the copy finishes or throws.
        try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(filePath)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, and each pass writes only the n bytes just
            // read.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            // Any failure, whether in the network or in the file, ends the copy and reports false.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) {
            // Lets the gallery apps see the new picture.
            MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, null);
        }
        Toast.makeText(activity, saved ? "Photo saved" : "Failed to save the photo", Toast.LENGTH_SHORT).show();
    }
}
