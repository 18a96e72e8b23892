/*
 * Turns page and event calls into text lines through one private record method, which logs to
 * logcat only when debug is on and always passes the line to TLogHelper. Entering a page stores
 * its name as the current page, which click and custom-event calls put in front of their names;
 * leaving clears it only when the name matches.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

/**
 * Page and event tracking (UT). Each page visit and event becomes one line in the "UT" log
 * (logcat when debug is on, and the TLog files).
 */
public class TrackerFacade {
    private static final String TAG = "UT";
    private static boolean debugEnabled;
    /**
     * Shared by all calls and not synchronized; null before any page is entered and after the
     * current page is left.
     */
    private static String currentPage;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void init(Application app) {
        record("init", UtConfig.getAppKey(app), null);
    }

    public static void enterPage(Object page, String pageName) {
        enterPageWithMap(page, pageName, null);
    }

    public static void enterPageWithoutArgs(Object page, String pageName) {
        enterPageWithMap(page, pageName, null);
    }

    public static void enterPageWithMap(Object page, String pageName, Map<String, ?> args) {
        currentPage = pageName;
        record("enter", pageName, args);
    }

    public static void enterPageWithBundle(Object page, String pageName, Bundle bundle) {
        currentPage = pageName;
        // The bundle goes in as its toString text rather than as a map.
        record("enter", pageName, bundle == null ? null : bundle.toString());
    }

    /** A custom event that belongs to no page. */
    public static void enterPageWithNullName(String eventName, Map<String, ?> args) {
        record("event", eventName, args);
    }

    public static void leavePage(Object page, String pageName) {
        record("leave", pageName, null);
        // Leaving an older page keeps a newer current page: enter A, enter B, leave A still leaves
        // B as the current page.
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static void onEvent(String eventName, Map<String, ?> args) {
        record("event", eventName, args);
    }

    public static void trackEvent(String eventName, Map<String, ?> args) {
        record("event", eventName, args);
    }

    public static void trackCustomEvent(String eventName, Map<String, ?> args) {
        // With no current page the name becomes "null/" plus the event, since string concatenation
        // turns null into "null".
        record("event", currentPage + "/" + eventName, args);
    }

    public static void customEvent(String pageName, String eventName, Map<String, ?> args) {
        record("event", pageName + "/" + eventName, args);
    }

    public static void ctrlClickedNoArgs(String control) {
        record("click", currentPage + "/" + control, null);
    }

    public static void ctrlClickedWithArgs(String control, Map<String, ?> args) {
        record("click", currentPage + "/" + control, args);
    }

    public static void exposureWithoutPageArgs(String pageName, String exposure, Map<String, ?> args) {
        record("expose", pageName + "/" + exposure, args);
    }

    private static void record(String kind, String name, Object args) {
        // Example: kind "click", name "home/btn" and no args give "click home/btn"; when args are
        // present, their toString follows after a space.
        String line = kind + " " + name + (args == null ? "" : " " + args);
        if (debugEnabled) {
            Log.d(TAG, line);
        }
        TLogHelper.info(TAG, kind, line);
    }
}
