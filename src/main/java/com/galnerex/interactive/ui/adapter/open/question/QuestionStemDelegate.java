/*
 * Binds the question stem row. It shows optional description text on the entity's background
 * colour, a play button for stem audio, and an optional picture that opens a preview on tap. Each
 * part is hidden when its source value is empty, so a stem can show any mix of text, audio and
 * picture. Audio playback goes through the presenter stored in the entity.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;

public class QuestionStemDelegate implements ItemViewDelegate<QuestionStemEntity> {

    @Override
    public int getItemType(List listData, int position) {
        return R.layout.ssound_item_question_stem;
    }

    @Override
    public void handlerWayForItem(QuestionStemEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView playView = (TextView) holder.getViewById(R.id.playTv);
        TextView stemView = (TextView) holder.getViewById(R.id.qustionStemTv);
        // The font and background are applied on every bind, even when the text view is then
        // hidden.
        FontHelper.applyDefaultFont(stemView);
        stemView.setBackgroundColor(data.color);
        final String describe = data.describe;
        if (TextUtils.isEmpty(describe)) {
            stemView.setVisibility(View.GONE);
        } else {
            stemView.setVisibility(View.VISIBLE);
            stemView.setText(describe);
        }

        // The play button needs both a non-empty audioUrl and a file that FileUtil.isExisted finds
        // at that path; otherwise it stays hidden.
        if (!TextUtils.isEmpty(data.audioUrl) && FileUtil.isExisted(data.audioUrl)) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; it can only fire once the
        // button is visible.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.xsOpenQuestionPresenter.playVoice(data.audioUrl);
            }
        });
        // Held as final so the click handler previews the exact URL bound to this row.
        final String pic = data.pic;
        SimpleDraweeView picSdv = (SimpleDraweeView) holder.getViewById(R.id.id_tp_paper_title_pic_content);

        if (!TextUtils.isEmpty(pic)) {
            picSdv.setVisibility(View.VISIBLE);
            // Loaded with automatic sizing, unlike the tip row, which sets the URI directly.
            ImageLoader.getInstance().loadImageAutoSize(picSdv, pic);
            picSdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> listData = new ArrayList<>();
                    listData.add(pic);
                    CoreRouter.getInstance().jumpToPreview(listData);
                }
            });
        } else {
            picSdv.setVisibility(View.GONE);
        }
    }
}
