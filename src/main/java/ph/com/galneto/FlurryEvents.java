/*
 * Static helpers that record analytics events through FlurryAgent. Each sends one event with a
 * single string parameter. Most methods fix the event name and put the caller's value under one
 * key. logTeamEvent instead takes the event name from the caller and always adds Group set to
 * Team.
 */
package ph.com.galneto;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryEvents {

    /**
     * The caller chooses the event name; the parameter map always holds exactly one entry, Group
     * set to Team.
     */
    public static void logTeamEvent(String eventName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Group", "Team");
        FlurryAgent.logEvent(eventName, params);

    }

    /**
     * The Players, Coaches, Staff and Managers events all put the value under the Name key and
     * differ only in event name.
     */
    public static void logPlayerSelected(String name) {
        // Capture event with Params
        Map<String, String> params = new HashMap<String, String>();
        params.put("Name", name);
        FlurryAgent.logEvent("Players", params);

    }

    public static void logCoachSelected(String name) {
        // Capture event with Params
        Map<String, String> params = new HashMap<String, String>();
        params.put("Name", name);
        FlurryAgent.logEvent("Coaches", params);

    }

    public static void logStaffSelected(String name) {
        // Capture event with Params
        Map<String, String> params = new HashMap<String, String>();
        params.put("Name", name);
        FlurryAgent.logEvent("Staff", params);

    }

    public static void logManagerSelected(String name) {
        // Capture event with Params
        Map<String, String> params = new HashMap<String, String>();
        params.put("Name", name);
        FlurryAgent.logEvent("Managers", params);

    }

    /**
     * Menu events put the item under the View key rather than Name.
     */
    public static void logMenuView(String menuItem) {
        // Capture event with Params
        Map<String, String> params = new HashMap<String, String>();
        params.put("View", menuItem);
        FlurryAgent.logEvent("Menu", params);

    }

    public static void logSignup(String signupType) {
        // Capture event with Params
        Map<String, String> params = new HashMap<String, String>();
        params.put("Type", signupType);
        FlurryAgent.logEvent("Signup", params);

    }

    public static void logPhotoboothShare(String type) {
        // Capture event with Params
        Map<String, String> params = new HashMap<String, String>();
        params.put("Share", type);
        FlurryAgent.logEvent("Photobooth", params);

    }

    /**
     * Shares the FanPage event name with logFanPagePlayer. The two are told apart only by the
     * parameter key: Share here and Player there.
     */
    public static void logFanPageShare(String type) {
        // Capture event with Params
        Map<String, String> params = new HashMap<String, String>();
        params.put("Share", type);
        FlurryAgent.logEvent("FanPage", params);

    }

    public static void logFanPagePlayer(String player) {
        // Capture event with Params
        Map<String, String> params = new HashMap<String, String>();
        params.put("Player", player);
        FlurryAgent.logEvent("FanPage", params);

    }
}
