/*
 * Follows web sign-in end to end. The test picks the second region on the city screen, which turns
 * the login button into a platform sign-in. It opens WebLoginActivity from the started intent and
 * checks the page URL and the WebView's height. It then plays the page's part itself: pageLogin
 * posts the credentials to the server, and the token from the reply is passed to the JavaScript
 * bridge object the activity registered. Finally it checks the stored token, the user info and the
 * started home screen.
 */
package com.galnerex.caidou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.login.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.google.gson.JsonParser;
import com.ixnevel.corelib.core.AppConfigHelper;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * Web sign-in: the region picked on the login screen signs in on the outside platform's page,
 * which comes from the configured server; the token its bridge call hands over brings the user's
 * info and home.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoginActivityTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.start();
        AppConfigHelper.instance().setAppId("xh");
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        AppConfigHelper.instance().makeSureInfoExist(code -> { }, true);
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(server);
    }

    @Test
    public void secondRegionSignsInOnThePlatformPage() throws Exception {
        LoginActivity login = LoginTestSupport.open(LoginActivity.class, null);
        login.findViewById(R.id.select_city).performClick();
        // The city screen is opened from the intent the click started. The login screen stays
        // open, so the later checks read its updated state.
        CitySelectActivity city = LoginTestSupport.open(CitySelectActivity.class, LoginTestSupport.nextStarted());
        RecyclerView regions = city.findViewById(R.id.recycler_view);
        // Row 1 is the second region, and its title must be "宁波".
        View second = LoginTestSupport.row(regions, 1);
        assertEquals("宁波", ((TextView) second.findViewById(R.id.item_title)).getText().toString());
        second.findViewById(R.id.item_base_layout).performClick();

        TextView button = login.findViewById(R.id.bt_login);
        assertEquals("86edu平台登录", button.getText().toString());
        // With this region the password form is gone and only the platform button remains.
        assertEquals(View.GONE, login.findViewById(R.id.login_ll).getVisibility());
        button.performClick();
        WebLoginActivity activity = LoginTestSupport.open(WebLoginActivity.class, LoginTestSupport.nextStarted());
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.ll_web_container)).getChildAt(0);
        // The WebView loads web/signin under the configured server URL.
        assertEquals(server.url() + "web/signin", shadowOf(webView).getLastLoadedUrl());
        // The WebView must fill the content area, so its measured height equals the content view's
        // height.
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), webView.getMeasuredHeight());

        // what the page's form does: it logs in at the server and hands the token to the bridge
        String token = pageLogin("student01", server.store().userByLogin("student01").get("password").getAsString());
        ((WebLoginActivity.LoginInterface) shadowOf(webView).getJavascriptInterface("WebNativeBridge"))
                .CallbackWithLoginData("{\"token\":\"" + token + "\"}");

        // After the bridge call the token is stored, and the info of user 1001, with true name
        // "李明", has been fetched.
        assertEquals(token, BuildConfigs.getInstance().getAccessToken());
        assertEquals("1001", UserInfoConfigs.getInstance().getId());
        assertEquals("李明", UserInfoConfigs.getInstance().getTrueName());
        assertEquals(LoginTestSupport.routed("/main/activity_home").getName(),
                LoginTestSupport.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** POST /user/account/login as the sign-in page sends it; the reply's access token. */
    private String pageLogin(String username, String password) throws Exception {
        // Builds the form-encoded request by hand. The values go in without URL encoding, so they
        // must contain no & or = characters.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "user/account/login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Reads data.access_token from the JSON reply; a reply without that path throws
            // instead of returning null.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        }
    }
}
