/*
 * A card-style dialog with an icon, a main message, a description, up to two buttons and a close
 * icon, built through CommonDialogBuilder. The builder only stores settings, and most of its
 * setters are aliases that forward to a few canonical ones. create() turns the settings into views
 * in one pass and settles which value wins. A title pushes the message down into the description
 * slot, a string resource beats a plain string, HTML beats both for the description, and a button
 * appears only when it has both a label and a listener. After the dialog is built, setMessage and
 * setDescription can still change those two text views and make them visible.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

/**
 * Common Dialog
 */
public class CommonDialog extends Dialog {

    /**
     * Package-private, so code outside this package gets instances through the builder.
     */
    CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created. It centers the window and lifts it by 44 dp,
        // because a negative y with CENTER gravity moves the window up from the middle.
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.y = DensityUtils.dpToPx(getContext(), -44);
            mWindow.setAttributes(params);
        }
    }

    public void setMessage(String text) {
        setTextAndShow(R.id.id_dialog_txt_message, text);
    }

    public void setDescription(String text) {
        setTextAndShow(R.id.id_dialog_txt_desc, text);
    }

    /**
     * Before the content view is set, findViewById finds nothing. A null view fails the instanceof
     * check, so early calls are ignored instead of throwing.
     */
    private void setTextAndShow(int resId, String text) {
        View view = findViewById(resId);
        if (view instanceof TextView) {
            // A view that create() hid because its text was empty becomes visible again here.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            TextView textView = (TextView) view;
            textView.setText(text);
        }
    }

    public static class CommonDialogBuilder {
        /**
         * This icon is used when none is set. DialogFactory's failed variant uses the same
         * drawable.
         */
        private int iconRes = R.drawable.ssound_ic_bg_tips_failed;
        private String message;
        private String description;
        private int gravity;
        private String positiveText, negativeText;

        private boolean showBottomMessage;
        private String bottomMessage;
        private SpannableString spannableMessage;
        /**
         * The default is false, so the Back key does not close the dialog unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        private boolean hideIcon;
        private boolean hideLogo;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnDismissListener dismissListener;
        private Context context;
        private String html;
        /**
         * Resource ids use 0 to mean "not set". When a resource and a string are both set for the
         * same slot, create() shows the resource.
         */
        private int negativeTextRes;
        private int positiveTextRes;
        private int messageRes;
        private int descriptionRes;
        private String title;
        private int titleRes;
        /**
         * A value of 0 keeps the gravity from the layout. The gravity field behaves the same way,
         * but it applies to the description instead of the message.
         */
        private int messageGravity;
        /**
         * Boxed so that null can mean "not set". In that case create() leaves the dialog's own
         * outside-touch behaviour alone.
         */
        private Boolean canceledOnTouchOutside;
        /**
         * Together with dismissListener, this decides whether the close icon is shown.
         */
        private boolean closeVisible;


        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public CommonDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CommonDialogBuilder setHtml(String html) {
            this.html = html;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setNegativeTextRes(int negativeTextRes) {
            this.negativeTextRes = negativeTextRes;
            return this;
        }

        public CommonDialogBuilder setPositiveTextRes(int positiveTextRes) {
            this.positiveTextRes = positiveTextRes;
            return this;
        }

        public CommonDialogBuilder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public CommonDialogBuilder setDescriptionRes(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public CommonDialogBuilder setHideIcon(boolean hideIcon) {
            this.hideIcon = hideIcon;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public CommonDialogBuilder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }
        public CommonDialogBuilder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }
        public CommonDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener){
            this.dismissListener = dismissListener;
            return this;
        }

        // The names other screens call the same settings by.

        /** With a title, the title is the main line and the message goes under it. */
        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        /**
         * An int argument resolves to this overload, so it stores a resource id, not text.
         */
        public CommonDialogBuilder setMessage(int messageRes) {
            return setMessageRes(messageRes);
        }

        public CommonDialogBuilder setMessageResId(int messageRes) {
            return setMessageRes(messageRes);
        }

        public CommonDialogBuilder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        /**
         * setSubTitle, setSubtitle, setSubMessage and setContent all store the same description
         * field.
         */
        public CommonDialogBuilder setSubTitle(String description) {
            return setDescription(description);
        }

        public CommonDialogBuilder setSubtitle(String description) {
            return setDescription(description);
        }

        public CommonDialogBuilder setSubMessage(String description) {
            return setDescription(description);
        }

        public CommonDialogBuilder setSubMessage(int descriptionRes) { return setDescriptionRes(descriptionRes); }

        public CommonDialogBuilder setPositiveButton(int positiveTextRes) { return setPositiveTextRes(positiveTextRes); }

        public CommonDialogBuilder setNegativeButton(int negativeTextRes) { return setNegativeTextRes(negativeTextRes); }

        public CommonDialogBuilder setContent(String description) {
            return setDescription(description);
        }

        public CommonDialogBuilder setContentRes(int descriptionRes) {
            return setDescriptionRes(descriptionRes);
        }

        public CommonDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public CommonDialogBuilder setPositiveText(int positiveTextRes) {
            return setPositiveTextRes(positiveTextRes);
        }

        public CommonDialogBuilder setPositiveResId(int positiveTextRes) {
            return setPositiveTextRes(positiveTextRes);
        }

        /**
         * In these aliases, "right" always maps to the positive button and "left" to the negative
         * one.
         */
        public CommonDialogBuilder setRightButtonText(int positiveTextRes) {
            return setPositiveTextRes(positiveTextRes);
        }

        public CommonDialogBuilder setRightText(int positiveTextRes) {
            return setPositiveTextRes(positiveTextRes);
        }

        public CommonDialogBuilder setLeftText(int negativeTextRes) {
            return setNegativeTextRes(negativeTextRes);
        }

        public CommonDialogBuilder setRightClickListener(DialogInterface.OnClickListener positiveListener) {
            return setPositiveListener(positiveListener);
        }

        public CommonDialogBuilder setLeftClickListener(DialogInterface.OnClickListener negativeListener) {
            return setNegativeListener(negativeListener);
        }

        public CommonDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public CommonDialogBuilder setNegativeText(int negativeTextRes) {
            return setNegativeTextRes(negativeTextRes);
        }

        public CommonDialogBuilder setNegativeResId(int negativeTextRes) {
            return setNegativeTextRes(negativeTextRes);
        }

        public CommonDialogBuilder setLeftButtonText(int negativeTextRes) {
            return setNegativeTextRes(negativeTextRes);
        }

        /**
         * Sets the resource directly and leaves any earlier positiveText in place. create() still
         * prefers the resource.
         */
        public CommonDialogBuilder setPositiveButton(int positiveTextRes, DialogInterface.OnClickListener positiveListener) {
            this.positiveTextRes = positiveTextRes;
            return setPositiveListener(positiveListener);
        }

        /**
         * Sets only the listener. The button stays hidden until another call gives it a label.
         */
        public CommonDialogBuilder setPositiveButton(DialogInterface.OnClickListener positiveListener) {
            return setPositiveListener(positiveListener);
        }

        /**
         * setButton configures the positive button.
         */
        public CommonDialogBuilder setButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
            return setPositiveButton(positiveText, positiveListener);
        }

        public CommonDialogBuilder setNegativeButton(int negativeTextRes, DialogInterface.OnClickListener negativeListener) {
            this.negativeTextRes = negativeTextRes;
            return setNegativeListener(negativeListener);
        }

        public CommonDialogBuilder setNegativeButton(DialogInterface.OnClickListener negativeListener) {
            return setNegativeListener(negativeListener);
        }

        public CommonDialogBuilder setPositiveClickListener(DialogInterface.OnClickListener positiveListener) {
            return setPositiveListener(positiveListener);
        }

        public CommonDialogBuilder setRightButtonListener(DialogInterface.OnClickListener positiveListener) {
            return setPositiveListener(positiveListener);
        }

        public CommonDialogBuilder setButtonListener(DialogInterface.OnClickListener positiveListener) {
            return setPositiveListener(positiveListener);
        }

        public CommonDialogBuilder setOnButtonClickListener(DialogInterface.OnClickListener positiveListener) {
            return setPositiveListener(positiveListener);
        }

        public CommonDialogBuilder setNegativeClickListener(DialogInterface.OnClickListener negativeListener) {
            return setNegativeListener(negativeListener);
        }

        public CommonDialogBuilder setLeftButtonListener(DialogInterface.OnClickListener negativeListener) {
            return setNegativeListener(negativeListener);
        }

        public CommonDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CommonDialogBuilder setOutsideCancelable(boolean canceledOnTouchOutside) {
            return setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        /** Shows the close icon even without a dismiss listener; it then just dismisses. */
        public CommonDialogBuilder setCloseVisible(boolean closeVisible) {
            this.closeVisible = closeVisible;
            return this;
        }

        /**
         * Same as create(). Each call inflates a new view tree and builds a new dialog.
         */
        public CommonDialog build() {
            return create();
        }

        public CommonDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.ssound_dialog_new_common, null);
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            dialog.setCancelable(cancelable);
            if (canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            // Example: title "Done", message "Saved" and no description gives "Done" in the
            // message slot and "Saved" below it. If a description is also set, the message text is
            // dropped. These writes change the builder's own fields, so a later create() on the
            // same builder starts from the moved values.
            if (!TextUtils.isEmpty(title) || titleRes != 0) {
                // The title is the main line; the message moves under it unless a description is set.
                if (TextUtils.isEmpty(description) && descriptionRes == 0) {
                    description = message;
                    descriptionRes = messageRes;
                }
                message = title;
                messageRes = titleRes;
            }
            // message set
            boolean hasMessage = !TextUtils.isEmpty(message);
            // Both checks can pass. setText(messageRes) runs second, so the resource text wins
            // over the string.
            boolean hasResId = messageRes != 0;
            TextView textViewMessage = layout.findViewById(R.id.id_dialog_txt_message);
            textViewMessage.setVisibility(hasMessage || hasResId ? View.VISIBLE : View.GONE);
            if (hasMessage) {
                textViewMessage.setText(message);
            }
            if (hasResId) {
                textViewMessage.setText(messageRes);
            }
            if (messageGravity != 0) {
                textViewMessage.setGravity(messageGravity);
            }
            if (spannableMessage != null) {
                textViewMessage.setVisibility(View.VISIBLE);
                textViewMessage.setText(spannableMessage);
            }

            // description set
            boolean hasDescription = !TextUtils.isEmpty(description);

            TextView textViewDescription = layout.findViewById(R.id.id_dialog_txt_desc);
            // This gravity applies only to the description view, not to the message.
            if(gravity != 0){
                textViewDescription.setGravity(gravity);
            }
            hasResId = descriptionRes != 0;
            // An HTML string on its own is enough to show the description.
            textViewDescription.setVisibility(hasDescription || hasResId || !TextUtils.isEmpty(html) ? View.VISIBLE : View.GONE);
            if (hasDescription) {
                textViewDescription.setText(description);
            }
            if (hasResId) {
                textViewDescription.setText(descriptionRes);
            }
            // Runs last, so HTML text replaces both the plain and the resource description.
            if (!TextUtils.isEmpty(html)) {
                textViewDescription.setText(Html.fromHtml(html));
            }
            // The size depends only on the string fields, not on resource ids or HTML. A message
            // "Saved" with no description string gets the sp_17 dimension, while a set
            // description, or a messageRes alone, gives sp_16. getDimension returns pixels, which
            // is why COMPLEX_UNIT_PX is used.
            if (hasMessage && !hasDescription) {
                textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ssound_sp_17));
            } else {
                textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ssound_sp_16));
            }

            final TextView negativeBtn = layout.findViewById(R.id.id_dialog_input_cancel);
            final TextView positiveBtn = layout.findViewById(R.id.id_dialog_input_ok);
            // positive button set
            boolean showPositiveBtn = (!TextUtils.isEmpty(positiveText)) || positiveTextRes != 0;
            // A label without a listener keeps the button hidden.
            if (positiveListener == null) {
                showPositiveBtn = false;
            }

            if (showPositiveBtn) {
                // When both are set, the resource id wins over the string label.
                boolean hasTextResId = positiveTextRes != 0;
                if(hasTextResId){
                    positiveBtn.setText(positiveTextRes);
                } else {
                    positiveBtn.setText(positiveText);
                }
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click does not dismiss the dialog. The listener must call dismiss()
                        // itself if the dialog should close.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // negative button set
            boolean showNegativeBtn = (!TextUtils.isEmpty(negativeText)) || negativeTextRes != 0;
            // Same rule as the positive button: the button needs both a label and a listener.
            if (negativeListener == null) {
                showNegativeBtn = false;
            }

            if (showNegativeBtn) {
                boolean hasTextResId = negativeTextRes != 0;
                if(hasTextResId){
                    negativeBtn.setText(negativeTextRes);
                } else {
                    negativeBtn.setText(negativeText);
                }
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            TextView textViewBottom = layout.findViewById(R.id.id_dialog_bottom_message);
            textViewBottom.setVisibility(showBottomMessage ? View.VISIBLE : View.GONE);
            if (showBottomMessage) {
                textViewBottom.setText(bottomMessage);
            }

            //icon
            ImageView iconImageView = layout.findViewById(R.id.id_dialog_logo);
            iconImageView.setImageResource(iconRes);
            // Hiding the icon also removes its background frame and pads the root 20 dp on the
            // start and end sides.
            if (hideIcon) {
                layout.findViewById(R.id.id_dialog_icon_bg).setVisibility(View.GONE);
                ViewCompat.setBackground(iconImageView, null);
                ViewCompat.setPaddingRelative(layout, DensityUtils.dpToPx(layout.getContext(), 20),
                        0, DensityUtils.dpToPx(layout.getContext(), 20), 0);
            }

            // Visibility is decided here, after the wiring. A hidden button keeps no visible
            // effect even if it got a label.
            negativeBtn.setVisibility(showNegativeBtn ? View.VISIBLE : View.GONE);
            positiveBtn.setVisibility(showPositiveBtn ? View.VISIBLE : View.GONE);

            //仅确定
            if (showPositiveBtn && !showNegativeBtn) {
                // With only the positive button, the spacer that would sit beside the negative
                // button is removed as well.
                layout.findViewById(R.id.id_empty_space).setVisibility(View.GONE);
            }
            layout.findViewById(R.id.id_dialog_logo_fl).setVisibility(hideLogo? View.GONE : View.VISIBLE);

            // After this call, the dialog's own findViewById reaches these views, which setMessage
            // and setDescription depend on.
            dialog.setContentView(layout);
            ImageView closeIv = layout.findViewById(R.id.closeIv);
            // The close icon shows only when a dismiss listener is set. Tapping it dismisses the
            // dialog, and the listener is registered with the dialog itself so every dismissal
            // notifies it.
            dialog.setOnDismissListener(dismissListener);
            // The icon shows when a dismiss listener is set or setCloseVisible(true) was called.
            boolean showCloseBtn = dismissListener != null || closeVisible;
            closeIv.setVisibility(showCloseBtn ? View.VISIBLE : View.GONE);
            // The handler is attached even when the icon is hidden. Its dismiss() call fires the
            // dismiss listener set above, like any other dismissal.
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
