/*
 * Runs a dictation exercise: the learner plays audio, types an answer and moves to the next item.
 * onInitView binds the views, then has the presenter (mCoreHandler) parse its data and set up the
 * first item. It also attaches a custom keyboard whose submit key saves the answer, just like the
 * next button. Saving goes through saveData to the presenter, which reports back through the
 * XSDictationUIOption methods here. For example, savaSuccess advances and replays the sound, and
 * startPreview hands off to the preview page. Leaving through the toolbar or the back key always
 * asks for confirmation first.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSDictationPresenter;
import com.galnerex.interactive.ui.view.XSDictationUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import unnamed.DialogFactory;
import unnamed.FontHelper;
import unnamed.KeyPlaceKeyboardHelper;
import unnamed.ViewUtil;

/**
 * ARouter registers this activity under the dictation route, so other modules can open it by path.
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_DICTATION)
public class XSDictationActivity extends XSBaseActivity<XSDictationPresenter>
        implements View.OnClickListener, XSDictationUIOption {

    private LinearLayout           llEditContainer, llKeyPlace;
    private SToolBar sToolBar;
    private XSInteractiveJobProcessView mPbView;
    private RecordProgress2 playRp;
    private TextView        tipTv;
    private EditText answerEd;
    private Button  nextBt;
    private RelativeLayout rlRoot;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsdictation;
    }

    @Override
    public XSDictationPresenter getPresenter() {
        return new XSDictationPresenter();
    }

    @Override
    public void onInitView() {
        rlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
        llKeyPlace = (LinearLayout) findViewById(R.id.llKeyPlace);
        llEditContainer = (LinearLayout) findViewById(R.id.llEditContainer);
        sToolBar = findViewById(R.id.sToolBar);
        mPbView = findViewById(R.id.id_interactive_process);
        playRp = findViewById(R.id.playRp);
        tipTv = findViewById(R.id.tipTv);
        answerEd = findViewById(R.id.answerEd);
        FontHelper.applyDefaultFont(answerEd);
        nextBt = findViewById(R.id.nextBt);
        // This runs after every view is bound, because the presenter calls that follow can reach
        // back into the UI methods here that write to these views.
        mCoreHandler.parseData();
        mCoreHandler.setViewStr();
        // The helper gets the application context rather than the activity. Its submit key calls
        // saveData directly, so that path is not gated by the clickable state of nextBt.
        KeyPlaceKeyboardHelper keyboardHelper = new KeyPlaceKeyboardHelper(this.getApplicationContext(), llKeyPlace,
                                                    rlRoot, llEditContainer, true);
        keyboardHelper.setOnClickSubmitListener(() -> saveData());
        keyboardHelper.bindInput(answerEd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> {
            showLogoutDialog();
        });
        tipTv.setOnClickListener(this);
        nextBt.setOnClickListener(this);
        playRp.setOnClickListener(this);
        answerEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty answer greys out nextBt and makes it unclickable. Because setViewStr
                // clears the text for each new item, every item starts with the button disabled.
                if (TextUtils.isEmpty(s.toString())) {
                    nextBt.setClickable(false);
                    nextBt.setBackgroundResource(R.drawable.ssound_bg_shape_rectangle_full_c0c0c0_25);
                } else {
                    nextBt.setBackgroundResource(R.drawable.ssound_bg_shape_rectangle_full_colorprimary_32);
                    nextBt.setClickable(true);
                }
            }
        });
    }

    @Override
    public void timerShow(int type) {
        // Type 0 opens the countdown at once, and type 1 shows a toast first and then opens it.
        // Any other value does nothing.
        switch (type) {
            case 0:
                CountDownActivity.start(this);
                break;
            case 1:
                ToastUtils.showCenterToast(
                        ViewUtil.getString(R.string.ssound_txt_start_before));
                CountDownActivity.start(this);
                break;
        }
    }

    @Override
    public void setViewStr(int current, int total, boolean isLast) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.valueOf(current) + "/" + total);
        // ForegroundColorSpan 为一个前景色区域
        ForegroundColorSpan redSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.ssound_colorPrimary));
        builder.setSpan(redSpan, 0, String.valueOf(current).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Progress is set to current out of total, for example 3 of 10. The button reads submit on
        // the last item and next question otherwise. Clearing the text triggers the watcher that
        // disables the button.
        mPbView.updateProgress(total, current);
        String value = isLast ? getResources().getString(R.string.ssound_txt_submit_text)
                                : getResources().getString(
                                        R.string.ssound_txt_interactive_next_question);
        nextBt.setText(value);
        answerEd.setText("");
    }

    @Override
    public void savaSuccess() {
        //保存成功后 更换下一条数据
        mCoreHandler.setViewStr();
        mCoreHandler.playSound();
    }

    @Override
    public void startPreview(PreviewCacheEntity entity) {
        // The entity is stored through IntentUtils before the preview route is opened. This page
        // then closes, so returning does not come back to the exercise.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(entity);
        CoreRouter.getInstance().jumpToTaskDetailDictationPreview();
        finish();
    }

    @Override
    public void playSoundReadyComplete(long duration) {
        // The progress ring is timed to the duration the presenter reports and stops in
        // playComplete.
        playRp.setProgressTime(duration);
        playRp.startProgress();
    }

    @Override
    public void playComplete() {
        playRp.stopProgress();
    }

    @Override
    public void setTipText(String tip, boolean showingSense) {
        tipTv.setText(tip);
        Drawable leftDrawable;
        Drawable rightDrawable;
        // When showingSense is true, a filled alarm icon goes on the left and a cancel icon on the
        // right. Otherwise only an outlined alarm icon is shown. Both cases use the accent tint.
        if (showingSense) {
            //right
            rightDrawable = ViewUtil.getDrawable(R.drawable.ssound_ic_cancel);
            leftDrawable = ViewUtil.getDrawable(R.drawable.ssound_ic_alarm_fill);
            ViewUtil.tintDrawable(leftDrawable, R.color.ssound_colorAccent);
            ViewUtil.tintDrawable(rightDrawable, R.color.ssound_colorAccent);
        } else {
            leftDrawable = ViewUtil.getDrawable(R.drawable.ssound_ic_alarm_stroke);
            ViewUtil.tintDrawable(leftDrawable, R.color.ssound_colorAccent);
            rightDrawable = null;
        }
        ViewUtil.setCompoundDrawables(tipTv, leftDrawable, null, rightDrawable, null);
    }

    @Override
    public void showErrorInfo(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this,
                                        ViewUtil.getString(R.string.ssound_txt_save_answer));
    }

    @Override
    public void dismisDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDeleteDialog() {
        // ensureRunOnMainThread lets the presenter call this from off the main thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tipTv) {
            // The currently shown tip text is handed back to the presenter.
            mCoreHandler.setTipText(tipTv.getText().toString());
        } else if (R.id.playRp == id) {
            mCoreHandler.playSound();
        } else if (R.id.nextBt == id) {
            saveData();
        }
    }

    private void saveData() {
        mCoreHandler.saveDataAndShotScreen(answerEd.getText().toString());
    }

    //显示退出提示dialog
    private void showLogoutDialog() {
        // Cancel only closes the dialog. Confirm closes it and finishes the activity without
        // saving the current answer.
        DialogFactory.createFailedDialog(XSDictationActivity.this)
                     .setMessage(R.string.ssound_txt_no_save)
                     .setNegativeListener((dialog, which) -> dialog.dismiss())
                     .setPositiveListener((dialog, which) -> {
                         dialog.dismiss();
                         finish();
                     })
                     .setCancelable(true)
                     .setTitle(R.string.ssound_txt_answer)
                     .setPositiveText(R.string.ssound_txt_login_out)
                     .create()
                     .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sound is replayed only for request code 100 with result code 200, and every other
        // result is ignored.
        if (requestCode == 100 && resultCode == 200) {
            mCoreHandler.playSound();
        }
    }

    /**
     * Data loading is done by the presenter in onInitView instead.
     */
    @Override
    public void getData() {
    }

    //返回键按下
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the page closes only when the user confirms in
        // the dialog. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
