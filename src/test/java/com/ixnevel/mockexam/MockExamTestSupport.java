package com.ixnevel.mockexam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.ServerTestSupport;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/**
 * The mock exam tests: the backend replacement in-process, base info and user info loaded the way
 * the app loads them, student01 signed in, requests run synchronously.
 */
public final class MockExamTestSupport extends ServerTestSupport {

    private MockExamTestSupport() {
    }

    public static JsonObject student(Server server) {
        return server.store().userByLogin("student01");
    }

    /** Opens a screen with the intent the app starts it with. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = controller(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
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

    /** Opens the activity the app started last, with that very intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Class<T> expected) {
        Intent intent = nextStarted();
        if (intent.getComponent() == null) {
            intent.setClass(RuntimeEnvironment.getApplication(), expected);
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return open(expected, intent);
    }

    /** The texts of one view id in every row of a list (rows without it are skipped). */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            View text = row == null ? null : row.findViewById(id);
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The first view under root showing exactly this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the positive button of the dialog shown last (CommonDialog). */
    public static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
