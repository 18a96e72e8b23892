/*
 * Exercises the h5 module's web screens under Robolectric against a local test server. Each test
 * builds the activity a route resolves to, takes the WebView out of a known container, and calls
 * the JavaScript bridge object registered on it directly. Native answers are read back as the last
 * javascript: URL the shadow WebView loaded. Scoring tests play synthetic tones through a
 * ScriptedMic set as the audio record source, wait for the engine by reading private fields
 * through reflection, and parse the JSON passed to the page callback.
 */
package com.ixnevel.h5.ui;

import static com.galnerex.caidou.ServerTestSupport.idle;
import static com.galnerex.caidou.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.my.MyTestSupport;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.manager.StateUpdateManager;
import com.ixnevel.h5.R;
import com.ixnevel.h5.core.WebViewJavascriptBridge;

import org.json.JSONObject;
import com.ixnevel.corelib.core.evaluation.ScriptedMic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/**
 * The web pages: BrowserActivity (plain and WindVane container) and H5Fragment in its provider
 * activity, each opened by its route against the backend replacement, the page's bridge calls
 * made as the page makes them; and joining a class by its code.
 */
@RunWith(RobolectricTestRunner.class)
public class H5Test {
    /**
     * This reference sentence goes out as refText in every record call. With its spaces turned
     * into '+', it also goes into the examdetails query. It has five words, the same count as the
     * tones speech(5) plays and the details the tests expect.
     */
    private static final String TEXT = "Where is the bus stop";

