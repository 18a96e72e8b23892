/*
 * Builds rounded GradientDrawable backgrounds and applies them to views through one lazily created
 * shared instance. applyDefaultStyle passes a 50 dp radius to applyStyle. applyStyle makes a
 * normal and a pressed fill from color resources, merges them into a StateListDrawable with
 * createStateDrawable, sets that as the background and, for text views, sets the text color and
 * size. setRoundedBackground uses createRoundedDrawable to give a view a single fixed fill color
 * with no press state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ui.R;

public class ButtonStyler {

    private static ButtonStyler instance;

    /**
     * Created on the first call and reused afterwards; the instance holds no state, so every call
     * works only on its arguments.
     */
    public static ButtonStyler getInstance() {
        if (instance == null) {
            instance = new ButtonStyler();
        }
        return instance;
    }


    public GradientDrawable createRoundedDrawable(int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color); // background color
        drawable.setCornerRadius(cornerRadius); // corner radius
        // The 1 px stroke uses the fill color, so the border matches the fill and does not show as
        // a separate line.
        drawable.setStroke(1, color); // border stroke (width, color)
        return drawable;
    }

    public void applyDefaultStyle(Context context, View view) {
        // The radius comes from DensityUtils.dp2px for 50, so it is a pixel value derived from the
        // context; a radius of at least half the view height gives fully rounded ends.
        ButtonStyler.getInstance().applyStyle(context, view, DensityUtils.dp2px(context, 50));
    }

    public void applyStyle(Context context, View view, int px) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(px); // corner radius
        normalDrawable.setColor(ContextCompat.getColor(context, R.color.ssound_colorBtnNomalBackground));

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setCornerRadius(px); // corner radius
        pressDrawable.setColor(ContextCompat.getColor(context, R.color.ssound_colorBtnPressBackground));

        StateListDrawable stateListDrawable = createStateDrawable(normalDrawable, pressDrawable);
        ViewCompat.setBackground(view, stateListDrawable);
        // Button is a TextView, so both branches set the same color and a 16 sp text size; views
        // that are not TextViews only get the background.
        if (view instanceof Button) {
            ((Button) view).setTextColor(ContextCompat.getColor(context, R.color.ssound_colorBtnText));
            ((Button) view).setTextSize(16);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.ssound_colorBtnText));
            ((TextView) view).setTextSize(16);
        }
    }

    /**
     * StateListDrawable uses the first entry whose state set the view matches, so the order
     * matters: enabled-and-pressed first, then enabled, then the empty set, which matches any
     * state and so covers disabled views. The first argument serves both the enabled entry and the
     * fallback entry.
     */
    public StateListDrawable createStateDrawable(Drawable drawableDisabled, Drawable drawablePressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // State when button is pressed
        stateListDrawable.addState(
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                drawablePressed);
        // State when button is normal (not pressed)
        stateListDrawable.addState(
                new int[]{android.R.attr.state_enabled},
                drawableDisabled);
        stateListDrawable.addState(
                new int[]{},
                drawableDisabled);
        return stateListDrawable;
    }

    /**
     * Replaces the view's background with a rounded shape of a fixed color and the given radius in
     * pixels; no pressed state is added.
     */
    public void setRoundedBackground(View button, int radius) {
        int backgroundColor = Color.parseColor("#C0C0C0"); // 设置背景颜色
        Drawable background = createRoundedDrawable(backgroundColor, radius);
        ViewCompat.setBackground(button, background);
    }
}
