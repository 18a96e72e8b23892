/*
 * Binds one choose-answer row by filling a nested RecyclerView with up to three rows taken from
 * the entity. The nested adapter picks a delegate by each item's class. A question entity goes to
 * the title delegate, a ChildrenBean to the children delegate, and a XSFinishSentenceItemEntity to
 * the item delegate. A fresh layout manager and adapter are built on every bind, so nothing
 * carries over from a recycled row.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.ItemViewDelegate;

public class XSChooseAnswerItemDelegate implements ItemViewDelegate<XSChooseAnswerItemEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_choose_answer_rv;
    }

    @Override
    public void handlerWayForItem(XSChooseAnswerItemEntity item, BaseRecyclerAdapter.RecyclerViewHolder viewHolder,
                                  int position) {
        View itemView = viewHolder.getItemView();
        Context context = itemView.getContext();
        RecyclerView rv = (RecyclerView) viewHolder.getViewById(R.id.id_interactive_choose_answer_item_rv);
        rv.setLayoutManager(new WrapperLinerLayoutManager(context));
        XSChooseAnswerItemAdapter adapter = new XSChooseAnswerItemAdapter();
        // The keys must match the runtime classes of the items added below, since each item's
        // delegate is found by its class.
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(XSFinishSentenceEntity.class, new XSFinishSentenceTitleDelegate());
        map.put(XSFinishSentenceEntity.ChildrenBean.class, new XSFinishSentenceChildrenDelegate());
        map.put(XSFinishSentenceItemEntity.class, new XSFinishSentenceItemDelegate());
        adapter.addItemDelegate(map);

        // The empty layout pairs a model holding the base empty title with the delegate that draws
        // it.
        EmptyModel emptyModel = new EmptyModel();
        EmptyItemDelegate normalRecordRecordEmpty = EmptyItemDelegate
                .createNormalRecordRecordEmpty();
        emptyModel.tipsResId = R.string.ssound_string_base_empty_title;
        adapter.setEmptyLayout(Pair.create(emptyModel, normalRecordRecordEmpty));
        rv.setAdapter(adapter);
        // Rows go in a fixed order: title, then answer, then chosen options, and null fields are
        // skipped. For example, a null itemAnswer leaves two rows, with the title at 0 and the
        // options at 1.
        ArrayList arrayList = new ArrayList();
        if (item.itemTitle != null) {
            arrayList.add(item.itemTitle);
        }
        if (item.itemAnswer != null) {
            arrayList.add(item.itemAnswer);
        }
        if (item.itemChooseAnswer != null) {
            arrayList.add(item.itemChooseAnswer);
        }
        adapter.addAll(arrayList);
        // Posting defers the scroll until the view has handled the newly added rows. For a reading
        // comprehension item it then moves to the last row, for example position 1 when two rows
        // were added.
        if (item.category == QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    int itemCount = adapter.getItemCount();
                    rv.smoothScrollToPosition(itemCount - 1);
                }
            });
        }
    }
}
