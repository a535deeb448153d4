/*
 * Opens a video in any app that handles the vnd.youtube: scheme, asking PackageManager for
 * default-category handlers. When there are none, it falls back to a view of the web URL built by
 * YouTubeUrlParser.
 */
package ph.com.galneto.youtubePlayer.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class YouTubeLauncher {

    public static void launchVideo(Context context, String videoId) {
        Uri webUri = Uri.parse(YouTubeUrlParser.buildWebUrl(videoId));
        // videoId is appended as given, without parsing, so it should already be a bare ID.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("vnd.youtube:" + videoId));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(appIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // Fall back to the web URL when no app handles the vnd.youtube: scheme.
        Intent launchIntent;
        if (list.size() == 0) {
            launchIntent = new Intent(Intent.ACTION_VIEW, webUri);
        } else {
            launchIntent = appIntent;
        }
        context.startActivity(launchIntent);
    }

}
