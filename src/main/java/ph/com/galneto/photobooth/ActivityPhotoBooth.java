/*
 * Runs a photo booth: a live camera preview in a TextureView, with swipeable frame overlays in a
 * ViewPager above it. On creation it checks network and free storage, then either downloads the
 * frames from the Parse "Photobooth" class into a local folder or reuses frames already on disk,
 * and only after that builds the pager and wires the buttons. The camera is opened when the
 * texture surface appears and released when the surface is destroyed. A snap freezes the preview
 * into an image view, captures the whole layout and hands the result to ActivityViewPhoto2.
 */
package ph.com.galneto.photobooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;

public class ActivityPhotoBooth extends AppCompatActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {

    /**
     * Each holds a {width, height} pair chosen again every time applyCameraOrientation runs.
     */
    int[] previewSize, pictureSize;
    private Camera camera = null;
    /**
     * Index passed to Camera.open. onCreate sets it to 1 when the device has more than one camera,
     * and switchCamera flips it between 0 and 1.
     */
    private int cameraId = 0;
    /**
     * Records whether torch mode is on, so that the flash button alternates between torch and off.
     */
    private boolean flashOn = false;
    private String pathSuffix = "";
    private String acesDir = "/aces";
    private String photoboothDir = "/photobooth";
    private String photoDir = "/photo";
    private int initialCount = 1;
    private int photoCount = 0;
    /**
     * Counts the frame-download callbacks received so far. downloadPhotos compares it with the
     * query result size to detect the end of the download.
     */
    private int downloadedCount = 0;
    @BindView(R.id.btnSwitch)
    ImageView btnSwitch;
    @BindView(R.id.btnSnap)
    ImageView btnSnap;
    @BindView(R.id.btnFlash)
    ImageView btnFlash;
    @BindView(R.id.pager)
    ViewPager vPager;
    @BindView(R.id.tvFrameName)
    TextView tvFrameName;
    @BindView(R.id.textureView1)
    TextureView textureView1;
    @BindView(R.id.rl)
    RelativeLayout rlMainTexture;
    /**
     * Set once a preview has started on the current camera. switchCamera stops the preview only
     * when this is true.
     */
    private boolean previewing;
    ProgressDialog progressDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Camera.Parameters cameraParameters;

