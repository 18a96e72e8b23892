/*
 * Abstract guide screen that pages through subclass-supplied views in a ViewPager with a circle
 * indicator. Each time it is created, it shows a non-cancelable agreement dialog on top. Two
 * clickable spans in the dialog text open the agreement and privacy URLs from BuildConfigs in a
 * WebViewActivity. Accepting stores the FirstRun flag and initializes ControllerManager and JPush.
 * Declining exits every activity tracked by ActivityManager. The activity registers with
 * ActivityManager in onCreate and unregisters in onDestroy, after dismissing the dialog if it is
 * still visible.
 */
package com.galnerex.caidou.ui.other;

import com.ixnevel.corelib.core.base.ActivityCore;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.ui.widget.indicator.CirclePageIndicator;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.SPUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.base.ControllerManager;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;

import unnamed.ViewUtil;

public abstract class BaseGuideActivity extends AppCompatActivity {

    private ViewPager mViewPagerView;
    private CirclePageIndicator mPageIndicator;
    private ArrayList<View> mGuideList;
    private ProtocolDialog mProtocolDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied only on API 26 and only to translucent or floating activities, and it runs
        // before super.onCreate.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOreoOrientation(this);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_guide);
        // Registering here lets the dialog's decline path close this screen through
        // exitAllActivity; it pairs with removeActivity in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        mViewPagerView = (ViewPager) findViewById(R.id.vpager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.id_guide_indicator);
        // The skip control goes straight to login and finishes the guide, whatever page is
        // showing.
        findViewById(R.id.id_guide_jump_over)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreRouter.getInstance().loginActivityLogin();
                finish();
            }
        });
        // Called once; the adapter holds this same list rather than a copy.
        mGuideList = getGuideList();
        mViewPagerView.setAdapter(new ViewPageAdapter(mGuideList));
        mViewPagerView.setCurrentItem(0);
        // The indicator is attached after the adapter is set, so it can read the page count.
        mPageIndicator.setViewPager(mViewPagerView);
        setListener();

        // Shown on every onCreate, including recreation, because nothing here checks the stored
        // FirstRun flag first.
        mProtocolDialog = new ProtocolDialog(this);
        mProtocolDialog.show();
    }

    /**
     * Inner, non-static class, so getApplication in its click handlers resolves to the enclosing
     * activity.
     */
    class ProtocolDialog extends ProgressDialog {
        private Context mContext;
        private TextView mDescTv, mOkTv, mCancelTv;
        public ProtocolDialog(Context context) {
            super(context, R.style.progress_dialog);
            mContext = context;
        }

        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ssound_dialog_protoocol);
            Window dialogWindow = getWindow();
            // Without a window the method returns before the text and buttons are wired, leaving
            // both buttons inert.
            if(dialogWindow == null) return;
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(p); // 设置生效、
            // Back presses and outside touches cannot dismiss it; only the two buttons close it.
            this.setCancelable(false);

            mOkTv = (TextView) findViewById(R.id.id_dialog_input_ok);
            mCancelTv = (TextView) findViewById(R.id.id_dialog_input_cancel);
            mDescTv = (TextView) findViewById(R.id.descTv);
            // The app name fills both %s slots.
            String string = String.format
                    ("欢迎使用「%s」。我们非常重视您的用户权益与个人信息的保护。\n" +
                            "在您使用「%s」服务前，请认真阅读《用户协议》和《隐私协议》全部条款。我们将通过上述协议向您说明我们如何为您提供服务并保障您的用户权益。\n\n您点击“同意并继续”视为您已同意上述协议的全部内容。", "ExampleApp", "ExampleApp");
            // Each span runs from the opening bracket through the closing bracket; e.g. a start of
            // 40 gives an end of 46, since each title is six characters. The format text must
            // contain both titles exactly, because indexOf yields -1 otherwise.
            final int agreement_star_index = string.indexOf("《用户协议》");
            final int agreement_end_index = agreement_star_index + "《用户协议》".length();
            final int agreement_star_index2 = string.indexOf("《隐私协议》");
            final int agreement_end_index2 = agreement_star_index2 + "《隐私协议》".length();
            SpannableString spannableString = new SpannableString(string);
            // The span's click handler opens the agreement URL in the in-app web view.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = BuildConfigs.getInstance().getAgreementUrl();
                    WebViewActivity.startActivity(mContext, url, "用户协议");
                }

                // Draws the link text in the accent color without the default underline.
                @Override public void updateDrawState(TextPaint ds) {
                    ds.setColor(ViewUtil.getColor(R.color.ssound_colorAccent));
                    ds.setUnderlineText(false);
                }
            }, agreement_star_index, agreement_end_index,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = BuildConfigs.getInstance().getPrivacyUrl();
                    WebViewActivity.startActivity(mContext, url, "隐私协议");
                }

                @Override public void updateDrawState(TextPaint ds) {
                    ds.setColor(ViewUtil.getColor(R.color.ssound_colorAccent));
                    ds.setUnderlineText(false);
                }
            }, agreement_star_index2, agreement_end_index2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mDescTv.setText(spannableString);
            // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
            // handlers.
            mDescTv.setMovementMethod(LinkMovementMethod.getInstance());
            mOkTv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The dialog closes first, then the acceptance flag is saved, and only then
                    // are the app services initialized.
                    dismiss();
                    SPUtils.getInstance(mContext).putBoolean("FirstRun", true);
                    ControllerManager.init(getApplication());
                    JPushInterface.setDebugMode(true); 	// 设置开启日志
                    JPushInterface.init(getApplication());
                    Log.i("CDLog",
                            "极光在初始化" + JPushInterface.getRegistrationID(getApplication()));
                }
            });
            mCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Declining tears down every registered activity, including this guide.
                    ProtocolDialog.this.dismiss();
                    ActivityManager.getInstance().exitAllActivity();
                }
            });
        }


    }

    public abstract String getPageName();


    /**
     * Supplies the pages in display order; each View is added directly to the pager, so it must
     * not already have a parent.
     */
    protected abstract ArrayList<View> getGuideList();

    /**
     * Registers a listener whose callbacks are all empty; subclasses can override this hook, which
     * runs once the adapter is set.
     */
    protected void setListener() {
        mViewPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public String getSpmCntB() {
        return "unknow";
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Uses each page View itself as the key object, so no separate key mapping exists.
     */
    class ViewPageAdapter extends PagerAdapter {

        ArrayList<View> mList;

        ViewPageAdapter(ArrayList<View> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            return (mList == null || mList.size() == 0) ? 0 : mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the same View it added, which isViewFromObject matches by identity.
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (mProtocolDialog != null && mProtocolDialog.isShowing()) {
            mProtocolDialog.dismiss();
        }
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }
}
