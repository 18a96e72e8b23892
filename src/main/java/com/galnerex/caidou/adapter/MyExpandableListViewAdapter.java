/*
 * Serves fixed in-memory string tables to an ExpandableListView: three group titles, plus a jagged
 * two-dimensional array whose row i holds the children of group i. Every view is inflated fresh on
 * each call, and convertView is ignored. The group icon switches between open and closed according
 * to isExpanded. IDs are the raw positions, which stay valid because neither array is reassigned
 * or changed after construction.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.caidou.R;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    // 分组标题
    private String[] mGroups = {"录音相关问题", "评分相关问题", "VIP相关问题"};
    //  子标题
    private String[][] mChilds = {{"卡塔尔航空公司宣布，一架5日从卡塔尔首都多哈起飞的客机6日抵达新西兰奥克兰市，完成全球最长直飞。全程飞行时间为16小时23分钟。", "按照卡塔尔航空的说法，乘客在途中可以有充分时间看完在新西兰拍摄的奇幻史诗电影《指环王》（又译《魔戒》）三部曲和《霍比特人》三部曲。"},
            {"动态评分是每年的年底清零更新的,之后就是全5分了。楼主其实不用紧张,这个动态评分不是特别的重要,重要的是你的产品质量及购买数量", "bbbbbbbbbbbbbbbb"},
            {"李冰冰", "范冰冰", "李小璐", "杨颖", "周冬雨", "Lady GaGa","千颂伊", "尹恩惠"}};
    private Context mContext;
    /**
     * Built once from the context and reused for every group and child row.
     */
    private LayoutInflater mLayoutInflater;

    public MyExpandableListViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 获取分组的个数
     */
    @Override
    public int getGroupCount() {
        return mGroups.length;
    }

    /**
     * 获取指定分组中的子选项的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives 2, 2 and 8 children for groups 0, 1 and 2. A group index of 3 or more throws
        // ArrayIndexOutOfBoundsException.
        return mChilds[groupPosition].length;
    }

    /**
     * 获取指定的分组数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return mGroups[groupPosition];
    }

    /**
     * 获取指定分组中的指定子选项数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChilds[groupPosition][childPosition];
    }

    /**
     * 获取指定分组的ID, 这个ID必须是唯一的
     */
    @Override
    public long getGroupId(int groupPosition) {
        // The group ID is simply its index, for example 2 for the VIP group.
        return groupPosition;
    }

    /**
     * 获取子选项的ID, 这个ID必须是唯一的
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is used, so the first child of every group returns 0.
        return childPosition;
    }

    /**
     * 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们。
     */
    @Override
    public boolean hasStableIds() {
        // Position-based IDs cannot change here, because the backing arrays are fixed.
        return true;
    }

    /**
     * 获取显示指定分组的视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //获取分组视图对象
        View groupView = mLayoutInflater.inflate(R.layout.ssound_item_elv_group, null);
        //设置分组图标
        ImageView ivGroupIcon = (ImageView) groupView.findViewById(R.id.iv_group_icon);

        //设置分组标题
        TextView tvText = (TextView) groupView.findViewById(R.id.tv_group_name);
        // Uses the same index as getGroup. The view was inflated with a null parent, so layout
        // params from the parent are not applied.
        tvText.setText(mGroups[groupPosition]);

        //根据isExpanded的值设置分组图标
        if (isExpanded == true) {
            //true表示分组展开
            ivGroupIcon.setImageResource(R.drawable.ssound_ic_open);
        } else {
            //false表示分组折叠
            ivGroupIcon.setImageResource(R.drawable.ssound_ic_stop);
        }

        return groupView;
    }

    /**
     * 获取一个视图对象，显示指定组中的指定子选项的数据
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //获取子选项视图对象
        View childView = mLayoutInflater.inflate(R.layout.ssound_item_elv_child, null);

        TextView tvInfo = (TextView) childView.findViewById(R.id.tv_child_info);
        // Indexed exactly as in getChild, so both stay consistent with getChildrenCount.
        tvInfo.setText(mChilds[groupPosition][childPosition]);
        return childView;
    }

    /**
     * 设置子选项是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click and selection events.
        return true;
    }
}