    private Server server;
    /**
     * The mic is installed as the audio record source in setUp. reply queues PCM on it and waits
     * until it has all been read.
     */
    private final ScriptedMic mic = new ScriptedMic();
    /**
     * Every controller built through open or track is kept here, so tearDown can take each one
     * through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
        // The permission is granted app-wide before any screen opens, so a record call from a page
        // does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(mic);
    }

    @After
    public void tearDown() {
        // The order matters: activities go down first, then the audio source, then the server.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        ShadowAudioRecord.clearSource();
        MyTestSupport.stop(server);
    }

    @Test
    public void browserScoresWhatIsReadAndGoesBack() throws Exception {
        // The spaces become '+', as in form encoding, so the page URL reads
        // ...text=Where+is+the+bus+stop.
        String url = server.url() + "h5/examdetails?text=" + TEXT.replace(' ', '+');
        // With newContainer set to false, the browser uses a plain WebView; the explicit type
        // argument fixes the generic return.
        BrowserActivity activity = this.<BrowserActivity>open("/h5/activity_browser", url, false).get();
        WebView web = webView(activity.findViewById(R.id.line_browser));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the page takes the screen below the bar and the progress line (measured: the host draws no page)
        int bar = activity.findViewById(R.id.id_browser_bar).getHeight();
        // The first child of the web view's parent is the progress line. The expected page height
        // is the content height less the bar and that line.
        int line = ((ViewGroup) web.getParent()).getChildAt(0).getHeight();
        assertEquals(activity.findViewById(android.R.id.content).getHeight() - bar - line, web.getMeasuredHeight());
        WebViewJavascriptBridge bridge = bridge(web);
        // The engine is built off the main thread, so scoring before it is ready would get no
        // result.
        waitFor(() -> engineReady(activity));

        // the page asks for a score of the sentence; the answer is computed from the recording
        JSONObject result = new JSONObject(reply(web, bridge, speech(5), "commentFun.getResultFromNative("));
        assertEquals(5, result.getJSONObject("result").getJSONArray("details").length());
        assertTrue(result.getJSONObject("result").getInt("overall") > 0);
        // silence: the engine fails and the page is told so
        assertEquals("'error'", reply(web, bridge, new short[16000], "commentFun.getResultFromNative("));

        // Going back with an empty JSON argument finishes the activity.
        bridge.nativeFun_backToNative("{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void windVaneContainerRunsThePluginAndTheBridge() throws Exception {
        // With newContainer set to true, the browser uses the WindVane WVWebView; this cast would
        // fail otherwise.
        BrowserActivity activity = this.<BrowserActivity>open("/h5/activity_browser", server.url() + "h5/feedback", true).get();
        WVWebView web = (WVWebView) webView(activity.findViewById(R.id.line_browser));

        Object windVane = shadowOf(web).getJavascriptInterface("__windvane__");
        // The method is found by reflection and made accessible, so it can be called whatever its
        // visibility.
        Method call = windVane.getClass().getDeclaredMethod("call", String.class, String.class, String.class, String.class);
        call.setAccessible(true);
        // The arguments are the plugin name, the method, the parameters JSON and the callback id
        // c1. The answer must come back as evaluated JavaScript that carries c1 with HY_SUCCESS
        // and the plugin's testValue.
        call.invoke(windVane, "WVGalneRex", "jsTest", "{}", "c1");
        // idle runs the main looper, so the reply the plugin posted gets evaluated.
        idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"c1\",\"HY_SUCCESS\"") && js.contains("testValue"));

        // the page's bridge works here too, and its answers reach this page
        waitFor(() -> engineReady(activity));
        JSONObject result = new JSONObject(reply(web, bridge(web), speech(5), "commentFun.getResultFromNative("));
        assertEquals(5, result.getJSONObject("result").getJSONArray("details").length());
        bridge(web).nativeFun_backToNative("{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeworkPageLoadsScoresAndRoutes() throws Exception {
        String url = server.url() + "h5/homework?id=1";
        // This route's provider activity hosts H5Fragment, which puts its web view in
        // id_web_view_line.
        Activity host = open("/home_work/activity_homework_provider", url, false).get();
        WebView web = webView(host.findViewById(R.id.id_web_view_line));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewJavascriptBridge bridge = bridge(web);

        // scoring through the exercises' engine helper, answered to the page's callBack
        H5Fragment fragment = (H5Fragment) ((android.support.v4.app.FragmentActivity) host)
                .getSupportFragmentManager().getFragments().get(0);
        Object helper = field(fragment, "mXsSoundEngineHelper");
        // The fragment scores through its own engine helper, not the browser's EngineManager, so
        // readiness is read from that helper's isInitOk.
        waitFor(() -> (Boolean) field(helper, "isInitOk"));
        // The prefix matches the callBack named in reply's record call, onScore.
        String reply = reply(web, bridge, speech(5), "onScore(");
        JSONObject answer = new JSONObject(reply);
        // Here the answer wraps the engine output: a status under isSuccess and the engine's JSON
        // nested under result.result.
        assertEquals(20000103, answer.getInt("isSuccess"));
        assertEquals(5, answer.getJSONObject("result").getJSONObject("result").getJSONArray("details").length());

        // the bottom bar follows the page
        boolean[] shown = {true};
        // shown starts out true, so reading false afterwards proves that controlBar reached the
        // observer. Removing every observer keeps this one out of later tests, since
        // StateUpdateManager is a shared instance.
        StateUpdateManager.getInstance().registerStateUpdateObserver(s -> shown[0] = s);
        bridge.nativeFun_controlBar("{\"isShow\":false}");
        assertEquals(false, shown[0]);
        StateUpdateManager.getInstance().removeAllStateUpdateObserver();

        // an exam of the homework opens the answering screen
        bridge.nativeFun_enterExam("{\"id\":\"11\",\"taskId\":\"22\",\"taskName\":\"exam\"}");
        Intent next = MyTestSupport.nextStarted();
        assertEquals(MyTestSupport.routed("/mock_exam/activity_answer_home").getName(), next.getComponent().getClassName());
        // The exam id from the bridge call goes to the pager_id extra, and is_h5 is set; taskId
        // and taskName are not checked.
        assertEquals("11", next.getStringExtra("answer_home_a.pager_id"));
        assertTrue(next.getBooleanExtra("answer_home_a.is_h5", false));

        // pay is on (topay): the VIP centre route, or the note that it is missing
        bridge.nativeFun_enterVipCenter("{}");
        Intent vip = MyTestSupport.nextStarted();
        // Both outcomes pass: if the VIP route resolves, its intent is started, and otherwise only
        // the toast appears.
        if (vip != null) {
            assertEquals(MyTestSupport.routed("/pay/activity_vip_center").getName(), vip.getComponent().getClassName());
        } else {
            assertEquals("未添加支付页面", MyTestSupport.lastToast());
        }
    }

    @Test
    public void homeworkPageUsesItsDownloadedAudio() throws Exception {
        // Every media source reports 1500 ms, the duration the page expects to be told.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        Activity host = open("/home_work/activity_homework_provider", server.url() + "h5/homework", false).get();
        WebView web = webView(host.findViewById(R.id.id_web_view_line));
        WebViewJavascriptBridge bridge = bridge(web);
        String audio = server.url() + "audio/w101.wav";
        // already in the app's download folder (FileDownloader's service does not run here)
        try (InputStream in = new URL(audio).openStream()) {
            // The copy is named after the URL's last path segment, so the download call finds the
            // file already present.
            Files.copy(in, new File(NativeConfigs.getRecordDownloadPath(host), "w101.wav").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }

        // nothing to fetch: the page is answered at once
        bridge.nativeFun_downLoad("{\"url\":[\"" + audio + "\"],\"h5Param\":\"p1\",\"callBack\":\"onDownloaded\"}");
        // The callback receives h5Param back as its only quoted argument.
        assertEquals("javascript:onDownloaded('p1')", shadowOf(web).getLastLoadedUrl());
        // the file plays, and the page learns its length
        bridge.nativeFun_sendUrl("{\"callBack\":\"onDuration\",\"request_id\":\"0\",\"url\":\"" + audio + "\",\"type\":\"1\"}");
        // Playback and the duration report happen asynchronously, so this polls instead of
        // asserting at once.
        waitFor(() -> "javascript:onDuration({\"duration\":1500})".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void withoutAClassTheCodeJoinsOneAndThePageLoads() {
        // A class id of "0" counts as having no class: the add-class panel shows and the web view
        // is hidden.
        UserInfoConfigs.getInstance().setClassId("0");
        ActivityController<Activity> host = open("/home_work/activity_homework_provider", server.url() + "h5/homework", false);
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.rv_add_class).getVisibility());
        assertEquals(View.GONE, host.get().findViewById(R.id.id_web_view_line).getVisibility());

        host.get().findViewById(R.id.tv_addclass).performClick();
        Intent started = MyTestSupport.nextStarted();
        assertEquals(AddToClassActivity.class.getName(), started.getComponent().getClassName());
        // The host is paused while the join screen runs. The resume below is what makes it hide
        // the panel and load the page.
        host.pause();
        AddToClassActivity add = track(Robolectric.buildActivity(AddToClassActivity.class, started)).setup().get();
        EditText code = add.findViewById(R.id.id_add_to_class_class_num);
        // The server answers this code with class 302, whose grade and teacher fill the
        // confirmation text.
        code.setText("300102");
        add.findViewById(R.id.id_add_to_class_input_ok).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_txt_desc);
        assertEquals("确认加入三年级 张老师的班级吗？", question.getText().toString());
        MyTestSupport.confirmLatestDialog();

        // The join is recorded twice: on the server's student record and in the local
        // UserInfoConfigs.
        assertEquals(302, MyTestSupport.student(server).get("class_id").getAsInt());
        assertEquals("302", UserInfoConfigs.getInstance().getClassId());
        assertTrue(add.isFinishing());
        idle();
        host.resume();
        assertEquals(View.GONE, host.get().findViewById(R.id.rv_add_class).getVisibility());
        WebView web = webView(host.get().findViewById(R.id.id_web_view_line));
        assertEquals(server.url() + "h5/homework", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheNoNetViewUntilRefreshed() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the refresh.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network means offline, so the provider shows rv_no_network in place of the
        // page.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity host = open("/home_work/activity_homework_provider", server.url() + "h5/practice", false).get();
        assertEquals(View.VISIBLE, host.findViewById(R.id.rv_no_network).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.id_web_view_line).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The refresh re-checks the network, now restored, and then loads the URL it was given.
        host.findViewById(R.id.text_fresh_homework).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.rv_no_network).getVisibility());
        assertEquals(server.url() + "h5/practice",
                shadowOf(webView(host.findViewById(R.id.id_web_view_line))).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** Starts the screen the route leads to with the extras CoreRouter passes. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> open(String path, String url, boolean newContainer) {
        Class<T> type = (Class<T>) MyTestSupport.routed(path);
        // The URL extra and the optional newContainer flag are the extras the screens read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("URL", url);
        if (newContainer) {
            intent.putExtra("newContainer", true);
        }
        ActivityController<T> c = track(Robolectric.buildActivity(type, intent));
        // setup runs create, start and resume, so views and the web view exist by the time this
        // returns.
        c.setup();
        return c;
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        opened.add(c);
        return c;
    }

    /**
     * Only direct children of the container are searched. With none found, the test fails with an
     * AssertionError.
     */
    private static WebView webView(View parent) {
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no web view");
    }

