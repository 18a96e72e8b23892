/*
 * Shows a pronunciation-technique page with a title, an intro video behind a start overlay, a
 * picture, and four flexbox grids for pronunciation items, words, phrases and sentences. getData
 * passes the launch intent to mCoreHandler.init. The handler then fills the page through the
 * PronSkillUIOption callbacks here: setTitle, videoUrl, picUrl, pron, word, phrase, sent and
 * showPracticeBt. It also drives the download dialog through its show, progress and dismiss
 * methods. Tapping the overlay swaps it for the playing video; stopPlay swaps back on completion
 * or on leaving. The practice button asks the handler to begin, and the handler answers through
 * startPractice, which routes to the task detail page.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.pronskill.PronDelegate;
import com.galnerex.interactive.ui.adapter.pronskill.PronEntity;
import com.galnerex.interactive.ui.adapter.pronskill.WordDelegate;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.interactive.ui.presenter.PronSkillPresenter;
import com.galnerex.interactive.ui.view.PronSkillUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import unnamed.TLogHelper;
import unnamed.ItemViewDelegate;
import unnamed.EmptyStateAdapter;
import unnamed.ImageLoader;
import unnamed.RotatingProgressDialog;

/**
 * 发音技巧
 */
@Route(path = RouterUrl.MODULE_TASK_PHONE_SKILL)
public class PronSkillActivity extends XSBaseActivity<PronSkillPresenter> implements PronSkillUIOption {

