/*
 * Displays one player photo full screen, with jersey number, title and subtitle taken from the
 * launching Intent's extras. onCreate binds views, reads the "path", "title", "subtitle",
 * "player_no" and "fullName" extras into fields, and places an ImageFragment for the path inside
 * flPhotoView. Tapping the save icon passes the stored path and full name to savePhoto. That
 * method starts an ImageDownloadTask into the shared team directory only when external storage is
 * mounted and more than 50 MB is free. The back icon simply finishes the activity.
 */
package ph.com.galneto;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.math.BigInteger;

public class ActivityProfilePhotoView extends AppCompatActivity {

    private String photoPath;
    private String title;
    private String subtitle;
    private String playerNo;
    private String fullName;
    @BindView(R.id.flPhotoView)
    FrameLayout flPhotoView;
    @BindView(R.id.imgSave)
    ImageView imgSave;
    @BindView(R.id.tvJerseyNo)
    TextView tvJerseyNo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tb)
    Toolbar tb;
    @BindView(R.id.imgBack)
    ImageView imgBack;

    @OnClick(R.id.imgBack)
    public void onClickImgBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_photo_view);
        ButterKnife.bind(this);

        setSupportActionBar(tb);
        // The toolbar's own navigation icon is not used; the back arrow is drawn on the separate
        // imgBack view, and its click handler finishes the activity.
        Drawable back = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp);
        imgBack.setImageDrawable(back);

        Intent intent = getIntent();
        photoPath = intent.getStringExtra("path");
        title = intent.getStringExtra("title");
        subtitle = intent.getStringExtra("subtitle");
        playerNo = intent.getStringExtra("player_no");
        fullName = intent.getStringExtra("fullName");

        ImageFragment fragment = new ImageFragment();
        // The fragment is handed position 0, the photo path and false, and the returned instance
        // is the one committed.
        ImageFragment photoFragment = fragment.initWithPosition(fragment, 0, photoPath, false);
        getFragmentManager().beginTransaction().replace(R.id.flPhotoView, photoFragment).commit();

        tvJerseyNo.setText(playerNo);

        // With no title extra, only the subtitle is filled and tvTitle keeps whatever text the
        // layout gives it.
        if (TextUtils.isEmpty(title) || title.equals(null)) {
            tvSubTitle.setText(subtitle);
        } else {
            tvTitle.setText(title);
            tvSubTitle.setText(subtitle);
        }
    }

    @OnClick(R.id.imgSave)
    public void onClickImgSave() {
        savePhoto(photoPath, fullName);
    }

    public void savePhoto(String path, String name) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Free bytes are available blocks times block size, using BigInteger so the product cannot
        // overflow a long; e.g. 25600 blocks of 4096 bytes is 104857600 bytes, which divides down
        // to 100 MB.
        BigInteger bytesAvailable = (BigInteger.valueOf(stat.getAvailableBlocks()))
                .multiply(BigInteger.valueOf(stat.getBlockSize()));
        // free space in megabytes
        BigInteger megAvailable = bytesAvailable.divide(BigInteger.valueOf(1024))
                .divide(BigInteger.valueOf(1024));

        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);

        // Nothing happens, and no message is shown, when storage is unmounted or 50 MB or less is
        // free; exactly 50 MB does not pass.
        if (sdCardExist) {
            if (megAvailable.intValue() > 50) {
                ensureTeamDirectory();
                // The file is named after the player's full name; a missing "fullName" extra gives
                // "null.jpg" through string concatenation.
                String fileName = name + ".jpg";

                String newImage = getTeamDirectory() + "/" + fileName;
                // The download and write run in the task; this method only builds the target path,
                // e.g. "<external>/aces/team/Juan Cruz.jpg".
                new ImageDownloadTask(this, path, newImage).execute();
            }
        }
    }

    private void ensureTeamDirectory() {
        File dir = new File(getTeamDirectory());
        if (!dir.exists()) {
            // mkdirs also creates the "aces" parent if it is absent.
            dir.mkdirs();
        }
    }

    /**
     * Static, so other classes can build the same save location without an instance.
     */
    public static String getTeamDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/aces/team";
    }

}