    private static WebViewJavascriptBridge bridge(WebView web) {
        // The bridge is the object the screen registered under the name WebNativeBridge.
        return (WebViewJavascriptBridge) shadowOf(web).getJavascriptInterface("WebNativeBridge");
    }

    /** Reads pcm into the microphone through record/stopRecord; returns the argument of the reply. */
    private String reply(WebView web, WebViewJavascriptBridge bridge, short[] pcm, String function) throws Exception {
        // Recording the previous URL makes the wait below accept only a new reply, not one left
        // over with the same prefix.
        String before = shadowOf(web).getLastLoadedUrl();
        mic.play(pcm);
        // Recording starts against TEXT with the sentence-scoring core type. stopRecord follows
        // only once the mic has played all samples.
        bridge.nativeFun_record("{\"refText\":\"" + TEXT + "\",\"coreType\":\"en.sent.score\",\"callBack\":\"onScore\"}");
        waitFor(mic::done);
        bridge.nativeFun_stopRecord("{}");
        waitFor(() -> {
            String u = shadowOf(web).getLastLoadedUrl();
            return u != null && !u.equals(before) && u.startsWith("javascript:" + function);
        });
        String u = shadowOf(web).getLastLoadedUrl();
        // The javascript: plus function prefix and the closing parenthesis are cut off. For
        // example, "javascript:onScore({...})" yields "{...}".
        return u.substring(("javascript:" + function).length(), u.length() - 1);
    }

