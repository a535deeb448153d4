/*
 * Shows a captured image, saves it to disk and sends it to a chosen app. onCreate reads the target
 * path and a fansign flag from the launching intent, and the image bytes from a Base64 preference.
 * In normal mode it previews those bytes and waits for the save button. In fansign mode it writes
 * the file at once, shows the share row and previews the saved file. Both save paths write the
 * same bytes to filePath and ask the media scanner to index it, and the share handlers send
 * whatever is at filePath.
 */
package ph.com.galneto.photobooth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import ph.com.galneto.FlurryEvents;
import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;

public class ActivityViewPhoto2 extends AppCompatActivity {

    private ImageView previewImage;
    private LinearLayout shareLayout;
    private ImageView saveButton;
    private LinearLayout confirmLayout;

    /**
     * The one location that both save paths write and that shareToApp sends.
     */
    private String filePath;
    private String finalFileName;
    private String fileName;

    /**
     * Decoded once in onCreate and reused for the preview and for every write.
     */
    private byte[] imageBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_view_photo2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.icn_logo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        filePath = getIntent().getStringExtra("path");
        fileName = getIntent().getStringExtra("filename");
        finalFileName = getIntent().getStringExtra("finalFileName");
        // The image arrives as Base64 text in the "imgByte" preference rather than as an intent
        // extra, and the decoded bytes are what every later step shows or writes.
        imageBytes = Base64.decode(UtilsApp.getPreference("imgByte", ""), Base64.DEFAULT);

        previewImage = (ImageView) findViewById(R.id.imgCroped);

        // Normal mode previews straight from the in-memory bytes. Only OutOfMemoryError is caught,
        // and then only the preview is lost.
        if (!getIntent().getBooleanExtra("fansign", false)) {
            try {
                Bitmap prevBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                int adjWidth = UtilsApp.dpToPx(250);
                // The width is what UtilsApp.dpToPx gives for 250, and the height comes from
                // UtilsApp.inverseProportionalValue applied to the bitmap's own width and height
                // and that target width.
                int adjHeight = UtilsApp.inverseProportionalValue(prevBitmap.getWidth(), prevBitmap.getHeight(), adjWidth);

                // The false filter flag scales without bilinear filtering.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(prevBitmap, adjWidth, adjHeight, false);

                previewImage.setImageBitmap(scaledBitmap);
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "Failed to display your image preview", Toast.LENGTH_LONG).show();
            }
        }

        confirmLayout = (LinearLayout) findViewById(R.id.llConfirm);
        shareLayout = (LinearLayout) findViewById(R.id.llShare);

        saveButton = (ImageView) findViewById(R.id.imgSave);
        // Fansign mode skips the confirm step. The share row is shown and the confirm row hidden
        // before the write, so they stay that way even if writing fails.
        if (getIntent().getBooleanExtra("fansign", false)) {
            shareLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);

            try {
                // make sure the target folder exists before writing the image
                File folder = new File(getIntent().getStringExtra("fileAddress"));
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // try-with-resources closes the stream whether or not write throws, and any
                // existing file at filePath is replaced.
                try (FileOutputStream file = new FileOutputStream(filePath)) {
                    file.write(imageBytes);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {

                // Runs after success and after either catch's return, so the scan and the preview
                // load are attempted whatever the write's outcome. The scan listener ignores its
                // result.
                MediaScannerConnection.scanFile(ActivityViewPhoto2.this,
                        new String[]{filePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                // This preview is loaded from the written file through Picasso rather than from
                // imageBytes. If loading fails, onError shows the same toast as the other preview
                // path.
                Uri uri = Uri.fromFile(new File(filePath));

                Picasso.with(ActivityViewPhoto2.this).load(uri).into(previewImage,  new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Toast.makeText(ActivityViewPhoto2.this, "Failed to display your image preview", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        // These listeners are set in both modes, unless the fansign write failed and onCreate
        // already returned.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });

        final ImageView retake = (ImageView) findViewById(R.id.imgRetake);
        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetake(view);
            }
        });
    }

    /**
     * options menu click handler
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes the activity, the same as retake.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The cast assumes the drawable is a BitmapDrawable. Recycling frees the pixel memory,
            // and clearing the view afterwards keeps it from drawing a recycled bitmap. With no
            // preview set, the null drawable throws the NullPointerException caught below.
            Bitmap b = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
            if(b != null)
                b.recycle();
        } catch(OutOfMemoryError | NullPointerException ignored) {}

        previewImage.setImageURI(null);
        previewImage.setImageBitmap(null);
    }

    /**
     * save the image
     */
    private void saveImage() {
        // Overwrites filePath with the decoded bytes. The share row is revealed only once the
        // write succeeded.
        try (FileOutputStream file =		new FileOutputStream(filePath)) {

            file.write(imageBytes);

            shareLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // As in the fansign path, the scan is requested even when the write failed.
            MediaScannerConnection.scanFile(ActivityViewPhoto2.this,
                    new String[]{filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
    }


    /**
     * retake handler
     */
    public void onRetake(View view) {
        // Finishing returns to the previous screen and leaves anything already written at filePath
        // in place.
        finish();
    }

    /**
     * facebook share handler
     */
    public void onClickFBShare(View view) {
        // The fansign flag only chooses which FlurryEvents method records the platform label; the
        // share itself is the same. The other two share handlers follow this pattern.
        if (getIntent().getBooleanExtra("fansign", false)) {
            FlurryEvents.logFanPageShare("Facebook");
        } else {
            FlurryEvents.logPhotoboothShare("Facebook");
        }

        shareToApp("com.facebook.katana");
    }

    /**
     * twitter share handler
     */
    public void onClickTwitterShare(View view) {
        if (getIntent().getBooleanExtra("fansign", false)) {
            FlurryEvents.logFanPageShare("Twitter");
        } else {
            FlurryEvents.logPhotoboothShare("Twitter");
        }

        shareToApp("com.twitter.android");
    }

    /**
     * instagram share handler
     */
    public void onClickInstagramShare(View view) {
        if (getIntent().getBooleanExtra("fansign", false)) {
            FlurryEvents.logFanPageShare("Instagram");
        } else {
            FlurryEvents.logPhotoboothShare("Instagram");
        }

        shareToApp("com.instagram.android");
    }

    /**
     * share the saved image to the given app
     */
    private void shareToApp(String packageName) {
        // isNetworkAvailable shows its own toast when offline, which is why there is no else
        // branch here.
        if (isNetworkAvailable(this)) {
            if (isAppInstalled(packageName, getApplicationContext())) {

                File imageFileToShare = new File(filePath);

                // The file is exposed through a FileProvider. The authority, the app's package
                // name plus a fixed suffix, has to match a provider the app declares, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(ActivityViewPhoto2.this,
                        getApplicationContext().getPackageName() + ".ph.com.galneto.provider",
                        imageFileToShare);

                // setPackage limits delivery to that one app, so no chooser appears.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TITLE, "Photo Booth");
                intent.setPackage(packageName);
                startActivity(intent);
            } else {
                Toast.makeText(ActivityViewPhoto2.this, "App not found!. Make sure app is installed in your device.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * app checker
     */
    private boolean isAppInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Any installed package resolves; NameNotFoundException is the only not-installed
            // signal, and GET_ACTIVITIES only adds activity data to the result.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * network checker
     */
    public boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, hence the null test
        // before isConnected.
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if(activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }else{
            // The false branch shows the no_internet toast itself, so callers need not.
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
