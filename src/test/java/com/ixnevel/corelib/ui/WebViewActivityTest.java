package com.ixnevel.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnerex.caidou.ui.me.setting.SettingActivity;
import com.galnerex.my.MyTestSupport;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * The web page screen as the settings' agreement row opens it: the agreement page of the base info
 * loads in the web view under the title the caller gives; the toolbar's back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
    }

    @After
    public void tearDown() {
        MyTestSupport.stop(server);
    }

    @Test
    public void agreementRowShowsThePageUnderItsTitle() {
        // the base info's app id names the page; it comes from the data host the base info gives
        String page = server.url() + "agreement/xh/agreement.html";
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);

        settings.findViewById(com.galnerex.my.R.id.item_agreement).performClick();
        Intent intent = MyTestSupport.nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = MyTestSupport.open(WebViewActivity.class, intent);

        SToolBar bar = web.findViewById(R.id.titleTb);
        assertEquals("用户协议", ((TextView) bar.getCenterView()).getText().toString());
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        bar.getLeftView().performClick();
        assertTrue(web.isFinishing());
    }
}
