/*
 * Binds a textbook cover cell in a grid. It loads the cover with a placeholder and shows the
 * presenter's selection by dimming the cover and showing a check. A tap clears the last tapped
 * cell's look and ignores the book already chosen. Otherwise it marks the tapped cell as pending,
 * remembers its views and asks the presenter for a confirm dialog. Confirming calls
 * performConfirmChooseTextBook; cancelling restores the unselected look. The remembered views are
 * shared by every cell this delegate instance binds.
 */
package com.galnerex.practive.adapter.delegate;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.ChooseBookPresenter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class TextBookSelectInfoDetailDelegate implements ItemViewDelegate<TextBookSelectInfoDetail> {

    private final ChooseBookPresenter mCoreHandler;
    /**
     * Views of the most recently tapped cell. They stay null until the first tap, which is why the
     * look helpers accept null.
     */
    private View lastCoverContent;
    private View lastCheckedCoverContent;

    public TextBookSelectInfoDetailDelegate(ChooseBookPresenter mCoreHandler) {
        this.mCoreHandler = mCoreHandler;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_grid_detail;
    }

    @Override
    public void handlerWayForItem(final TextBookSelectInfoDetail item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        SimpleDraweeView imgChooseText = (SimpleDraweeView) holder.getViewById(R.id.id_practice_text_book_icon);
        Drawable placeHolder = ViewUtil.getDrawable(R.drawable.ssound_ic_bg_practice_book);
        ImageLoader.getInstance().loadImageWithPlaceholder(imgChooseText, item.getPic(), placeHolder);
        View coverContent = holder.getViewById(R.id.id_practice_cover_content);
        View checkedCoverContent = holder.getViewById(R.id.id_practice_text_book_checked);
        if (selected(item)) {
            performSelectedOld(coverContent, checkedCoverContent);
        } else {
            // 设置为未选中
            performUnSelected(coverContent, checkedCoverContent);
        }
        holder.getItemView().setOnClickListener(v -> {
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            //把上一次选中的设置未选中
            performUnSelected(lastCoverContent, lastCheckedCoverContent);
            //选中的就跳过
            if (selected(item)) {
                return;
            }
            // 进行赋值
            performSelected(coverContent, checkedCoverContent);
            lastCoverContent = coverContent;
            lastCheckedCoverContent = checkedCoverContent;
            final DialogInterface.OnClickListener negativeListener = (dialog, which) -> {
                //取消时恢复未选中
                performUnSelected(coverContent, checkedCoverContent);
            };

            // The same cancel listener is passed on to performConfirmChooseTextBook along with the
            // item.
            final DialogInterface.OnClickListener onClickListener = (dialog, which) -> mCoreHandler.performConfirmChooseTextBook(item,negativeListener);

            mCoreHandler.ensureDialog(item, onClickListener, negativeListener);
        });
    }

    /**
     * Full opacity and a hidden check. The cover alpha levels are 1.0 here, 0.7 for the book
     * already chosen at bind and 0.3 for a freshly tapped cell.
     */
    private void performUnSelected(View coverContent, View checkedCoverContent) {
        if (coverContent != null) {
            coverContent.setAlpha(1.0f);
        }
        if (checkedCoverContent != null) {
            checkedCoverContent.setVisibility(View.GONE);
        }
    }

    /**
     * Look for a book the presenter already reports as chosen: check visible and cover at 0.7
     * alpha.
     */
    private void performSelectedOld(View coverContent, View checkedCoverContent) {
        //初始化选中
        if (checkedCoverContent != null) {
            checkedCoverContent.setVisibility(View.VISIBLE);
        }
        if (coverContent != null) {
            coverContent.setAlpha(0.7f);
        }
    }

    /**
     * Pending look after a tap: check visible and cover at 0.3 alpha, darker than an already
     * chosen book.
     */
    private void performSelected(View coverContent, View checkedCoverContent) {
        if (checkedCoverContent != null) {
            checkedCoverContent.setVisibility(View.VISIBLE);
        }
        if (coverContent != null) {
            coverContent.setAlpha(0.3f);
        }
    }

    /* 判断是否是我选中的 */
    private boolean selected(TextBookSelectInfoDetail item) {
        return mCoreHandler.selectedTextBookDetail(item);
    }

}
