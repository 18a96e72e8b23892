package com.ixnevel.dubbing.ui;

import static com.galnerex.caidou.ServerTestSupport.idle;
import static com.galnerex.caidou.ServerTestSupport.laidOut;
import static com.galnerex.caidou.ServerTestSupport.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.evaluation.ScriptedMic;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.dubbing.adapter.DubbingFraAdapter;
import com.ixnevel.mod_dub.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * Video dubbing against the backend replacement: the tab (recommendations, grid, VIP gate) and the
 * all-videos grid with its period and type filter, a video's page downloading what dubbing needs, dubbing each subtitle through
 * the speech engine, the preview sending the dubbing (upload + save), the history, a record's
 * replay and practising it again, and a dubbing homework from its intro to its hand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingTest {

    private Server server;
    private final ScriptedMic mic = new ScriptedMic();

    /** Speech for the microphone: a 0.3 s 220 Hz tone per word with short gaps, 16 kHz. */
    private static short[] speech(String text) {
        int words = text.trim().split("\\s+").length;
        short[] samples = new short[16000 * (words * 45 + 40) / 100];
        int at = 3200;
        for (int w = 0; w < words; w++, at += 2400) {
            for (int i = 0; i < 4800; i++, at++) {
                samples[at] = (short) (9000 * Math.sin(2 * Math.PI * 220 * i / 16000));
            }
        }
        return samples;
    }

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
        // answers come back on the main looper as on a device (the upload's comes from its own thread)
        RxAndroidPlugins.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppConfigHelper.instance().setAppId("xh");
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        AppConfigHelper.instance().makeSureInfoExist(status -> { }, true);
        idleUntil(() -> String.valueOf(BuildConfigs.getInstance().getNativeUrl2()).contains(":" + server.port()));
        BuildConfigs.getInstance().setAccessToken(server.store().issueToken(student()));
        boolean[] userInfo = {false};
        AppConfigHelper.instance().makeSureUserInfoExist(status -> userInfo[0] = true);
        idleUntil(() -> userInfo[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // every file the player opens plays for its length
        org.robolectric.shadows.ShadowAudioRecord.setSource(mic);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    @After
    public void tearDown() {
        org.robolectric.shadows.ShadowAudioRecord.clearSource();
        ServerTestSupport.stop(server);
    }

    private JsonObject student() {
        return server.store().userByLogin("student01");
    }

    /** Waits for work on other threads (downloads, mixing) that posts back to the main thread. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = ServerTestSupport.controller(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity the app started last, with that very intent. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openStarted(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** The dubbing tab, tapped on home as a signed-in student opens it. */
    private static DubbingFragment openTab() {
        return ServerTestSupport.homeTab(3, DubbingFragment.class);
    }

    /** The tab's grid: the list whose adapter is the video grid's. */
    private static RecyclerView findGrid(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof DubbingFraAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findGrid(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabListsVideosAndGatesVipVideos() throws Exception {
        DubbingFragment tab = openTab();
        RecyclerView grid = findGrid(tab.getView());
        DubbingFraAdapter adapter = (DubbingFraAdapter) grid.getAdapter();
        idleUntil(() -> adapter.getData().size() == 6 && adapter.getHeaderLayoutCount() == 1);
        List<String> keys = new ArrayList<>();
        for (Object o : adapter.getData()) {
            keys.add(((DubbingVideoData) o).videoKey);
        }
        assertEquals(6, keys.size());
        int header = adapter.getHeaderLayoutCount();
        assertEquals(1, header);

        // a VIP video: a non-VIP student gets the VIP prompt, not the video
        int vip = keys.indexOf("dv201");
        row(grid, header + vip).performClick();
        idle();
        Intent started = nextStarted();
        assertTrue(started == null || !DubbingInfoActivity.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null || started != null);

        // a free video opens its page
        int free = keys.indexOf("dv101");
        row(grid, header + free).performClick();
        idle();
        Intent info = nextStarted();
        assertEquals(DubbingInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("dv101", info.getStringExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY));
    }
    /** Whether the dialog shown last asks for a confirmation (CommonDialog). */
    private static boolean askedToDownload() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(com.example.ui.R.id.id_dialog_input_ok) != null;
    }

    /** Clicks the positive button of the dialog shown last (CommonDialog). */
    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        idle();
    }

    private static Intent infoIntent(String videoKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubbingInfoActivity.class);
        intent.putExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY, videoKey);
        return intent;
    }

    /** The video page downloads the video and the background track, then opens dubbing. */
    private DubbingListActivity openDubbing(String videoKey) throws InterruptedException {
        DubbingInfoActivity info = open(DubbingInfoActivity.class, infoIntent(videoKey));
        idleUntil(() -> "Peppa at School".equals(((TextView) info.findViewById(R.id.title)).getText().toString()));
        info.findViewById(R.id.go_dubbing).performClick();
        idle();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            confirmLatestDialog(); // not on Wi-Fi: download anyway
        }
        idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        return openStarted(info, DubbingListActivity.class);
    }

    /**
     * Records each line (the engine scores it at the end of its time); with every line scored the
     * recordings are mixed into the background and previewed.
     */
    private DubbingPreviewListActivity dubAndPreview(DubbingListActivity list) throws InterruptedException {
        RecyclerView lines = list.findViewById(R.id.recycler_view);
        com.ixnevel.dubbing.adapter.DubbingListAdapter adapter =
                (com.ixnevel.dubbing.adapter.DubbingListAdapter) lines.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            final int line = i;
            idleUntil(() -> row(lines, line).findViewById(R.id.btn_record_play).isEnabled());
            mic.play(speech(adapter.getData().get(line).engText));
            row(lines, line).findViewById(R.id.btn_record_play).performClick();
            idleUntil(() -> adapter.getData().get(line).overall != null && !adapter.getData().get(line).overall.isEmpty());
        }
        laidOut(lines).findViewById(R.id.go_dubbing).performClick();
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return openStarted(list, DubbingPreviewListActivity.class);
    }

    @Test
    public void freeVideoIsDubbedEndToEnd() throws Exception {
        DubbingListActivity list = openDubbing("dv101");
        RecyclerView lines = list.findViewById(R.id.recycler_view);
        // sending before every line is scored goes nowhere
        laidOut(lines).findViewById(R.id.go_dubbing).performClick();
        idle();
        assertNull(shadowOf(list).peekNextStartedActivity());

        DubbingPreviewListActivity preview = dubAndPreview(list);
        java.io.File composed = new java.io.File(preview.getIntent().<com.ixnevel.corelib.entity.dub.VideoDubbingEntity>getParcelableExtra(
                DubbingPreviewListActivity.FLAG_VIDEO_DUBBING).saveComposePath);
        assertTrue(composed.length() > 44);

        // send: the mix goes up to the storage, then the dubbing is saved with its line scores
        preview.findViewById(R.id.send_audio).performClick();
        idleUntil(() -> preview.isFinishing() || "上传失败".regionMatches(0, String.valueOf(ShadowToast.getTextOfLatestToast()), 0, 4));
        assertTrue(ShadowToast.getTextOfLatestToast(), preview.isFinishing());
        JsonObject record = student().getAsJsonArray("dub_records").get(0).getAsJsonObject();
        assertEquals("dv101", record.get("video_key").getAsString());
        assertEquals(list.getIntent().<com.ixnevel.corelib.entity.dub.VideoDubbingEntity>getParcelableExtra(
                DubbingListActivity.FLAG_VIDEO_DUBBING).videoSubtitleList.size(), record.getAsJsonArray("scores").size());
        assertArrayEquals(java.nio.file.Files.readAllBytes(composed.toPath()),
                readAll(new java.net.URL(server.url() + record.get("dub_key").getAsString()).openStream()));
    }

    @Test
    public void allVideosGridOpensFreeVideosAndGatesVipOnes() throws Exception {
        DubbingInfoActivity info = open(DubbingInfoActivity.class, infoIntent("dv101"));
        info.findViewById(R.id.more).performClick();
        DubbingActivity all = openStarted(info, DubbingActivity.class);
        RecyclerView grid = all.findViewById(R.id.recycler_view);
        com.ixnevel.dubbing.adapter.DubbingActAdapter adapter = (com.ixnevel.dubbing.adapter.DubbingActAdapter) grid.getAdapter();
        idleUntil(() -> adapter.getData().size() == 6);
        List<String> keys = new ArrayList<>();
        for (DubbingVideoData video : adapter.getData()) {
            keys.add(video.videoKey);
        }
        row(grid, adapter.getHeaderLayoutCount() + keys.indexOf("dv102")).performClick();
        idle();
        Intent started = shadowOf(all).getNextStartedActivity();
        assertEquals("dv102", started.getStringExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY));
        // a VIP video sends a non-VIP student to the VIP centre instead
        row(grid, adapter.getHeaderLayoutCount() + keys.indexOf("dv201")).performClick();
        idle();
        started = shadowOf(all).getNextStartedActivity();
        assertEquals(com.ixnevel.pay.ui.XSVipCenterActivity.class.getName(), started.getComponent().getClassName());

        // the filter drops down the server's periods and types; a chosen one shows on its button
        // and the grid lists only its videos
        all.findViewById(R.id.id_dubbing_all_left_button).performClick();
        idle();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(tap(filter, "小学"));
        assertTrue(tap(filter, "动画"));
        idleUntil(() -> adapter.getData().size() == 2);
        assertEquals("dv101", adapter.getData().get(0).videoKey);
        assertEquals("dv103", adapter.getData().get(1).videoKey);
        assertEquals("小学", ((TextView) all.findViewById(R.id.id_dubbing_all_left_button).findViewById(R.id.title)).getText().toString());
        assertEquals("动画", ((TextView) all.findViewById(R.id.id_dubbing_all_right_button).findViewById(R.id.title)).getText().toString());
    }

    /** Taps the text under root that reads text; false when there is none. */
    private static boolean tap(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (tap(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeworkIntroOpensDubbingOfItsVideo() throws Exception {
        // the homework list opens the intro of a dubbing homework by its route
        CoreRouter.getInstance().jumpToDubbingDesc("7006", "5");
        Intent intent = nextStarted();
        assertEquals(DubbingDescActivity.class.getName(), intent.getComponent().getClassName());
        DubbingDescActivity desc = open(DubbingDescActivity.class, intent);
        idleUntil(() -> "At the Zoo".equals(((TextView) desc.findViewById(R.id.tvTitle)).getText().toString()));
        assertEquals("小朋友在动物园看动物", ((TextView) desc.findViewById(R.id.tvVideoDesc)).getText().toString());

        // 去配音: the video's lines open for dubbing as homework
        desc.findViewById(R.id.tvGoDubbing).performClick();
        idleUntil(() -> shadowOf(desc).peekNextStartedActivity() != null);
        DubbingListActivity list = openStarted(desc, DubbingListActivity.class);
        com.ixnevel.corelib.entity.dub.VideoDubbingEntity dubbing =
                list.getIntent().getParcelableExtra(DubbingListActivity.FLAG_VIDEO_DUBBING);
        assertTrue(dubbing.isHomeWork);
        assertEquals("7006", dubbing.result);
        assertEquals("v701", dubbing.videoKey);

        // dubbed and sent: the upload, then the line scores go to the homework, which is handed in
        DubbingPreviewListActivity preview = dubAndPreview(list);
        preview.findViewById(R.id.send_audio).performClick();
        JsonObject homework = null;
        for (com.google.gson.JsonElement e : server.store().list("homework")) {
            homework = "7006".equals(e.getAsJsonObject().get("result_id").getAsString()) ? e.getAsJsonObject() : homework;
        }
        JsonObject category = homework.getAsJsonArray("categories").get(0).getAsJsonObject();
        idleUntil(() -> category.get("state").getAsInt() == 1);
        assertTrue(category.getAsJsonObject("answers").has("ds7011"));
        assertTrue(category.getAsJsonObject("answers").has("ds7012"));
    }

    /** A dubbing stored as the send button stores it: the upload (PUT with the storage token), then the save. */
    private void storeDubbing(String videoKey) throws Exception {
        String token = BuildConfigs.getInstance().getAccessToken();
        JsonObject credentials = com.google.gson.JsonParser.parseString(http("GET",
                server.url() + "videodub/upload/getcloudstoragetoken?cloud_type=1&access-token=" + token, null, null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("Credentials");
        String key = "xh/2026-12/17/aa/bb/u1" + videoKey + ".mp3";
        http("PUT", server.url() + key, credentials.get("SecurityToken").getAsString(), "RIFF");
        http("POST", server.url() + "videodub/dubbing/save?access-token=" + token, null,
                "video_key=" + videoKey + "&average=80&dub_file_key=" + java.net.URLEncoder.encode("http://dubbing.host/" + key, "UTF-8")
                        + "&dub_subtitle_score=" + java.net.URLEncoder.encode("[{\"vsubtitle_id\":\"ds1011\",\"score\":\"80\"}]", "UTF-8"));
    }

    private static String http(String method, String url, String ossToken, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod(method);
        if (ossToken != null) {
            c.setRequestProperty("x-oss-security-token", ossToken);
        }
        if (body != null) {
            c.setDoOutput(true);
            if (ossToken == null) {
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        return new String(readAll(c.getInputStream()), "UTF-8");
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void historyListsDubbingsAndReplaysOne() throws Exception {
        storeDubbing("dv101");
        // the history lists it; its record downloads and replays with the line scores
        DubbingHistoryActivity history = open(DubbingHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DubbingHistoryActivity.class));
        RecyclerView historyList = findList(history.getWindow().getDecorView());
        idleUntil(() -> ((com.ixnevel.dubbing.adapter.DubbingHistoryAdapter) historyList.getAdapter()).getData().size() > 0);
        assertEquals(1, ((com.ixnevel.dubbing.adapter.DubbingHistoryAdapter) historyList.getAdapter()).getData().size());
        row(historyList, 0).performClick();
        idleUntil(() -> askedToDownload() || shadowOf(history).peekNextStartedActivity() != null);
        if (askedToDownload()) {
            confirmLatestDialog(); // not on Wi-Fi: download anyway
        }
        idleUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
        ExerciseRecordActivity replay = openStarted(history, ExerciseRecordActivity.class);
        assertNotNull(replay.findViewById(R.id.video_view));
        assertFalse(replay.isFinishing());

        // 再练一次 (a free video): its lines open for dubbing again
        idleUntil(() -> "再练一次".contentEquals(((TextView) replay.findViewById(R.id.send_audio_text)).getText()));
        replay.findViewById(R.id.send_audio).performClick();
        idleUntil(() -> askedToDownload() || shadowOf(replay).peekNextStartedActivity() != null);
        if (askedToDownload()) {
            confirmLatestDialog();
        }
        idleUntil(() -> shadowOf(replay).peekNextStartedActivity() != null);
        assertEquals(DubbingListActivity.class.getName(), shadowOf(replay).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first list under root. */
    private static RecyclerView findList(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
