/*
 * Builds a non-cancelable dialog with a text field and up to two buttons. The builder stores
 * button labels and listeners, and create() inflates the layout, wires the buttons and returns the
 * dialog. A positive click reads the field, trims it and passes it with the dialog to an
 * OnInputListener, which then decides whether to dismiss. A null label hides its button. Call the
 * setters before create(), because later changes never reach a dialog that is already built.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.R;

public class AddClassDialog extends Dialog {

    public AddClassDialog(Context context,int theme){
        super(context,theme);
    }

    public static class AddClassDialogBuilder {
        private Context context;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private AddClassDialogBuilder.OnInputListener inputListener;
        /**
         * Holds the last trimmed text read on a positive click, so "  Class 3 " becomes "Class 3".
         * It is written only when that click fires.
         */
        private String inputText;

        public AddClassDialogBuilder(Context context){
            this.context = context;
        }
        public AddClassDialogBuilder setPositiveButton(String content, AddClassDialogBuilder.OnInputListener listener){
            this.positiveText = content;
            this.inputListener = listener;
            return this;
        }
        public AddClassDialogBuilder setNegativeButton(String content, DialogInterface.OnClickListener negativeListener){
            this.negativeText = content;
            this.negativeListener = negativeListener;
            return this;
        }
        public AddClassDialog create(){

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final AddClassDialog dialog = new AddClassDialog(context, R.style.Dialog);
            // Back and outside taps do not close this dialog, so closing is left to the button
            // listeners or to code that holds the dialog.
            dialog.setCancelable(false);

            View layout = layoutInflater.inflate(R.layout.ssound_dialog_add_class_layout, null);
            // The styled view is the positive button only. The negative button keeps its layout
            // style.
            applyButtonStyle(context,layout.findViewById(R.id.positiveButton));

            dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

            // A label with no listener still shows the button, but clicking it does nothing.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (inputListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(v -> {
                        // The field is read at click time, not in create(), so the listener gets
                        // the user's latest edit.
                        inputText = ((EditText)layout.findViewById(R.id.et_class)).getText().toString().trim();
                        //监听方法
                        inputListener.getInputClassInfo(dialog, DialogInterface.BUTTON_POSITIVE,inputText);
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(v -> negativeListener.onClick(dialog,
                            DialogInterface.BUTTON_NEGATIVE));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // The same layout was already added above. This call makes it the dialog's whole
            // content.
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

        /**
         * Callback for the positive button. Here which is always DialogInterface.BUTTON_POSITIVE,
         * and inputText is the trimmed field text, which may be empty.
         */
        public interface OnInputListener {
            public void getInputClassInfo(AddClassDialog dialog, int which,String inputText);
        }
    }
}
