package com.galnerex.caidou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galnerex.login.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * Web login: the sign-in page comes from the configured server, and the token its bridge call
 * hands over brings the user's info and home.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoginActivityTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.start();
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(server);
    }

    @Test
    public void bridgeTokenLoadsUserAndOpensHome() {
        WebLoginActivity activity = LoginTestSupport.open(WebLoginActivity.class, null);
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.ll_web_container)).getChildAt(0);
        assertEquals(server.url() + "web/signin", shadowOf(webView).getLastLoadedUrl());

        // what the page passes after its login at the server
        String token = server.store().issueToken(server.store().userByLogin("student01"));
        ((WebLoginActivity.LoginInterface) shadowOf(webView).getJavascriptInterface("WebNativeBridge"))
                .CallbackWithLoginData("{\"token\":\"" + token + "\"}");

        assertEquals(token, BuildConfigs.getInstance().getAccessToken());
        assertEquals("1001", UserInfoConfigs.getInstance().getId());
        assertEquals("李明", UserInfoConfigs.getInstance().getTrueName());
        assertEquals(LoginTestSupport.routed("/main/activity_home").getName(),
                LoginTestSupport.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