    private static Object field(Object target, String name) {
        // The search walks up superclasses, so inherited private fields are found. A name missing
        // from every class fails with an AssertionError naming it.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // up the hierarchy
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }

    /** Whether the browser's speech engine has been built (EngineManager starts it on a thread). */
    private static boolean engineReady(Activity activity) {
        Object engine = field(field(activity, "mEngineManager"), "mSingEngine");
        // A missing engine counts as not ready; only the engine's own init flag says it succeeded.
        return engine != null && (Boolean) field(engine, "mIsEngineInitSuccess");
    }

    /** 0.3 s silence, then the given number of words as 220 Hz tones with gaps, then silence. */
    private static short[] speech(int words) {
        int rate = 16000;
        // For 5 words this is 16000 × 2.6 = 41600 samples. The tones start at 4800 and are 4800
        // samples each, with starts 6400 apart. The last tone ends at 35200, leaving 0.4 s of
        // silence after it.
        short[] pcm = new short[(int) (rate * (0.6 + words * 0.4))];
        int at = (int) (0.3 * rate);
        for (int w = 0; w < words; w++) {
            for (int i = 0; i < (int) (0.3 * rate); i++) {
                pcm[at + i] = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / rate));
            }
            at += (int) (0.4 * rate);
        }
        return pcm;
    }
}
