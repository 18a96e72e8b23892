package com.galnerex.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.my.ui.MeFragment;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * The me tab's tests: the backend replacement in-process, the base info and the user's info
 * loaded from it the way the app loads them, student01 signed in, requests run synchronously.
 */
public final class MyTestSupport extends ServerTestSupport {

    private MyTestSupport() {
    }

    public static JsonObject student(Server server) {
        return server.store().userByLogin("student01");
    }

    /** The me tab, tapped on home as a signed-in student opens it. */
    public static MeFragment openMeTab() {
        return homeTab(4, MeFragment.class);
    }

    /** Opens the screen a router path leads to, as the router starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openRouted(String path, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), routed(path));
        if (extras != null) {
            intent.putExtras(extras);
        }
        return open((Class<T>) routed(path), intent);
    }

    /** Opens the activity the app started last (router or explicit intent). */
    public static <T extends Activity> T openStarted() {
        Intent intent = nextStarted();
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return open(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last toast, centred (ToastUtils' own view) or plain. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView view = toast.getView() == null ? null
                : (TextView) toast.getView().findViewById(com.ixnevel.corelib.R.id.id_tv_toast);
        return view != null ? view.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the positive button of the dialog shown last (CommonDialog). */
    public static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
    }
}
