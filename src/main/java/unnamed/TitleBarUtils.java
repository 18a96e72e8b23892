/*
 * Configures the activity's title bar in layers. The plain setup colours the background, title,
 * subtitle and left text; setupTitleBar adds a back arrow that finishes the activity; the action
 * variant adds a right-hand text on top of that.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.example.ui.R;
import com.example.ui.widget.titleBar.TitleBar;

/** Sets up the screen's TitleBar (R.id.title_bar) in the app's toolbar colours. */
public class TitleBarUtils {

    /** Title only. */
    public static TitleBar setupPlainTitleBar(Activity activity, String title) {
        // The layout must contain R.id.title_bar; otherwise findViewById returns null and the next
        // call throws.
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarBackground));
        int textColor = ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle);
        titleBar.setTitle(title);
        titleBar.setTitleColor(textColor);
        titleBar.setSubTitleColor(textColor);
        titleBar.setLeftTextColor(textColor);
        // The divider is grey whatever the toolbar colours are.
        titleBar.setDividerColor(Color.GRAY);
        return titleBar;
    }

    /** Title and a back arrow that finishes the activity. */
    public static TitleBar setupTitleBar(final Activity activity, String title) {
        TitleBar titleBar = setupPlainTitleBar(activity, title);
        titleBar.setLeftImageResource(R.drawable.ssound_ic_back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return titleBar;
    }

    public static TitleBar setupTitleBarWithBackIcon(Activity activity, String title) {
        return setupTitleBar(activity, title);
    }

    /** Title, back arrow and a right-hand text (e.g. the step "2/2"). */
    public static TitleBar setupTitleBarWithAction(Activity activity, String title, String action) {
        TitleBar titleBar = setupTitleBar(activity, title);
        titleBar.setActionText(action);
        // The action text takes the toolbar title colour so it matches the rest of the bar.
        titleBar.setActionTextColor(ContextCompat.getColor(activity, R.color.ssound_colorToolbarTitle));
        return titleBar;
    }
}
