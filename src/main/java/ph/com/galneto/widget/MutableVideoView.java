/*
 * A full-screen video view that registers itself as its own prepared, completion and error
 * listener. It stores a volume factor and applies it to the MediaPlayer once that player is
 * prepared. If a PreparedCallback is set, it rewinds to the start and hands the player to the
 * callback instead of starting playback itself.
 */
package ph.com.galneto.widget;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MutableVideoView extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {


    private float volume;
    private MediaPlayer player;
    private MutableVideoView.PreparedCallback preparedListener;

    public MutableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super setters are called because this class overloads setOnPreparedListener with its
        // own callback type.
        super.setOnPreparedListener(this);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
    }

    public void onPrepared(MediaPlayer player) {

        this.player = player;

        // Until setVolume runs, the stored factor is the float default 0, so the prepared player
        // is silent.
        player.setVolume(volume, volume);

        if (this.preparedListener != null) {

            this.seekTo(0);

            this.preparedListener.onReady(player);
        } else {

            player.start();
        }
    }

    public void setOnPreparedListener(MutableVideoView.PreparedCallback listener) {

        this.preparedListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer player) {


    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning false reports the error as unhandled, which leaves VideoView's default error
        // handling in place.
        return false;
    }

    public static interface PreparedCallback {

        void onReady(MediaPlayer player);
    }


    // Maps a 0..100 level onto a logarithmic volume factor between 0 and 1.
    private void setVolume(int volume) {
        // Worked values: level 90 gives 10, so the factor is 1 - ln10/ln100 = 0.5. Level 100 gives
        // 0, which skips the log and yields 1. Level 0 gives 100, which yields 0.
        volume = (100 - volume);
        float factor = (float) (1 - ((volume > 0 ? Math.log(volume) : 0.0) / Math.log(100)));
        this.volume = factor;

        if (player != null) {

            player.setVolume(factor, factor);
        }
    }

    // Always sized to the full screen.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
    }

}
