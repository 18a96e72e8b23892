/*
 * A progress dialog with its own layout. onCreate sets the layout, sizes the window to its
 * content, lifts it 30 dp and makes the dialog non-cancelable, and each show() starts a rotating
 * logo. The views are looked up in onCreate, so setMessage works only after the dialog has been
 * created, for example after the first show().
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

public class RotatingProgressDialog extends ProgressDialog {

    private ImageView logoView;
    private TextView messageView;

    public RotatingProgressDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public RotatingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(String message){
        messageView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_dialog_download_progress);

        Window mWindow = getWindow();
        if(mWindow == null){
            return;
        }
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.y = DensityUtils.dpToPx(getContext(), -30);
        mWindow.setAttributes(params);

        messageView = findViewById(R.id.id_tv_toast);
        logoView = findViewById(R.id.id_dialog_logo);
        // Set here, so it overrides any setCancelable call made before the dialog was created.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first show, so logoView exists by this point. Each
        // show starts a new animation, which replaces the previous one on the view.
        ViewGroup.LayoutParams p = logoView.getLayoutParams();
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, p.width / 2, p.height / 2);
        // The decelerating 3000 ms turn uses RESTART, so each turn starts fast, slows toward 360°
        // and then jumps back to full speed. The pivot is half the logo's layout-param size in
        // pixels.
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(3000);
        logoView.startAnimation(rotateAnimation);
    }
}
