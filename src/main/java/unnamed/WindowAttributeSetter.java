/*
 * Declares one hook that applies settings to a Window using an int boostBrightness value.
 */
package unnamed;

import android.view.Window;

interface WindowAttributeSetter {
    void applyToWindow(Window window, int boostBrightness);
}
