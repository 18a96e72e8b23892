package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

/**
 * dp/sp/px conversions and dimension reads. DimenUtils is the same helper under the name another
 * screen uses.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** A dimension resource in sp, for setTextSize(float). */
    public static int spToPx(Context context, int dimenRes) {
        if ((dimenRes >>> 24) == 0) {
            return spToPx(context, (float) dimenRes);
        }
        return getDimensionSp(context, dimenRes);
    }

    /** A dimension resource in sp. */
    public static int getDimensionSp(Context context, int dimenRes) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (context.getResources().getDimension(dimenRes) / metrics.scaledDensity + 0.5f);
    }

    public static float getScaledSize(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes)
                / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** A dimension resource in dp. */
    public static float getDimen(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes)
                / context.getResources().getDisplayMetrics().density;
    }

    /** A dimension resource in dp, rounded. */
    public static int getDimens(Context context, int dimenRes) {
        return Math.round(getDimen(context, dimenRes));
    }

    public static float dimenToDp(Context context, int dimenRes) {
        return getDimen(context, dimenRes);
    }

    public static int getDimensionPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getScreenHeight(View view) {
        return view.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height the text view needs for its text at its current width. */
    public static int getTextViewHeight(TextView textView) {
        int width = textView.getWidth() > 0 ? textView.getWidth()
                : textView.getResources().getDisplayMetrics().widthPixels;
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }
}
