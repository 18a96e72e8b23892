/*
 * Shows or hides the dots on TabView tabs, controlled by a global switch and by a stored flag that
 * is read once when the helper is built.
 */
package com.galnerex.caidou.utils;

import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.mrouter.core.BuildConfigs;

public class RedDotHelper {

    public static final String TAG_RED_DOT = "red_dot";
    private final TabView mTabView;
    private final boolean hasShow;

    public RedDotHelper(TabView tabView) {
        this.mTabView = tabView;
        // The flag is read only here, so a later change to it is not seen by this instance.
        this.hasShow = XSSpUtil.getSingleInstance().getBoolean(TAG_RED_DOT);
    }


    public void autoDot(int position, boolean visible) {
        // With SWITCH_OPERATION off, autoDot does nothing and leaves the dots as they were.
        if (BuildConfigs.SWITCH_OPERATION) {
            if (!hasShow) {
                mTabView.setDotVisible(position, visible);
            } else {
                // Once the flag is set, dots are always hidden, whatever visible is.
                mTabView.setDotVisible(position, false);
            }
        }
    }
}
