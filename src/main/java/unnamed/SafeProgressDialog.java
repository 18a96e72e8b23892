/*
 * A ProgressDialog whose show() and dismiss() do nothing while its Activity is finishing. The
 * constructor needs an Activity context, because any other Context makes the cast throw
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class SafeProgressDialog extends ProgressDialog {
    Activity activity;
    public SafeProgressDialog(Context context) {
        super(context);
        activity = (Activity) context;
    }

    @Override
    public void show() {
        /**
         * 检测当前的activity是否在打开的状态
         */
        if (isActivityAlive(activity)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isActivityAlive(activity)) {
            super.dismiss();
        }
    }

    private boolean isActivityAlive(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            // A null activity and a finishing one both count as not alive.
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
