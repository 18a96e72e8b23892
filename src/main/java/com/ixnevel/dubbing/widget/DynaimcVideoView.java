/*
 * Extends DetailVideoView with its own visibility scheme for screen modes 0, 1 and 2, and with
 * start-button rules for each playback state. Mode 1 shows the full-mode container, full
 * definition view and background and hides the standard container. Modes 0 and 2 share one
 * identical layout. After the parent applies a state, this class decides the start button's
 * visibility. Touch events reach the parent's handling only while the current screen is 1.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.TLogHelper;

public class DynaimcVideoView extends DetailVideoView {

    public DynaimcVideoView(Context context) {
        super(context);
    }

    public DynaimcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Screen values other than 0, 1 and 2 leave every view as it was. In all three handled modes
     * the complete layout, fullscreen button and definition switch layout end up hidden, and the
     * progress bar, time labels, cover and start button end up visible.
     */
    @Override
    public void currentScreenUpdateView(int screen) {
        TLogHelper.debug("DetailVideoView", "currentScreenUpdateView : " + screen);
        if (screen == 1) {
            //全屏显示
            mStandardMode.setVisibility(GONE);
            mFullMode.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            currentTimeTextView.setVisibility(VISIBLE);
            totalTimeTextView.setVisibility(VISIBLE);
            mFullDefinition.setVisibility(VISIBLE);
            mCustomCover.setVisibility(VISIBLE);
            mBackground.setVisibility(VISIBLE);
            startButton.setVisibility(VISIBLE);
            mCompleteLayout.setVisibility(View.GONE);
            fullscreenButton.setVisibility(GONE);
            mDefinitionSwitchLayout.setVisibility(View.GONE);
        } else if (screen == 0) {
            // 标准效果
            mStandardMode.setVisibility(VISIBLE);
            mFullMode.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            currentTimeTextView.setVisibility(VISIBLE);
            totalTimeTextView.setVisibility(VISIBLE);
            mFullDefinition.setVisibility(GONE);
            mCustomCover.setVisibility(VISIBLE);
            mBackground.setVisibility(GONE);
            startButton.setVisibility(VISIBLE);
            mCompleteLayout.setVisibility(View.GONE);
            fullscreenButton.setVisibility(GONE);
            mDefinitionSwitchLayout.setVisibility(View.GONE);
        } else if (screen == 2) {
            // 缩略图
            mStandardMode.setVisibility(VISIBLE);
            // Each setting in this branch matches the mode 0 branch, so thumbnail and standard
            // modes look the same.
            mFullMode.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            currentTimeTextView.setVisibility(VISIBLE);
            totalTimeTextView.setVisibility(VISIBLE);
            mFullDefinition.setVisibility(GONE);
            mCustomCover.setVisibility(VISIBLE);
            mBackground.setVisibility(GONE);
            startButton.setVisibility(VISIBLE);
            mCompleteLayout.setVisibility(View.GONE);
            fullscreenButton.setVisibility(GONE);
            mDefinitionSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The parent's state handling runs first, and then the start button is overridden by
     * currentState. State 4 and unlisted states fall to default, which keeps whatever the parent
     * set. In states 3, 5 and 6 both screen branches give the same visibility.
     */
    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        switch (currentState) {
            case 0:
                startButton.setVisibility(VISIBLE);
                break;
            case 1:

                startButton.setVisibility(INVISIBLE);

                break;
            case 2:
                if (currentScreen == 1) {
                    startButton.setVisibility(VISIBLE);
                } else {
                    startButton.setVisibility(VISIBLE);
                    // Outside screen mode 1, state 2 also starts the dismiss timer for the control
                    // view.
                    startDismissControlViewTimer();
                }
                break;
            case 3:
                if (currentScreen == 1) {
                    startButton.setVisibility(INVISIBLE);
                } else {
                    startButton.setVisibility(INVISIBLE);
                }
                break;
            case 5:
                if (currentScreen == 1) {
                    startButton.setVisibility(VISIBLE);
                } else {
                    startButton.setVisibility(VISIBLE);
                }
                break;
            case 6:
                if (currentScreen == 1) {
                    startButton.setVisibility(INVISIBLE);
                } else {
                    startButton.setVisibility(INVISIBLE);
                }
                break;
            case 7:
                startButton.setVisibility(VISIBLE);
                break;
            case 8:

                startButton.setVisibility(INVISIBLE);
                break;
            case 9:
                startButton.setVisibility(VISIBLE);
                break;
            default:

                break;
        }
    }

    /**
     * Returning false in modes 0 and 2 skips the parent's touch handling and reports the event as
     * unconsumed, so it can reach other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (currentScreen == 0 || currentScreen == 2) {
            return false;
        }
        return super.onTouch(v, event);
    }
}
