/*
 * Raises or lowers the music stream by one step. The AudioManager is looked up once, cached in a
 * static field and guarded by a lock, so the lookup does not race between threads.
 */
package ph.com.galneto.youtubePlayer.player;

import android.content.Context;
import android.media.AudioManager;

public class VolumeController {

    private static AudioManager audioManager;
    private static final Object lock = new Object();

    private static AudioManager getAudioManager(Context context) {
        synchronized (lock) {
            if (audioManager != null) {
                return audioManager;
            }
            // A null context returns the cached manager, so callers may pass null only after an
            // earlier call has supplied a context.
            if (context != null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            return audioManager;
        }
    }

    public static void adjustVolume(Context context, boolean raise, boolean showUi) {
        // Queued sounds and vibration are always cleared. The system volume panel appears only
        // when showUi is true.
        int flags = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;
        if (showUi) {
            flags |= AudioManager.FLAG_SHOW_UI;
        }
        getAudioManager(context).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, flags);
    }

}
