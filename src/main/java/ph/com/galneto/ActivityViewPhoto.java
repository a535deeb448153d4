/*
 * Shows photos full screen in a swipeable pager, one ImageFragment per URL, with a "n of total"
 * counter. It can also share the visible photo or download its URL. setupPager reads the launching
 * intent's extras: "list" (the URLs), "position" (the start page, default 0) and "fromGallery"
 * (default true). The adapter and the counter both read photoUrls. Share and download first check
 * write-storage permission; if it is missing they only request it, and the user must tap again
 * once it is granted. Downloads go to a fixed folder on external storage, and only when the
 * network is up and the storage has space.
 */
package ph.com.galneto;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;

import ph.com.galneto.util.AppInfo;
import ph.com.galneto.widget.HackyViewPager;

public class ActivityViewPhoto extends AppCompatActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvDone)
    TextView tvDone;
    @BindView(R.id.tvPhotoCount)
    TextView tvPhotoCount;
    @BindView(R.id.rlViewPhotoTop)
    RelativeLayout rlViewPhotoTop;
    @BindView(R.id.rlViewPhotoBot)
    RelativeLayout rlViewPhotoBot;
    @BindView(R.id.pagerPhoto)
    HackyViewPager pagerPhoto;
    @BindView(R.id.imgBackToPhotos)
    ImageView imgBackToPhotos;
    @BindView(R.id.imgSharePhoto)
    ImageView imgSharePhoto;

    /**
     * The index of the page shown first, taken from the "position" extra.
     */
    private int position;
    /**
     * The URLs, in pager order. PhotoPagerAdapter and the page-change listener read this list, so
     * it must be assigned before the adapter is attached.
     */
    private ArrayList<String> photoUrls;
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo);
        // Binding must come before setupPager, which uses pagerPhoto, tvPhotoCount and
        // imgBackToPhotos.
        ButterKnife.bind(this);

        setupPager();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after the back navigation. The screen underneath fades in
        // while this one slides down, and the close buttons below do the same.
        overridePendingTransition(R.anim.fadein, R.anim.push_down_out);
    }

    @OnClick(R.id.imgSharePhoto)
    public void onImgSharePhoto() {
        // Without permission the share stops after the request. onRequestPermissionsResult only
        // shows a toast, so nothing resumes the share.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        } else {
            // The size check guards the adapter lookup. instantiateItem returns the fragment the
            // state adapter already holds for the current page, so its loaded bitmap can be read.
            if (photoUrls.size() > pagerPhoto.getCurrentItem()) {
                ImageFragment imageFragment = (ImageFragment) pagerPhoto.getAdapter().instantiateItem(pagerPhoto, pagerPhoto.getCurrentItem());

                // The bitmap may be null while the page is still loading; shareBitmap reports that
                // case with a toast.
                shareBitmap(imageFragment.getBitmap());
            }
        }
    }

    @OnClick(R.id.imgBackToPhotos)
    public void onImgBackToPhotos() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.push_down_out);
    }

    @OnClick(R.id.tvDone)
    public void onTvDone() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.push_down_out);
    }

    @OnClick(R.id.ivDownloadPhoto)
    public void onDownloadImage() {
        // The order is network first, then permission, then saveImage with the current page's URL
        // and a file name from AppInfo.generateFileName.
        if (isNetworkAvailable()) {
            if (!hasStoragePermission()) {
                requestStoragePermission();
            } else {
                saveImage(photoUrls.get(pagerPhoto.getCurrentItem()), AppInfo.generateFileName(5));
            }
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupPager() {
        // A missing "position" extra opens the first photo.
        position = getIntent().getIntExtra("position", 0);
        photoUrls = getIntent().getStringArrayListExtra("list");

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getFragmentManager());
        pagerPhoto.setAdapter(adapter);
        pagerPhoto.setCurrentItem(position);
        // The counter is 1-based. For example, position 2 in a list of 5 shows "3 of 5"; the page
        // listener below keeps it updated on each swipe.
        tvPhotoCount.setText((position + 1) + " of " + photoUrls.size());

        pagerPhoto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tvPhotoCount.setText((i + 1) + " of " + photoUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The default is true, so the back-to-photos icon is hidden only when the caller passes
        // "fromGallery" as false.
        if (!getIntent().getBooleanExtra("fromGallery", true)) {
            imgBackToPhotos.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates an ImageFragment for each index on demand.
     */
    public class PhotoPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            ImageFragment imageFragment = new ImageFragment();
            // The new fragment is handed to its own initWithPosition along with the index and its
            // URL. That method's return value is what the pager shows.
            return imageFragment.initWithPosition(imageFragment, i, photoUrls.get(i), false);
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed on a data-set
            // change, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Nothing is saved unless external storage is mounted and more than 50 MB is free, and no
     * message is shown when either check fails. Block count times block size is computed in
     * BigInteger so the product can't overflow an int. For example, 13,000 blocks of 4096 bytes is
     * 53,248,000 bytes, which integer division turns into 50 MB; 50 is not more than 50, so the
     * download is skipped.
     */
    private void saveImage(String imageUrl, String fileName) {
        //Validate Memory Card
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        @SuppressWarnings("deprecation")
        BigInteger bytesAvailable = BigInteger.valueOf(stat.getAvailableBlocks()).multiply(BigInteger.valueOf(stat.getBlockSize()));
        //More than 50 MB of free space is required
        int megAvailable = bytesAvailable.divide(BigInteger.valueOf(1024L)).divide(BigInteger.valueOf(1024L)).intValue();
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)
                && megAvailable > 50) {

            // The folder must exist before ImageDownloadTask writes the ".jpg" file to the full
            // path built below.
            ensureTeamDirectory();
            fileName = fileName + ".jpg";
            String filePath = getTeamDirectory() + "/" + fileName;
            new ImageDownloadTask(this, imageUrl, filePath).execute();
        }
    }

    private void ensureTeamDirectory() {
        File dir = new File(getTeamDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private static String getTeamDirectory() {
        // The download folder is always "aces/team" under the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/aces/team";
    }

    private void requestStoragePermission() {
        String[] allPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 1 is the value onRequestPermissionsResult matches.
        android.support.v4.app.ActivityCompat.requestPermissions(this, allPermission, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result decides the toast. In the requested array that entry is
            // READ_EXTERNAL_STORAGE, while hasStoragePermission checks WRITE_EXTERNAL_STORAGE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission accepted", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean hasStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked; read access is not tested here.
        int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return writeStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    private void shareBitmap(Bitmap bitmap) {
        // A null bitmap means the current page hasn't finished loading, so the share is refused
        // with a hint.
        if (bitmap == null) {
            Toast.makeText(this, "Please wait for the image to load.", Toast.LENGTH_SHORT).show();
            return;
        }

        // insertImage returns the new image's content URI as a string, which is shared as
        // EXTRA_STREAM, or null when the insert failed.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        Uri bitmapUri = bitmapPath != null ? Uri.parse(bitmapPath) : null;
        if (bitmapUri != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Share Image");
            sendIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            sendIntent.setType("image/*");
            startActivity(Intent.createChooser(sendIntent, "Share Image"));
        }
    }

    @Override
    public void onDestroy() {
        // Deletes tempFile, if one is set, before the activity is torn down.
        if (tempFile != null) {
            tempFile.delete();
        }
        super.onDestroy();
    }
}
