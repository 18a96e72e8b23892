/*
 * Walks the mobile password reset through the login module against the test server. setUp loads
 * the base info; enterNumber opens the login screen, follows its link to FindPasswordActivity,
 * submits a number and returns the next started intent. One test uses a bound number, reads its
 * code from the server store, resets the password and logs in. The other uses an unbound number
 * and expects no next screen, a toast and no stored code.
 */
package com.galnerex.login.ui.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.ui.LoginTestSupport;
import com.galnerex.caidou.ui.forget.FindPasswordActivity;
import com.galnerex.login.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.AppConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Server;

/**
 * Find password by mobile: the login screen's link, the bound number gets a code, code and new
 * password reset it, and the login screen logs in with the new password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginTestSupport.NullTextToast.class)
public class FindPasswordTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        // Starts the server; LoginTestSupport.stop in tearDown ends it.
        server = LoginTestSupport.start();
        // the base info (its password switch shows the link)
        AppConfigHelper.instance().setAppId("xh");
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        // Loads the base info from the server before any screen opens; the callback does nothing.
        AppConfigHelper.instance().makeSureInfoExist(code -> { }, true);
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(server);
    }

    /** FindPasswordActivity, opened from the login screen's link, with the number sent. */
    private Intent enterNumber(String mobile) {
        LoginActivity login = LoginTestSupport.open(LoginActivity.class, null);
        View link = login.findViewById(R.id.lost_password);
        // The link must have been made visible by the loaded info before it is tapped.
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent intent = LoginTestSupport.nextStarted();
        assertEquals(FindPasswordActivity.class.getName(), intent.getComponent().getClassName());

        Activity find = LoginTestSupport.open(FindPasswordActivity.class, intent);
        ((EditText) find.findViewById(R.id.id_forget_psd_mobile_number)).setText(mobile);
        find.findViewById(R.id.id_forget_psd_button).performClick();
        // Null when the number is rejected and nothing starts.
        return LoginTestSupport.nextStarted();
    }

    @Test
    public void codeResetsPasswordAndLogsIn() {
        String mobile = "13800000001";
        Intent next = enterNumber(mobile);
        assertEquals(FindPasswordByMobileActivity.class.getName(), next.getComponent().getClassName());

        // The code and new password go into the id_et_txt field nested in each input row; the code
        // is read straight from the server store for this number.
        Activity reset = LoginTestSupport.open(FindPasswordByMobileActivity.class, next);
        ((EditText) reset.findViewById(R.id.id_find_psd_mobile_code).findViewById(R.id.id_et_txt))
                .setText(server.store().codeFor(mobile));
        ((EditText) reset.findViewById(R.id.id_find_psd_mobile).findViewById(R.id.id_et_txt))
                .setText("newpass1");
        reset.findViewById(R.id.id_find_psd_mobile_input_ok).performClick();

        // Success finishes the reset screen, stores the new password, opens the home route and
        // leaves an access token the server maps to the expected user id.
        assertTrue(reset.isFinishing());
        assertEquals("newpass1", server.store().userByMobile(mobile).get("password").getAsString());
        assertEquals(LoginTestSupport.routed("/main/activity_home").getName(),
                LoginTestSupport.nextStarted().getComponent().getClassName());
        assertEquals("1001", server.store().userByToken(BuildConfigs.getInstance().getAccessToken())
                .get("id").getAsString());
    }

    @Test
    public void unboundNumberGetsNoCode() {
        Intent next = enterNumber("13900000099");

        // No next screen, the toast shown, and no code kept for the number.
        assertNull(next);
        assertEquals("该手机号未注册", LoginTestSupport.lastToast());
        assertNull(server.store().codeFor("13900000099"));
    }
}
