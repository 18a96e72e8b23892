/*
 * Drives the settings screens against the in-process server: the account rows and log out, avatar
 * upload, the update check, and the password and mobile-number flows. Screens are reached by
 * router path or by opening the intent the previous click started. Text goes into fields by id,
 * and results are read back from the server's store for student01, from BuildConfigs and
 * UserInfoConfigs, and from toasts and dialogs.
 */
package com.galnerex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.caidou.ui.me.setting.SettingActivity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.ui.setting.SettingMobileOneActivity;
import com.galnerex.my.ui.setting.SettingUpdateMobileActivity;
import com.galnerex.my.ui.setting.SettingUpdateMobileNextActivity;
import com.galnerex.my.ui.setting.SettingUpdatePassWordActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/**
 * Settings: account rows, avatar upload, update check, log out, password and mobile changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
    }

    @After
    public void tearDown() {
        MyTestSupport.stop(server);
    }

    /**
     * Each row view holds an item_subtitle child, so the lookup runs inside the row found by id.
     */
    private static String subtitle(View root, int id) {
        return ((TextView) root.findViewById(id).findViewById(R.id.item_subtitle)).getText().toString();
    }

    /**
     * Finds the EditText by id under root; for an SEditTextLayout field, root is the wrapper and
     * id its inner id_et_txt.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void settingsShowAccountAndLogOut() {
        // A registration id is planted so the test can see log out remove it from the store.
        MyTestSupport.student(server).addProperty("registration_id", "device-1");
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);
        View root = settings.getWindow().getDecorView();

        assertEquals("student01", subtitle(root, R.id.item_account));
        // The mobile row shows the bound number with its middle four digits masked.
        assertEquals("138****0001", subtitle(root, R.id.item_mobile));
        root.findViewById(R.id.logoutline).performClick();
        MyTestSupport.confirmLatestDialog();

        // After the confirm, the store drops the registration id, the access token is empty and
        // the login route is started.
        assertFalse(MyTestSupport.student(server).has("registration_id"));
        assertEquals("", BuildConfigs.getInstance().getAccessToken());
        assertEquals(MyTestSupport.routed("/login/activity_login").getName(),
                MyTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void croppedAvatarIsUploadedAndKept() throws Exception {
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        // Called directly with an 8 by 8 bitmap and a cache file, so the upload runs without the
        // picker and cropper.
        settings.onPictureSelectedCallback(picture, new File(settings.getCacheDir(), "avatar.png"));

        String path = MyTestSupport.student(server).get("avatar").getAsString();
        // The stored path sits under uploads/avatar and starts with the user id and a dash; the
        // file is then fetched over HTTP to show it was saved, with status 200 and at least one
        // byte.
        assertTrue(path, path.startsWith("uploads/avatar/1001-"));
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(in.read() >= 0);
        }
        assertEquals("修改成功", MyTestSupport.lastToast());
    }

    @Test
    public void updateCheckSaysLatestOrOffersNewVersion() {
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);
        View update = settings.findViewById(R.id.item_check_update);

        update.performClick();
        // With only the stored version row, the check reports the latest version.
        assertEquals("已是最新版本!", MyTestSupport.lastToast());

        // A deep copy leaves the stored row untouched; the copy, marked 1.1.0, is appended, and
        // the next check shows the update dialog.
        JsonObject newer = server.store().list("app_versions").get(0).getAsJsonObject().deepCopy();
        newer.addProperty("latest_version", "1.1.0");
        server.store().list("app_versions").add(newer);
        update.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() {
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);
        settings.findViewById(R.id.item_password).performClick();
        SettingUpdatePassWordActivity change = MyTestSupport.openStarted();
        View old = change.findViewById(R.id.id_update_psd_input_old);
        View fresh = change.findViewById(R.id.id_update_psd_input_new);

        type(old, R.id.id_et_txt, "wrong1");
        type(fresh, R.id.id_et_txt, "newpass1");
        change.findViewById(R.id.id_update_psd_input_ok).performClick();
        // A wrong old password is refused with a toast, and the store keeps abc123.
        assertEquals("原密码错误", MyTestSupport.lastToast());
        assertEquals("abc123", MyTestSupport.student(server).get("password").getAsString());

        // The new-password field still holds newpass1, so only the old one is retyped.
        type(old, R.id.id_et_txt, "abc123");
        change.findViewById(R.id.id_update_psd_input_ok).performClick();
        assertEquals("newpass1", MyTestSupport.student(server).get("password").getAsString());
        assertTrue(change.isFinishing());

        // the other password screen (router path only) sends the same change
        android.app.Activity modify = MyTestSupport.openRouted("/my/activity_modify_password", null);
        // This screen's fields are plain EditTexts found from the decor view; it changes newpass1
        // to newpass2.
        type(modify.getWindow().getDecorView(), R.id.old_password, "newpass1");
        type(modify.getWindow().getDecorView(), R.id.new_password, "newpass2");
        modify.findViewById(R.id.tv_register).performClick();
        assertEquals("newpass2", MyTestSupport.student(server).get("password").getAsString());
        assertTrue(modify.isFinishing());
    }

    @Test
    public void mobileChangesAfterCheckAndCode() {
        SettingActivity settings = MyTestSupport.openRouted("/my/activity_my", null);
        settings.findViewById(R.id.item_mobile).performClick();
        SettingUpdateMobileActivity check = MyTestSupport.openStarted();

        type(check.getWindow().getDecorView(), R.id.id_update_mobile_new_number, "13800000009");
        // A number that differs from the bound one is refused on the first step with an on-screen
        // error.
        check.findViewById(R.id.id_update_mobile_next_step).performClick();
        assertEquals("手机号与当前绑定的不一致",
                ((TextView) check.findViewById(R.id.id_update_mobile_error_msg)).getText().toString());

        type(check.getWindow().getDecorView(), R.id.id_update_mobile_new_number, "13800000001");
        check.findViewById(R.id.id_update_mobile_next_step).performClick();
        // With the bound number the next screen opens and receives it as the MOBILE extra.
        SettingUpdateMobileNextActivity next = MyTestSupport.openStarted();
        assertEquals("13800000001", next.getIntent().getStringExtra("MOBILE"));

        type(next.getWindow().getDecorView(), R.id.id_binding_phone_number, "13900000002");
        // Asking for a code makes the server store one for the new number, which is then read back
        // and typed in.
        next.findViewById(R.id.id_binding_phone_ask_code).performClick();
        type(next.getWindow().getDecorView(), R.id.id_binding_phone_verify_code, server.store().codeFor("13900000002"));
        next.findViewById(R.id.id_binding_phone_next_step).performClick();

        // Both the store and UserInfoConfigs now hold the new number, and the screen finishes.
        assertEquals("13900000002", MyTestSupport.student(server).get("mobile").getAsString());
        assertEquals("13900000002", UserInfoConfigs.getInstance().getMobile());
        assertTrue(next.isFinishing());
    }

    @Test
    public void mobileOneSendsCodeAndBindsWithIt() {
        Intent extras = new Intent().putExtra("MOBILE", "13900000003");
        // Just opening the screen with a MOBILE extra has the server issue a code for that number,
        // as the store read below shows.
        SettingMobileOneActivity bind = MyTestSupport.openRouted("/my/activity_setting_mobile_one", extras);

        String code = server.store().codeFor("13900000003");
        // Types any code but the issued one: 0000 unless that is the real code, then 1111. Typing
        // alone triggers the check, and the wrong code leaves the bound mobile unchanged.
        type(bind.getWindow().getDecorView(), R.id.msg_code, code.equals("0000") ? "1111" : "0000");
        assertEquals("13800000001", MyTestSupport.student(server).get("mobile").getAsString());

        // The right code binds the new number and closes the screen with no button pressed.
        type(bind.getWindow().getDecorView(), R.id.msg_code, code);
        assertEquals("13900000003", MyTestSupport.student(server).get("mobile").getAsString());
        assertTrue(bind.isFinishing());
    }
}
