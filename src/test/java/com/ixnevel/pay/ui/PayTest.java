/*
 * Runs the pay module's screens under Robolectric against an in-process server that is started and
 * stopped around each test. The tests read and edit the store's trade section and the student01
 * user. open sets up an activity and idles until queued work has run. openStarted takes the next
 * intent an activity started, checks its class, and opens it with that intent, so the tests move
 * from screen to screen. The VIP centre is reached through the router from a plain activity. The
 * event test registers a listener on the shared event bus and removes it afterwards.
 */
package com.ixnevel.pay.ui;

import static com.galnerex.caidou.ServerTestSupport.idle;
import static com.galnerex.caidou.ServerTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.dubbing.adapter.DubbingFraAdapter;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.dubbing.ui.DubbingInfoActivity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * VIP centre and payment against the backend replacement: the routes, goods and orders (always
 * unpaid), paying with no WeChat app, the order list, and card keys (wrong, used, and one added
 * by this test that makes the student VIP).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.start();
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop(server);
    }

    /**
     * The stored user with login student01. Its is_vip field is checked alongside the app's VIP
     * state.
     */
    private JsonObject student() {
        return server.store().userByLogin("student01");
    }

    /**
     * Read from the live store on each call, so it reflects orders the screens have made.
     */
    private JsonArray orders() {
        return server.store().section("trade").getAsJsonArray("orders");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = ServerTestSupport.controller(type, intent).setup().get();
        // Lets the activity's queued work run before the test reads its views.
        idle();
        return activity;
    }

    /** Opens the activity the app started last from `from`, with that very intent. */
    private <T extends Activity> T openStarted(Activity from, Class<T> expected) {
        // Consumes the next started intent, so a later call sees the intent after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    private XSVipCenterActivity openVipCentre() {
        Activity from = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CoreRouter.getInstance().payActivityVipCenter(from, new RouterNavCallback() { });
        return openStarted(from, XSVipCenterActivity.class);
    }

    private void addCardKey(String key, int days) {
        JsonObject card = new JsonObject();
        card.addProperty("cd_key", key);
        card.addProperty("good_name", "月卡");
        card.addProperty("days", days);
        // An empty used_by marks the key unused. The refusal test sets it to a user id instead.
        card.addProperty("used_by", "");
        server.store().section("trade").getAsJsonArray("card_keys").add(card);
    }

    private static void enterKey(Activity centre, String key) {
        ((EditText) centre.findViewById(R.id.etCardPwd)).setText(key);
        // tvOpen sends the key, and idle lets the reply reach the screen.
        centre.findViewById(R.id.tvOpen).performClick();
        idle();
    }

    @Test
    public void vipInfoRouteLeadsToTheNativeVipCentre() {
        Activity from = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CoreRouter.getInstance().payActivityVipInfo(from, new RouterNavCallback() { });
        VipInfoActivity info = openStarted(from, VipInfoActivity.class);
        info.findViewById(R.id.enter_vip_pay).performClick();
        idle();
        openStarted(info, XSVipCenterActivity.class);
    }

    @Test
    public void centreListsGoodsAndMakesAnUnpaidOrder() {
        XSVipCenterActivity centre = openVipCentre();
        RecyclerView list = centre.findViewById(R.id.rvDesc);
        // three goods + the description row
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 1 picks a good other than the default. The order below is the 4800 one, while with
        // no tap the pay screen shows ¥18.
        row(list, 1).performClick();
        idle();
        // paying waits for the agreement's tick
        View agreement = row(list, 3).findViewById(R.id.rlCheck);
        agreement.performClick();
        assertFalse(centre.findViewById(R.id.tvGoPay).isEnabled());
        agreement.performClick();

        centre.findViewById(R.id.tvGoPay).performClick();
        idle();
        Intent pay = shadowOf(centre).getNextStartedActivity();
        assertEquals(XSPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("季度会员", pay.getStringExtra(XSPayActivity.EXTRA_ORDER_NAME));
        // Prices travel in hundredths: this good is 4800, and the default good's 1800 shows as
        // ¥18.
        assertEquals("4800", pay.getStringExtra(XSPayActivity.EXTRA_ORDER_PRICE));
        assertEquals(1, orders().size());
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(order.get("id").getAsString(), pay.getStringExtra(XSPayActivity.EXTRA_ORDER_NUMBER));
        // A new order is stored unpaid, with pay_status "0".
        assertEquals("0", order.get("pay_status").getAsString());
    }

    @Test
    public void payingWithoutWeChatSaysSoAndTheOrderStaysUnpaid() {
        XSVipCenterActivity centre = openVipCentre();
        centre.findViewById(R.id.tvGoPay).performClick();
        idle();
        XSPayActivity pay = openStarted(centre, XSPayActivity.class);
        // With no good tapped, the default ¥18 good is ordered.
        assertEquals("¥18", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        RecyclerView types = pay.findViewById(R.id.tvPayType);
        assertEquals(2, types.getAdapter().getItemCount());

        // The pay button finds no WeChat app and shows a toast. Neither the order nor the VIP
        // state changes.
        pay.findViewById(R.id.llPay).performClick();
        idle();
        assertEquals("未安装微信APP", ShadowToast.getTextOfLatestToast());
        assertEquals("0", orders().get(0).getAsJsonObject().get("pay_status").getAsString());
        assertFalse(UserInfoConfigs.getInstance().isVip());
    }

    @Test
    public void orderListShowsTheOrderAwaitingPayment() {
        XSVipCenterActivity centre = openVipCentre();
        centre.findViewById(R.id.tvGoPay).performClick();
        idle();
        ((SToolBar) centre.findViewById(R.id.sToolBar)).getRightView().performClick();
        XSOrderListActivity list = openStarted(centre, XSOrderListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvOrderList);
        View row = row(rows, 0);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tvOrderStatus)).getText().toString());
        assertEquals("¥18", ((TextView) row.findViewById(R.id.tvOrderPrice)).getText().toString());
        // An unpaid order keeps its pay button visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvGoPay).getVisibility());

        // paying it opens the pay screen with the order's number and price
        row.findViewById(R.id.tvGoPay).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(orders().get(0).getAsJsonObject().get("id").getAsString(),
                pay.getStringExtra(XSPayActivity.EXTRA_ORDER_NUMBER));
        assertEquals("1800", pay.getStringExtra(XSPayActivity.EXTRA_ORDER_PRICE));
    }

    @Test
    public void cardKeyAddedByTheTestMakesTheStudentVipAndOpensVipContent() {
        // An unused 30-day key that exists only for this test.
        addCardKey("KEY-TEST-0001", 30);
        XSVipCenterActivity centre = openVipCentre();
        enterKey(centre, "KEY-TEST-0001");
        // confirm the card's details
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        idle();
        // Redeeming sets VIP both in the app and on the stored student.
        assertTrue(UserInfoConfigs.getInstance().isVip());
        assertEquals(1, student().get("is_vip").getAsInt());

        // a VIP video of the dubbing tab now opens
        DubbingFragment tab = ServerTestSupport.homeTab(3, DubbingFragment.class);
        RecyclerView grid = findGrid(tab.getView());
        DubbingFraAdapter adapter = (DubbingFraAdapter) grid.getAdapter();
        int index = -1;
        // Finds the data index of video dv201. If the video is absent, index stays -1.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("dv201".equals(adapter.getData().get(i).videoKey)) {
                index = i;
            }
        }
        // Row positions include the adapter's headers, so the header count is added to the data
        // index.
        row(grid, adapter.getHeaderLayoutCount() + index).performClick();
        idle();
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(DubbingInfoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void wrongOrUsedCardKeysAreRefused() {
        XSVipCenterActivity centre = openVipCentre();
        // An unknown key shows the inline error tip.
        enterKey(centre, "NO-SUCH-KEY");
        TextView tip = centre.findViewById(R.id.tvErrorTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("卡密无效", tip.getText().toString());

        addCardKey("KEY-USED", 30);
        // Marks the first stored card key as used by another user id.
        server.store().section("trade").getAsJsonArray("card_keys").get(0).getAsJsonObject()
                .addProperty("used_by", "9999");
        enterKey(centre, "KEY-USED");
        // The used-key message comes in a custom toast, so its text is read from the toast view's
        // own text field.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.ixnevel.corelib.R.id.id_tv_toast);
        assertEquals(centre.getString(R.string.ssound_txt_card_over), toast.getText().toString());
        assertFalse(UserInfoConfigs.getInstance().isVip());
        assertEquals(0, student().get("is_vip").getAsInt());
    }

    @Test
    public void failedVipRefreshPostsNoPaySuccess() {
        List<Integer> events = new ArrayList<>();
        EventBusManager.SubscriberListener listener = e -> events.add(e.eventType);
        EventBusManager.getInstance().register(listener);
        try {
            // With an expired token the VIP refresh fails, and event 50000100 must not be posted.
            BuildConfigs.getInstance().setAccessToken("expired");
            PayHelper.paySuccess();
            idle();
            assertFalse(events.contains(50000100));

            // With a token the server issues for the student, the refresh succeeds and 50000100 is
            // posted.
            BuildConfigs.getInstance().setAccessToken(server.store().issueToken(student()));
            PayHelper.paySuccess();
            idle();
            assertTrue(events.contains(50000100));
        } finally {
            // The bus is shared, so the listener is removed even when an assertion fails.
            EventBusManager.getInstance().unRegister(listener);
        }
    }

    @Test
    public void webVipCentreBridgePaysThroughWeChatAndLeavesVipToTheServer() throws Exception {
        VipCenterActivity centre = open(VipCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipCenterActivity.class));
        android.webkit.WebView web = (android.webkit.WebView)
                ((ViewGroup) centre.findViewById(R.id.line_browser)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/vipcenter"));
        // The page's native bridge is registered under WebNativeBridge. nativeFun_toPay is then
        // called reflectively with the JSON a page would pass.
        Object bridge = shadowOf(web).getJavascriptInterface("WebNativeBridge");
        org.json.JSONObject payMsg = new org.json.JSONObject().put("appid", "wx00local00000000")
                .put("partnerid", "1900000001").put("prepayid", "wx1").put("package", "Sign=WXPay")
                .put("noncestr", "n").put("timestamp", "1").put("sign", "S");
        String param = new org.json.JSONObject().put("payWay", "1").put("payMsg", payMsg.toString()).toString();
        bridge.getClass().getMethod("nativeFun_toPay", String.class).invoke(bridge, param);
        idle();
        // payWay "1" with this payMsg ends in the same missing-app toast as the native pay screen.
        assertEquals("未安装微信APP", ShadowToast.getTextOfLatestToast());

        // a pay-success event alone does not make the student VIP here
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
        idle();
        // The event brings up a dialog, and its OK is tapped. The VIP state stays off.
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        idle();
        assertFalse(UserInfoConfigs.getInstance().isVip());
    }

    /**
     * Depth-first search of the view tree for the RecyclerView backed by DubbingFraAdapter.
     * Returns null when no such view is found.
     */
    private static RecyclerView findGrid(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof DubbingFraAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
