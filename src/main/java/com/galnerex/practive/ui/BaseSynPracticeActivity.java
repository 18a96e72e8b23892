/*
 * Lists the units and lessons of one textbook for one practice kind. startActivity packs the
 * version name, content name, book id and type into the intent, and onInitView reads them back,
 * sets the toolbar title from the type, wires a PracticeAdapter with unit and lesson delegates and
 * shows the loading state. getData and swipe-to-refresh both send the same four values to
 * mCoreHandler.getBookList. The SynPracticeUIOption callbacks then switch between the loading,
 * no-network, list and empty states. They also drive a plain data-loading dialog, a progress
 * dialog for audio downloads, and prompts for low storage and mobile-data downloads.
 */
package com.galnerex.practive.ui;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.presenter.SynPracticePresenter;
import com.galnerex.practive.ui.view.SynPracticeUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.DialogFactory;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;
import unnamed.RotatingProgressDialog;
import unnamed.ViewUtil;

public class BaseSynPracticeActivity extends XSBaseActivity<SynPracticePresenter>
        implements SynPracticeUIOption {

    /**
     * Extra keys shared by startActivity and onInitView. If one side is renamed alone, the
     * matching field reads back null.
     */
    private static final String VERSION_NAME = "versionName";
    private static final String CONTENT_NAME = "contentName";
    private static final String BOOK_ID = "bookId";
    private static final String TYPE = "type";
    private String versionName;
    private String contentName;
    private String bookId;
    /**
     * 练习类型
     */
    private String type;
    /**
     * 标题
     */
    private String titleName;
    /**
     * Passed as varargs to setColorSchemeResources for the pull-to-refresh spinner.
     */
    public int[] SWIPE_REFRESH_COLOR = {R.color.ssound_colorPrimary};
    /**
     * 基础  控件
     */
    private RecyclerView mRecyclerView;
    private TextView mEmptyContentTv;
    private View mLoadingView;
    private View mEmptyContent;
    private ImageView mEmptyContentIv;
    private TextView mEmptyContentBt;
    private SwipeRefreshLayout mSwipe;
    private SToolBar mSTool;
    private View mNoNet;
    /**
     * 数据
     */
    protected PracticeAdapter mAdapter;
    /**
     * 下载控件
     */
    private RotatingProgressDialog mDownloadProgressDialog;
    /**
     * Plain dialog for data loading, kept apart from mDownloadProgressDialog so the two are shown
     * and dismissed on their own.
     */
    private LoadingDialog mLoadingDialog;


    /**
     * 启动封装类
     *
     * @param context     上下文
     * @param versionName 版本
     * @param contentName 内容名称
     * @param bookId      id
     * @param type        类型
     */
    public static void startActivity(Context context, String versionName, String contentName,
                                     String bookId, int type) {
        // Targets SynPracticeActivity. The int type is stored as a String, so onInitView reads it
        // with getStringExtra and converts it with Integer.valueOf.
        Intent intent = new Intent(context, SynPracticeActivity.class);
        intent.putExtra(VERSION_NAME, versionName);
        intent.putExtra(CONTENT_NAME, contentName);
        intent.putExtra(BOOK_ID, bookId);
        intent.putExtra(TYPE, String.valueOf(type));
        context.startActivity(intent);
    }

    /**
     * 布局文件
     */
    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_syn_practice;
    }

    @Override
    public SynPracticePresenter getPresenter() {
        return new SynPracticePresenter();
    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent, the method returns before any view is bound.
            return;
        }
        /**
         * 获取数据
         */
        versionName = intent.getStringExtra(VERSION_NAME);
        contentName = intent.getStringExtra(CONTENT_NAME);
        bookId = intent.getStringExtra(BOOK_ID);
        type = intent.getStringExtra(TYPE);

        mEmptyContent = findViewById(R.id.id_practice_empty_content);
        mEmptyContentIv = (ImageView) findViewById(R.id.id_practice_empty_logo);
        // The shared empty layout is relabelled for a book that does not exist, with a button that
        // leaves the page.
        mEmptyContentIv.setBackgroundDrawable(
                ViewUtil.getDrawable(R.drawable.ssound_ic_practice_no_record));
        mEmptyContentTv = (TextView) findViewById(R.id.id_practice_empty_title);
        mEmptyContentTv.setText("教材不存在");
        mEmptyContentBt = (TextView) findViewById(R.id.id_practice_empty_input_ok);
        mEmptyContentBt.setText("去别处看看");
        mLoadingView = findViewById(R.id.loading_view);
        mNoNet = findViewById(R.id.no_net_layout);
        mRecyclerView = findViewById(R.id.id_interactive_job_detail_rv);
        mSwipe = findViewById(R.id.id_interactive_swf_refresh);
        mSTool = findViewById(R.id.id_interactive_job_detail_tool_bar);

        // Maps the parsed type to the title for words, sentences, texts or role play. Any other
        // value leaves titleName as it was, which is null on first use.
        switch (Integer.valueOf(type)) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                titleName = ViewUtil.getString(R.string.ssound_txt_word_read);
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                titleName = ViewUtil.getString(R.string.ssound_txt_sentence_read);
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                titleName = ViewUtil.getString(R.string.ssound_txt_text_read);
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                titleName = ViewUtil.getString(R.string.ssound_txt_interactive_role_play_title);
                break;
            default:
                break;
        }
        mSTool.setCenterTxt(titleName);

        // Created before initIDataDelegates because TextUnitsDelegate receives mAdapter.
        mAdapter = new PracticeAdapter();
        HashMap<Class, ItemViewDelegate> map = initIDataDelegates();
        mAdapter.addItemDelegate(map);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mLoadingDialog = DialogFactory.createPlainDialog(this);
        mSwipe.setColorSchemeResources(SWIPE_REFRESH_COLOR);
        // A pull refresh repeats getData's request with the same four extras.
        mSwipe.setOnRefreshListener(() -> mCoreHandler.getBookList(versionName, contentName,
                bookId, type));
        mDownloadProgressDialog = new RotatingProgressDialog(this);
        // Loading stays visible until a callback such as showUIAllDetails, showUINoNet or
        // showEmptyContent switches state.
        showLoadingView();
    }

    /**
     * One delegate per entity class. Unlike the fragments, the lesson delegate here is given this
     * activity.
     */
    protected HashMap<Class, ItemViewDelegate> initIDataDelegates() {
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        /*按单元训练*/
        map.put(TextUnitsEntity.class, new TextUnitsDelegate(mAdapter, true));
        /*教材列表*/
        map.put(TextDetailLessonEntity.class, new TextBookDetailDelegate(this));
        return map;
    }

    @Override
    public void onInitListener() {
        /**
         * 关闭
         */
        mSTool.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyContentBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 去别处看看
                 */
                finish();
            }
        });

    }

    @Override
    public void getData() {
        /**
         * 传递 4个参数
         */
        mCoreHandler.getBookList(versionName, contentName, bookId, type);
    }

    private void showLoadingView() {
        setLayoutStatus(0);
    }

    private void showNoNet() {
        setLayoutStatus(1);
    }

    private void showList() {
        setLayoutStatus(2);
    }

    private void showEmpty() {
        setLayoutStatus(3);
    }

    /**
     * The codes differ from the fragments: 0 loading, 1 no network, 2 list (swipe layout and
     * recycler together), 3 the book-missing empty view. Each call leaves one of these visible.
     */
    private void setLayoutStatus(int layoutID) {
        mLoadingView.setVisibility(layoutID == 0 ? View.VISIBLE : View.GONE);
        mNoNet.setVisibility(layoutID == 1 ? View.VISIBLE : View.GONE);
        mSwipe.setVisibility(layoutID == 2 ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(layoutID == 2 ? View.VISIBLE : View.GONE);
        mEmptyContent.setVisibility(layoutID == 3 ? View.VISIBLE : View.GONE);
    }

    private void closeRefresh() {
        mSwipe.setRefreshing(false);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void showUINoNet() {
        /**没网*/
        closeRefresh();
        // Each state callback stops the refresh spinner first, because a pull may have started it.
        showNoNet();
    }

    @Override
    public void showEmptyContent() {
        /**空内容*/
        closeRefresh();
        showEmpty();
    }

    @Override
    public void showDownloadAudioFailed() {
        ToastUtils.showCenterToast("音频下载失败");
    }

    @Override
    public void downloadProgress(String progress) {
        // Shows the progress string as given, with no formatting added here.
        mDownloadProgressDialog.setMessage(progress);
    }

    @Override
    public void showSpaceNoEnoughDialog() {
        // The dialog cannot be cancelled, so the user must pick a button. Cancel only closes it,
        // while clear cache closes it and runs clearAppCache through UIThreadUtil.runOnWorkThread.
        // The title says storage is below 100M, and the subtitle says the cache must be cleared
        // before answering.
        DialogFactory.createSuccessDialog(this).setCancelable(false)
                .setNegativeText(com.galnerex.interactive.R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener((dialog1, which) -> {
                    dialog1.dismiss();
                }).setPositiveText(com.galnerex.interactive.R.string.ssound_txt_clear_cache)
                .setPositiveListener((dialog1, which) -> {
                    dialog1.dismiss();
                    UIThreadUtil.runOnWorkThread(
                            () -> BuildConfigs.getInstance().clearAppCache(this));
                }).setTitle("内存空间不足100M！").setSubTitle("需清除缓存才能作答").build().show();
    }

    @Override
    public void showNoNetToast() {
        ToastUtils.showCenterToast(ViewUtil.getString(R.string.ssound_txt_no_net_tips));
    }

    @Override
    public void showMakeSureDownloadDialog(final TextDetailLessonEntity entity) {
        // Asks before a download on a non-WiFi network. The dialog cannot be cancelled, and only
        // the continue button calls downTopicData for the captured entity.
        DialogFactory.createDownloadDialog(this).setCancelable(false)
                .setNegativeText(com.galnerex.interactive.R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener((dialog1, which) -> {
                    dialog1.dismiss();
                }).setPositiveText(com.galnerex.interactive.R.string.ssound_txt_download_continue)
                .setPositiveListener((dialog1, which) -> {
                    dialog1.dismiss();
                    mCoreHandler.downTopicData(entity);
                }).setTitle("当前是非WiFi网络！").setSubTitle("是否使用流量继续下载？").build().show();
    }

    @Override
    public void showLoadingDialog() {
        // The dismiss listener is set again on every show, and it ties closing this dialog to
        // cancelDownload.
        mDownloadProgressDialog.show();
        mDownloadProgressDialog.setOnDismissListener(
                (dialog1 -> mCoreHandler.cancelDownload()));
    }

    @Override
    public void dismissLoadingDialog() {
        mDownloadProgressDialog.dismiss();
    }

    @Override
    public void showLoadingDataDialog() {
        // Pairs with dismissLoadingDataDialog. It is separate from the download dialog, which
        // showLoadingDialog opens.
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDataDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showUIAllDetails(List<Object> entities) {
        // Stops the spinner and shows the list, then clears the adapter before addAll so a refresh
        // replaces the rows instead of appending them.
        closeRefresh();
        /**显示列表*/
        showList();
        mAdapter.clear();
        /**填充数据*/
        mAdapter.addAll(entities);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_GO_PAY:
                // The exercises post this type too (submit one, continue): only while this page is
                // in front does it mean a locked unit, as in the two fragments.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    // isAtLeast(RESUMED) holds only between onResume and onPause, which takes the
                    // place of the fragments' isResume flag.
                    PayUtils.goPay(this);
                }
                break;
            default:
                break;
        }
    }
}
