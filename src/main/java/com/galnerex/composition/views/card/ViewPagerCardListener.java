package com.galnerex.composition.views.card;

/**
 * Callbacks from the card buttons. jumpNextCard is sent only for user clicks.
 */
public interface ViewPagerCardListener {

    /**
     * 动画结束后，跳到下一个推荐时回调
     */
    void jumpNextCard();

    /**
     * 在点击接受或拒绝之后的回调（动画已经开始）
     *
     * @param accept true 接受，false 拒绝
     */
    void onOperationClick(boolean accept);
}
