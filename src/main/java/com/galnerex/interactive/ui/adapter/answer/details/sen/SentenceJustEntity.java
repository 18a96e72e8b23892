/*
 * Wraps one sentence from the answer details together with the presenter that plays its audio.
 * When an answer exists, it also holds a coloured version of the sentence, built once from the
 * answer's quality JSON, so SentenceJustDelegate does not rebuild it on every bind.
 */
package com.galnerex.interactive.ui.adapter.answer.details.sen;

import android.text.Spanned;

import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceJustEntity {

    public XSSenAnswerDetailEntity.ContentBean contentBean;

    public XSAnswerDetailsPresenter parent;

    public Spanned spannableString;

    /**
     * contentBean must not be null, since getAnswer is called on it. If the quality JSON is
     * malformed, the exception is only logged and spannableString stays null.
     */
    public static SentenceJustEntity instance(
        XSAnswerDetailsPresenter presenter,
        XSSenAnswerDetailEntity.ContentBean contentBean) {
        SentenceJustEntity entity = new SentenceJustEntity();
        entity.contentBean = contentBean;
        entity.parent = presenter;
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
        if (answer != null) {
            try {
                entity.spannableString = HelpUtils
                    .getTextWithColorBySentence(new JSONObject(answer.getQuality()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return entity;
    }
}
