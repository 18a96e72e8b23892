/*
 * A ProgressDialog subclass that shows a fixed layout with two tappable text views, tvLookHelp and
 * tvAgainPhoto, and forwards their clicks to listeners. The listeners are attached in onCreate, so
 * they must be set before the dialog is first created or shown. A listener set later never reaches
 * the views.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

public class CorrectErrorDialog extends ProgressDialog {
    private TextView lookHelpText;
    private TextView againPhotoText;

    private View.OnClickListener lookHelpClickListener;
    private View.OnClickListener againPhotoClickListener;

    public CorrectErrorDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CorrectErrorDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_dialog_correct_error);

        lookHelpText = findViewById(R.id.tvLookHelp);
        againPhotoText = findViewById(R.id.tvAgainPhoto);

        // A null listener leaves that text view without a click handler.
        if (lookHelpClickListener != null) {
            lookHelpText.setOnClickListener(lookHelpClickListener);
        }

        if (againPhotoClickListener != null) {
            againPhotoText.setOnClickListener(againPhotoClickListener);
        }
    }

    public void setLookHelpClickListener(View.OnClickListener lookHelpClickListener) {
        this.lookHelpClickListener = lookHelpClickListener;
    }

    /**
     * Only stores the listener. onCreate is where it is attached.
     */
    public void setAgainPhoteClickListener(View.OnClickListener againPhotoClickListener) {
        this.againPhotoClickListener = againPhotoClickListener;
    }
}
