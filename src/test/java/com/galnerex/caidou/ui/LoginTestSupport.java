package com.galnerex.caidou.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * The login screens' tests: the backend replacement in-process, the app's config pointed at it,
 * requests run synchronously, the router started as the application starts it.
 */
public final class LoginTestSupport extends ServerTestSupport {

    public static Server start() throws Exception {
        Server server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        BuildConfigs.getInstance().setAppInfoUrl(server.url());
        BuildConfigs.getInstance().setNativeUrl2(server.url());
        ARouter.init(app);
        return server;
    }

    /**
     * Toast.makeText with null text, as ToastUtils.show(Context, int, int) calls it before setting
     * the text: Android takes it, Robolectric's own shadow does not.
     */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    /** The next activity started since the last call (the router starts from the application). */
    public static Intent nextStarted() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the last centred toast (ToastUtils). */
    public static String lastToast() {
        shadowOf(getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.id_tv_toast)).getText().toString();
    }
}
