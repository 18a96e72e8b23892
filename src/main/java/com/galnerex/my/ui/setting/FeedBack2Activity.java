package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.my.utils.ContactUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.OrangeConfigManager;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

/**
 * 意见反馈
 */
@Route(path = RouterUrl.MY_ACTIVITY_FEED_BACK)
public class FeedBack2Activity extends BaseActivity {
    private TextView mSendView;
    private EditText mContentView;
    private TextView limitTv;
    private final int LIMIT_NUM = 200;
    private SToolBar mSToolBar;
    private TextView mTvFeedBack;
    private UserInfoConfigs mUserInfoConfigs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_feed_back2);
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mSToolBar = (SToolBar) fIb(R.id.id_feed_back_tool_bar);
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                FeedBack2Activity.this.finish();
            }
        });
        mContentView = (EditText) findViewById(R.id.content_edittext);
        mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LIMIT_NUM)});
        mSendView = (TextView) findViewById(R.id.tv_send);
        limitTv = (TextView) findViewById(R.id.limitTv);
        limitTv.setText(0 + "/" + LIMIT_NUM);
        mSendView.setOnClickListener((v) -> {
            String content = mContentView.getText().toString().trim();
            if (content.length() < 5) {
                if (content.length() > LIMIT_NUM) {
                    ToastUtils.showShort("内容不能多于" + LIMIT_NUM + "个字");
                } else {
                    ToastUtils.showShort("内容不能少于5个字");
                }

            } else {
                //发送给服务器
                requestAddFeedback(content);
            }

        });
        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trim = editable.toString();
                int length = trim.length();
                if (length > LIMIT_NUM) {
                    ToastUtils.showCenterToast("意见反馈最多" + LIMIT_NUM + "字");
                } else {
                    limitTv.setText(length + "/" + LIMIT_NUM);
                }
            }
        });
        feedbackFunction();
    }

    private void feedbackFunction() {
        try {
            String feedBackText = BuildConfigs.getInstance().getFeedBackText();
            if (!TextUtils.isEmpty(feedBackText)) {
                mTvFeedBack = (TextView) fIb(R.id.id_tv_feedback_click);
                mTvFeedBack.setVisibility(View.VISIBLE);
                SpannableStringBuilder feedbackBuffer = new SpannableStringBuilder("投诉建议，注销账号请联系：");
                //自定义文字颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    feedbackBuffer.append(feedBackText, new ForegroundColorSpan(ViewUtil.getColor(R.color.ssound_colorAccent)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    SpannableString feedbackSpan = new SpannableString(feedBackText);
                    feedbackSpan.setSpan(new ForegroundColorSpan(ViewUtil.getColor(R.color.ssound_colorAccent)), 0, feedbackSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    feedbackBuffer.append(feedbackSpan);
                }
                mTvFeedBack.setText(feedbackBuffer);
                mTvFeedBack.setOnClickListener((v) -> {
                    ContactUtils.autoContact(feedBackText);
                });

            }
        } catch (Exception e) {

        }
    }


    private boolean containsEmoji(String source) {
        Pattern emoji = Pattern.compile("[^\u0000-\uFFFF]");
        Matcher emojiMatcher = emoji.matcher(source);
        if (emojiMatcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 过滤emoji 或者 其他非文字类型的字符
     *
     * @param source 原字符串
     * @return 过滤后的字符 可能为“”，不为null
     */

    private String filterEmoji(String source) {
        if (!containsEmoji(source)) {
            return source;//如果不包含，直接返回
        }
        //到这里铁定包含
        StringBuilder buf = null;
        int len = source.length();
        String tmpChar = null;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (buf == null) {
                buf = new StringBuilder(source.length());
            }
            if (isEmojiCharacter(codePoint)) {
                i++;
            } else {
                tmpChar = String.valueOf(codePoint);
                buf.append(tmpChar);
            }
        }
        if (buf == null) {
            return "";
        }

        if (buf.length() == len) {
            return source;
        }
        System.out.println("filter running buf.toString() = " + buf.toString());

        return buf.toString();
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 字符
     * @return 是否是Emoji
     */

    private boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD)) && ((codePoint < 0x10000)
                || (codePoint > 0x10FFFF));

    }

    private void requestAddFeedback(String content) {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        String value = OrangeConfigManager.getConfig("android_common", "feedback_enable_upload_log", "");
        if (!TextUtils.isEmpty(value) && Boolean.parseBoolean(value)) {
            //打开开关
            TLogHelper.uploadLogFeedback(this, filterEmoji(content));
        }

        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        RetrofitRequestManager<String> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestAddFeedback(map));
        manager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Map<String, String> mapStatus = new HashMap<>();
                mapStatus.put("url", "/user/feedback/addFeedback");
                mapStatus.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", mapStatus);
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort("反馈发送成功");
                FeedBack2Activity.this.finish();
            }

            @Override
            public void onFailure(String status, String msg, boolean b) {
                Map<String, String> mapStatus = new HashMap<>();
                mapStatus.put("url", "/user/feedback/addFeedback");
                mapStatus.put("status", status);
                mapStatus.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", mapStatus);
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }

    @Override
    public View initSkinView() {
        return mSendView;
    }

    @Override
    public String getPageName() {
        return FeedBack2Activity.class.getSimpleName();
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

}
