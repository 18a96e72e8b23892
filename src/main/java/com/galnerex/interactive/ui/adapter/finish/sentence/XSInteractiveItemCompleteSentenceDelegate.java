/*
 * Binds one sentence item into its row. The summary view gets the shared keyboard helper and
 * reports every text change back to the item entity through updateChildrenAnswer. A tap on a blank
 * becomes a scroll event on the event bus. The row's picture comes from the item's raw network
 * entity, and it is shown and made previewable only when its pic is non-empty. The summary text,
 * current inputs and prompts are loaded last.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.widget.summary.XSSummaryTestView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;
import unnamed.KeyPlaceKeyboardHelper;

/**
 * Description：填词组句-delegate <BR>
 */
public class XSInteractiveItemCompleteSentenceDelegate
    implements ItemViewDelegate<XSInteractiveItemCompleteSentenceEntity> {
  private KeyPlaceKeyboardHelper safeKeyboard;

  /**
   * The same keyboard helper is handed to every row this delegate binds, so all blanks share one
   * keyboard.
   */
  public XSInteractiveItemCompleteSentenceDelegate(KeyPlaceKeyboardHelper safeKeyboard) {
    this.safeKeyboard = safeKeyboard;
  }

  @Override
  public int getItemType(List list, int position) {
    // Every item maps to the same layout, whatever its position or list.
    return R.layout.ssound_item_layout_complete_sentence;
  }

  @Override
  public void handlerWayForItem(XSInteractiveItemCompleteSentenceEntity entity, BaseRecyclerAdapter.RecyclerViewHolder holder,
                                int position) {
    XSSummaryTestView mView = holder.getViewById(R.id.id_interactive_summary_tv);
    mView.setSafeKeyboard(safeKeyboard);
    mView.setTextWatcher(entity::updateChildrenAnswer);
    mView.setOnItemClick(findIndex -> {
      // The tapped blank's index goes in data, with data2 fixed at -2.
      EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(
              EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO);
          messageEvent.data = findIndex;
          messageEvent.data2 = -2;
      EventBusManager.getInstance().post(messageEvent);
    });
    XSFinishSentenceEntity finishSentenceEntity = entity.finishSentenceEntity;
    final SimpleDraweeView draweeView = holder.getViewById(R.id.id_title_pic);
    if (finishSentenceEntity != null) {
      String pic = finishSentenceEntity.getPic();
      boolean isLoadPic = !TextUtils.isEmpty(pic);
      if (isLoadPic) {
        draweeView.setOnClickListener(v -> {
          // The preview receives a one-element list holding just this picture.
          ArrayList<String> data = new ArrayList<>();
          data.add(pic);
          CoreRouter.getInstance().jumpToPreview(data);
        });
        ImageLoader.getInstance().loadImage(pic,draweeView);
      }
      // Visibility is set in every branch because the holder is recycled, so a previous row's
      // picture would otherwise stay visible.
      draweeView.setVisibility(isLoadPic ? View.VISIBLE : View.GONE);
    } else {
      draweeView.setVisibility(View.GONE);
    }
    mView.loadSummary(entity.question, entity.customAnswers, entity.prompts);
  }
}
