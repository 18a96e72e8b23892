/*
 * Lets the user join a class by typing its six-character number. A tap on the confirm button
 * checks the input and sends a check request. RequestUtil answers through onSuccessful, which for
 * the check shows a dialog naming the grade and teacher; confirming that dialog sends the modify
 * request. When the modify reply arrives, the user's class and school are saved in
 * UserInfoConfigs, other screens are told to refresh through the event bus, and the activity
 * closes. Failures from either request are shown as a toast.
 */
package com.ixnevel.h5.ui;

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
import com.ixnevel.h5.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import unnamed.DialogFactory;
import unnamed.StatusBarHelper;

/**
 * @desp 加入班级
 */
@Route(path = RouterUrl.H5_ACTIVITY_ADD_CLASS)
public class AddToClassActivity extends BaseActivity implements View.OnClickListener,
        RequestUtil.OnHttpCallBack {

    private EditText mEditTextLayout;

    private RequestUtil mRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyTo(this);
        setContentView(R.layout.ssound_layout_add_to_class);
        init();
    }

    private void init() {
        SToolBar toolBar = (SToolBar) fIb(R.id.id_add_class_tool_bar);
        toolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                AddToClassActivity.this.finish();
            }
        });
        mEditTextLayout = (EditText) fIb(R.id.id_add_to_class_class_num);
        fIb(R.id.id_add_to_class_input_ok).setOnClickListener(this);
        initRequest();
    }

    protected void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        // Replies from both requests come back to this activity, which is why it implements
        // OnHttpCallBack.
        mRequestUtil.mOnHttpCallBack = this;
    }


    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public String getPageName() {
        return "AddToClassActivity";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_add_to_class_input_ok) {
            // The input is trimmed first, so " 123456 " passes. Empty text and any other length
            // (for example "12345") each show their own toast and send nothing.
            String s = mEditTextLayout.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                ToastUtils.show(this, R.string.ssound_txt_add_to_class_empty_tips);
            } else if (s.length() != 6) {
                ToastUtils.show(this, R.string.ssound_txt_add_to_class_error_tips);
            } else {
                mRequestUtil.sendCheckClassNumRequest(BuildConfigs.getInstance().getAccessToken(),
                        s);
            }
        }
    }


    @Override
    public void onSuccessful(RequestTypeEnum anEnum, Object o) {
        // Replies are told apart by request type. A CHECK_CLASS_ID reply carries the class found
        // for the typed number.
        if (anEnum.equals(RequestTypeEnum.CHECK_CLASS_ID)) {
            final ClassInfoData data = (ClassInfoData) o;
            String gradeName = data.getGrade_name();
            String teacherName = data.getTeacher_name();
            // Declared final so the positive-button listener can capture it for the follow-up
            // request.
            final int classId = data.getClass_id();

            // ContextCompat returns an ARGB int, and subtracting 0xFF000000 removes a full alpha
            // byte. For example, 0xFF333333 becomes 0x333333, which toHexString turns into
            // "333333", the HTML font colour that highlights the grade and teacher names.
            int color32 = ContextCompat.getColor(this, R.color.ssound_color_dialog_text_msg);
            String gradeSb = getString(R.string.ssound_txt_add_to_class_confirm_desc,
                    String.format("<font color='#%s'>%s</font>",
                            Integer.toHexString(color32 - Color.parseColor("#ff000000")),
                            gradeName),
                    String.format("<font color='#%s'>%s</font>",
                            Integer.toHexString(color32 - Color.parseColor("#ff000000")),
                            teacherName));

            // Cancel only closes the dialog. Only the positive button goes on to join the class.
            DialogFactory.createFailedDialog(this).setCancelable(true)
                    .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                    .setPositiveText(R.string.ssound_txt_add_to_class_ok)
                    .setHtml(gradeSb)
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
                            // Uses the class id from the check reply rather than the typed number.
                            mRequestUtil.sendModifyClassRequest(
                                    BuildConfigs.getInstance().getAccessToken(),
                                    String.valueOf(classId));
                        }
                    }).create().show();
        } else if (anEnum.equals(RequestTypeEnum.MODIFY_CLASS)) {
            // The modify reply is acted on only when it is a UserInfoData. Anything else leaves
            // the screen open with nothing saved.
            if (o instanceof UserInfoData) {
                UserInfoData data = (UserInfoData) o;
                UserInfoConfigs configs = UserInfoConfigs.getInstance();
                configs.setClassId(data.getClass_id());
                configs.setClassName(data.getClass_name());
                configs.setSchoolId(data.getSchool_id());
                configs.setSchoolName(data.getSchool_name());

                // The event is posted after the configs are updated, so listeners that read
                // UserInfoConfigs see the new class and school.
                EventBusManager.getInstance().post(
                        new EventBusManager.MessageEvent(EventType.EVENT_H5_UPDATE_MY_FRAGMENT));
                finish();
            }

        }

    }

    @Override
    public void onFailed(String message) {
        // Failures from both the check and the modify requests land here and only show the
        // message. The screen stays open for another try.
        ToastUtils.show(message);
    }
}
