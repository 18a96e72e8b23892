/*
 * Binds one lesson row in a unit's detail list: a coloured circle chosen by parent position, and
 * the lesson name. A tap passes the fast-click guard, then acts on the sync flag. Sync-class
 * entries route to the practice task detail with unit, book and lesson ids, the full name and a
 * built title. Other entries ask the entry's own presenter to check space, first requesting
 * record-audio permission when an activity was given.
 */
package com.galnerex.practive.adapter.delegate;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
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

/**
 * @des 同步课堂单元详情
 */
public class TextBookDetailDelegate implements ItemViewDelegate<TextDetailLessonEntity> {
    /**
     * Left null by the no-argument constructor; in that case the space check runs without a
     * permission request.
     */
    private Activity activity;

    public TextBookDetailDelegate() {
    }

    public TextBookDetailDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Six tint colours cycled through by parent position.
     */
    private int[] colors = {
            R.color.ssound_color_practice_0,
            R.color.ssound_color_practice_1,
            R.color.ssound_color_practice_2,
            R.color.ssound_color_practice_3,
            R.color.ssound_color_practice_4,
            R.color.ssound_color_practice_5,
    };

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_detail;
    }

    @Override
    public void handlerWayForItem(final TextDetailLessonEntity entity, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        Drawable shape = ViewUtil.getDrawable(R.drawable.ssound_xs_shape_circle);
        // parentPos is read as 1-based: 1 gives index 0, 6 gives 5 and 7 wraps back to 0. It must
        // be at least 1, since Java's % keeps the sign and 0 would give -1.
        int index = (entity.parentPos - 1) % colors.length;
        LogUtils.error("index:" + index);
        ViewUtil.tintDrawable(shape, colors[index]);
        TextView shapTv = (TextView) holder.getViewById(R.id.shapTv);
        shapTv.setBackgroundDrawable(shape);
        holder.setText(R.id.sectionTv, entity.lessonsBean.getAname());
        FontHelper.applyDefaultFont((TextView) holder.getViewById(R.id.sectionTv));
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                if (entity.isSynClass) {
                    CoreRouter.getInstance().jumpToTaskDetailForPractice(
                            entity.textBookDetail.getUnit_id(),
                            entity.textBookDetail.getBook_id(),
                            entity.lessonsBean.getLesson_id(),
                            entity.fullName,
                            getTitleStr(entity.textBookDetail.getUnit_name(), entity.lessonsBean.getAname())
                    );
                } else {
                    if (activity == null) {
                        // Without an activity the space check is called directly, with no
                        // permission request.
                        entity.presenter.checkSpace(entity);
                    } else {
                        // The space check is passed as the callback of the record-audio permission
                        // request.
                        PermissionHelp.with(activity)
                                .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                                .request(() -> entity.presenter.checkSpace(entity));
                    }
                }
            }
        });
    }


    /**
     * Copies the words of unit_name up to and including the first numeric word, then appends "-"
     * and the lesson name. For example, "Unit 3 Animals" with "Lesson 1" gives "Unit 3-Lesson 1".
     * If no word is numeric, every word is copied with a trailing space and the lesson name is
     * left out: "Starter Unit" gives "Starter Unit ".
     */
    private String getTitleStr(String unit_name, String aname) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] temp = unit_name.split(" ");
        for (int i = 0; i < temp.length; i++) {
            stringBuilder.append(temp[i]);
            if (XSNumberFormatUtils.isNumber(temp[i])) {
                stringBuilder.append("-").append(aname);
                break;
            } else {
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }
}
