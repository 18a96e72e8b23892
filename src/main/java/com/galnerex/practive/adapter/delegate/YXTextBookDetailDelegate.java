/*
 * Binds a lesson row with a tinted circle and the lesson name, and routes a tap one of two ways.
 * Sync-class lessons open the task detail screen through CoreRouter, passing the unit, book and
 * lesson ids, the full name, and a short title from getTitleStr. Other lessons call the
 * presenter's checkSpace, first requesting RECORD_AUDIO when an Activity was supplied. Fast repeat
 * taps are dropped.
 */
package com.galnerex.practive.adapter.delegate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class YXTextBookDetailDelegate implements ItemViewDelegate<TextDetailLessonEntity> {

    /**
     * This is null when the no-argument constructor is used; a tap then calls checkSpace with no
     * permission request.
     */
    private Activity activity;

    public YXTextBookDetailDelegate(Activity activity) {
        this.activity = activity;
    }

    public YXTextBookDetailDelegate() {

    }

    /**
     * Six tint colours, picked in a cycle from the row position.
     */
    private int[] colors = new int[]
            {R.color.ssound_color_practice_0, R.color.ssound_color_practice_1,
                    R.color.ssound_color_practice_2, R.color.ssound_color_practice_3,
                    R.color.ssound_color_practice_4, R.color.ssound_color_practice_5};


    @Override
    public int getItemType(List<TextDetailLessonEntity> datas, int position) {
        return R.layout.ssound_item_practice_detail_youtoo;
    }

    @Override
    public void handlerWayForItem(final TextDetailLessonEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, final int position) {
        Drawable drawable = ViewUtil.getDrawable(R.drawable.ssound_xs_shape_circle);
        // Shifts the position by one and takes the absolute value so the index never goes
        // negative: position 0 gives 1, 1 gives 0, 2 gives 1, and 7 gives 0.
        int i = Math.abs(position-1) % 6;
        LogUtils.error("index:"+i);
        ViewUtil.tintDrawable(drawable, colors[i]);
        ((TextView) holder.getViewById(R.id.shapTv)).setBackgroundDrawable(drawable);
        holder.setText(R.id.sectionTv, data.lessonsBean.getAname());

        FontHelper.applyDefaultFont((TextView) holder.getViewById(R.id.sectionTv));
        holder.getItemView().setOnClickListener(v -> {
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            if (data.isSynClass) {//同步课堂
                CoreRouter.getInstance()
                        .jumpToTaskDetailForPractice(data.textBookDetail.getUnit_id(),
                                data.textBookDetail.getBook_id(),
                                data.lessonsBean.getLesson_id(),
                                data.fullName,
                                getTitleStr(data.textBookDetail.getUnit_name(),
                                        data.lessonsBean.getAname()));
            } else {
                if (activity == null) {
                    data.presenter.checkSpace(data);
                } else {
                    // checkSpace runs inside the request callback, so when it runs depends on when
                    // PermissionHelp invokes that callback.
                    PermissionHelp.with(activity).permissions(new String[]{"android.permission.RECORD_AUDIO"})
                            .request(() -> {
                                data.presenter.checkSpace(data);
                            });
                }
            }
        });
    }

    /**
     * Copies the space-separated tokens of unitName, each followed by a space, up to the first
     * token that XSNumberFormatUtils.isNumber accepts. It writes that token, then "-" and aName,
     * and stops. If "3" is accepted, "Unit 3 Family" with aName "L1" gives "Unit 3-L1". With no
     * accepted token, the result is every token plus a trailing space, and aName is left out.
     */
    private String getTitleStr(String unitName, String aName) {
        StringBuilder n = new StringBuilder();
        String[] splits = unitName.split(" ");
        for (int j = 0; j < splits.length; j++) {
            n.append(splits[j]);
            if (XSNumberFormatUtils.isNumber(splits[j])) {
                n.append("-");
                n.append(aName);
                break;
            } else {
                n.append(" ");
            }
        }
        return n.toString();
    }
}
