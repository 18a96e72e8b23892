/*
 * Triggers paging on scroll: it wraps a RecyclerView adapter in HeaderFooterAdapter with a loading
 * footer and calls the listener when a scroll-state change finds the end near. The footer is built
 * only when the listener is an Activity or a support Fragment with an activity. isLoading controls
 * requests: showLoading sets it and hideLoading clears it, so callers must call hideLoading after
 * each page arrives or no further load fires. Call create first, then wrapAdapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

public class LoadMoreHelper extends RecyclerView.OnScrollListener {
    private View footerView;
    /**
     * Building the footer calls showLoading, so with a footer this starts true and no load fires
     * until hideLoading has been called once.
     */
    private boolean isLoading;
    private OnLoadMoreListener loadMoreListener;
    private HeaderFooterAdapter wrapperAdapter;
    private View loadingView;
    private TextView loadingText;
    private Context context;

    private LoadMoreHelper(OnLoadMoreListener loadMoreListener, RecyclerView recyclerView) {
        this.loadMoreListener = loadMoreListener;
        Context ct = null;
        //活动
        if (loadMoreListener instanceof Activity) {
            ct = (Context) loadMoreListener;
            //fragment
        } else if (loadMoreListener instanceof Fragment) {
            // getActivity is null for a fragment that is not attached, and then no footer is
            // built.
            ct = ((Fragment) loadMoreListener).getActivity();
        }
        if (ct != null) {
            footerView = createFooterView(ct, recyclerView);
        }
    }

    public static LoadMoreHelper create(OnLoadMoreListener loadMoreListener, RecyclerView recyclerView) {
        LoadMoreHelper helper = new LoadMoreHelper(loadMoreListener, recyclerView);
        //活动
        if (loadMoreListener instanceof Activity) {
            helper.context = (Context) loadMoreListener;
            //fragment
        } else if (loadMoreListener instanceof Fragment) {
            helper.context = ((Fragment) loadMoreListener).getActivity();
        }
        return helper;
    }

    /**
     * 创建footer
     */
    private View createFooterView(Context context, RecyclerView recyclerView) {
        //footer
        RelativeLayout footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ssound_adapter_layout_common_footer, recyclerView, false);
        loadingView = footerView.findViewById(R.id.id_adapter_footer_loading);
        loadingText = ((TextView) footerView.findViewById(R.id.id_adapter_footer_text));
        // Sets isLoading to true as a side effect.
        showLoading();
        return footerView;
    }


    /**
     * 装饰
     */
    public void wrapAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (adapter != null) {
            // An adapter that is already a HeaderFooterAdapter is left alone, and no scroll
            // listener is added for it.
            if (!(adapter instanceof HeaderFooterAdapter)) {
                wrapperAdapter = new HeaderFooterAdapter(adapter);
                if (footerView != null) {
                    wrapperAdapter.addFooterView(footerView);
                }
                // Passing true makes the RecyclerView remove and recycle its current views.
                recyclerView.swapAdapter(wrapperAdapter, true);
                recyclerView.addOnScrollListener(this);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisibleItemPosition = 0;
        int totalItemCount = 0;
        int visibleItemCount = 0;
        // Other layout managers leave all counts at 0, so the check below never fires.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            visibleItemCount = linearLayoutManager.getChildCount();
            totalItemCount = linearLayoutManager.getItemCount();
        }
        // Runs on every scroll-state change, dragging and settling as well as idle.
        if (!isLoading && totalItemCount > 0 && visibleItemCount > 0) {//maybe load data
            // The count includes the footer: with 20 items, a last visible position of 17 gives 20
            // >= 20, so a load is requested.
            if (lastVisibleItemPosition + 3 >= totalItemCount) {//show footer
                showLoading();
                // showLoading runs first, so further scroll events do not request the same page
                // again.
                loadMoreListener.onLoadingMore();
            }
        }
    }

    public void showLoading() {
        isLoading = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.ssound_txt_adapter_loading);
        }

    }

    public void hideLoading() {
        isLoading = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            // Leaves the footer in place but hides the spinner and shows the completed text.
            loadingText.setText(R.string.ssound_txt_adapter_loading_full_complete);
        }

    }

    public void showFooter() {
        // Only toggles the footer's visibility; isLoading is unchanged.
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    /**
     * Loading more listener
     */
    public interface OnLoadMoreListener {
        void onLoadingMore();
    }


}
