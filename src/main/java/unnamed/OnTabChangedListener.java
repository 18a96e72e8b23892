/*
 * Callback that receives the position of the newly selected tab.
 */
package unnamed;

public interface OnTabChangedListener {
    void onTabChanged(int position);
}
