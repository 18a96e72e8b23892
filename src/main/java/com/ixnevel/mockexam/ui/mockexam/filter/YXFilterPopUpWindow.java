/*
 * Shows the single-list variant of the category filter panel. It uses a FilterPopUpWindow as a
 * plain full-width popup whose height is all the space available below the anchor. While open, it
 * dims the activity to 0.6 and reloads FilterConditionCache. The options come from
 * getConditionData and go whole to CategoryRvAdapter. OK writes the cache to disk and posts
 * EVENT_MOCK_EXAM_FILTER_SELECTED.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.ActivityUtil;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.CategoryRvAdapter;

public class YXFilterPopUpWindow {

    public static void showFilterCategoryPop(boolean isHear, Activity context, View parent, int selectCondition) {
        YXFilterPopUpWindow.showFilterPop(isHear, context, parent, R.layout.ssound_pop_filter_layout_youtoo, selectCondition);
    }

    /**
     * Nothing is shown for a null activity, or when no WindowManager is returned. Width -1 acts as
     * MATCH_PARENT.
     */
    private static void showFilterPop(boolean isHear, Activity context, View parent, int layoutId, int selectCondition) {
        if (context == null) {
            return;
        }
        FilterPopUpWindow popupWindow = new FilterPopUpWindow();
        View contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(-1);
        popupWindow.setAnimationStyle(R.style.PopupAnimation_DownUp);
        WindowManager machine = (WindowManager) context.getSystemService(
                Activity.WINDOW_SERVICE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.ssound_color_000000_40));
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        //获得位置
        if (machine != null) {
            // The height is all the space available below the anchor, so the panel rises from the
            // bottom and covers it.
            popupWindow.setHeight(popupWindow.getMaxAvailableHeight(parent));
            ActivityUtil.updateActivityAlpha(context, 0.6f);
            // Reloads the cache before dealContentView requests data, so the list starts from the
            // current cache state. The dismiss listener restores full opacity.
            FilterConditionCache.getSingleInstance().reload(isHear);
            popupWindow.setOnDismissListener(() -> ActivityUtil.updateActivityAlpha(context, 1f));
            dealContentView(isHear, contentView, selectCondition, popupWindow);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Close and cancel only dismiss without writing to disk; OK saves the cache for isHear and
     * notifies listeners through the event bus.
     */
    private static void dealContentView(boolean isHear, View view, int selectCondition, FilterPopUpWindow window) {

        view.findViewById(R.id.pop_filter_close).setOnClickListener(v -> window.dismiss());
        view.findViewById(R.id.pop_filter_cancel).setOnClickListener(v -> window.dismiss());
        view.findViewById(R.id.pop_filter_ok).setOnClickListener(v -> {
            window.dismiss();
            FilterConditionCache.getSingleInstance().saveDiskCondition(isHear);
            EventBusManager.MessageEvent messageEvent =
                    new EventBusManager.MessageEvent(EventType.EVENT_MOCK_EXAM_FILTER_SELECTED);
            EventBusManager.getInstance().post(messageEvent);
        });

        RecyclerView rvCategory = (RecyclerView) view.findViewById(R.id.category_elv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(linearLayoutManager);
        CategoryRvAdapter categoryRvAdapter = new CategoryRvAdapter(view.getContext());
        rvCategory.setAdapter(categoryRvAdapter);
        // Hands the whole filter entity to CategoryRvAdapter once the cache delivers it.
        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity value) {
                categoryRvAdapter.setMockFilterEntity(value);
            }
        });

    }

}
