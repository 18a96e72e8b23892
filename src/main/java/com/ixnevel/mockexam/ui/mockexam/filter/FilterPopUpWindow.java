/*
 * Builds and shows the mock-exam filter popups from static entry points, each of which inflates a
 * layout into a new FilterPopUpWindow, sizes it against an anchor view and fills it with lists.
 * One path fills a single status list (condition 3) that drops down from the anchor; the other
 * builds a two-pane panel with a left condition column and a right detail list. Both panes read
 * options through FilterConditionCache.getConditionData and keep the chosen condition, detail
 * position and entity in that cache's singleton. Persisting to disk and posting
 * EVENT_MOCK_EXAM_FILTER_SELECTED on the event bus happen on OK or on a status click. The nested
 * adapters track selection through isSelected flags on the entity objects, and the delegates draw
 * rows from those flags.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.ActivityUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import io.reactivex.disposables.Disposable;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * @desc：xs 过滤器
 */
public class FilterPopUpWindow extends PopupWindow {

    /**
     * Category panel with the default layout, sliding up from the bottom and dimming the activity
     * to 0.7 alpha.
     */
    public static void showFilterCategoryPop(boolean isHear, Activity context, View parent, int selectCondition) {
        FilterPopUpWindow.showFilterPop(isHear, context, parent, R.layout.ssound_pop_filter_layout, selectCondition, false, 0.7f);
    }

    /**
     * Same category panel as above, but the caller picks how far the activity behind is dimmed.
     */
    public static void showFilterCategoryPop(boolean isHear, Activity context, View parent, int selectCondition, float alpha) {
        FilterPopUpWindow.showFilterPop(isHear, context, parent, R.layout.ssound_pop_filter_layout, selectCondition, false, alpha);
    }

    /**
     * Passes fromTopBottom true, so the short overload leads to the drop-down status branch.
     * There, selectCondition (-1) and alpha are never read, because condition 3 is hard-coded in
     * dealStatusView.
     */
    public static void showFilterStatusPop(boolean isHear, Activity context, View parent) {
        FilterPopUpWindow.showFilterPop(isHear, context, parent, R.layout.ssound_pop_filter_status_layout, -1, true, 0.7f);

    }

    /**
     * Width -1 is passed to setWidth, where it acts as MATCH_PARENT. Height -1 tells the full
     * overload to compute the height, and isFilterStatus false keeps the animated, full-width
     * look.
     */
    public static void showFilterPop(boolean isHear, Activity context,
                                      View parent, int layoutId, int selectCondition, boolean fromTopBottom, float alpha) {
        showFilterPop(isHear,
                context, parent, layoutId, selectCondition, fromTopBottom, alpha, -1, -1, false);

    }

