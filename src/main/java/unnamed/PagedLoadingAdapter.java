/*
 * Adds paging in pages of 10 on top of the loading adapter and turns the outcome of a load into
 * visible state. A caller passes a refresh state and the results to
 * refreshUIAccordingToTheCorrectState, or a failed state to refreshUIAccordingToTheErrorState.
 * These replace data, append a page, show empty or error placeholders, or end paging with a
 * no-more footer. mCurrentCounter carries the item count between calls and decides when paging
 * ends.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;

import java.util.List;

public abstract class PagedLoadingAdapter<T> extends BaseLoadingAdapter<T> {
    /**
     * Item count stored after the last load; compared with the data size to detect the final page.
     */
    protected int mCurrentCounter;
    private static final int PAGE_SIZE = 10;
    private static final int NOTIFY_FOOTER_VIEW_UPDATE = 1;

    public PagedLoadingAdapter(Context context, int layoutResId, List<T> datas) {
        super(context, layoutResId, datas, true);
        // The footer shown while a page loads is ViewFactory's progress view.
        setLoadingView(setBottomLoadingView());
    }

    /**
     * Bound to the Looper of the thread that constructs the adapter, so construction must happen
     * on a Looper thread; the delayed message from setLoadingError is handled there.
     */
    private Handler mAdapterHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_FOOTER_VIEW_UPDATE:
                    notifyDataChangedAfterLoadMore(true);
                    break;
            }
            return true;
        }
    });

    @Override
    public void openLoadMore(boolean isHideTheLoadCompleteView) {
        // The argument is ignored; load-more always opens with a page size of 10.
        openLoadMore(PAGE_SIZE, true);
    }

    /**
     * Returns PAGE_SIZE, not the list size.
     */
    public int setNewDatasList(List<T> newDatas) {
        setNewData(newDatas);
        // Old footers, such as an earlier no-more view, are dropped before load-more reopens for
        // the new data.
        removeAllFooterView();
        openLoadMore(PAGE_SIZE, true);
        return PAGE_SIZE;
    }

    public int setLoadingDatas(List<T> newDatas) {
        notifyDataChangedAfterLoadMore(newDatas, true);
        // Returns the total item count after the append, which the caller stores as
        // mCurrentCounter.
        return getData().size();
    }

    public void setEmptyDataView() {
        EmptyDataView emptyView = new EmptyDataView(mBaseContext, getEmptyView());
        emptyView.iconResId = 0;
        emptyView.title = mBaseContext.getString(R.string.app_name);
        emptyView.content = mBaseContext.getString(R.string.app_name);
        setEmptyView(emptyView);
    }

    public void setErrorDataView() {
        ErrorDataView errorView = new ErrorDataView(mBaseContext, getEmptyView());
        errorView.iconResId = 0;
        errorView.title = mBaseContext.getString(R.string.app_name);
        errorView.content = mBaseContext.getString(R.string.app_name);
        setEmptyView(errorView);
    }

    public View setBottomLoadingView() {
        return ViewFactory.createEmptyProgressView(mBaseContext);
    }

    public View setBottomNoLoadingView(ViewGroup rootView) {
        return ViewFactory.createBottomView(mBaseContext, rootView);
    }

    public int setNewDatasAndUpdateView(List<T> datas) {
        // For empty or null results the counter is not reset, and its previous value is returned.
        if (datas == null || datas.size() == 0) {
            setEmptyDataView();
        } else {
            setNewDatasList(datas);
            mCurrentCounter = datas.size();
        }
        return mCurrentCounter;
    }

    public int setRefreshDatasAndUpdateView(List<T> datas) {
        if (datas == null || datas.size() == 0) {
            // Unlike the initial load, the data is replaced even when empty or null, and a null
            // list sets the counter to 0.
            setEmptyDataView();
        }
        setNewDatasList(datas);
        mCurrentCounter = datas == null ? 0 : datas.size();
        return mCurrentCounter;
    }

    public int setLoadingDatasAndUpdateView(List<T> datas, View bottomView) {
        // The page counts as the last when the stored counter equals the current size plus the new
        // items; e.g. counter 20, 20 items and an empty page match, while a page of 10 gives 20
        // against 30, so it is appended and the counter becomes 30. datas must not be null.
        if (mCurrentCounter == getData().size() + datas.size()) {
            notifyDataChangedAfterLoadMore(false);
            // The no-more footer is built against bottomView's parent, so bottomView must be
            // attached.
            View bottomNoLoadingView = setBottomNoLoadingView((ViewGroup) bottomView.getParent());
            addFooterView(bottomNoLoadingView);
        } else {
            mCurrentCounter = setLoadingDatas(datas);
        }
        return mCurrentCounter;
    }

    public void setLoadingError() {
        notifyDataChangedAfterLoadMore(false);
        // Load-more closes at once; after about 3 seconds this thread posts to mAdapterHandler,
        // which reopens it on the handler's thread.
        Thread mAdapterThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mAdapterHandler.sendEmptyMessage(NOTIFY_FOOTER_VIEW_UPDATE);
            }
        };
        mAdapterThread.start();
    }

    public void refreshUIAccordingToTheCorrectState(int refreshState, List<T> datas, View bottomView) {
        // Any other state changes nothing.
        switch (refreshState) {
            case RefreshStateAdapter.REFRESH_STATE_INIT:
                mCurrentCounter = setNewDatasAndUpdateView(datas);
                break;
            case RefreshStateAdapter.REFRESH_STATE_REFRESH:
                mCurrentCounter = setRefreshDatasAndUpdateView(datas);
                break;
            case RefreshStateAdapter.REFRESH_STATE_LOAD:
                mCurrentCounter = setLoadingDatasAndUpdateView(datas, bottomView);
                break;
        }
    }

    public void refreshUIAccordingToTheErrorState(int refreshState) {
        if (refreshState == RefreshStateAdapter.REFRESH_STATE_INIT) {
            setErrorDataView();
        } else if (refreshState == RefreshStateAdapter.REFRESH_STATE_REFRESH) {
            // A failed refresh keeps existing items on screen and shows the error view only when
            // there are none.
            if (getData() == null || getData().size() <= 0) {
                setErrorDataView();
            }
        } else {
            setLoadingError();
        }
    }

    public int getLoadMoreSize() {
        return PAGE_SIZE;
    }
}
