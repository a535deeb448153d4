/*
 * Shows a fan-sign screen: a swipeable pager of saved fan-sign images over a switchable
 * background, with a share button that captures the composed screen and hands it to a photo
 * viewer. onCreate sets up the toolbar and checks write permission. Once permission is granted,
 * prepareResources either uses images already cached on external storage or wipes both cache
 * folders and downloads them from Parse. The download runs in two stages: the last callback of
 * downloadBackgrounds loads a background and calls downloadFansigns, whose last callback dismisses
 * the progress dialog and builds the pager. Both stages write into the two folders that
 * hasCachedResources, listFanSignFiles and loadBackground later read.
 */
package ph.com.galneto;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import ph.com.galneto.adapter.FansignPagerAdapter;
import ph.com.galneto.photobooth.ActivityViewPhoto2;
import ph.com.galneto.photobooth.ViewCapture;
import ph.com.galneto.util.IntArrays;
import ph.com.galneto.widget.CustomTypefaceSpan;

public class ActivityFanSign extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vpFansign)
    ViewPager vpFansign;
    @BindView(R.id.imgChangeBg)
    ImageView imgChangeBg;
    @BindView(R.id.imgShare)
    ImageView imgShare;
    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;
    @BindView(R.id.imgBg)
    ImageView imgBg;
    /**
     * Text handed to the pager adapter, built in initViewPager from the current Parse user's
     * nickName or firstName.
     */
    private String greeting;
    /**
     * Index into the sorted background listing; imgChangeBgOnClick advances it and wraps it back
     * to 0.
     */
    private int currentIndex = 0;
    /**
     * Number of entries in the background folder, counted after the background download or when
     * the cache is used; it is the point where currentIndex wraps.
     */
    private int backgroundCount = 0;
    private int fansignCount = 0;
    /**
     * Completion counters for the two download stages. Each is reset to 0 when its stage starts
     * and compared with the query's result size to spot the last callback.
     */
    private int backgroundsDownloaded = 0;
    private int fansignsDownloaded = 0;
    /**
     * Created in prepareResources before any download starts. Both stages update its message and
     * cancel it on failure, and the fansign stage dismisses it at the end.
     */
    private ProgressDialog progressDialog;

    @OnClick(R.id.imgChangeBg)
    void imgChangeBgOnClick() {
        // Wraps around: with 3 backgrounds the index runs 0, 1, 2, then back to 0.
        currentIndex++;
        if (currentIndex == backgroundCount) currentIndex = 0;
        loadBackground(currentIndex);
    }

    @OnClick(R.id.imgShare)
    void imgShareOnClick() {
        sharePhoto();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fan_sign);

        // Must run after setContentView so the @BindView fields are filled before the toolbar code
        // below uses them.
        ButterKnife.bind(this);

        toolbar.setLogo(R.drawable.icn_logo);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        SpannableString sString = new SpannableString("FAN PAGE");
        sString.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, sString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setTitle(sString);

        // UtilsApp flag that downloadFansigns checks before building the pager once the downloads
        // finish.
        UtilsApp.isReady = true;

        // prepareResources runs at once if write permission is already held, or later from
        // onRequestPermissionsResult.
        checkStoragePermission();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // finish() ends the screen, and the call still falls through to the superclass
                // handler.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any cached drawing of the pager when the screen leaves the foreground.
        vpFansign.destroyDrawingCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vpFansign.removeAllViews();
        vpFansign.destroyDrawingCache();
        try {
            // With no background loaded, the drawable is null and getBitmap throws
            // NullPointerException; that is swallowed, so the view is still cleared below.
            Bitmap bitmap = ((BitmapDrawable) imgBg.getDrawable()).getBitmap();
            if (bitmap != null)
                bitmap.recycle();
        } catch (OutOfMemoryError ignored) {
        } catch (NullPointerException npe) {
        }
        // Cleared after recycling so the view no longer refers to the recycled bitmap.
        imgBg.setImageBitmap(null);
    }

    private void initViewPager() {
        ParseUser user = ParseUser.getCurrentUser();
        if (user != null) {

            String nickName = user.getString("nickName");

            // Uses nickName when it is neither null nor empty, otherwise firstName, giving "Hi
            // <nickName>! Thanks for the support."
            greeting = "Hi " + (TextUtils.isEmpty(nickName)
                    ? user.getString("firstName")
                    : nickName) + "! " + "Thanks for the support.";
        } else {
            greeting = "This is a fansign. Please register.";
        }

        // The file list comes from the fansign folder on disk, not from the query results, so the
        // pager shows whatever files were actually written.
        FansignPagerAdapter adapter = new FansignPagerAdapter(this, listFanSignFiles(), greeting);

        vpFansign.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Share stops responding while a page is dragged and responds again only at idle.
                // The settling state changes nothing, so after a drag it stays off until the page
                // comes to rest.
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    imgShare.setClickable(false);
                else if (state == ViewPager.SCROLL_STATE_IDLE)
                    imgShare.setClickable(true);
            }
        });

        // Drawing cache is turned off here and destroyed again in onPause and onDestroy.
        vpFansign.setDrawingCacheEnabled(false);
        vpFansign.setOffscreenPageLimit(0);
        vpFansign.setAdapter(adapter);
    }

    /**
     * Returns the absolute path of every entry in the fansign folder, sorted. All paths share one
     * prefix, so they sort by file name, that is "<firstname> <lastname>.png" alphabetically, not
     * by the query's order on photo.
     */
    private String[] listFanSignFiles() {
        File dir = new File(getFansignDir());
        String[] files = dir.list();
        for (int i = 0; i < files.length; i++) {
            files[i] = getFansignDir() + "/" + files[i];
        }

        Arrays.sort(files);

        return files;
    }

    /**
     * Captures rlContainer as a bitmap and passes it to ActivityViewPhoto2 as a Base64 JPEG in the
     * "imgByte" preference, along with the target path and names; no file is written here.
     */
    private void sharePhoto() {
        // fileName is fan_sign_ followed by the current epoch milliseconds and has no extension.
        // finalFileName adds .jpg, and fullPath places it under /aces/fansign/photo.
        String fileName = String.format("fan_sign_%d", System.currentTimeMillis());
        String finalFileName = fileName + ".jpg";

        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aces/fansign/photo/" + finalFileName;
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aces/fansign/photo";

        try {
            ViewCapture vc = new ViewCapture(getApplicationContext(), rlContainer);

            Bitmap bitmap = vc.captureView();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();

            // The encoded image travels through the preference, so only paths and names go into
            // the extras below.
            UtilsApp.putPreference("imgByte", Base64.encodeToString(b, Base64.DEFAULT));

            Intent i = new Intent(this, ActivityViewPhoto2.class);

            i.putExtra("path", fullPath);
            i.putExtra("filename", fileName);
            i.putExtra("finalFileName", finalFileName);
            i.putExtra("fansign", true);
            i.putExtra("fileAddress", folderPath);

            startActivity(i);

            if (vpFansign != null) {
                // Logs the name the adapter reports for the page showing at share time.
                String playerName = ((FansignPagerAdapter) vpFansign.getAdapter()).getImageName(vpFansign.getCurrentItem());
                FlurryEvents.logFanPagePlayer(playerName);
            }
        } catch (OutOfMemoryError e) {
            // An out-of-memory error while capturing, compressing or encoding is raised before
            // startActivity, so the user sees only this toast and no viewer opens.
            Toast.makeText(this, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists and sorts the background folder on every call, so an index maps to the same file each
     * time. It then decodes entry i, scaled for a 360 by 640 target.
     */
    private void loadBackground(int i) {
        // Cleared first so the view does not hold the previous bitmap while the next one is
        // decoded.
        imgBg.setImageBitmap(null);

        try {
            File bgDir = new File(getBackgroundDir());
            // list() returns null if the folder is missing or unreadable. Sorting null then throws
            // the NullPointerException handled below, whose dialog closes the screen.
            String[] bgFiles = bgDir.list();
            Arrays.sort(bgFiles);

            Bitmap bgBitmap = decodeSampledBitmap(
                    bgDir.getCanonicalPath() + "/" + bgFiles[i],
                    360,
                    640
            );

            imgBg.setImageBitmap(bgBitmap);
        } catch (OutOfMemoryError e) {
            // On out of memory the view shows plain black instead of a background.
            imgBg.setBackgroundColor(Color.BLACK);
            Toast.makeText(this, "Failed to load your background. Please try again later.", Toast.LENGTH_LONG).show();
        } catch (IOException ignored) {
        } catch (NullPointerException npe) {
            new AlertDialog.Builder(this)
                    .setTitle("Ooops")
                    .setMessage("Something went wrong. Please try again later")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Decodes in two passes: the first reads only the image size into options, the second decodes
     * pixels at the sample size chosen from it. RGB_565 takes 2 bytes a pixel, so a 720 by 1280
     * result takes 1,843,200 bytes.
     */
    private static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Doubles the sample size while half the image, divided by it, is still larger than the target
     * in both sides. Example: 1440 by 2560 against 360 by 640 gives halves of 720 and 1280. At 1
     * both exceed the target, so it becomes 2; at 2, 1280/2 = 640 is not above 640, so 2 is
     * returned and the decode is 720 by 1280. An image no larger than the target keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Saves each FansignBG photo under its Parse file name. Every completion bumps the counter,
     * so failed downloads and writes still count toward size. The next stage runs from the
     * callback that brings the count to size, after writing its own file if it can. That stage
     * counts and shows the backgrounds, then starts the fansign downloads. A failed or empty query
     * closes the screen with a toast.
     */
    private void downloadBackgrounds() {
        backgroundsDownloaded = 0;

        ParseQuery<ParseObject> bgQuery = ParseQuery.getQuery("FansignBG");
        final String bgDir = getBackgroundDir();

        bgQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e != null || list.isEmpty()) {
                    Toast.makeText(ActivityFanSign.this, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                    // Cancelling closes the screen, as the dialog's own cancel does.
                    progressDialog.cancel();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        // size is the same for every callback of this query, so each one compares
                        // its count with the same total.
                        final int size = list.size();
                        ParseFile file = (ParseFile) list.get(i).get("photo");
                        final String fileName = file.getName();

                        file.getDataInBackground(new GetDataCallback() {
                            @Override
                            public void done(byte[] bytes, ParseException e) {
                                backgroundsDownloaded++;
                                // For example, the third of five callbacks shows "3 of 5
                                // backgrounds downloaded."
                                progressDialog.setMessage(String.format("%d of %d backgrounds downloaded.", backgroundsDownloaded, size));

                                if (e == null) {
                                    // fileInDir rejects names that resolve outside bgDir. That
                                    // IOException skips the write.
                                    try (FileOutputStream fos = new FileOutputStream(fileInDir(bgDir, fileName))) {
                                        fos.write(bytes);
                                    } catch (FileNotFoundException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                if (backgroundsDownloaded == size) {
                                    // The count comes from the folder, so files whose write was
                                    // skipped or failed are not included.
                                    backgroundCount = countBackgrounds();
                                    loadBackground(currentIndex);

                                    downloadFansigns();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            prepareResources();
        }
    }

    /**
     * Request code 0 is the one onRequestPermissionsResult matches. The rationale toast only adds
     * a hint before the system prompt.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write to external storage is needed", Toast.LENGTH_SHORT).show();
        }

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                0);
    }

    /**
     * Chooses between cached files and a fresh download. Online, with storage mounted and over 50
     * MB free: download when hasLoadedFansigns is false or the cache is incomplete, otherwise show
     * the cache. Online but unmounted or low on space: a dialog that closes the screen. Offline:
     * show the cache if it is complete, else a dialog that closes the screen.
     */
    private void prepareResources() {
        // Reject download if space is lower 50mb
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Computed in BigInteger, so the int block count times the int block size cannot overflow.
        // For example, 100000 blocks of 4096 bytes is 409,600,000 bytes, which divides down to 390
        // MB.
        BigInteger availableMegabytes = BigInteger.valueOf(stat.getAvailableBlocks())
                .multiply(BigInteger.valueOf(stat.getBlockSize()))
                .divide(BigInteger.valueOf(1024))
                .divide(BigInteger.valueOf(1024));

        if (UtilsApp.isOnline(this, false)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                    availableMegabytes.intValue() > 50) {
                // hasLoadedFansigns becomes true in downloadFansigns after every fansign has been
                // saved. Until then, each visit wipes and downloads again.
                if (!UtilsApp.hasLoadedFansigns) {
                    // Both folders are emptied before downloading, so files from an earlier
                    // partial run do not mix with the new set.
                    resetBackgroundDir();
                    resetFansignDir();

                    progressDialog = ProgressDialog.show(this, "", "Downloading resources. Please wait.");
                    // Cancelable, and cancelling finishes the screen. The download stages reuse
                    // this exit by calling cancel on failure.
                    progressDialog.setCancelable(true);

                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });

                    downloadBackgrounds();
                } else {
                    if (!hasCachedResources()) {
                        resetBackgroundDir();
                        resetFansignDir();

                        progressDialog = ProgressDialog.show(this, "", "Downloading resources. Please wait.");
                        progressDialog.setCancelable(true);

                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });

                        downloadBackgrounds();
                    } else {
                        // Here the pager is built before the background loads; after a download
                        // the background loads first and the pager last.
                        initViewPager();

                        backgroundCount = countBackgrounds();
                        loadBackground(currentIndex);
                    }
                }
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Low on storage space")
                        .setMessage("Free more storage space on your phone.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        })
                        .show();
            }
        } else {
            if (hasCachedResources()) {
                initViewPager();

                backgroundCount = countBackgrounds();
                loadBackground(currentIndex);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("No Internet Connection")
                        .setMessage("Connect to the internet to download resources.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Second stage, counting completions the same way as downloadBackgrounds. It queries Fansign
     * sorted by photo and saves each image as "<firstname> <lastname>.png". The callback that
     * brings the count to the result size records the count, sets hasLoadedFansigns, dismisses the
     * dialog and builds the pager.
     */
    private void downloadFansigns() {

        fansignsDownloaded = 0;

        ParseQuery<ParseObject> fansignQuery = ParseQuery.getQuery("Fansign").orderByAscending("photo");
        final String fansignDir = getFansignDir();

        fansignQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e != null || list.isEmpty()) {
                    Toast.makeText(ActivityFanSign.this, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                    // Cancelling closes the screen, as the dialog's own cancel does.
                    progressDialog.cancel();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        final int size = list.size();
                        ParseFile file = (ParseFile) list.get(i).get("photo");
                        // Two records with the same first and last names map to one file, so the
                        // later write replaces the earlier and the folder holds fewer files than
                        // the query returned.
                        final String fileName = list.get(i).getString("firstname") + " " + list.get(i).getString("lastname");

                        file.getDataInBackground(new GetDataCallback() {
                            @Override
                            public void done(byte[] bytes, ParseException e) {
                                fansignsDownloaded++;
                                progressDialog.setMessage(String.format("%d of %d fansigns downloaded.", fansignsDownloaded, size));

                                if (e == null) {
                                    // fileInDir rejects a name that resolves outside the folder,
                                    // for example one containing a slash. The IOException skips
                                    // the write, but the file was already counted above.
                                    try (FileOutputStream fos = new FileOutputStream(fileInDir(fansignDir, fileName + ".png"))) {
                                        fos.write(bytes);
                                    } catch (FileNotFoundException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                if (fansignsDownloaded == size) {
                                    fansignCount = countFansigns();

                                    // Set once every callback has returned, whether or not each
                                    // write succeeded; prepareResources reads it on later visits.
                                    UtilsApp.hasLoadedFansigns = true;

                                    progressDialog.dismiss();

                                    // isReady is set in onCreate. When it is false, the files are
                                    // saved but no pager is built.
                                    if (UtilsApp.isReady)
                                        initViewPager();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * True only when both folders exist and each holds at least one entry; it does not check that
     * every expected file is there.
     */
    private boolean hasCachedResources() {
        String bgDir = getBackgroundDir();
        File fBgDir = new File(bgDir);

        String fansignDir = getFansignDir();
        File fFansignDir = new File(fansignDir);

        if (!fBgDir.exists())
            return false;
        else if (!fFansignDir.exists())
            return false;
        else if (countBackgrounds() == 0)
            return false;
        else return countFansigns() != 0;
    }

    /**
     * Deletes the folder with its contents, then recreates it empty; mkdirs also creates missing
     * parents such as /aces/.files.
     */
    private void resetBackgroundDir() {
        String dir = getBackgroundDir();

        File tdir = new File(dir);
        if (tdir.exists()) {
            deleteRecursive(tdir);
        }

        if (!tdir.exists()) {
            tdir.mkdirs();
        }
    }

    private void resetFansignDir() {
        String dir = getFansignDir();

        File tdir = new File(dir);
        if (tdir.exists()) {
            deleteRecursive(tdir);
        }

        if (!tdir.exists()) {
            tdir.mkdirs();
        }
    }

    /**
     * Both cache folders sit under /aces/.files on external storage, apart from the
     * /aces/fansign/photo path used by sharePhoto.
     */
    private String getBackgroundDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/aces/.files/bg";
    }

    private String getFansignDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/aces/.files/fansigns";
    }

    /**
     * Canonicalizes dir and the name resolved against it, and accepts the result only when its
     * parent is exactly dir. "x.png" passes, while "../x.png" and "sub/x.png" throw IOException,
     * the latter because its parent is dir/sub.
     */
    private static File fileInDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File file = new File(base, name).getCanonicalFile();
        if (!base.equals(file.getParentFile())) {
            throw new IOException("File name is outside of " + base.getPath() + ": " + name);
        }
        return file;
    }

    /**
     * Counts every entry of the folder listing, files and subfolders alike.
     */
    private int countBackgrounds() {
        return new File(getBackgroundDir()).list().length;
    }

    private int countFansigns() {
        return new File(getFansignDir()).list().length;
    }

    /**
     * Depth-first: empties each subfolder before deleting it, then deletes the argument itself. On
     * a plain file listFiles returns null, so only the final delete runs.
     */
    public void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                } else {
                    child.delete();
                }
            }
        }

        fileOrDirectory.delete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 0 is the code sent by requestStoragePermission.
        if (requestCode == 0) {
            // PERMISSION_GRANTED is 0, so all-zero results means each requested permission was
            // granted.
            if (IntArrays.isAllZero(grantResults)) {
                prepareResources();
            } else {
                finish();
                Toast.makeText(this, "Please allow write permission", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
