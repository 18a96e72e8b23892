package unnamed;

import android.support.v4.app.Fragment;

/**
 * One bottom tab of TabView: icon (or an unselected/selected icon pair), selected and unselected
 * colour resources, title and the fragment the tab shows.
 */
public class TabEntry {

    public final int icon;
    /** Selected icon; 0 when the one icon is tinted with the colours instead. */
    public final int iconSel;
    public final int selColor;
    public final int unselColor;
    public final String title;
    public final Fragment fragment;

    public TabEntry(int icon, int selColor, int unselColor, String title, Fragment fragment) {
        this(icon, 0, selColor, unselColor, title, fragment);
    }

    public TabEntry(int icon, int iconSel, int selColor, int unselColor, String title, Fragment fragment) {
        this.icon = icon;
        this.iconSel = iconSel;
        this.selColor = selColor;
        this.unselColor = unselColor;
        this.title = title;
        this.fragment = fragment;
    }
}
