/*
 * Lists the filter categories, and each row holds a nested four-column grid of that category's
 * options, driven by CategoryItemRVAdapter. setMockFilterEntity must run before any binding: it
 * builds the rows from FilterConditionCache's parallel title and category arrays and keeps the
 * server filter entity. On each bind, formatConditionDetailEntity turns that entity into the
 * options for the row's category, and any selection saved in the cache is restored.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.filter.ConditionDetailEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.ConditionEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;

import java.util.ArrayList;
import java.util.List;

public class CategoryRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ConditionEntity> conditionEntities = new ArrayList<>();
    /**
     * Read during every bind by formatConditionDetailEntity, which dereferences it.
     */
    private MockFilterEntity mockFilterEntity;

    public CategoryRvAdapter(Context context) {
        this.context = context;
    }

    public void setMockFilterEntity(MockFilterEntity mockFilterEntity) {
        this.mockFilterEntity = mockFilterEntity;
        // titles and categories are parallel arrays. The loop runs over titles.length, so
        // categories must be at least that long.
        String[] titles = FilterConditionCache.getConditionTxt();
        int[] categories = FilterConditionCache.getConditionCategory();
        conditionEntities.clear();
        for (int i = 0; i < titles.length; i++) {
            ConditionEntity entity = new ConditionEntity();
            entity.txt = titles[i];
            entity.category = categories[i];
            conditionEntities.add(entity);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ssound_pop_filter_item_layout_youtoo, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConditionEntity entity = conditionEntities.get(position);
        if (entity != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.nameTV.setText(entity.txt);
            // The result is null when no condition is saved for this category; in that case the
            // inner adapter keeps its current highlighted index.
            FilterConditionCache.MemoryConditionCache.Condition condition = FilterConditionCache.getSingleInstance().getCondition(entity.category);
            CategoryItemRVAdapter adapter;
            // The first bind of a holder creates the inner adapter. Later binds reuse it and swap
            // its contents through setDetailEntities.
            if (viewHolder.itemRV.getAdapter() == null) {
                adapter = new CategoryItemRVAdapter(context, formatConditionDetailEntity(mockFilterEntity, entity.category));
                viewHolder.itemRV.setAdapter(adapter);
            } else {
                adapter = (CategoryItemRVAdapter) viewHolder.itemRV.getAdapter();
                adapter.setDetailEntities(formatConditionDetailEntity(mockFilterEntity, entity.category));
            }
            // Restores the index saved earlier by CategoryItemRVAdapter's click handler.
            if (condition != null) {
                adapter.selectPosition(condition.selectPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        return conditionEntities.size();
    }

    /**
     * Maps category 0 to area, 1 to grade, 2 to type and 3 to status. Each bean's value becomes id
     * and its text becomes txt, and the category is copied onto the entity. Any other category
     * returns an empty list, while a null source list returns null.
     */
    private static List<ConditionDetailEntity> formatConditionDetailEntity(MockFilterEntity filterEntity, int category) {
        List<ConditionDetailEntity> detailEntities = new ArrayList<ConditionDetailEntity>();
        switch (category) {
            case 0:
                List<MockFilterEntity.AreaBean> areaBeans = filterEntity.getArea();
                if(areaBeans ==null)
                    return null;
                // Declared in case 0 but also assigned in cases 1 to 3, which is legal because all
                // cases share one switch block scope.
                ConditionDetailEntity detailEntity;
                for (MockFilterEntity.AreaBean areaBean : areaBeans) {
                    detailEntity = new ConditionDetailEntity();
                    detailEntity.id = areaBean.getValue();
                    detailEntity.txt = areaBean.getText();
                    detailEntity.category = category;
                    detailEntities.add(detailEntity);
                }
                break;
            case 1:
                List<MockFilterEntity.GradeBean> gradeBeans = filterEntity.getGrade();
                if (gradeBeans == null)
                    return null;
                for (MockFilterEntity.GradeBean gradeBean : gradeBeans) {
                    detailEntity = new ConditionDetailEntity();
                    detailEntity.id = gradeBean.getValue();
                    detailEntity.txt = gradeBean.getText();
                    detailEntity.category = category;
                    detailEntities.add(detailEntity);
                }
                break;
            case 2:
                List<MockFilterEntity.TypeBean> typeBeans = filterEntity.getType();
                if (typeBeans == null)
                    return null;
                for (MockFilterEntity.TypeBean typeBean : typeBeans) {
                    detailEntity = new ConditionDetailEntity();
                    detailEntity.id = typeBean.getValue();
                    detailEntity.txt = typeBean.getText();
                    detailEntity.category = category;
                    detailEntities.add(detailEntity);
                }
                break;
            case 3:
                List<MockFilterEntity.StatusBean> statusBeans = filterEntity.getStatus();
                if (statusBeans == null)
                    return null;
                for (MockFilterEntity.StatusBean statusBean : statusBeans) {
                    detailEntity = new ConditionDetailEntity();
                    detailEntity.id = statusBean.getValue();
                    detailEntity.txt = statusBean.getText();
                    detailEntity.category = category;
                    detailEntities.add(detailEntity);
                }
                break;
        }
        return detailEntities;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder's nested adapter is only reused for the same
        // category row.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTV;
        private RecyclerView itemRV;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.item_category_title);
            itemRV = (RecyclerView) itemView.findViewById(R.id.category_item_rv);
            // Four columns per row, with auto-measure so the nested grid sizes itself to its
            // content inside the outer list.
            GridLayoutManager managere = new GridLayoutManager(context, 4);
            managere.setAutoMeasureEnabled(true);
            itemRV.setLayoutManager(managere);
        }
    }
}
