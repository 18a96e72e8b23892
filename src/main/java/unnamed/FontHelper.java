package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * Utility class to manage font operations in the app
 */
public class FontHelper {

    /**
     * Apply the predefined TimesNewRoman.ttf font to a TextView
     * @param textView The TextView to apply the font to
     */
    public static void applyDefaultFont(TextView textView) {
        // The path is relative to the app's assets directory.
        applyFont(textView, "fonts/TimesNewRoman.ttf");
    }

    /**
     * Apply a specific font from assets to a TextView
     * @param textView The TextView to apply the font to
     * @param fontPath The path to the font file in assets
     */
    private static void applyFont(TextView textView, String fontPath) {
        // A new Typeface is created from assets on every call.
        Typeface typeface = Typeface.createFromAsset(
                BuildConfigs.getInstance().getApplication().getAssets(),
                fontPath
        );
        textView.setTypeface(typeface);
    }
}
