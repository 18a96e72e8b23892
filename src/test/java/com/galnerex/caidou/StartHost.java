package com.galnerex.caidou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import javax.net.ssl.HttpsURLConnection;

import server.Server;

/**
 * The start command's host (README "Start"), not a test of the app: it starts the backend
 * replacement on the address of the setting caidou.server (default http://127.0.0.1:8480), lets
 * Robolectric start the manifest's launcher activity, follows the screens the app starts by itself
 * until none follows for a while, then prints the text visible on the screen it settled on and
 * writes a screenshot of it (PNG, native graphics).
 *
 * Run: mvn -B test -Dtest=StartHost [-Dstart.user=student01] [-Dstart.png=target/start-screen.png]
 * With start.user the device holds that user's login, as the app leaves it after a login (consent
 * given, the access token the server issued, the user id); without it, it is a first run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    private static final long SETTLE_MS = 3000;
    private static final long LIMIT_MS = 60000;
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        int port = URI.create(AppConfigs.SERVER).getPort();
        server = Server.start(port < 0 ? 80 : port,
                Paths.get(System.getProperty("server.seed", Server.DEFAULT_SEED)));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        Activity screen = follow(app, launcher);

        List<String> lines = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), lines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        if (dialogShown) {
            texts(dialog.getWindow().getDecorView(), lines);
        }
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        screenshot(screen, dialogShown ? dialog : null, png);

        System.out.println("== screen: " + screen.getClass().getName());
        for (String line : lines) {
            System.out.println(line);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /**
     * With start.user, puts that user's login on the device before the Application starts (TestApp
     * calls this first), so the app starts as it does with a stored login; otherwise does nothing.
     */
    static void storeLogin(Application app) {
        String user = System.getProperty("start.user", "");
        if (server == null || user.isEmpty()) {
            return;
        }
        SPUtils.getInstance(app).putBoolean("FirstRun", true);
        BuildConfigs.init(app);
        BuildConfigs.getInstance().setAccessToken(server.store().issueToken(server.store().userByLogin(user)));
        UserInfoConfigs.init(app);
        UserInfoConfigs.getInstance().setId(server.store().userByLogin(user).get("id").getAsString());
    }

    /** Starts the intent and each screen the app starts after it, until the app stays put. */
    private static Activity follow(Application app, Intent intent) throws Exception {
        Activity current = null;
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < SETTLE_MS && System.currentTimeMillis() - start < LIMIT_MS) {
            // system screens (e.g. the permission request) stay with the system
            android.content.pm.ResolveInfo resolved = intent == null || intent.getComponent() != null ? null
                    : app.getPackageManager().resolveActivity(intent, 0);
            if (intent != null && (intent.getComponent() != null || resolved != null)) {
                String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                        : resolved.activityInfo.name;
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
                current = Robolectric.buildActivity(type, intent).setup().get();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return current;
    }

    private static void texts(View view, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        // only what is on the screen (not the pages a pager keeps beside it)
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                lines.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), lines);
            }
        }
    }

    /** The screen's window, with a shown dialog's window drawn over its centre. */
    private static void screenshot(Activity screen, Dialog dialog, File png) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
