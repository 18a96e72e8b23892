/*
 * Drives registration end to end on Robolectric against an in-process server that each test starts
 * and stops. enterNumber fills and submits the number screen and hands back whatever intent it
 * started. registerOne opens the code-and-password screen with that intent and submits it.
 * Assertions then read the server's store of codes, users and tokens, and the last toast, so each
 * test sees only the state its own setUp created.
 */
package com.galnerex.login.ui.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.ui.widget.SEditTextLayout;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.ui.LoginTestSupport;
import com.galnerex.login.R;
import com.galnerex.mrouter.core.BuildConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * Register: the number is checked and gets a code (RegisterActivity), code and password make the
 * account (RegisterOneActivity) and the login screen logs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Started fresh before each test; its store is where the issued codes and the created accounts
     * are read back.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.start();
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(server);
    }

    /** RegisterActivity with the number entered and sent; the intent it routes to, if any. */
    private Intent enterNumber(String mobile) {
        // Opened with no intent, as a fresh screen; nextStarted gives null when the click started
        // nothing, which boundNumberGetsNoCode relies on.
        RegisterActivity activity = LoginTestSupport.open(RegisterActivity.class, null);
        ((EditText) activity.findViewById(R.id.id_register_mobile_number)).setText(mobile);
        activity.findViewById(R.id.id_register_button).performClick();
        return LoginTestSupport.nextStarted();
    }

    /**
     * Both fields are SEditTextLayout wrappers, so the text goes to their inner EditText; the
     * activity is returned so callers can check whether it finished.
     */
    private Activity registerOne(Intent intent, String code, String password) {
        Activity activity = LoginTestSupport.open(RegisterOneActivity.class, intent);
        ((EditText) ((SEditTextLayout) activity.findViewById(R.id.id_register_code))
                .findViewById(R.id.id_et_txt)).setText(code);
        ((EditText) ((SEditTextLayout) activity.findViewById(R.id.id_register_psd))
                .findViewById(R.id.id_et_txt)).setText(password);
        activity.findViewById(R.id.id_update_psd_input_ok).performClick();
        return activity;
    }

    @Test
    public void newNumberRegistersAndLogsIn() {
        // Opened first so it is already alive when the new account comes back to it; the test ends
        // by checking that it finished.
        LoginActivity login = LoginTestSupport.open(LoginActivity.class, null);
        String mobile = "13900000011";
        Intent next = enterNumber(mobile);
        assertEquals(RegisterOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("MOBILE"));

        // The code is read from the store, so it is the one the server issued for this number.
        Activity one = registerOne(next, server.store().codeFor(mobile), "secret1");

        assertTrue(one.isFinishing());
        assertEquals("secret1", server.store().userByMobile(mobile).get("password").getAsString());
        // the login screen logged in with the new account and went home
        assertEquals(LoginTestSupport.routed("/main/activity_home").getName(),
                LoginTestSupport.nextStarted().getComponent().getClassName());
        assertEquals(mobile, server.store().userByToken(BuildConfigs.getInstance().getAccessToken())
                .get("mobile").getAsString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndStays() {
        String mobile = "13900000012";
        Intent next = enterNumber(mobile);
        String code = server.store().codeFor(mobile);
        // Flips only the first character: a code starting with 1 gets 2, any other gets 1, so 4821
        // becomes 1821 and 1234 becomes 2234; the result always differs from the real code and
        // keeps its length.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);

        Activity one = registerOne(next, wrong, "secret1");

        assertEquals("验证码错误", LoginTestSupport.lastToast());
        assertFalse(one.isFinishing());
        assertNull(server.store().userByMobile(mobile));
    }

    @Test
    public void boundNumberGetsNoCode() {
        server.store().addStudent("13900000013", "secret1");
        Intent next = enterNumber("13900000013");

        assertNull(next);
        assertEquals("该手机号已注册", LoginTestSupport.lastToast());
        assertNull(server.store().codeFor("13900000013"));
    }
}
