/*
 * Builds a non-cancelable dialog with a title, a message and up to two buttons. The builder stores
 * strings and listeners, and build() and create() both run the same steps. Those steps inflate the
 * layout, hide the title or message when its string is null or empty, label and wire the buttons,
 * and return the dialog unshown. Button clicks go to DialogInterface.OnClickListener callbacks
 * with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. The builder never dismisses the dialog
 * itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

public class UpdateAppDialog extends Dialog {

    public UpdateAppDialog(Context context,int theme){
        super(context,theme);
    }

    public static class UpdateAppDialogBuilder {
        private Context context;
        /**
         * Each field stays null until its setter runs. For title and message, create() treats null
         * and "" alike.
         */
        private String positiveText, negativeText,title,message;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public UpdateAppDialogBuilder(Context context){
            this.context = context;
        }
        public UpdateAppDialogBuilder setPositiveButton(String content, DialogInterface.OnClickListener positiveListener){
            this.positiveText = content;
            this.positiveListener = positiveListener;
            return this;
        }
        public UpdateAppDialogBuilder setNegativeButton(String content, DialogInterface.OnClickListener negativeListener){
            this.negativeText = content;
            this.negativeListener = negativeListener;
            return this;
        }

        public UpdateAppDialogBuilder setMessage(String message){
            this.message = message;
            return this;
        }

        public UpdateAppDialogBuilder setTitle(String title){
            this.title = title;
            return this;
        }
        /**
         * Same as create(). Each call builds a new dialog and view tree.
         */
        public UpdateAppDialog build(){
            return create();
        }

        public UpdateAppDialog create(){

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final UpdateAppDialog dialog = new UpdateAppDialog(context, R.style.Dialog);
            // Back and outside taps do not close this dialog.
            dialog.setCancelable(false);

            View layout = layoutInflater.inflate(R.layout.ssound_dialog_update_app_layout, null);

            // The layout is added here and set again with setContentView at the end. That final
            // call makes it the dialog's whole content.
            dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

            TextView txtTitle = (TextView) layout.findViewById(R.id.title_msg);
            TextView txtMsg = (TextView) layout.findViewById(R.id.tv_update_msg);
            TextView positiveBtn = layout.findViewById(R.id.positiveButton);
            TextView againBtn = layout.findViewById(R.id.negativeButton);
            // Styling happens before visibility is decided, so even a hidden positive button gets
            // the style.
            applyButtonStyle(context,positiveBtn);
            // TextUtils.isEmpty already covers null, so an empty title hides the view just as a
            // null one does.
            if (title != null && !TextUtils.isEmpty(title)) {
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(title);
            } else {
                txtTitle.setVisibility(View.GONE);
            }

            if (message != null && !TextUtils.isEmpty(message)) {
                txtMsg.setVisibility(View.VISIBLE);
                txtMsg.setText(message);
            } else {
                txtMsg.setVisibility(View.GONE);
            }

            // The buttons test only for null. A "" label still shows a blank positive button, and
            // a label without a listener shows a button that does nothing on click.
            if (positiveText != null) {
                positiveBtn.setVisibility(View.VISIBLE);
                positiveBtn.setText(positiveText);
                if (positiveListener != null) {
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                positiveBtn.setVisibility(View.GONE);
            }

            // Unlike the positive branch, this branch does not set VISIBLE, so a shown negative
            // button keeps the visibility from the layout.
            if (negativeText != null) {
                againBtn.setText(negativeText);
                if (negativeListener != null) {
                    againBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                againBtn.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 给按钮应用样式，传入 40dp 换算后的像素值
         */
        private void applyButtonStyle(Context context, View view) {
            // A null view, which comes from a layout without that id, is skipped.
            if (view != null) {
                int padding = DensityUtils.dpToPx(context, 40);
                ButtonStyler.getInstance().applyStyle(context, view, padding);
            }
        }
    }
}
