/*
 * Logs in through the real LoginActivity against the in-process server started by
 * LoginTestSupport. The login helper types into the two VerificationEditView fields and clicks the
 * button. After a good password, one test expects the token, the user info and the stored account,
 * and a home screen started through the router. After a wrong password, the other expects the
 * server's message as a toast, no started screen and a token that stays empty.
 */
package com.galnerex.caidou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.example.ui.widget.VerificationEditView;
import com.galnerex.login.R;
import com.galnerex.login.utils.AccountRecordUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * Password login against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.start();
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(server);
    }

    /**
     * Opens a fresh login screen on each call, fills both fields through their inner EditText and
     * clicks once.
     */
    private LoginActivity login(String username, String password) {
        LoginActivity activity = LoginTestSupport.open(LoginActivity.class, null);
        ((VerificationEditView) activity.findViewById(R.id.username)).getEditTextView().setText(username);
        ((VerificationEditView) activity.findViewById(R.id.password)).getEditTextView().setText(password);
        activity.findViewById(R.id.bt_login).performClick();
        return activity;
    }

    @Test
    public void passwordLoginStoresTokenAndOpensHome() {
        LoginActivity activity = login("student01", "abc123");

        Intent started = LoginTestSupport.nextStarted();
        assertEquals(LoginTestSupport.routed("/main/activity_home").getName(),
                started.getComponent().getClassName());
        // The token the app kept must map to user 1001 in the server's store, which shows it came
        // from that server's reply.
        String token = BuildConfigs.getInstance().getAccessToken();
        assertEquals("1001", server.store().userByToken(token).get("id").getAsString());
        assertEquals("1001", UserInfoConfigs.getInstance().getId());
        assertEquals("三年级(1)班", UserInfoConfigs.getInstance().getClassName());
        assertEquals("student01", AccountRecordUtil.getCurrentAccount());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        // The token is emptied first, so the final check shows that a failed login writes no
        // token.
        BuildConfigs.getInstance().setAccessToken("");
        LoginActivity activity = login("student01", "wrong");

        assertEquals("用户名或密码错误", LoginTestSupport.lastToast());
        assertNull(LoginTestSupport.nextStarted());
        assertFalse(activity.isFinishing());
        assertEquals("", BuildConfigs.getInstance().getAccessToken());
        // the account typed is offered again
        EditText username = ((VerificationEditView) LoginTestSupport.open(LoginActivity.class, null)
                .findViewById(R.id.username)).getEditTextView();
        assertEquals("student01", username.getText().toString());
    }
}
