/*
 * Plays a splash video, then opens the main screen when a Parse user is logged in, or the login
 * screen otherwise. Playback waits one second after the video is prepared and fades in a skip
 * button. Completion, the skip button and a playback error (after three seconds) all lead to
 * openNextScreen. The videoFailed flag, set by the error handler, stops a pending delayed start
 * from playing a broken video.
 */
package ph.com.galneto;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.parse.ParseUser;

import ph.com.galneto.widget.MutableVideoView;

public class ActivitySplashScreen extends AppCompatActivity {

  @BindView(R.id.mvSplash)
  MutableVideoView mvSplash;
  @BindView(R.id.flRootView)
  FrameLayout flRootView;
  @BindView(R.id.tvSkipVideo)
  TextView tvSkipVideo;

  private String videoUri;
  /**
   * Written only by the error listener and read by the delayed start; both run on the main thread
   * through Handler posts and callbacks.
   */
  private boolean videoFailed = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash_screen);

    // Binding must follow setContentView so the annotated views exist when the lookup runs.
    ButterKnife.bind(this);

    styleSkipButton();
    setupVideo();
  }

  private void styleSkipButton() {
    UtilsApp.applyFontStyle(UtilsApp.FONT_REGULAR, tvSkipVideo);
  }

  @OnClick(R.id.tvSkipVideo)
  public void onSkipVideo() {
    openNextScreen();
  }

  private void setupVideo() {
    // Builds an android.resource URI from the app's package name and a raw resource id.
    videoUri = "android.resource://" + getPackageName() + "/2131755008";
    mvSplash.setVideoURI(Uri.parse(videoUri));

    mvSplash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        openNextScreen();
      }
    });

    mvSplash.setOnPreparedListener(new MutableVideoView.PreparedCallback() {
      @Override public void onReady(final MediaPlayer mediaPlayer) {
        // start playback after a one-second delay unless the video has failed
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            // The error handler may have fired during the one-second wait, and this check keeps
            // start from running on a failed player.
            if (!videoFailed) {
              try {
                showSkipButton();
                mediaPlayer.start();
              } catch (IllegalStateException e) {
                e.printStackTrace();
              }
            }
          }
        }, 1000);
      }
    });

    mvSplash.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The video view is hidden at once, while the screen change waits three seconds.
        mvSplash.setVisibility(View.GONE);
        videoFailed = true;
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            openNextScreen();
          }
        }, 3000);
        // Returning true reports the error as handled by this listener.
        return true;
      }
    });
  }

  private void showSkipButton() {
    tvSkipVideo.setVisibility(View.VISIBLE);
    // Animates alpha up to 1 over one second, from whatever value the view holds now.
    ObjectAnimator alpha = ObjectAnimator.ofFloat(tvSkipVideo, "alpha", 1f);
    alpha.setDuration(1000);
    alpha.start();
  }

  private void openNextScreen() {
    if (ParseUser.getCurrentUser() != null) {
      final Intent mainIntent = new Intent(ActivitySplashScreen.this, ActivityMain.class);

      // Forwards a "page" extra from the launching intent, when present, so ActivityMain receives
      // the same request.
      if (getIntent() != null) {
        String pageToShow = getIntent().getStringExtra("page");
        if (pageToShow != null) {
          mainIntent.putExtra("page", pageToShow);
        }
      }

      startActivity(mainIntent);
      // finish removes the splash from the back stack, and the login branch below does the same.
      finish();
    } else {
      Intent intent = new Intent(this, ActivityLogin.class);
      startActivity(intent);
      finish();
    }
  }
}
