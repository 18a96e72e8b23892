/*
 * Shows plain or custom-styled toasts through the application context and remembers the last one
 * so cancelToast can dismiss it. FlutterManager must have its Application before this class is
 * first used, since appContext is read when the class initializes.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.education.flutterimpl.R;

public class ToastUtils2 {
    /**
     * Holds only the most recent toast; showing a new one does not cancel the previous one.
     */
    private static Toast currentToast;
    private static Context appContext = FlutterManager.getInstance().getAppContext();

    public static void showToast(String content, int gravity, int duration) {
        currentToast = Toast.makeText(FlutterManager.getInstance().getAppContext(), content, duration);
        // Center uses no offset; top and every other gravity are shifted 100 pixels on y.
        if (gravity == Gravity.CENTER) {
            currentToast.setGravity(gravity, 0, 0);
        } else if (gravity == Gravity.TOP) {
            currentToast.setGravity(gravity, 0, 100);
        } else {
            currentToast.setGravity(gravity, 0, 100);
        }

        currentToast.show();
    }

    public static void showCustomToast(String message, int gravity, int duration, int bgColor, float textSize, int textColor) {
        LayoutInflater inflater = (LayoutInflater) FlutterManager.getInstance().getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Needs a layout with a TextView of id text; the message, background and text style are
        // all applied to that view.
        View layout = inflater.inflate(R.layout.toast_custom, null); // 资源文件要使用R.layout.toast_custom
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message); // 提示内容
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(dpToPx(4));
        text.setBackground(drawable);
        // 进行toast样式相关设置
        text.setTextSize(textSize);
        text.setTextColor(textColor);
        //创建Toast对象
        currentToast = new Toast(appContext);
        currentToast.setDuration(duration);
        currentToast.setView(layout);
        if (gravity == Gravity.CENTER) {
            currentToast.setGravity(gravity, 0, 0);
        } else if (gravity == Gravity.TOP) {
            currentToast.setGravity(gravity, 0, 100);
        } else {
            currentToast.setGravity(gravity, 0, 100);
        }
        currentToast.show();
    }



    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    /**
     * Adds 0.5 after scaling: 4 dp at density 2.0 gives 8.5.
     */
    private static float dpToPx(float dp) {
        return dp * FlutterManager.getInstance().getAppContext().getResources().getDisplayMetrics().density + 0.5F;
    }
}