    /**
     * Creates a fresh window on every call, so no state is kept between shows except what
     * FilterConditionCache holds. With a null activity nothing happens, and with a null
     * WindowManager the window is built but never shown.
     */
    public static void showFilterPop(boolean isHear, Activity context, View parent,
                                      int layoutId, int selectCondition, boolean fromTopBottom, float alpha, int startX, int height, boolean isFilterStatus) {
        if (context == null) {
            return;
        }
        FilterPopUpWindow popupWindow = new FilterPopUpWindow();
        View contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        popupWindow.setContentView(contentView);
        // startX is used as the width: -1 gives full width, and any other value is a pixel width.
        popupWindow.setWidth(startX);
        WindowManager machine = (WindowManager) context.getSystemService(
                Activity.WINDOW_SERVICE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.ssound_color_000000_40));
        popupWindow.setFocusable(true);
        // The status variant replaces the translucent background with its own drawable and raises
        // the elevation, but sets no animation style. The other variants animate, except when
        // fromTopBottom selects style 0, which turns animation off.
        if (isFilterStatus) {
            popupWindow.setElevation(100);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ssound_filterlayout_bg));
        } else {
            popupWindow.setAnimationStyle(fromTopBottom ? 0 : R.style.PopupAnimation_DownUp);
        }
        int[] location = new int[2];
        // Only location[1], the anchor's top in its window, is used, and only by the drop-down
        // branch to size the window.
        parent.getLocationInWindow(location);
        //获得位置
        if (machine != null) {
            if (fromTopBottom) {
                int dimen = DensityUtils.dp2px(context, 8);
                // Height runs from the anchor's top to the bottom of the display, plus 8dp. For
                // example, a 1920 px display, an anchor at y=300 and 8dp=24 px give
                // 1920-300+24=1644.
                int calculateHeight = machine.getDefaultDisplay().getHeight() - location[1] + dimen;
                popupWindow.setHeight(calculateHeight);
                RecyclerView rvContent = contentView.findViewById(R.id.id_item_filter_rv_content);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvContent.getLayoutParams();
                // The list takes 27.5% of the window height, e.g. 1644*0.275=452.1, which the cast
                // truncates to 452. The rest of the layout is left to the empty area that closes
                // the window.
                layoutParams.height = (int) (calculateHeight * 0.275D);
                rvContent.setLayoutParams(layoutParams);
                contentView.findViewById(R.id.id_filter_empty).setOnClickListener(v -> popupWindow.dismiss());
                // The window is shown before dealStatusView attaches the adapter. Rows appear
                // whenever the cache's observer delivers data.
                PopupWindowCompat.showAsDropDown(popupWindow, parent, 0, 0, Gravity.BOTTOM);
                dealStatusView(isHear, rvContent, popupWindow);

            } else {
                // -1 means "compute". The window takes 9/14 of the height available under the
                // anchor, e.g. about 900 px when 1400 px is available. Any other value is used as
                // given.
                if (height == -1) {
                    int maxHeight = popupWindow.getMaxAvailableHeight(parent);
                    // 9/14 of the available height
                    height = (int) (maxHeight * 0.6428571428571429);
                    Log.e("FilterPopUpWindow", maxHeight + ", calculate Height: " + height);
                    popupWindow.setHeight(height);
                } else {
                    popupWindow.setHeight(height);
                }

                // Dims the activity while the panel is open. The dismiss listener set below
                // restores full opacity however the window closes.
                ActivityUtil.updateActivityAlpha(context, alpha);
                // Reloads the cache for this data set before dealContentView reads the selected
                // condition and options from it. Moving this after dealContentView would let the
                // panel start from stale cache state.
                FilterConditionCache.getSingleInstance().reload(isHear);
                popupWindow.setOnDismissListener(() -> ActivityUtil.updateActivityAlpha(context, 1f));
                dealContentView(isHear, contentView, selectCondition, popupWindow);
                // A status-style window drops 40 px right of the anchor's left edge. Otherwise the
                // window is pinned to the bottom of the anchor's window.
                if (isFilterStatus) {
                    PopupWindowCompat.showAsDropDown(popupWindow, parent, 40, 0, Gravity.BOTTOM);
                } else {
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    /**
     * Fills the drop-down status list for condition 3 only. A row click applies the filter at
     * once; there is no OK step.
     */
    private static void dealStatusView(boolean isHear, RecyclerView rvStatus, FilterPopUpWindow filterPopUpWindow) {
        Context context = rvStatus.getContext();
        rvStatus.setLayoutManager(new WrapperLinerLayoutManager(context));
        ConditionDetailAdapter adapter = new ConditionDetailAdapter();
        rvStatus.setAdapter(adapter);
        HashMap<Class, ItemViewDelegate> maps = new HashMap<>();
        maps.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        adapter.addItemDelegate(maps);

        // onNext clears the loading state, then fills the list with the status options. It then
        // scrolls to and highlights the saved row for condition 3, if one exists. The order
        // matters: selectPosition indexes into rows that addAll has just inserted.
        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MockFilterEntity value) {
                adapter.closeFirstLoading();
                // 3: status condition
                adapter.addAll(formatConditionDetailEntity(value, 3));
                FilterConditionCache.MemoryConditionCache.Condition condition = FilterConditionCache.getSingleInstance().getCondition(3);
                if (condition != null) {
                    int scrollPosition = condition.scrollPosition;
                    int selectPosition = condition.selectPosition;
                    rvStatus.scrollToPosition(scrollPosition);
                    adapter.selectPosition(selectPosition);
                }
            }
        });
        // Saves condition 3, the row position and the row entity in memory, then writes to disk.
        // The disk write comes last so it holds this click. The event then tells listeners the
        // filter changed.
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.RecyclerViewHolder holder, Object item, int position) {
                filterPopUpWindow.dismiss();
                FilterConditionCache.getSingleInstance().saveSelectCondition(3);
                FilterConditionCache.getSingleInstance().saveSelectConditionDetail(position);
                FilterConditionCache.getSingleInstance().saveConditionDetail(3, (ConditionDetailEntity) item);
                FilterConditionCache.getSingleInstance().saveDiskCondition(isHear);
                EventBusManager.MessageEvent messageEvent =
                        new EventBusManager.MessageEvent(EventType.EVENT_MOCK_EXAM_FILTER_SELECTED);
                EventBusManager.getInstance().post(messageEvent);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object o, int position) {

            }
        });
    }

    /**
     * Wires the two-pane panel. Cancel only dismisses, so nothing is written to disk, though
     * choices made by clicks stay in the in-memory cache. OK writes the cache to disk and posts
     * the filter event.
     */
    private static void dealContentView(boolean isHear, View view, int selectCondition, FilterPopUpWindow window) {
        view.findViewById(R.id.id_filter_cancel).setOnClickListener(v -> window.dismiss());
        view.findViewById(R.id.id_filter_ok).setOnClickListener(v -> {
            window.dismiss();
            FilterConditionCache.getSingleInstance().saveDiskCondition(isHear);
            EventBusManager.MessageEvent messageEvent =
                    new EventBusManager.MessageEvent(EventType.EVENT_MOCK_EXAM_FILTER_SELECTED);
            EventBusManager.getInstance().post(messageEvent);
        });
        RecyclerView rvCondition = view.findViewById(R.id.id_filter_condition);
        Context context = view.getContext();
        rvCondition.setLayoutManager(new LinearLayoutManager(context));
        ConditionAdapter adapter = new ConditionAdapter();
        HashMap<Class, ItemViewDelegate> maps = new HashMap<>();
        maps.put(ConditionEntity.class, new ConditionDelegate());
        adapter.addItemDelegate(maps);
        rvCondition.setAdapter(adapter);
        // Stores the requested condition, then reads it back, so later steps use whatever value
        // the cache keeps rather than the raw argument.
        FilterConditionCache.getSingleInstance().saveSelectCondition(selectCondition);
        final int currentCondition = FilterConditionCache.getSingleInstance().getSelectCondition();


        RecyclerView rvConditionDetail = view.findViewById(R.id.id_filter_condition_detail);
        ConditionDetailAdapter adapterDetail = new ConditionDetailAdapter();
        HashMap<Class, ItemViewDelegate> maps1 = new HashMap<>();
        maps1.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        adapterDetail.addItemDelegate(maps1);
        // The detail list shows a loading layout until closeFirstLoading is called in onNext, and
        // a mock-exam empty layout when it has no rows.
        adapterDetail.setFirstLayout(R.layout.ssound_loading_layout);
        adapterDetail.setEmptyLayout(Pair.create(EmptyModel.createMockEmpty(), EmptyItemDelegate.createMockRecordEmpty()));

        rvConditionDetail.setLayoutManager(new WrapperLinerLayoutManager(context));
        rvConditionDetail.setAdapter(adapterDetail);
        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MockFilterEntity value) {
                // Builds one left-column entry per title from getConditionTxt, marking the one
                // whose index equals the raw selectCondition. notifySelectPosition then re-marks
                // the column from the cache's currentCondition, so the cache value is what ends up
                // highlighted.
                String[] conditionTxt = FilterConditionCache.getConditionTxt();
                List<ConditionEntity> conditionEntityList = new ArrayList<>();
                int condition = 0;
                for (String txt : conditionTxt) {
                    ConditionEntity conditionEntity = new ConditionEntity();
                    conditionEntity.txt = txt;
                    conditionEntity.isSelected = condition == selectCondition;
                    condition++;
                    conditionEntityList.add(conditionEntity);
                }
                adapter.addAll(conditionEntityList);
                adapter.notifySelectPosition(currentCondition);


                adapterDetail.closeFirstLoading();
                // Fills the detail pane for the current condition, then restores that condition's
                // saved scroll offset and selected row.
                adapterDetail.addAll(formatConditionDetailEntity(value, currentCondition));
                final FilterConditionCache.MemoryConditionCache.Condition conditionDetail =
                        FilterConditionCache.getSingleInstance().getCondition(currentCondition);
                if (conditionDetail != null) {
                    int scrollPosition = conditionDetail.scrollPosition;
                    int selectPosition = conditionDetail.selectPosition;
                    rvConditionDetail.scrollToPosition(scrollPosition);
                    adapterDetail.selectPosition(selectPosition);
                }
            }
        });
        // Switching conditions highlights the tapped column and records it as the selected
        // condition. It then fetches data again and replaces the detail rows with that condition's
        // options. Finally it restores that condition's saved scroll offset and selection, so each
        // condition keeps its own choice.
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.RecyclerViewHolder holder, Object item, int position) {
                adapter.notifySelectPosition(position);
                FilterConditionCache.getSingleInstance().saveSelectCondition(position);
                FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
                    @Override
                    public void onNext(MockFilterEntity value) {
                        if (value == null) {
                            return;
                        }
                        adapterDetail.refreshConditionData(formatConditionDetailEntity(value, position));
                        final FilterConditionCache.MemoryConditionCache.Condition conditionDetail = FilterConditionCache.getSingleInstance().getCondition(position);
                        if (conditionDetail != null) {
                            rvConditionDetail.scrollToPosition(conditionDetail.scrollPosition);
                            int selectPosition = conditionDetail.selectPosition;
                            adapterDetail.selectPosition(selectPosition);
                        }

                    }
                });
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object o, int position) {
            }
        });
        // Selecting a detail row records its position and entity under the currently selected
        // condition. It then relabels that condition's column entry. Row 0 restores the column's
        // default title (for condition 1, getConditionTxt()[1]); any other row shows the chosen
        // option's text.
        adapterDetail.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.RecyclerViewHolder holder, Object item, int position) {
                adapterDetail.selectPosition(position);
                FilterConditionCache.getSingleInstance().saveSelectConditionDetail(position);
                int selectCondition = FilterConditionCache.getSingleInstance().getSelectCondition();
                ConditionDetailEntity condition = (ConditionDetailEntity) item;
                FilterConditionCache.getSingleInstance().saveConditionDetail(selectCondition, condition);
                String condition1 = position == 0 ?
                        FilterConditionCache.getConditionTxt()[selectCondition] : condition.txt;
                adapter.notifyTextDisplay(selectCondition, condition1);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object o, int position) {

            }
        });
    }

    /**
     * Maps one list from the server entity to rows holding id and text: 0 area, 1 grade, 2 type, 3
     * status. It returns null when that list is absent. For any other selection it returns an
     * empty list.
     */
    private static List<ConditionDetailEntity> formatConditionDetailEntity(MockFilterEntity data, int selection) {
        List<ConditionDetailEntity> conditionDetailEntities = new ArrayList<>();
        switch (selection) {
            case 0: // area
                List<MockFilterEntity.AreaBean> areaBeans = data.getArea();
                if (areaBeans == null) {
                    return null;
                }
                for (MockFilterEntity.AreaBean bean : areaBeans) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = bean.getValue();
                    conditionDetailEntity.txt = bean.getText();
                    conditionDetailEntities.add(conditionDetailEntity);
                }
                break;
            case 1: // grade
                List<MockFilterEntity.GradeBean> grades = data.getGrade();
                if (grades == null) {
                    return null;
                }
                for (MockFilterEntity.GradeBean bean : grades) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = bean.getValue();
                    conditionDetailEntity.txt = bean.getText();
                    conditionDetailEntities.add(conditionDetailEntity);
                }
                break;
            case 2: // type
                List<MockFilterEntity.TypeBean> typeBeans = data.getType();
                if (typeBeans == null) {
                    return null;
                }
                for (MockFilterEntity.TypeBean bean : typeBeans) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = bean.getValue();
                    conditionDetailEntity.txt = bean.getText();
                    conditionDetailEntities.add(conditionDetailEntity);
                }
                break;
            case 3: // status
                List<MockFilterEntity.StatusBean> statusBeans = data.getStatus();
                if (statusBeans == null) {
                    return null;
                }
                for (MockFilterEntity.StatusBean bean : statusBeans) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = bean.getValue();
                    conditionDetailEntity.txt = bean.getText();
                    conditionDetailEntities.add(conditionDetailEntity);
                }
                break;
        }
        return conditionDetailEntities;
    }

    /**
     * Detail-list adapter. It starts in the first-loading state, set through the inherited
     * mIsFirstLoading, and keeps at most one row flagged as selected at a time.
     */
    static class ConditionDetailAdapter extends EmptyStateAdapter {

        @Override
        public void bindFirstView(BaseRecyclerAdapter.RecyclerViewHolder holder) {

        }

        ConditionDetailAdapter() {
            mIsFirstLoading = true;
        }

        public void closeFirstLoading() {
            mIsFirstLoading = false;
        }

        /**
         * Replaces all rows. lastSelect still points at the old entity afterwards, so the next
         * selectPosition finds it at index -1 and refreshes row 0 instead.
         */
        public void refreshConditionData(List<ConditionDetailEntity> conditionDetailEntityList) {
            mTList.clear();
            addAll(conditionDetailEntityList);
        }

        private ConditionDetailEntity lastSelect;

        /**
         * If the row at position is already lastSelect, it returns early and skips all
         * notifications. Otherwise it flags the new row, clears the old flag and refreshes the old
         * row (row 0 when it is no longer in the list). It then refreshes the new row and, when
         * the list is non-empty, row 0 as well.
         */
        public void selectPosition(int position) {
            Object o = mTList.get(position);
            if (o instanceof ConditionDetailEntity) {
                if (o == lastSelect) {
                    return;
                }
                ConditionDetailEntity conditionDetailEntity = (ConditionDetailEntity) o;
                conditionDetailEntity.isSelected = true;
                if (lastSelect != null) {
                    lastSelect.isSelected = false;
                }
                int indexOf = mTList.indexOf(lastSelect);
                notifyItemRangeChanged(indexOf < 0 ? 0 : indexOf, 1);
                lastSelect = conditionDetailEntity;
            }
            notifyItemRangeChanged(position, 1);
            if (mTList.size() > 0) {
                notifyItemRangeChanged(0, 1);
            }
        }
    }

    /**
     * Left-column adapter. Selection and labels live on the ConditionEntity objects, and every
     * change redraws the whole list.
     */
    static class ConditionAdapter extends EmptyStateAdapter {

        private ConditionAdapter() {
        }

        /**
         * Flags exactly the entry at position and clears all others. A position outside the list
         * leaves none selected.
         */
        public void notifySelectPosition(int position) {
            for (int i = 0; i < mTList.size(); i++) {
                Object o = mTList.get(i);
                if (o instanceof ConditionEntity) {
                    ConditionEntity conditionEntity = (ConditionEntity) o;
                    conditionEntity.isSelected = i == position;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Overwrites the entry's label in place, so the column shows the chosen option until the
         * list is rebuilt.
         */
        public void notifyTextDisplay(int position, String txt) {
            Object o = mTList.get(position);
            if (o instanceof ConditionEntity) {
                ConditionEntity conditionEntity = (ConditionEntity) o;
                conditionEntity.txt = txt;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Draws a detail row: it hides the check mark, shows the divider and colors the text by
     * isSelected.
     */
    static class ConditionDetailDelegate implements ItemViewDelegate<ConditionDetailEntity> {

        private ConditionDetailDelegate() {
        }

        @Override
        public int getItemType(List list, int i) {
            // Returns the layout id as the view type, so rows sharing this layout share the same
            // type.
            return R.layout.ssound_item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionDetailEntity o, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
            View viewById = holder.getViewById(R.id.id_item_filter_selected);
            viewById.setVisibility(View.GONE);
            holder.getViewById(R.id.id_item_filter_divider).setVisibility(View.VISIBLE);

            TextView textView = (TextView) holder.getViewById(R.id.id_item_filter_tv);
            textView.setText(o.txt);
            textView.setTextColor(ViewUtil.getColor(
                    o.isSelected ?
                            R.color.ssound_colorPrimary :
                            R.color.ssound_color_333333));
            // The dot is only updated when the operation switch is on and the "not_operation"
            // preference is false. It shows only for the row whose id is 161.
            if (BuildConfigs.SWITCH_OPERATION && !XSSpUtil.getSingleInstance().getBoolean("not_operation")) {
                if (o.id == 161) {
                    holder.getViewById(R.id.id_item_filter_dot).setVisibility(View.VISIBLE);
                } else {
                    holder.getViewById(R.id.id_item_filter_dot).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Draws a left-column entry. A selected entry gets the white background, the visible marker, a
     * tinted icon and primary-colored text; an unselected one gets the grey background and default
     * text.
     */
    static class ConditionDelegate implements ItemViewDelegate<ConditionEntity> {

        private ConditionDelegate() {
        }

        @Override
        public int getItemType(List list, int i) {
            return R.layout.ssound_item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionEntity o, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
            boolean isSelected = o.isSelected;
            ViewUtil.setViewBackground(holder.getViewById(R.id.id_filter_item_root),
                    ViewUtil.getDrawable(isSelected ?
                            R.drawable.ssound_bg_shape_rectangle_full_ffffff :
                            R.drawable.ssound_bg_shape_rectangle_full_f6f6f6));
            View viewById = holder.getViewById(R.id.id_item_filter_selected);
            viewById.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            TextView textView = (TextView) holder.getViewById(R.id.id_item_filter_tv);
            ViewUtil.setCompoundDrawables(textView, new Drawable[]{getDrawable(position, isSelected)});
            textView.setText(o.txt);
            textView.setTextColor(ViewUtil.getColor(
                    isSelected ?
                            R.color.ssound_colorPrimary :
                            R.color.ssound_color_333333));
        }

        /**
         * Picks the icon by column index: 0 area, 1 grade, and anything else the type icons,
         * because default falls through into case 2. The icon is tinted with the primary color
         * when selected.
         */
        Drawable getDrawable(int position, boolean isSelected) {
            int selectDrawableId;
            switch (position) {
                case 0: // area
                    selectDrawableId = isSelected ? R.drawable.ssound_ic_filter_area_selected : R.drawable.ssound_ic_filter_all_place;
                    break;
                case 1: // grade
                    selectDrawableId = isSelected ? R.drawable.ssound_ssound_ic_filter_grade_selected : R.drawable.ssound_ic_filter_all_grade;
                    break;
                default:
                case 2: // type
                    selectDrawableId = isSelected ? R.drawable.ssound_ic_filter_type_selected : R.drawable.ssound_ic_filter_category;
                    break;
            }
            Drawable drawable = ViewUtil.getDrawable(selectDrawableId);
            if (isSelected) {
                ViewUtil.tintDrawable(drawable, R.color.ssound_colorPrimary);
            }
            return drawable;
        }
    }

}
