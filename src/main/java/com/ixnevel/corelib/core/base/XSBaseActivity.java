/*
 * Gives every subclassed screen a common frame and lifecycle. The base layout holds a content
 * container and a network-error container, and the subclass's own layout is inflated into the
 * content one. onCreate runs in a fixed order: orientation fix, layout, event bus registration,
 * activity stack entry, status bar, then presenter attach. Only after that does it call
 * onInitView, onInitListener and getData, so those hooks can use the views and mCoreHandler.
 * onResume and onPause report page entry and exit to the tracker, and onDestroy undoes the
 * registration, detaches the presenter and leaves the stack.
 */
package com.ixnevel.corelib.core.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import unnamed.StatusBarHelper;
import unnamed.TrackerFacade;

public abstract class XSBaseActivity<T extends XSCommonPresenter> extends FragmentActivity implements EventBusManager.SubscriberListener {

    /**
     * 内容主体layout
     */
    private LinearLayout mMainLl;

    /**
     * 网络错误提示layout
     */
    private LinearLayout mNetErrorLl;

    private boolean destroyed = false;

    public T mCoreHandler;


    /**
     * 页面呈现状态逻辑
     */
    enum LayoutEnum {
        NORMAL,
        NETERROR
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Android-O问题修复: 半透明或浮动页面的屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOreoOrientation(this);
        }
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        setContentView(R.layout.ssound_activity_xsbase);
        mMainLl = (LinearLayout) findViewById(R.id.mainLl);
        mNetErrorLl = (LinearLayout) findViewById(R.id.netErrorLl);
        // Inflating with a null parent drops the root's layout attributes, so the next line sets
        // MATCH_PARENT to make the page fill mMainLl.
        View inflatedLayout = inflater.inflate(getLayoutID(), null);
        inflatedLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mMainLl.addView(inflatedLayout);
        setLayoutState(LayoutEnum.NORMAL);
        EventBusManager.getInstance().register(this);
        //加入栈管理
        ActivityManager.getInstance().addActivity(this);
        // 设置全局状态栏样式
        StatusBarHelper.setupStatusBar(this);

        //初始化presenter
        mCoreHandler = getPresenter();
        // getPresenter may return null here; getUIOperational is only called when a presenter
        // exists.
        if (mCoreHandler != null) {
            mCoreHandler.attach(getUIOperational());
        }
        //开始绑定view加载数据
        onInitView();
        onInitListener();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entry is reported on every resume and matched by leavePage in onPause, both under the
        // same getPageName value.
        trackEnterPage();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    private void trackEnterPage() {
        TrackerFacade.enterPage(this, getPageName());
        TrackerFacade.enterPageWithoutArgs(this, getSpmCntB());
    }


    @Override
    public void onPause() {
        super.onPause();
        TrackerFacade.leavePage(this, getPageName());
    }


    public String getSpmCntB() {
        return "unknow";
    }

    /**
     * 设置页面layout状态
     */
    public void setLayoutState(LayoutEnum layoutEnum) {
        // Exactly one container is visible, and GONE keeps the hidden one from taking space.
        // Calling this before the findViewById calls in onCreate would hit null fields.
        switch (layoutEnum) {
            case NORMAL:
                mMainLl.setVisibility(View.VISIBLE);
                mNetErrorLl.setVisibility(View.GONE);
                break;
            case NETERROR:
                mMainLl.setVisibility(View.GONE);
                mNetErrorLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Set first; only the pre-API-17 branch of isDestroyedCompatible reads it.
        destroyed = true;
        super.onDestroy();
        EventBusManager.getInstance().unRegister(this);
        if (mCoreHandler != null) {
            mCoreHandler.deAttach();
        }
        ActivityManager.getInstance().removeActivity(this);
    }


    public boolean canOptionUI() {
        return !isDestroyedCompatible();
    }

    public boolean isDestroyedCompatible() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            // Below API 17 this is also true once finish() has been called, before the activity is
            // actually destroyed.
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }


    /**
     * 绑定layoutID
     */
    public abstract int getLayoutID();

    public abstract T getPresenter();

    /**
     * 绑定ui 更新接口(IUIOption)
     */
    public abstract IUIOption getUIOperational();

    /**
     * 初始化view
     */
    public abstract void onInitView();

    /**
     * 绑定UI事件
     */
    public abstract void onInitListener();

    /**
     * 获取数据
     */
    public abstract void getData();

    /**
     * Empty by default; overrides receive events from the registration in onCreate until
     * unRegister in onDestroy.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        //接收消息的回调
    }
}