    @BindView(R.id.imgScrShot)
    ImageView imgScrShot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_booth);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.icn_logo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textureView1.setSurfaceTextureListener(this);

        // This static flag lets a download that finishes after the screen has closed skip building
        // the pager. onDestroy clears it.
        UtilsApp.isPhotoBoothOpen = true;
        // Decides whether the pager, and with it the button listeners, is set up now, after a
        // download completes, or not at all because a dialog closes the screen.
        checkStorageAndResources();

        // With two or more cameras the booth starts on camera 1. With only one, the switch button
        // is hidden, since switchCamera only alternates between ids 0 and 1.
        if (getCameraCount() > 1) {
            cameraId = 1;
        } else btnSwitch.setVisibility(View.INVISIBLE);



        TextView[] tvs = new TextView[]{(TextView)findViewById(R.id.textView1),
                (TextView)findViewById(R.id.textView2),
                (TextView)findViewById(R.id.textView3)
        };
        UtilsApp.applyDefaultFont(tvs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()){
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
        vPager.removeAllViews();
        vPager.destroyDrawingCache();
        // Clearing the flag keeps a pending downloadPhotos callback from calling setupPager on
        // this destroyed activity.
        UtilsApp.isPhotoBoothOpen = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the preview is paused and resumed here. Opening and releasing the camera follow the
        // TextureView surface callbacks.
        if (camera != null) camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) camera.stopPreview();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnSwitch:
                switchCamera();
                break;
            case R.id.btnFlash:
                // Torch mode keeps the light on during the preview itself, which matters because
                // saveSnapshot reads the preview image rather than taking a camera picture.
                if (!flashOn){
                    Camera.Parameters params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    btnFlash.setImageDrawable(getResources().getDrawable(R.drawable.icn_camera_flash));
                    flashOn = true;
                } else{
                    Camera.Parameters params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    btnFlash.setImageDrawable(getResources().getDrawable(R.drawable.icn_camera_noflash));
                    flashOn = false;
                }
                break;
            case R.id.btnSnap:
                // The millisecond timestamp keeps names distinct. The bare name and the name with
                // ".jpg" are both passed on.
                String timeStamp = String.format("Number_one_fan_%d", System.currentTimeMillis());
                String fileName = timeStamp + ".jpg";
                // Snapshots go under "/aces/photo" on external storage, apart from the frames
                // folder. saveSnapshot writes no file itself; it only forwards filePath to
                // ActivityViewPhoto2.
                String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + acesDir + photoDir;
                File location = new File(saveDir);
                if (!location.exists()) location.mkdirs();

                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + acesDir + photoDir + "/" + fileName;
                saveSnapshot(timeStamp,fileName, filePath);
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        try {
            // Opening the camera here ties its lifetime to the surface, which is released in
            // onSurfaceTextureDestroyed.
            camera = Camera.open(cameraId);
            if (!hasFlash(camera)){
                btnFlash.setImageDrawable(getResources().getDrawable(R.drawable.icn_camera_disabled));
                btnFlash.setEnabled(false);
            } else{
                btnFlash.setImageDrawable(getResources().getDrawable(R.drawable.icn_camera_noflash));
                btnFlash.setEnabled(true);
            }
        } catch (RuntimeException e){
            Log.d("aces_cam", "err open cam");
        }

        // applyCameraOrientation runs before startPreview because the Camera API expects the
        // preview size to be set while no preview is running.
        try {
            camera.setPreviewTexture(surfaceTexture);
            applyCameraOrientation(this, cameraId, camera);
            camera.startPreview();
            previewing = true;
        } catch (Exception e){
            Log.d("aces_cam", "set prev cam: " + e.toString());
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Releasing the camera frees it for a later open, and nulling the field makes onResume and
        // onPause skip it.
        if (camera != null){
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }


        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Builds the frame pager from the files in the frames folder and only then registers the three
     * buttons with onClick, so the buttons do nothing until frames are available.
     */
    private void setupPager(){
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first frame is shown as "Frame: 0".
                tvFrameName.setText("Frame: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Snap is blocked while a drag is under way and unblocked only when the pager is
                // idle, so a capture never catches a frame in mid-swipe. The settling state leaves
                // it blocked.
                if (state == ViewPager.SCROLL_STATE_DRAGGING){
                    btnSnap.setClickable(false);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) btnSnap.setClickable(true);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }
        });

        // frames slide in over the fixed camera preview
        vPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Both branches give scrollX = width × position. With a width of 1000, position
                // 0.25 gives -(int)(-250) = 250, and position -0.25 gives -250. Scrolling the
                // content by as much as the page is displaced keeps the frame artwork still while
                // the page's edge moves across it.
                if (position < 0) {
                    page.setScrollX((int) (page.getWidth() * position));
                } else if (position > 0) {
                    page.setScrollX(-(int) (page.getWidth() * -position));
                } else {
                    page.setScrollX(0);
                }
            }
        });

        // listPhotoPaths returns sorted paths, so frame order follows file names.
        FramePagerAdapter adapter = new FramePagerAdapter(this, listPhotoPaths());
        vPager.setAdapter(adapter);
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
        vPager.setOffscreenPageLimit(0);
        vPager.setDrawingCacheEnabled(false);

        btnSwitch.setOnClickListener(this);
        btnSnap.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
    }

    private int getCameraCount(){
        return Camera.getNumberOfCameras();
    }

    // first supported 4:3 preview size, else 640x480
    private int[] findPreviewSize(){
        int width = 0;
        int height = 0;
        Camera.Parameters params = camera.getParameters();

        List<Camera.Size> listSize = params.getSupportedPreviewSizes();
        for (int i = 0; i < listSize.size(); i++){
            Camera.Size size = listSize.get(i);

            width = size.width;
            height = size.height;

            int saveWidth = size.width;
            int saveHeight = size.height;

            // With d = width − height, the test passes only when width = 4d and height = 3d, which
            // means an exact 4:3 size. For 640×480, d = 160 and the test passes. For 1280×720, d =
            // 560, 4 × 560 = 2240 ≠ 1280, and the size is skipped. The first match in the camera's
            // list wins.
            width -= height;
            if (width * 4 == saveWidth && width * 3 == saveHeight) {

                return new int[]{saveWidth, saveHeight};
            }
        }

        return new int[]{640, 480};
    }

    // first supported 4:3 picture size, else 640x480
    private int[] findPictureSize(){
        int width;
        int height;
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizeList = params.getSupportedPictureSizes();


        for (int i = 0; i < sizeList.size(); i++){
            Camera.Size size = sizeList.get(i);
            Log.d("picSize", "width: " + size.width + " height" + size.height);
            width = size.width;
            height = size.height;

            int saveWidth = size.width;
            int saveHeight = size.height;

            width -= height;
            // This is the same exact-4:3 test as in findPreviewSize, applied to the supported
            // picture sizes.
            if (width * 4 == saveWidth && width * 3 == saveHeight) {
                return new int[]{saveWidth, saveHeight};
            }
        }

        return new int[]{640, 480};
    }

    /**
     * Besides the display rotation, this also applies the preview size, picture size and JPEG
     * quality and hides the frozen snapshot view, so every camera open goes through it.
     */
    private void applyCameraOrientation(Activity activity, int cameraId, Camera camera){
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        switch (rotation){
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }

        int rot = 0;
        // For the front camera the sum is mirrored by (360 − rot) % 360: orientation 270 at
        // display rotation 0 gives 270, then 90. For the back camera, orientation 90 at rotation
        // 90 gives (90 − 90 + 360) % 360 = 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rot = (cameraInfo.orientation + degree) % 360;
            rot = (360 - rot) % 360;
        } else rot = (cameraInfo.orientation - degree + 360) % 360;


        cameraParameters = camera.getParameters();
        previewSize = findPreviewSize();
        pictureSize = findPictureSize();
        cameraParameters.setPreviewSize(previewSize[0], previewSize[1]);
        imgScrShot.setVisibility(View.GONE);
        cameraParameters.setPictureSize(pictureSize[0], pictureSize[1]);
        // This quality setting applies to pictures the camera encodes itself, not to the bitmap
        // that saveSnapshot compresses.
        cameraParameters.setJpegQuality(100);
        camera.setParameters(cameraParameters);
        camera.setDisplayOrientation(rot);

    }

    /**
     * Returns false for a null camera, a null current flash mode, a missing or empty list of
     * modes, or a list holding only "off". Any other list counts as having a flash.
     */
    public boolean hasFlash(Camera camera) {
        if (camera == null) {
            return false;
        }

        Camera.Parameters parameters = camera.getParameters();

        if (parameters.getFlashMode() == null) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes == null || supportedFlashModes.isEmpty() ||
                supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
            return false;
        }

        return true;
    }

    /**
     * The current camera is released before the other id is opened. The preview is then pointed at
     * the same surface texture and restarted.
     */
    private void switchCamera(){
        if (previewing) camera.stopPreview();
        camera.release();

        if (cameraId == 0) cameraId = 1;
        else cameraId = 0;

        camera = Camera.open(cameraId);

        try {
            camera.setPreviewTexture(textureView1.getSurfaceTexture());
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (hasFlash(camera)){
            btnFlash.setImageDrawable(getResources().getDrawable(R.drawable.icn_camera_flash));
            btnFlash.setEnabled(true);
        } else {
            btnFlash.setImageDrawable(getResources().getDrawable(R.drawable.icn_camera_noflash));
            btnFlash.setEnabled(false);
        }

        applyCameraOrientation(this, cameraId, camera);

        camera.startPreview();
    }

    /**
     * name is the timestamp without an extension, finalName adds ".jpg", and path is the full
     * target file path. None of them is written to disk here.
     */
    private void saveSnapshot(final String name, final String finalName,
                              final String path){

        // ViewCapture is built over the layout that holds both the preview and the frame pager.
        final ViewCapture viewCapture = new ViewCapture(this.getApplicationContext(),
                rlMainTexture);
        try {

           // The preview's current image is copied out and shown in imgScrShot in place of the
           // TextureView, so the layout capture below sees an ordinary ImageView holding the
           // camera picture.
           Bitmap bm = textureView1.getBitmap();

            textureView1.setVisibility(View.GONE);
            imgScrShot.setImageBitmap(bm);
            imgScrShot.setVisibility(View.VISIBLE);

            // Posting the capture delays it until the view's message queue runs, after imgScrShot
            // has received the bitmap and become visible.
            imgScrShot.post(new Runnable() {
                @Override
                public void run() {

                    final Bitmap bm = viewCapture.captureView();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    byte[] b = baos.toByteArray();
                    String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

                    // The encoded JPEG travels through the shared preference "imgByte" rather than
                    // the intent. The intent carries only the path and the two names as extras.
                    UtilsApp.putPreference("imgByte", encodedImage);

                    Intent intent = new Intent(ActivityPhotoBooth.this, ActivityViewPhoto2.class);
                    intent.putExtra("path", path);
                    intent.putExtra("filename",name);
                    intent.putExtra("finalFileName", finalName);
                    startActivity(intent);

                    // Restores the live preview after the next activity has been started.
                    imgScrShot.setVisibility(View.GONE);
                    textureView1.setVisibility(View.VISIBLE);
                    imgScrShot.setImageBitmap(null);



                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private void checkStorageAndResources(){
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // BigInteger is used so that blocks × block size cannot overflow an int. For example,
        // 1,000,000 blocks of 4096 bytes are 4,096,000,000 bytes, which become 3906 MB after two
        // divisions by 1024.
        BigInteger availableMegabytes =
                BigInteger.valueOf(stat.getAvailableBlocks()).
                multiply(BigInteger.valueOf(stat.getBlockSize())).
                divide(BigInteger.valueOf(1024)).divide(BigInteger.valueOf(1024));

        // Online, storage must be mounted with more than 50 MB free before frames are downloaded
        // or reused. Offline, only frames already on disk can be used.
        if (UtilsApp.isOnline(this, false)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && availableMegabytes.intValue() > 50) {
                // 50 MB at least

                if (!UtilsApp.hasLoadedFrames){
                    // frames not downloaded yet
                    resetPhotoFolder();
                    progressDialog = ProgressDialog.show(this, "", "Downloading resources. Please wait.");
                    // Cancelling the dialog, including with the back key, finishes the activity.
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                    downloadPhotos();
                } else {

                    // the frames were loaded, but the folder may have been emptied or deleted, so the
                    // frames are fetched again.
                    if (!hasLocalPhotos()) {
                        resetPhotoFolder();
                        progressDialog = ProgressDialog.show(this, "", "Downloading resources. Please wait.");
                        progressDialog.setCancelable(true);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        downloadPhotos();
                    } else {
                        // Frames on disk are reused without contacting Parse.
                        photoCount = countPhotos();
                        setupPager();
                    }

                }

            } else {
                // This branch runs when storage is not mounted or has 50 MB or less free. Both OK
                // and cancel close the booth.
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

            // Offline with frames on disk, the booth works without a network.
            if (hasLocalPhotos()) {
                photoCount = countPhotos();
                setupPager();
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

    private void downloadPhotos(){
        downloadedCount = 0;
        // Every object in the Parse "Photobooth" class is fetched, and each one's "photo" file is
        // saved in the frames folder under the file's own name.
        ParseQuery<ParseObject> photoQuery = ParseQuery.getQuery("Photobooth");
        final String folder = getPhotoboothPath();
        photoQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> parseObjects, ParseException e) {
                // Checking e first keeps parseObjects from being read when the query failed.
                if (e != null || parseObjects.isEmpty()) {
                    Toast.makeText(ActivityPhotoBooth.this, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                    // cancelling closes the booth, as the dialog's own cancel does.
                    progressDialog.cancel();
                    return;
                }

                for (int i = 0; i < parseObjects.size(); i++){
                    // The completion check at the bottom compares the shared counter against this
                    // object count.
                    final int size = parseObjects.size();
                    ParseObject po = parseObjects.get(i);
                    ParseFile pf = (ParseFile)po.get("photo");
                    final String fileName = pf.getName();
                    pf.getDataInBackground(new GetDataCallback() {
                        @Override
                        public void done(byte[] bytes, ParseException e) {
                            // a failed file still counts, so the last callback to arrive
                            // always finishes the download.
                            downloadedCount++;
                           progressDialog.setMessage(String.format("%d of %d downloaded.",
                                   downloadedCount, size));
                            // A failed fetch writes nothing, though it has already advanced the
                            // counter. A write error is only printed. The try-with-resources block
                            // closes the stream in both cases.
                            if (e == null) {
                                try (FileOutputStream fos = new
                                        FileOutputStream(folder + "/" + fileName)) {
                                    fos.write(bytes);
                                } catch (FileNotFoundException ex) {
                                    ex.printStackTrace();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // This runs once, in the callback that brings the counter up to size.
                            // Failed files are simply absent, since countPhotos counts only what
                            // is on disk.
                            if (downloadedCount == size){
                                photoCount = countPhotos();
                                UtilsApp.hasLoadedFrames = true;
                                progressDialog.dismiss();
                                // Setup is skipped if the booth was closed in the meantime,
                                // because onDestroy clears the flag.
                                if (UtilsApp.isPhotoBoothOpen) setupPager();
                            }


                        }
                    });
                }
            }
        });
    }

    /**
     * File.list gives bare names. Each is prefixed with the folder path and then sorted as
     * strings, so "frame10" comes before "frame2".
     */
    private String[] listPhotoPaths(){

        String[] paths = new File(getPhotoboothPath()).list();
        for (int i = 0; i < paths.length; i++){
            paths[i] = getPhotoboothPath() + "/" + paths[i];
        }
        Arrays.sort(paths);
        return paths;
    }

    /**
     * Deletes the whole frames folder and recreates it empty, so a new download starts without
     * stale frames.
     */
    private void resetPhotoFolder(){
        String folder = getPhotoboothPath();
        File f = new File(folder);
        if (f.exists()) deleteRecursively(f);
        if (!f.exists()) f.mkdirs();
    }

    /**
     * This hidden ".files" folder holds the frames and is separate from the "/aces/photo" snapshot
     * folder used in onClick.
     */
    private String getPhotoboothPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/aces/.files/photobooth";
    }

    /**
     * File.list returns null for a missing folder, so callers first check that it exists, as
     * hasLocalPhotos does. Every entry is counted, directories included.
     */
    private int countPhotos(){
        return new File(getPhotoboothPath()).list().length;
    }

    /**
     * True only when the folder exists and holds at least one entry.
     */
    private boolean hasLocalPhotos(){
        String folder = getPhotoboothPath();
        File f = new File(folder);
        if (!f.exists()) return false;
        else {
            if (countPhotos() == 0) return false;
        }
        return true;
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. Failed deletions are ignored.
     */
    public void deleteRecursively(File fileOrDirectory) {
        File[] children =  fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        }
        fileOrDirectory.delete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 0 and 1 are consumed here with no action. All other codes go to the
        // superclass.
        switch (requestCode){
            case 0:
                break;
            case 1:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
