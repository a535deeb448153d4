/*
 * Handles Parse push messages. On arrival it tries to store each push that has a data payload as a
 * NotificationEntity. It then shows the system notification at most once per ref_id, using a set
 * kept in SessionPrefs. When a notification is opened, the page field of the payload picks the
 * screen to launch, and anything unmatched falls back to the default open handling of
 * ParsePushBroadcastReceiver.
 */
package ph.com.galneto;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.galneto.entity.NotificationEntity;

public class PushBroadcastReceiver extends ParsePushBroadcastReceiver {

    @Override
    protected NotificationCompat.Builder getNotification(Context context, Intent intent) {
        // Only logs; the notification itself is built by the parent class.
        Log.d("Notification", "getNotification");
        return super.getNotification(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        Log.d("Notification", "onPushOpen");
        // The push payload arrives as a JSON string in this extra. Without it, the default open
        // handling runs.
        String data = intent.getStringExtra("com.parse.Data");
        if (data != null) {
            Log.d("Notification", data);
            JSONObject json = null;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {

            }

            String page = json.optString("page");

            if (!TextUtils.isEmpty(page)) {

                // The page value is upper-cased before comparing, so gamefeeds, GameFeeds and
                // GAMEFEEDS all reach the same branch.
                if (page.toUpperCase(Locale.getDefault()).equals("GAMES")) {
                    ActivityMain.launchPage(context, "GAMES");
                    return;
                } else if (page.toUpperCase(Locale.getDefault()).equals("GAMEFEEDS")) {
                    try {
                        // getJSONArray throws when videoUrls is missing or is not an array. The
                        // catch then lets control fall through to the default open handling, so no
                        // feed screen starts.
                        JSONArray videoUrls = json.getJSONArray("videoUrls");
                        // optString returns an empty string when objectId is absent, and that
                        // value is passed on as the feed id.
                        String feedId = json.optString("objectId");
                        ArrayList<String> urls = new ArrayList<>();
                        if (videoUrls != null) {
                            for (int i = 0; i < videoUrls.length(); i++) {
                                urls.add(videoUrls.getString(i));
                            }
                        }
                        ActivityGameFeeds.start(context, feedId, urls);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                } else if (page.toUpperCase(Locale.getDefault()).equals("NEWS")) {
                    ActivityMain.launchPage(context, "NEWS");
                    return;
                }
            }
        }
        super.onPushOpen(context, intent);
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        Log.d("Notification", "onPushReceive");

        // Taken on arrival, so the stored entry records the device time at which the push was
        // received.
        Date currentDate = Calendar.getInstance().getTime();

        String data = intent.getStringExtra("com.parse.Data");
        // A push without a payload is neither stored nor shown, because the parent receive is
        // called only inside this branch.
        if (data != null) {
            Log.d("Notification", data);

            JSONObject json = null;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {

            }

            String title = json.optString("title");
            String alert = json.optString("alert");
            String uri = json.optString("uri");
            String refId = json.optString("ref_id");

            // A failed save is ignored so that it cannot stop the notification below from being
            // shown.
            try {
                NotificationEntity notifEntity =
                        new NotificationEntity(title, alert, uri, currentDate);
                notifEntity.save();
            } catch (Exception ex) {

            }

            // Only show a notification once per ref_id
            if (!TextUtils.isEmpty(refId)) {
                // For example, the first push with ref_id m1 adds m1 to the saved set and is
                // shown. A later push with m1 is still stored as an entity but shows no
                // notification. Pushes with an empty ref_id are always shown.
                Set<String> refIds = SessionPrefs.getRefIds();
                if (refIds == null) {
                    refIds = new HashSet<>();
                }

                if (!refIds.contains(refId)) {
                    refIds.add(refId);
                    SessionPrefs.saveRefIds(refIds);
                    super.onPushReceive(context, intent);
                }

            } else {

                super.onPushReceive(context, intent);

            }

        }
    }
}
