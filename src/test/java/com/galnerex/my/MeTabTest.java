/*
 * Drives the me tab inside the home screen and the my-class and join-class screens against the
 * in-process server. Each test signs in as student01 through MyTestSupport and acts through
 * clicks, typed text, a switch and event-bus posts. It checks the result both on screen and in the
 * server's store or UserInfoConfigs. Shadow dialogs and toasts stand in for what the user would
 * see, and each test starts from the fresh server its setUp gives it.
 */
package com.galnerex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.ui.me.setting.SettingActivity;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.AddToClassActivity;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.ixnevel.corelib.core.EventBusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import server.Server;

/**
 * The me tab on home, my class and joining a class, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
    }

    @After
    public void tearDown() {
        MyTestSupport.stop(server);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsProfileAndOpensSettings() {
        MeFragment me = MyTestSupport.openMeTab();

        // The name and the visible class row come from student01's profile as loaded when the tab
        // opened.
        assertEquals("李明", text(me.getView(), R.id.student_name));
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.item_class).getVisibility());
        // a second online pass replaces the settings icon instead of adding one more
        me.getView().findViewById(R.id.text_fresh_homework).performClick();
        SToolBar toolBar = me.getView().findViewById(R.id.id_me_tool_bar);
        // Icons sit beside the toolbar's right view, so that view's parent is the container to
        // count.
        View icons = (View) toolBar.getRightView().getParent();
        assertEquals(2, ((android.view.ViewGroup) icons).getChildCount()); // its right text and one icon

        icons.findViewById(R.id.ssound_me_fragment_icon).performClick();
        assertEquals(SettingActivity.class.getName(), MyTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void changedNameShowsOnMeTab() {
        MeFragment me = MyTestSupport.openMeTab();
        // The intent carries the FromActivity extra set to SettingActivity, as when the settings
        // screen opens this one.
        Intent intent = new Intent().putExtra("FromActivity", "SettingActivity");
        SettingNameActivity name = MyTestSupport.open(SettingNameActivity.class, intent);

        ((EditText) name.findViewById(R.id.name)).setText("王");
        // A one-character name is refused with the length error, and the store keeps the old name.
        name.findViewById(R.id.tv_modify_name).performClick();
        assertEquals("姓名长度错误，最大长度为6个汉字或12个英文字符", text(name.getWindow().getDecorView(), R.id.error_msg));
        assertEquals("李明", MyTestSupport.student(server).get("truename").getAsString());

        ((EditText) name.findViewById(R.id.name)).setText("王小明");
        name.findViewById(R.id.tv_modify_name).performClick();
        // After a valid name the store, the me tab's name view and the closing screen all agree
        // without the tab being reopened.
        assertEquals("王小明", MyTestSupport.student(server).get("truename").getAsString());
        assertEquals("王小明", text(me.getView(), R.id.student_name));
        assertTrue(name.isFinishing());
    }

    @Test
    public void eyeCareTintFollowsSwitchAndComesBackAfterBackground() {
        // Makes the overlay-permission check report true, so turning the switch on can show the
        // tint dialog.
        ShadowSettings.setCanDrawOverlays(true);
        MeFragment me = MyTestSupport.openMeTab();
        Switch eyeCare = ((MyInfoItemView) me.getView().findViewById(R.id.item_save_eyes)).getSwitchView();

        eyeCare.setChecked(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With the switch on, the first posted event hides the tint dialog and the second shows it
        // again; switching off then hides it.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(10000101));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(10000100));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        eyeCare.setChecked(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myClassShowsClassOrLeadsToJoiningOne() {
        RecyclerView list = MyTestSupport.<android.app.Activity>openRouted("/my/activity_my_class", null)
                .findViewById(R.id.id_my_class_list);
        list.measure(0, 0);
        // Laid out by hand so the rows exist; row 0 holds the class name and row 3 the teacher.
        list.layout(0, 0, 1000, 2000);
        assertEquals("三年级(1)班", text(list.getChildAt(0), R.id.id_my_class_name));
        assertEquals("王老师", text(list.getChildAt(3), R.id.id_my_class_text));

        // With class id 0 the list shows a single row, and its join button starts
        // AddToClassActivity.
        UserInfoConfigs.getInstance().setClassId("0");
        RecyclerView empty = MyTestSupport.<android.app.Activity>openRouted("/my/activity_my_class", null)
                .findViewById(R.id.id_my_class_list);
        empty.measure(0, 0);
        empty.layout(0, 0, 1000, 2000);
        assertEquals(1, empty.getChildCount());
        empty.getChildAt(0).findViewById(R.id.tv_addclass).performClick();
        assertEquals(AddToClassActivity.class.getName(), MyTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void joinedClassShowsOnMyClass() {
        // Opened before joining so the test can check that this same list refreshes after the
        // join.
        RecyclerView list = MyTestSupport.<android.app.Activity>openRouted("/my/activity_my_class", null)
                .findViewById(R.id.id_my_class_list);
        AddToClassActivity add = MyTestSupport.openRouted("/my/activity_add_class", null);

        ((EditText) add.findViewById(R.id.id_add_to_class_class_num)).setText("300102");
        add.findViewById(R.id.id_add_to_class_input_ok).performClick();
        // Before joining, a confirmation dialog names the grade and the teacher found for the
        // code.
        TextView question = ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_txt_desc);
        assertEquals("确认加入三年级 张老师的班级吗？", question.getText().toString());
        MyTestSupport.confirmLatestDialog();

        // The store moves the student from class 301 to 302, and UserInfoConfigs takes the new
        // class name.
        assertEquals(302, MyTestSupport.student(server).get("class_id").getAsInt());
        assertEquals("三年级(2)班", UserInfoConfigs.getInstance().getClassName());
        assertTrue(add.isFinishing());
        // Laid out again after the join; the same rows now show the new class and its teacher.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("三年级(2)班", text(list.getChildAt(0), R.id.id_my_class_name));
        assertEquals("张老师", text(list.getChildAt(3), R.id.id_my_class_text));
    }

    @Test
    public void wrongClassNumberIsRefused() {
        AddToClassActivity add = MyTestSupport.openRouted("/my/activity_add_class", null);
        EditText number = add.findViewById(R.id.id_add_to_class_class_num);

        // A five-digit entry gets the code-error toast.
        number.setText("30010");
        add.findViewById(R.id.id_add_to_class_input_ok).performClick();
        assertEquals("班级码有误", MyTestSupport.lastToast());

        // A six-digit code that matches no class gets the not-found toast; neither case opens the
        // dialog or changes the stored class.
        number.setText("999999");
        add.findViewById(R.id.id_add_to_class_input_ok).performClick();
        assertEquals("班级不存在，请核对班级码", MyTestSupport.lastToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(301, MyTestSupport.student(server).get("class_id").getAsInt());
        assertFalse(add.isFinishing());
    }
}
