/*
 * Launches the camera or a gallery picker once and turns the returned picture into a bitmap. It
 * cuts the largest centred square out of that bitmap and stores it as a JPEG file on the current
 * Parse user's "photo" field. Every path ends by finishing the activity: straight away when no
 * picture arrives, or once the background save reports back.
 */
package ph.com.galneto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Takes a picture from the camera ("ACTION" action-camera) or the gallery (action-gallery), crops
 * it to a centred square and saves it as the user's profile photo.
 */
public class ActivityImageCrop extends AppCompatActivity {

    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on the first creation; after a restart such as a rotation the picker is
        // already open, and its result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent pick;
            if ("action-camera".equals(getIntent().getStringExtra("ACTION"))) {
                pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            startActivityForResult(pick, REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                // A gallery pick returns a content Uri, which is read through the content
                // resolver.
                if (data.getData() != null) {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    picture = BitmapFactory.decodeStream(in);
                    in.close();
                } else if (data.getExtras() != null) {
                    // The camera app hands back its picture as the "data" extra.
                    picture = (Bitmap) data.getExtras().get("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on a cancel, on a result without data, on an undecodable stream or after any
        // exception above; nothing is saved.
        if (picture == null) {
            finish();
            return;
        }
        savePhoto(cropSquare(picture));
    }

    private static Bitmap cropSquare(Bitmap picture) {
        // The shorter side sets the square: 1200×800 gives size 800, an x offset of (1200−800)/2 =
        // 200 and a y offset of 0.
        int size = Math.min(picture.getWidth(), picture.getHeight());
        return Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2, (picture.getHeight() - size) / 2, size, size);
    }

    private void savePhoto(Bitmap photo) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ParseUser user = ParseUser.getCurrentUser();
        user.put("photo", new ParseFile("photo.jpg", jpeg.toByteArray()));
        // The screen stays open until Parse answers, so the callback can show an error toast
        // before finishing.
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Toast.makeText(ActivityImageCrop.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }
}
