/*
 * Static helpers that read strings, colors and drawables through the application from BuildConfigs
 * and apply them to views as backgrounds, compound drawables or tints. getDrawable, with its
 * vector fallback, feeds the alpha, compound-drawable and tinted-background helpers. getColor
 * feeds tinting and the oval background. Compound drawables are given by position, one side after
 * another.
 */
package unnamed;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.galnerex.mrouter.core.BuildConfigs;

public class ViewUtil {
    public static String getString(int resId, Object... args) {
        Application mContext = BuildConfigs.getInstance().getApplication();
        return mContext.getString(resId, args);
    }

    /**
     * A missing color resource yields 0, which draws as fully transparent.
     */
    public static int getColor(int colorRes) {
        try {
            Application mContext = BuildConfigs.getInstance().getApplication();
            return ContextCompat.getColor(mContext, colorRes);
        } catch (Resources.NotFoundException ignore) {
            return 0;
        }
    }

    /**
     * ContextCompat is tried first; if it throws NotFoundException, the id is loaded as a vector
     * drawable, which returns null if that also fails.
     */
    public static Drawable getDrawable(int resId) {
        Application mContext = BuildConfigs.getInstance().getApplication();
        Drawable drawable;
        try {
            drawable = ContextCompat.getDrawable(mContext, resId);
        } catch (Resources.NotFoundException notFoundException) {
            drawable = VectorDrawableCompat.create(mContext.getResources(), resId, null);
        }
        return drawable;
    }

    public static void setViewBackground(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * alpha ranges from 0, transparent, to 255, opaque.
     */
    public static void setBackgroundWithAlpha(View view, int drawableResId, int alpha) {
        Drawable drawable = getDrawable(drawableResId);
        drawable.setAlpha(alpha);
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Drawables fill left, top, right and bottom in argument order, and missing positions stay
     * null, so two arguments set left and top. Zero or more than four arguments clear all four.
     */
    public static void setCompoundDrawables(TextView textView, Drawable... drawables) {
        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;

        switch (drawables.length) {

            case 1:
                drawableLeft = drawables[0];
                break;
            case 2:
                drawableTop = drawables[1];

                drawableLeft = drawables[0];
                break;
            case 3:
                drawableRight = drawables[2];
                drawableTop = drawables[1];
                drawableLeft = drawables[0];
                break;
            case 4:
                drawableBottom = drawables[3];
                drawableRight = drawables[2];
                drawableTop = drawables[1];
                drawableLeft = drawables[0];
                break;
            default:
                break;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    @SuppressWarnings("deprecation")
    public static void setCompoundDrawableResources(TextView textView, int... drawableResIds) {
        final int drawableCount = drawableResIds.length;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int startDrawableResId = 0;
            int topDrawableResId = 0;
            int endDrawableResId = 0;
            int bottomDrawableResId = 0;

            switch (drawableCount) {

                case 1:
                    startDrawableResId = drawableResIds[0];
                    break;
                case 2:
                    topDrawableResId = drawableResIds[1];
                    startDrawableResId = drawableResIds[0];
                    break;
                case 3:
                    endDrawableResId = drawableResIds[2];
                    topDrawableResId = drawableResIds[1];
                    startDrawableResId = drawableResIds[0];
                    break;
                case 4:
                    bottomDrawableResId = drawableResIds[3];
                    endDrawableResId = drawableResIds[2];
                    topDrawableResId = drawableResIds[1];
                    startDrawableResId = drawableResIds[0];
                    break;
                default:
                    break;
            }

            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawableResId, topDrawableResId, endDrawableResId, bottomDrawableResId);
        } else {
            Drawable[] drawables = new Drawable[drawableCount];
            for (int i = 0; i < drawableCount; i++) {
                drawables[i] = getDrawable(drawableResIds[i]);
            }
            setCompoundDrawables(textView, drawables);
        }
    }

    public static void tintDrawable(Drawable drawable, int colorResId) {
        // mutate gives the drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        int color = ViewUtil.getColor(colorResId);
        DrawableCompat.setTint(wrapped, color);
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        ViewCompat.setBackground(view, background);
    }

    /**
     * Fills an oval with the color; a missing color resource gives a transparent oval.
     */
    public static void setShapeBackgroundColor(View view, int colorResId) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getColor(colorResId));
        view.setBackgroundDrawable(drawable);
    }

    public static void setTintedBackground(View v, int drawableId, int colorId) {
        if (v == null) {
            return;
        }

        // A null view or a color id of 0 leaves the background untouched.
        if (colorId == 0) {
            return;
        }

        // The drawable is wrapped, then tinted, and only then set as the background.
        Drawable drawable = DrawableCompat.wrap(getDrawable(drawableId));
        tintDrawable(drawable, colorId);
        v.setBackgroundDrawable(drawable);
    }

}
