/*
 * Binds one interactive task card. When the category's state is 1 it shows the score with the
 * number enlarged, and for any other state it shows a start label on a background. The title,
 * count text and icon are set in every case.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class YXXSInteractiveItemDelegate implements ItemViewDelegate<XSInteractiveItemEntity> {
  @Override public int getItemType(List<XSInteractiveItemEntity> list, int position) {
    return R.layout.ssound_item_interactive_layout_youtoo;
  }

  @Override
  public void handlerWayForItem(XSInteractiveItemEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder,
      int position) {
    XSUnFinishWorkDetailEntity.CategoryBean categoryBean = item.categoryBean;
    int state = categoryBean.state;
    TextView interactiveItemScoreTxt = (TextView) holder.getViewById(R.id.interactive_item_score);
    if (state == 1) {
      String score = categoryBean.score;
      // An empty score is shown as "0".
      if (TextUtils.isEmpty(score)){
        score = "0";
      }
      // Whole-number scores are converted with stringFormatInt and shown as an integer. Scores
      // with decimals are kept as given.
      if (XSNumberFormatUtils.getNumberDecimalDigits(score) < 1) {
        score = String.valueOf(XSNumberFormatUtils.stringFormatInt(score));
      }
      // This is the length of the score text, not its value, for example 2 for "85". The 22dp span
      // covers that many leading characters, so it sizes the score only when the formatted string
      // begins with the score.
      int intScore = score.length();
      String content =
          ViewUtil.getString(R.string.ssound_txt_interactive_score_str, new Object[] { score });
      SpannableString spannableString = new SpannableString(content);
      AbsoluteSizeSpan sizeSpan =
          new AbsoluteSizeSpan(22, true);
      spannableString.setSpan(sizeSpan, 0, intScore, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      interactiveItemScoreTxt.setText(spannableString);
      interactiveItemScoreTxt.setTextSize(
          DensityUtils.spToPx(BuildConfigs.getInstance().getApplication(),
              R.dimen.ssound_sp_12));
      interactiveItemScoreTxt.setTextColor(
          BuildConfigs.getInstance().getApplication().getResources().getColor(R.color.color_111111));
      // The other branch sets a background, so a reused card that moves to state 1 clears it here.
      interactiveItemScoreTxt.setBackground(null);
    } else {
      interactiveItemScoreTxt.setTextSize(
          DensityUtils.spToPx(BuildConfigs.getInstance().getApplication(),
              R.dimen.ssound_sp_14));
      interactiveItemScoreTxt.setBackground(BuildConfigs.getInstance().getApplication().getResources().getDrawable(R.drawable.ssound_card_icon_f4ffa000_youtoo));
      interactiveItemScoreTxt.setTextColor(ViewUtil.getColor(R.color.color_ffffff));
      interactiveItemScoreTxt.setText("开始作答");
    }

    holder.setText(R.id.interactive_item_tile, item.name);
    holder.setText(R.id.interactive_item_num, item.numberText);
    holder.setImageResource(R.id.interactive_item_icon, item.iconType);
  }
}
