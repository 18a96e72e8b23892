/*
 * Shared base for FragmentActivity screens. onCreate may request the permissions a subclass lists.
 * setContentView(int) then registers the screen with EventBusManager and ActivityManager, styles
 * the view returned by initSkinView and applies the status bar. onResume and onPause report page
 * entry and leave to TrackerFacade, and onDestroy undoes the bus and manager registration. The
 * list, refresh and toolbar helpers find views by fixed ids and cache them in fields, so each is
 * set up on the first call only, while the refresh paths record the kind of load in mRefreshState.
 */
package com.ixnevel.corelib.core.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.library.adapter.base.BaseQuickAdapter;

import unnamed.ButtonStyler;
import unnamed.DensityUtils;
import unnamed.ListDividerDecoration;
import unnamed.RefreshStateAdapter;
import unnamed.StatusBarHelper;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;

public abstract class BaseActivity extends FragmentActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, ExceptionViewCallBack,
        EventBusManager.SubscriberListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Cached by whichever list helper runs first. Both helpers skip setup once this is non-null,
     * so the first call decides between a linear and a grid layout manager.
     */
    protected RecyclerView mRecyclerView;

    /**
     * Set only by getLinearLayoutRecyclerView; it stays null when the grid helper built the list.
     */
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Cached by getSwipeRefreshLayout; the refresh state setters do nothing while it is null.
     */
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * This view and the two below are found by getToolbar(boolean, String) and stay null when the
     * layout lacks their ids.
     */
    protected ImageView mBackView;

    protected TextView mTitleNameView;

    protected TextView mSettingView;

    /**
     * Set by the first getToolbar(String, int, boolean) call that finds R.id.toolbar.
     */
    protected Toolbar mToolbar;

    /**
     * app当前是否在激活
     */
    public static boolean isActive;

    /**
     * 是否需要检查永久权限
     */
    private boolean isNeedCheckPermission = true;

    /**
     * SwipeRefreshLayout 的颜色值
     */
    public static final int[] SWIPE_REFRESH_COLOR = new int[]{R.color.ssound_colorPrimary};

    /**
     * 刷新的状态 1:刚刚加载时候刷新 2:手动刷新  3:加载更多
     */
    public int mRefreshState = RefreshStateAdapter.REFRESH_STATE_INIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //O版本 透明色主题和方向不能同时使用问题
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Only translucent or floating windows are adjusted; other activities on API 26 go
            // straight to super.onCreate.
            if (ActivityCore.isTranslucentOrFloating(this)) {
                ActivityCore.fixOreoOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        // 检查是否需要申请永久权限
        if (isNeedCheckPermission) {
            // getNeedPermissions returns an empty array by default, so no request is made unless a
            // subclass returns a non-empty list; null is also tolerated.
            String[] needPermissions = getNeedPermissions();
            if (needPermissions != null && needPermissions.length > 0) {

                TLogHelper.info("juese", " check permission length =  " + needPermissions.length);

                // The lambda given to request ends in permissionGrantedSuccess, which is empty
                // here and meant for subclasses to override.
                PermissionHelp.with(this)
                        .permissions(needPermissions)
                        .request(() -> {
                            TLogHelper.info("juese", "request call back .........");
                            permissionGrantedSuccess();
                        });
            }
        }
    }

    /**
     * Only this layout id overload registers with EventBusManager and ActivityManager and applies
     * the status bar; the two View overloads below only apply the skin.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // 事件绑定
        EventBusManager.getInstance().register(this);
        // 加入Activity管理器
        ActivityManager.getInstance().addActivity(this);
        //设置皮肤
        initSkin();

        StatusBarHelper.applyStatusBar(this);

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initSkin();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initSkin();
    }


    @Override
    public void onResume() {
        super.onResume();
        // isActive is static, so the flag and its log are shared by every BaseActivity instance:
        // the message is written only when a resume finds it false. Page entry is reported on
        // every resume.
        if (!isActive) {
            isActive = true;
            Log.i("ACTIVITY", "程序从后台唤醒");
        }
        trackEnterPage();
    }

    /**
     * Sends two entry records, one keyed by getPageName and one by getSpmCntB, which defaults to
     * "unknow".
     */
    private void trackEnterPage() {
        /**统计页面相关*/
        TrackerFacade.enterPage(this, getPageName());

        TrackerFacade.enterPageWithoutArgs(this, getSpmCntB());
    }


    /**
     * Closes the getPageName entry opened by trackEnterPage in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        /**统计页面相关*/
        TrackerFacade.leavePage(this, getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Set in onDestroy and read only by isDestroyedCompatible below API 17, where
     * Activity.isDestroyed does not exist.
     */
    private boolean destroyed = false;

    /**
     * Mirrors setContentView(int) by leaving the event bus and the activity manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // 事件解绑定
        EventBusManager.getInstance().unRegister(this);
        // 删除Activity管理器
        ActivityManager.getInstance().removeActivity(this);
    }


    /**
     * The cast is unchecked, so T is inferred from the caller's target. A wrong view type fails
     * with ClassCastException at the caller's assignment, and an absent id yields null.
     */
    protected <T extends View> T fIb(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each view is looked up on every call, and any missing one is skipped. The back view finishes
     * the activity when tapped, and the settings view is always hidden.
     */
    protected void getToolbar(boolean isShowBack, String title) {

        mBackView = (ImageView) findViewById(R.id.back);
        if (mBackView != null) {
            mBackView.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
            mBackView.setOnClickListener((view) -> finish());
        }

        mTitleNameView = (TextView) findViewById(R.id.title_name);
        if (mTitleNameView != null) {
            mTitleNameView.setText(title);
        }

        mSettingView = (TextView) findViewById(R.id.student_setting);
        if (mSettingView != null) {
            mSettingView.setVisibility(View.GONE);
        }

    }

    /**
     * Only the first call that finds the toolbar configures it; later calls return the cached
     * instance and ignore their arguments. A menuId of 0 or less inflates no menu.
     */
    protected Toolbar getToolbar(String title, int menuId, boolean isShowBack) {
        if (mToolbar == null) {

            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (isShowBack) {
                    mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
                    mToolbar.setNavigationOnClickListener((v) -> finish());
                }

                if (menuId > 0) {
                    mToolbar.inflateMenu(menuId);
                    // onMenuItemClick returns false, so menu taps are reported to the Toolbar as
                    // not handled.
                    mToolbar.setOnMenuItemClickListener((item) -> onMenuItemClick());
                }
            }

        }

        return mToolbar;
    }

    private boolean onMenuItemClick() {

        return false;
    }

    /**
     * 根据 initSkinView 返回的 view 设置皮肤
     */
    private void initSkin() {

        // Returning null from initSkinView skips styling. Otherwise ButtonStyler receives the
        // radius DensityUtils.dpToPx computes for 50 dp.
        View view = initSkinView();
        if (view != null) {
            int mRadius = DensityUtils.dpToPx(this, 50.0F);
            ButtonStyler.getInstance().applyStyle(this, view, mRadius);
        }
    }

    /**
     * 每个界面需要的特殊变色处理  iniSkin
     */
    protected abstract View initSkinView();

    /**
     * 获取Activity的名称
     */
    public abstract String getPageName();

    /**
     * 获取当前页面的spmCntB
     */
    public String getSpmCntB() {
        // Default value that trackEnterPage sends when a subclass does not override this.
        return "unknow";
    }

    /**
     * Requires R.id.recycler_view in the content view and throws RuntimeException otherwise. Once
     * it is cached, the orientation and divider arguments of later calls are ignored. The divider
     * is the VERTICAL ListDividerDecoration whatever orientation is passed.
     */
    protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean isHaveLine) {

        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            if (mRecyclerView == null) {
                throw new RuntimeException("AppActivity: RecyclerView is null");
            }

            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(orientation);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            if (isHaveLine) {
                mRecyclerView.addItemDecoration(new ListDividerDecoration(this, ListDividerDecoration.VERTICAL));
            }
        }

        return mRecyclerView;
    }

    /**
     * Requires R.id.swipe_refresh_layout and throws RuntimeException otherwise. Colours and
     * listeners are attached on the first call only.
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(boolean isAutoRefresh,
            boolean isOpenRefreshState) {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

            if (mSwipeRefreshLayout == null) {
                throw new RuntimeException("AppActivity: SwipeRefreshLayout is null");
            }

            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);

            if (isAutoRefresh) {
                // Posting defers the first load to the view's message queue, after the caller's
                // setup returns. onRefresh receives INIT before the field is updated, so during
                // the hook mRefreshState still holds the previous value.
                mSwipeRefreshLayout.post(() -> {
                    if (isOpenRefreshState) {
                        openSwipeRefreshLayoutRefresh();
                    }
                    onRefresh(RefreshStateAdapter.REFRESH_STATE_INIT);
                    mRefreshState = RefreshStateAdapter.REFRESH_STATE_INIT;
                });
            }

            // A user pull calls onRefresh with REFRESH and then records REFRESH; the widget shows
            // its own spinner for the pull.
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                onRefresh(RefreshStateAdapter.REFRESH_STATE_REFRESH);
                mRefreshState = RefreshStateAdapter.REFRESH_STATE_REFRESH;
            });
        }

        return mSwipeRefreshLayout;
    }

    protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    public SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    /**
     * Before getSwipeRefreshLayout has cached the widget, this changes nothing and returns null.
     */
    protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean isShowRefresh) {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isShowRefresh);
        }

        return mSwipeRefreshLayout;
    }

    // 已经获取到所有权限监听
    protected void permissionGrantedSuccess() {
    }

    /**
     * Hook called with INIT on auto refresh and on exception retry, and with REFRESH on a pull.
     * Its parameter shadows the field of the same name.
     */
    protected void onRefresh(int mRefreshState) {

    }


    /**
     * Defaults to two spans.
     */
    protected RecyclerView  getGridLayoutRecyclerView(int orientation, boolean isHaveLine) {
        return getGridLayoutRecyclerView(orientation, 2, isHaveLine);
    }


    /**
     * Unlike the linear helper, a missing R.id.recycler_view returns null instead of throwing, and
     * mLinearLayoutManager is left untouched.
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, int spanCount, boolean isHaveLine) {

        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            if (mRecyclerView != null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
                gridLayoutManager.setOrientation(orientation);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                if (isHaveLine) {
                    mRecyclerView.addItemDecoration(new ListDividerDecoration(this, ListDividerDecoration.VERTICAL));
                }
            }
        }

        return mRecyclerView;
    }

    protected boolean isStateColor() {
        return true;
    }

    /**
     * The empty array makes onCreate skip the permission request.
     */
    protected String[] getNeedPermissions() {
        return new String[0];
    }


    /**
     * 加载更多
     */
   @Override
    public void onLoadMoreRequested() {
        // Records LOAD without calling onRefresh. Subclasses that override this to fetch more data
        // must call super to keep the state.
        mRefreshState = RefreshStateAdapter.REFRESH_STATE_LOAD;
    }

    public void logoutUser() {
        XSSpUtil.realLogoutAction();
    }

    public boolean canOptionUI() {
        return !isDestroyedCompatible();
    }

    /**
     * From API 17 this uses Activity.isDestroyed. Earlier, the flag set in onDestroy or
     * isFinishing decides, so there a finishing activity already counts as destroyed.
     */
    public boolean isDestroyedCompatible() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    @CallSuper
    @Override
    public void exceptionViewCallBack(View rootView, int type) {

        // Type 1 shows the spinner and reruns the initial load with INIT without changing
        // mRefreshState, type 2 closes the screen, and other values do nothing.
        if (type == 1) {
            setSwipeRefreshLayoutRefreshState(true);
            onRefresh(RefreshStateAdapter.REFRESH_STATE_INIT);
        } else if (type == 2) {
            finish();
        }
    }

    @CallSuper
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }
}
