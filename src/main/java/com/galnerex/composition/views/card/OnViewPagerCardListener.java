/*
 * Receives callbacks when a card slide animation ends, the shown card changes, or an operation is
 * clicked.
 */
package com.galnerex.composition.views.card;

import com.galnerex.composition.entity.CorrectResultEntity;

public interface OnViewPagerCardListener {
    void onAnimationEnd();

    void onSwitchEnd(CorrectResultEntity entity, int index);

    void onOperationClick(boolean decision,int index);
}
