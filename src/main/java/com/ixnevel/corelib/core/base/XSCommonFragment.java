/*
 * Base fragment that ties a presenter and page tracking to the fragment lifecycle. The presenter
 * is fetched and attached in onAttach, started in onViewCreated after initView, and detached in
 * onDetach. The root view is inflated once and reused on later onCreateView calls. mIsEnter marks
 * an open page entry, so resume, pause and hide/show changes send enter and leave reports in
 * pairs.
 */
package com.ixnevel.corelib.core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import unnamed.TLogHelper;
import unnamed.TrackerFacade;

public abstract class XSCommonFragment<T extends XSCommonPresenter, U extends IUIOption> extends Fragment implements EventBusManager.SubscriberListener {
    private static final String TAG = XSCommonFragment.class.getSimpleName();
    protected Context mContext;
    private View mRootView;
    protected T mCoreHandler;
    /**
     * True between an enter report and the next leave; onResume and the show branch of
     * onHiddenChanged check it to avoid a second enter.
     */
    private boolean mIsEnter = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // getPresenter must return non-null, because this method, onViewCreated and onDetach use
        // mCoreHandler without a null check.
        mCoreHandler = getPresenter();
        mCoreHandler.attach(getUIOperational());
        if (mIsEnter)
            trackPageEnter();
    }

    public String getPageSpmCnt() {
        return "unknow";
    }

    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    private void trackPageEnter() {
        Log.d(getClass().getSimpleName(), "trackPageEnter  ........ ");
        mIsEnter = true;
        Bundle mBundle = null;
        // The host activity's intent extras go with the entry; they stay null when there is no
        // activity or intent.
        if (getActivity() != null && getActivity().getIntent() != null) {
            mBundle = getActivity().getIntent().getExtras();
        }
        TrackerFacade.enterPageWithBundle(getActivity(), getPageName(), mBundle);
        TrackerFacade.enterPageWithoutArgs(getActivity(), getPageSpmCnt());
    }

    private void trackPageLeave() {
        Log.d(getClass().getSimpleName(), "trackPageLeave  ........ ");
        mIsEnter = false;
        TrackerFacade.leavePage(getActivity(), getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        TLogHelper.debug(getClass().getSimpleName(), "onResume  ....  getUserVisible " + getUserVisibleHint());
        if (!mIsEnter)
            trackPageEnter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TLogHelper.debug(getClass().getSimpleName(), " onHiddenChanged   " + hidden + " mIsEnter" + mIsEnter);
        if (!hidden && !mIsEnter) {
            trackPageEnter();
        } else if (hidden) {
            trackPageLeave();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves whenever an entry is open, so the next onResume sends a new entry.
        if (mIsEnter) trackPageLeave();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setClickable happen only once; later calls return the same cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            if (isClickable()) {
                // A clickable root consumes touches so they do not reach views underneath.
                mRootView.setClickable(true);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusManager.getInstance().register(this);
        initView();
        // onStart runs after initView, so the presenter sees the views already set up.
        mCoreHandler.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusManager.getInstance().unRegister(this);
        mCoreHandler.deAttach();
    }

    protected View getRootView() {
        return mRootView;
    }

    /**
     * The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
     * assignment, and mRootView is null before onCreateView.
     */
    protected <T extends View> T fIb(int id) {
        return (T) mRootView.findViewById(id);
    }

    protected boolean isClickable() {
        return false;
    }

    protected abstract int getFragmentLayoutId();

    protected abstract void initView();

    protected abstract T getPresenter();

    /**
     * 绑定ui 更新接口(IUIOption)
     */
    public abstract IUIOption getUIOperational();

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        //接收消息的回调
    }
}
