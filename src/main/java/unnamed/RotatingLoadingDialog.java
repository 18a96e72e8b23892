/*
 * A loading dialog that does all of its setup in the constructor: it sets the layout, the window
 * size and position, and starts an endlessly spinning logo. The spin is already running when
 * show() is called. setDescription fills an optional text line and hides it for null or empty
 * text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

public class RotatingLoadingDialog extends Dialog {

    private ImageView logoView;
    private TextView descView;
    private Context context;

    public RotatingLoadingDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public RotatingLoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.ssound_dialog_new_progress);
        Window mWindow = getWindow();
        if (mWindow == null) {
            return;
        }
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window wraps its content and is lifted 30 dp above center.
        params.y = DensityUtils.dpToPx(getContext(), -30);
        mWindow.setAttributes(params);

        descView = findViewById(R.id.tvDesc);
        logoView = findViewById(R.id.id_dialog_logo);
        ViewGroup.LayoutParams p = logoView.getLayoutParams();
        // The pivot is half the logo's layout width and height in pixels, so a 48 px logo turns
        // about (24, 24). Integer division drops the half pixel for odd sizes.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, p.width / 2, p.height / 2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // One full turn every 2000 ms at constant speed, restarting from 0° forever.
        rotateAnimation.setDuration(2000);
        logoView.startAnimation(rotateAnimation);
    }

    public void setDescription(String text) {
        descView.setText(text);
        // Visibility follows the text, so passing "" or null hides the line again.
        descView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();

    }
}
