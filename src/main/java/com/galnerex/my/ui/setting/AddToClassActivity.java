/*
 * Lets the user join a class by its six-character number. The typed number is checked with the
 * server, a confirm dialog shows the class's grade and teacher, and on confirm a modify-class
 * request is sent. Both replies come back through onSuccessful, told apart by request type. A
 * successful change stores the new class and school in UserInfoConfigs, posts a task-refresh event
 * and closes the screen. Failures are shown as a toast.
 */
package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;

import unnamed.DialogFactory;
import unnamed.StatusBarHelper;

/**
 * 设置 添加班级
 */
@Route(path = RouterUrl.MY_ACTIVITY_ADD_CLASS)
public class AddToClassActivity extends BaseActivity implements View.OnClickListener,
        RequestUtil.OnHttpCallBack {
    /**
     * Input for the class number; its text is trimmed before the checks.
     */
    private EditText mEditTextLayout;

    /**
     * Sends both the check and the modify request; it is created in initRequest during onCreate,
     * so it exists before the confirm button can be tapped.
     */
    private RequestUtil mRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyStatusBar(this);
        setContentView(R.layout.ssound_layout_add_to_class);
        init();

    }

    private void init() {
        SToolBar toolBar = fIb(R.id.id_add_class_tool_bar);
        toolBar.setLeftClickListener(new SToolBar.b() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditTextLayout = fIb(R.id.id_add_to_class_class_num);
        fIb(R.id.id_add_to_class_input_ok).setOnClickListener(this);
        initRequest();

    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public View initSkinView() {
        return null;
    }

    protected void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        // Registering this activity as the callback routes every reply to onSuccessful or onFailed
        // below.
        mRequestUtil.mOnHttpCallBack = this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_add_to_class_input_ok) {
            // Trimming first means surrounding spaces neither count toward the length nor reach
            // the request.
            String classNum = mEditTextLayout.getText().toString().trim();

            if (TextUtils.isEmpty(classNum)) {
                ToastUtils.show(this, R.string.ssound_txt_add_to_class_empty_tips);
                return;
            }

            // Only exactly six characters pass: 12345 or 1234567 shows the error tip and sends
            // nothing.
            if (classNum.length() != 6) {
                ToastUtils.show(this, R.string.ssound_txt_add_to_class_error_tips);
                return;
            }

            mRequestUtil.sendCheckClassNumRequest(BuildConfigs.getInstance().getAccessToken(), classNum);
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object object) {
        if (requestTypeEnum.equals(RequestTypeEnum.CHECK_CLASS_ID)) {
            // Assumes the check reply object is a ClassInfoData.
            ClassInfoData classInfoData = (ClassInfoData) object;
            String gradeName = classInfoData.getGrade_name();
            String teacherName = classInfoData.getTeacher_name();
            // Final so the positive-button listener below can capture it for the modify request.
            final int classId = classInfoData.getClass_id();

            int themeColor = ContextCompat.getColor(this, R.color.ssound_color_dialog_text_msg);

            // Subtracting opaque black strips the alpha byte from an opaque color: 0xff666666
            // becomes 0x666666, written as font color #666666 around the grade name and the
            // teacher name.
            String msg = getString(R.string.ssound_txt_add_to_class_confirm_desc, String.format
                    ("<font color='#%s'>%s</font>", Integer.toHexString(themeColor -
                            Color.parseColor("#ff000000")), gradeName), String.format
                    ("<font color='#%s'>%s</font>", Integer.toHexString(themeColor -
                            Color.parseColor("#ff000000")), teacherName));

            // Cancel only dismisses; OK dismisses and sends the class id as a string, and that
            // reply returns to onSuccessful as MODIFY_CLASS.
            DialogFactory.createFailedDialog(this).setCancelable(true)
                    .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                    .setPositiveText(R.string.ssound_txt_add_to_class_ok)
                    .setHtml(msg)
                    .setTitle(R.string.ssound_txt_add_to_class_confirm_msg)
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mRequestUtil.sendModifyClassRequest(BuildConfigs.getInstance().getAccessToken(), String
                                    .valueOf(classId));
                        }
                    }).build().show();
        } else if (requestTypeEnum.equals(RequestTypeEnum.MODIFY_CLASS)) {
            // Replies of any other type are ignored, and the screen stays open.
            if (object instanceof UserInfoData) {
                UserInfoData userInfoData = (UserInfoData) object;
                UserInfoConfigs instance = UserInfoConfigs.getInstance();
                instance.setClassId(userInfoData.getClass_id());
                instance.setClassName(userInfoData.getClass_name());
                instance.setSchoolId(userInfoData.getSchool_id());
                instance.setSchoolName(userInfoData.getSchool_name());
                // Posted only after the stored class and school fields are updated.
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
                finish();
            }
        }
    }


    @Override
    public void onFailed(String errorMsg) {
        // Errors from either request are shown as they are, and the screen stays open for another
        // try.
        ToastUtils.show(errorMsg);
    }

    @Override
    public String getPageName() {
        return "AddToClassActivity";
    }
}
