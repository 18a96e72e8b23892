/*
 * A text read-aloud exercise screen. It lists XSTextEntity items in a RecyclerView drawn by one
 * XSTextDelegate, and forwards play, stop, save and speed actions to the inherited mCoreHandler.
 * Through the XSTextUIOption callbacks, the handler side sets titles, replaces the list, scrolls,
 * updates progress, switches the bottom buttons and raises dialogs. Evaluation results reported by
 * the delegate go back to mCoreHandler.evalSuccess. Playback speed is kept in shared preferences
 * under "audioPlaySpeed", as 0.7, 1 or 1.5. Leaving by the toolbar or by the back, home or
 * notification keys goes through a confirmation dialog that records a tracking event before
 * finishing.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSTextAdapter;
import com.galnerex.interactive.ui.adapter.XSTextDelegate;
import com.galnerex.interactive.ui.adapter.XSTextEntity;
import com.galnerex.interactive.ui.presenter.XSTextPresenter;
import com.galnerex.interactive.ui.view.XSTextUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.TrackerFacade;
import unnamed.ItemViewDelegate;
import unnamed.DividerItemDecoration;
import unnamed.ViewUtil;
import unnamed.BasicDialog;
import unnamed.CommonDialog;
import unnamed.DialogFactory;

/**
 * description ： 文本朗读
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_TEXT)
public class XSTextActivity extends XSBaseActivity<XSTextPresenter>
        implements View.OnClickListener, XSTextUIOption {

    /**
     * The right button opens the about dialog and the left button opens the exit confirmation,
     * both wired with guards against showing twice.
     */
    private SToolBar sToolBar;

    private TextView titleTv;
    private ImageView stopIv;
    private ImageView playIv;
    private TextView buttonTv;
    private TextView submitAgainTv;
    /**
     * Container of the speed label; the speed popup is placed relative to its position on screen.
     */
    private LinearLayout ll_adspeed;
    private TextView tv_adspeed;
    /**
     * Kept as a field so setRecyclerPosition can scroll the list with an offset.
     */
    private WrapperLinerLayoutManager manager;
    private XSTextAdapter adapter;
    /**
     * Kept so onInitListener can attach the evaluation callback to the same delegate the adapter
     * uses.
     */
    private XSTextDelegate delegate;
    /**
     * Built in onInitView; onInitListener and onKeyDown call it without a null check, so
     * onInitView must have run first.
     */
    private CommonDialog mBackNotSave;
    /**
     * Created on the first showTimer call and reused after that, with only its description
     * replaced.
     */
    private CommonDialog answerCountTimes;
    /**
     * Created on the first showReEvalNumDialog call; it is dismissed when an evaluation succeeds
     * or when reEvalComplete runs.
     */
    private CommonDialog reEvalDialog;
    private XSInteractiveJobProcessView mPbView;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstext;
    }

    @Override
    public void onInitView() {
        // Keeps the display on while this window is shown, so the screen does not dim during
        // reading.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mPbView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process);

        titleTv = (TextView) findViewById(R.id.titleTv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submitAgainTv = (TextView) findViewById(R.id.submitAgainTv);
        buttonTv = (TextView) findViewById(R.id.buttonTv);
        stopIv = (ImageView) findViewById(R.id.stopIv);
        playIv = (ImageView) findViewById(R.id.playIv);
        ll_adspeed = (LinearLayout) findViewById(R.id.ll_adspeed);
        tv_adspeed = (TextView) findViewById(R.id.tv_adspeed);

        // One about dialog is created per activity and reused; the click listener only shows it
        // when it is not already visible.
        BasicDialog about = DialogFactory.createBasicDialog(this);
        sToolBar.setRightClickListener((View clickedView) -> {
            if (!about.isShowing()) {
                about.show();
            }
        });

        adapter = new XSTextAdapter();
        // The adapter picks a delegate by item class, and XSTextEntity is the only class
        // registered here.
        HashMap<Class, ItemViewDelegate> delegateMap = new HashMap<>();
        delegate = new XSTextDelegate();
        delegateMap.put(XSTextEntity.class, delegate);
        adapter.addItemDelegate(delegateMap);
        manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, 15));
        recyclerView.setAdapter(adapter);

        // Sets the label from the stored speed, which defaults to 1 ("正常") when nothing is saved.
        // The popup stores (float) 0.7, so comparing with (float) 0.7 matches exactly. A stored
        // value other than the three leaves the label as the layout defines it.
        if(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed",1)== (float) 0.7){
            tv_adspeed.setText("0.7x");
        }else if(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed",1)==1){
            tv_adspeed.setText("正常");
        }else if(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed",1)==(float) 1.5){
            tv_adspeed.setText("1.5x");
        }

        // Data parsing is started before the exit dialog is built. The dialog's positive listener
        // reads the result id, category and content id from the handler when it is clicked, not
        // when it is built.
        mCoreHandler.parseData();
        mBackNotSave = DialogFactory.createFailedDialog(this).setCancelable(false).setPositiveText(R.string.ssound_txt_role_play_back_sure)
                .setPositiveListener((DialogInterface dialog, int which) -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("result_id", mCoreHandler.getResultId());
                    map.put("category", mCoreHandler.getCategory());
                    map.put("content_id", mCoreHandler.getContentId());
                    TrackerFacade.ctrlClickedWithArgs("ConfirmExit", map);
                    dialog.dismiss();
                    finish();
                })
                .setNegativeText(R.string.ssound_txt_role_play_back_continue)
                .setNegativeListener((DialogInterface dialog, int which) -> dialog.dismiss())
                .setMessageRes(R.string.ssound_txt_role_play_not_save_dialog)
                .build();
    }

    @Override
    public void onInitListener() {
        // The toolbar back arrow never closes the screen directly; it only opens the exit
        // confirmation.
        sToolBar.setLeftClickListener((final View clickedView) -> {
            if (!mBackNotSave.isShowing()) {
                mBackNotSave.show();
            }
        });
        buttonTv.setOnClickListener(this);
        stopIv.setOnClickListener(this);
        playIv.setOnClickListener(this);
        submitAgainTv.setOnClickListener(this);
        tv_adspeed.setOnClickListener(this);
        // The delegate is created in onInitView, so this check only fails if that has not run.
        if (delegate != null) {
            delegate.setListener(new XSTextDelegate.TextListener() {
                @Override
                public void evalSuccess(final JSONObject jsonObject) {
                    if (!XSTextActivity.this.isFinishing()) {
                        mCoreHandler.evalSuccess(jsonObject);
                        //评测成功关闭重新评测提示
                        UIThreadUtil.ensureRunOnMainThread(() -> dimissReEvalDialog());
                    }
                }
            });
        }
    }

    @Override
    public XSTextPresenter getPresenter() {
        return new XSTextPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking runs on every resume, so returning to the screen counts as a new page entry;
        // onPause records the matching leave.
        trackEnterPage();
    }

    private void trackEnterPage() {
        TrackerFacade.enterPage(this, getPageName());
        Map<String, String> par = new HashMap<>();
        // The category is converted with String.valueOf, so the tracked value is its text form.
        par.put("category",String.valueOf(mCoreHandler.getJobCacheEntity().category));
        TrackerFacade.enterPageWithMap(this,getSpmCntB(),par);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackerFacade.leavePage(this, getPageName());
    }

    /**
     * The null check is needed because the retry dialog exists only after the first
     * showReEvalNumDialog call.
     */
    private void dimissReEvalDialog() {
        if (reEvalDialog != null && reEvalDialog.isShowing()) {
            reEvalDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // buttonTv and playIv both start playback and stopIv stops it; setBottomState decides
        // which of them is visible at a time.
        int id = view.getId();
        if (id == R.id.buttonTv) {
            mCoreHandler.playSound();
        } else if (id == R.id.stopIv) {
            mCoreHandler.stopSound();
        } else if (id == R.id.playIv) {
            mCoreHandler.playSound();
        } else if (id == R.id.submitAgainTv) {
            saveData();
        } else if (id == R.id.tv_adspeed) {
            selectSpeendPop();
        }
    }

    /**
     * The loading dialog is shown before the save starts and is closed later through clossDialog.
     */
    private void saveData() {
        DialogUtilsV1.showLoadingDialog(this, ViewUtil.getString(R.string.ssound_txt_save_answer));
        mCoreHandler.saveData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, home and notification key presses are consumed by returning true, so they open the
        // exit confirmation instead of doing their default action. Unlike the toolbar path, show
        // is called here without an isShowing check.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_NOTIFICATION) {
            mBackNotSave.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ssWorkAnswer";
    }

    @Override
    public String getSpmCntB() {
        // Identifier passed to enterPageWithMap in trackEnterPage together with the category.
        return "a1z24vz0.27097906";
    }

    /**
     * Builds a new popup from its layout on each call. The option matching the stored speed is
     * highlighted with the accent color and its own background (item1, item2 or item3), and the
     * other two options are greyed out with the shared background. If the stored speed matches
     * none of the three, all options keep their layout look.
     */
    private void selectSpeendPop(){
        float speed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed",1);
        View view = LayoutInflater.from(this).inflate(R.layout.ssound_pop_select_speed_layout,null);
        TextView tv_speed07 = (TextView) view.findViewById(R.id.tv_speed07);
        TextView tv_speed10 = (TextView) view.findViewById(R.id.tv_speed10);
        TextView tv_speed15 = (TextView) view.findViewById(R.id.tv_speed15);
        if(speed==(float) 0.7){
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        }else if(speed==1){
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        }else if(speed==(float) 1.5){
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
        }

        // Width and height wrap the content, and the popup is focusable, so it receives key input
        // while open.
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow可触摸补充框外区域
        popupWindow.setOutsideTouchable(true);
        // The popup is placed at the speed container's screen coordinates, shifted up by a fixed
        // 360 pixels with no density scaling. For example, a container at y = 1800 gives a popup
        // top at 1440.
        final int[] position = new int[2];
        ll_adspeed.getLocationOnScreen(position);
        popupWindow.showAtLocation(ll_adspeed, Gravity.NO_GRAVITY, position[0], position[1]-360);
        // Each option does the same four steps: set the toolbar label, restyle all three options,
        // store the value that later popups and onInitView read, then dismiss the popup.
        tv_speed07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_adspeed.setText("0.7x");
                tv_speed07.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
                tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", (float) 0.7);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });
        tv_speed10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_adspeed.setText("正常");

                tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed10.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
                tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });
        tv_speed15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_adspeed.setText("1.5x");

                tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed15.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));

                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", (float) 1.5);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });
    }
    @Override
    public void setTitleText(String toolbar, String body) {
        // TextUtils.isEmpty treats both null and "" as empty; in that case the body title is
        // hidden and cleared so no old text remains.
        sToolBar.setCenterTxt(toolbar);
        if (TextUtils.isEmpty(body)) {
            titleTv.setVisibility(View.GONE);
            titleTv.setText("");
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(body);
        }
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void showTimer(final int answerCount, final int cielingCount) {
        String msg = "老师要求作答" + answerCount + "遍\n第" + cielingCount + "遍作答";
        if (answerCountTimes == null) {
            answerCountTimes = DialogFactory.createFailedDialog(this)
                    .setMessage("提示")
                    .setDescription(msg)
                    .setPositiveButton("知道了", (dialog, which) -> dialog.dismiss()).build();
        }
        // A visible dialog is dismissed before being shown again, so the new description takes
        // effect through a fresh show.
        if (answerCountTimes.isShowing()) {
            answerCountTimes.dismiss();
        }
        answerCountTimes.setDescription(msg);
        answerCountTimes.show();
    }

    @Override
    public void notifyList(List<XSTextEntity> list) {
        // Replaces the whole list rather than merging it, so items missing from the new list
        // disappear.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void notifyItemChange(int position) {
        // Refreshes exactly one item at the given position.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void notifyProgress(int progress, int count) {
        String currentProgress = String.valueOf(progress) + "/";
        StringBuilder builder = new StringBuilder(currentProgress);
        builder.append(count);
        SpannableStringBuilder spannable = new SpannableStringBuilder(builder.toString());
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ssound_colorPrimary)), 0, String.valueOf(progress).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The progress view takes the total count first and the current progress second.
        mPbView.updateProgress(count,progress);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setBottomState(int state, boolean isSubmit) {
        switch (state) {
            case 0:
                submitAgainTv.setVisibility(View.GONE);
                stopIv.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                if (isSubmit) {
                    buttonTv.setVisibility(View.GONE);
                    buttonTv.setText(ViewUtil.getString(R.string.ssound_txt_save_answer));
                    saveData();
                } else {
                    buttonTv.setVisibility(View.VISIBLE);
                    buttonTv.setText(ViewUtil.getString(R.string.ssound_txt_start_read_text));
                }
                break;
            case 1:
                buttonTv.setVisibility(View.GONE);
                submitAgainTv.setVisibility(View.GONE);
                stopIv.setVisibility(View.VISIBLE);
                stopIv.setBackgroundResource(R.drawable.ssound_bg_item_flow_item_finish);
                stopIv.setClickable(true);
                playIv.setVisibility(View.GONE);
                break;
            case 2:
                buttonTv.setVisibility(View.GONE);
                submitAgainTv.setVisibility(View.GONE);
                stopIv.setVisibility(View.GONE);
                playIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                buttonTv.setVisibility(View.GONE);
                submitAgainTv.setVisibility(View.GONE);
                stopIv.setVisibility(View.GONE);
                stopIv.setBackgroundResource(R.drawable.ssound_bg_item_flow_item_un_finish);
                stopIv.setClickable(false);
                playIv.setVisibility(View.GONE);
                break;
            case 4:
                buttonTv.setVisibility(View.GONE);
                submitAgainTv.setVisibility(View.VISIBLE);
                stopIv.setVisibility(View.GONE);
                stopIv.setBackgroundResource(R.drawable.ssound_bg_item_flow_item_un_finish);
                stopIv.setClickable(false);
                playIv.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    public void setRecyclerPosition(int position) {
        // An offset of 0 puts the target item's top at the top edge of the list.
        manager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void startPreview(PreviewCacheEntity entity) {
        // The preview entity is handed over through IntentUtils before routing, and the activity
        // finishes so going back does not return here.
        IntentUtils.getInstance(this).putString(entity);
        CoreRouter.getInstance().jumpToTaskDetailTextPreview();
        finish();
    }

    @Override
    public void clossDialog() {
        // Closes the loading dialog opened by saveData.
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showErrorInfo(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void showReEvalNumDialog(final int current, final int total) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean isWifiState = XSNetUtils.isWifiState() ? true : false;
            String msg = ViewUtil.getString(R.string.ssound_txt_net_connect_fail, current, total);
            String description = ViewUtil.getString(R.string.ssound_txt_suggest_change_net, isWifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            // The Wi-Fi state passed to showReEvalDialog is taken only on the first call; later
            // calls update just the message and description.
            if (reEvalDialog == null) {
                reEvalDialog = XSDialogUtils.showReEvalDialog(XSTextActivity.this, isWifiState, current, total)
                        .setDescription(description)
                        .setMessage(msg)
                        .setPositiveListener((DialogInterface.OnClickListener) null)
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(false)
                        .setPositiveButton(ViewUtil.getString(R.string.ssound_txt_examine_net_check), null)
                        .build();

            } else {
                reEvalDialog.setMessage(msg);
                reEvalDialog.setDescription(description);
            }
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }
        });
    }

    @Override
    public void showWorkDeleteDialog() {
        // Forces the delete notice onto the main thread, because this callback may be called from
        // another thread.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkDeleteDialog(XSTextActivity.this);
        });
    }


    @Override
    public void reEvalComplete(final String msg) {
        // The retry dialog is closed first, then the network check dialog is shown with the given
        // message.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dimissReEvalDialog();
            XSDialogUtils.showNetCheckDialog(XSTextActivity.this, msg);
        });
    }
}