    private static final String TAG = "PronSkillActivity";
    private SToolBar sToolBar;
    private VideoView video;
    private SimpleDraweeView sdvPic;
    private RecyclerView rvPro;
    private RecyclerView rvWord;
    private RecyclerView rvPhrase;
    private RecyclerView rvSent;
    private TextView tvPhone;
    private Button btStart;
    /**
     * Shown by showDownLoadingDialog, updated with text by downloadProgress and closed by
     * dismissDownLoadingDialog.
     */
    private RotatingProgressDialog mDownloadProgressDialog;
    private RelativeLayout rlStart;
    private ImageView ivStart;


    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_pron_skill;
    }


    @Override
    public PronSkillPresenter getPresenter() {
        return new PronSkillPresenter();
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        video = findViewById(R.id.video);
        sdvPic = findViewById(R.id.sdvPic);
        rvPro = findViewById(R.id.rvPro);
        rvWord = findViewById(R.id.rvWord);
        rvPhrase = findViewById(R.id.rvPhrase);
        rvSent = findViewById(R.id.rvSent);
        tvPhone = findViewById(R.id.tvPhone);
        rlStart = findViewById(R.id.rlStart);
        ivStart = findViewById(R.id.ivStart);
        btStart = findViewById(R.id.btStart);
        // 加载Dialog
        mDownloadProgressDialog = new RotatingProgressDialog(this);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(new SToolBar.OnBarClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped before finish so the video does not keep running as the page
                // closes.
                stopPlay();
                finish();
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the video ends the overlay comes back, so the user can start it again.
                stopPlay();
            }
        });
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay, shows the video and starts it; the source must already have
                // been set through videoUrl.
                rlStart.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                video.start();
            }
        });
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler chooses the task, then calls startPractice back with its ids.
                mCoreHandler.startPractice();
            }
        });

    }

    @Override
    public void getData() {
        mCoreHandler.init(getIntent());
    }


    @Override
    public void showLoadingdialog() {
        DialogUtilsV1.showLoadingDialog(PronSkillActivity.this);
    }

    @Override
    public void dismissLoadingdialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    // 展示音频下载dialog
    @Override
    public void showDownLoadingDialog() {
        mDownloadProgressDialog.show();
        // The listener is installed on each show and asks the handler to cancel the download once
        // the dialog is dismissed.
        mDownloadProgressDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    // 下载失败
    @Override
    public void showDownloadAudioFailed() {
        ToastUtils.showCenterToast("音频下载失败");
    }

    // 更新音频下载Dialog
    @Override
    public void downloadProgress(String progress) {
        mDownloadProgressDialog.setMessage(progress);
    }

    // 音频下载完成隐藏Dialog
    @Override
    public void dismissDownLoadingDialog() {
        mDownloadProgressDialog.dismiss();
    }

    @Override
    public void setTitle(String title) {
        tvPhone.setText(title);
    }

    @Override
    public void videoUrl(String videoUrl) {
        video.setVideoPath(videoUrl);
    }

    @Override
    public void picUrl(String picUrl) {
        // The URL is trimmed before its folder and file name are percent-encoded; the result is
        // loaded to fit sdvPic's width.
        String replace = getEncodeStr(picUrl.trim());
        ImageLoader.getInstance().loadImageFitWidth(replace, sdvPic, 58);
    }

    /**
     * 图片url 中目录名和文件名转为百分号编码的字符串
     */
    private String getEncodeStr(String urlStr) {
        // Expects at least two '/'-separated segments. The file name is split at its last dot, if
        // any, into the name and the extension (the extension keeps its leading dot).
        String urlAs[] = urlStr.split("/");
        String fileName = urlAs[urlAs.length - 1];
        int dotIndex = fileName.lastIndexOf('.');
        String postfix = dotIndex < 0 ? fileName : fileName.substring(0, dotIndex);
        String fileSuffix = dotIndex < 0 ? "" : fileName.substring(dotIndex);
        String foldName = urlAs[urlAs.length - 2];
        String replaceStr = urlStr.replace(foldName + "/" + fileName, "");
        // Returns the URL unchanged when the name changes on decoding, the folder contains '%', or
        // the name contains '%' and the folder changes on decoding, so an already encoded path is
        // not encoded twice.
        if (!TextUtils.equals(postfix, URLDecoder.decode(postfix)) || (postfix.contains("%") && !TextUtils.equals(foldName, URLDecoder.decode(foldName))) || foldName.contains("%"))
            return urlStr;
        urlStr = replaceStr + URLEncoder.encode(foldName).replace("+", "%20") + "/" + URLEncoder.encode(postfix).replace("+", "%20") + fileSuffix;
        TLogHelper.error(TAG, "getEncodeStr: " + urlStr);
        return urlStr;
    }

    @Override
    public void pron(List<PronEntity> list) {
        // Each call builds a new adapter and layout manager; the flexbox lays items in wrapping
        // rows and turns off vertical scrolling, so the grid does not scroll on its own.
        EmptyStateAdapter pronAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> mEntityItemDelegateHashMap = new HashMap<>();
        mEntityItemDelegateHashMap.put(PronEntity.class, new PronDelegate());
        pronAdapter.addItemDelegate(mEntityItemDelegateHashMap);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(PronSkillActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvPro.setLayoutManager(layoutManager);
        rvPro.setAdapter(pronAdapter);
        pronAdapter.addAll(list);
        initRv(rvPro, list);
    }

    @Override
    public void word(List<SymbolEntity.WordBean> list) {
        EmptyStateAdapter wordAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> mEntityItemDelegateHashMap = new HashMap<>();
        // Word items use WordDelegate, which is built with mCoreHandler, instead of the
        // PronDelegate used by the other grids.
        mEntityItemDelegateHashMap.put(SymbolEntity.WordBean.class, new WordDelegate(mCoreHandler));
        wordAdapter.addItemDelegate(mEntityItemDelegateHashMap);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(PronSkillActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvWord.setLayoutManager(layoutManager);
        rvWord.setAdapter(wordAdapter);
        wordAdapter.addAll(list);
    }

    @Override
    public void phrase(List<PronEntity> list) {
        initRv(rvPhrase, list);
    }

    @Override
    public void sent(List<PronEntity> list) {
        initRv(rvSent, list);
    }

    @Override
    public void toast(String text) {
        ToastUtils.showCenterToast(text);
    }

    @Override
    public void stopPlay() {
        // Stops playback, then restores the overlay and hides the video, so a later tap on ivStart
        // starts it again.
        video.stopPlayback();
        rlStart.setVisibility(View.VISIBLE);
        video.setVisibility(View.GONE);
    }

    @Override
    public void showPracticeBt() {
        // The practice button appears only when the handler calls this.
        btStart.setVisibility(View.VISIBLE);
    }

    @Override
    public void startPractice(String taskId, String courseId, String unitId, String collectionTitle) {
        // collectionTitle fills both title arguments of the router call.
        CoreRouter.getInstance().jumpToTaskDetailForPractice(taskId, courseId, unitId,
                collectionTitle, collectionTitle);
    }


    /**
     * Shared builder for the pronunciation, phrase and sentence grids: a PronDelegate adapter in
     * wrapping, non-scrolling flexbox rows. Each call replaces the adapter that rvShowResult had
     * before.
     */
    private void initRv(RecyclerView rvShowResult, List<PronEntity> list) {
        EmptyStateAdapter adapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> mEntityItemDelegateHashMap = new HashMap<>();
        mEntityItemDelegateHashMap.put(PronEntity.class, new PronDelegate());
        adapter.addItemDelegate(mEntityItemDelegateHashMap);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(PronSkillActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvShowResult.setLayoutManager(layoutManager);
        rvShowResult.setAdapter(adapter);
        adapter.addAll(list);
    }

    @Override
    public PronSkillUIOption getUIOperational() {
        // Returns this activity as the UI option the base class works with.
        return this;
    }

}
