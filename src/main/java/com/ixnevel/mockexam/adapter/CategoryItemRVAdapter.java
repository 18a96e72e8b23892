/*
 * Shows the option chips of one filter category in a list. It keeps a single selected index that
 * is highlighted white on the selected background. A tap on a chip moves the highlight and saves
 * both the index and the chosen entity into the FilterConditionCache singleton.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.filter.ConditionDetailEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;

import java.util.List;

public class CategoryItemRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Starts at 0, so the first option is highlighted until selectPosition is called.
     */
    private int currentSelected;
    private List<ConditionDetailEntity> detailEntities;

    public CategoryItemRVAdapter(Context context,List<ConditionDetailEntity> detailEntities) {
        this.context = context;
        this.detailEntities = detailEntities;
    }

    public void selectPosition(int position){
        currentSelected = position;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list given to the constructor in place, so that list must be mutable and
     * non-null; a null entities argument fails at addAll.
     */
    public void setDetailEntities(List<ConditionDetailEntity> entities){
        detailEntities.clear();
        detailEntities.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ssound_pop_filter_second_item_youtoo,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ConditionDetailEntity entity = detailEntities.get(position);
        viewHolder.nameTV.setText(entity.txt);
        // The listener keeps the position and entity captured when the row was bound. It redraws
        // every row through selectPosition and then records the choice in the cache under the
        // entity's category.
        viewHolder.nameTV.setOnClickListener(view ->{
            selectPosition(position);
            FilterConditionCache.getSingleInstance().saveSelectConditionDetail(position);
            FilterConditionCache.getSingleInstance().saveConditionDetail(entity.category,entity);
        });
        if(position == currentSelected){
            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.ssound_white));
            viewHolder.nameTV.setBackground(context.getResources().getDrawable(R.drawable.ssound_pop_filter_selected_bg));
        }else {
            viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.ssound_black));
            viewHolder.nameTV.setBackground(context.getResources().getDrawable(R.drawable.ssound_pop_filter_unselected_bg));
        }
    }

    @Override
    public int getItemCount() {
        return detailEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are only reused for the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView nameTV;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.pop_filter_item_name);
        }
    }
}
