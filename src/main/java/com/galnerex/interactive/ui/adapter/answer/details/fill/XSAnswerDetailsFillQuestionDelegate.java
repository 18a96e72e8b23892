/*
 * Binds the question row of a fill-in-the-blank detail. It rewrites the blanks in the question
 * text through QuestionUIUtils and renders the text with the formatted answers, then shows or
 * hides the title picture. The entity's answerClassList and answerDetailEntity are set by
 * XSAnswerDetailsFillQuestionEntity.instanceList.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter.RecyclerViewHolder;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;
import unnamed.TLogHelper;

/**
 * des:填空
 */

public class XSAnswerDetailsFillQuestionDelegate implements
                                                 ItemViewDelegate<XSAnswerDetailsFillQuestionEntity> {
    @Override
    public void handlerWayForItem(
            XSAnswerDetailsFillQuestionEntity data, final
    RecyclerViewHolder
                                          holder, final int pos) {
        final TextView fillTv = holder.getViewById(R.id.id_interactive_answer_detail_fill_original);

        // Logs every bind at error level, including the entity's toString with its qName and
        // answer list.
        TLogHelper.error("XSAnswerDetailsFillQ", "handlerWayForItem() called with: data = [" +
                data + "], holder = [" + data.answerClassList +"], position " +
                "= ["
                + pos + "]");

        String questionName = data.qName;
        questionName = QuestionUIUtils.replaceUnderLine(questionName);

        // An empty question text clears the view, so a recycled row shows no earlier question.
        if (TextUtils.isEmpty(questionName)) {
            fillTv.setText("");
        } else {
            questionName = questionName + " ";
            questionName = questionName.replaceAll(QuestionUIUtils.reg, QuestionUIUtils
                    .replacementFlag);
            List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses = data.answerClassList;
            // If the list is null, the view keeps whatever text it already had.
            if (answerClasses != null) {
                try {
                    // If showPlanA throws, the same formatted answers and text are passed to
                    // showPlanB.
                    QuestionUIUtils.showPlanA(QuestionUIUtils.format(answerClasses), fillTv, questionName);
                }catch (Exception e){
                    QuestionUIUtils.showPlanB(QuestionUIUtils.format(answerClasses), fillTv, questionName);
                }
            }
        }

        String picUrl=data.answerDetailEntity.getPic();
        SimpleDraweeView imgDv=holder.getViewById(R.id.id_title_pic);
        // With a picture URL, the image view is shown, loaded and made clickable to open a preview
        // holding that single URL. Otherwise the view is hidden.
        if (!TextUtils.isEmpty(picUrl)){
           imgDv.setVisibility(View.VISIBLE);
           imgDv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list=new ArrayList<String>();
                    list.add(picUrl);
                    CoreRouter.getInstance().jumpToPreview(list);
                }
            });
           ImageLoader.getInstance().loadImage(picUrl,imgDv);
        }else {
           imgDv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemType(List list, int pos) {
        return R.layout.ssound_item_layout_answer_detail_fill_question;
    }
}
