/*
 * Inflates two footer-style views used with the adapters, one with a progress indicator and one
 * for the state where nothing is loading.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;

public class ViewFactory {
    public static View createEmptyProgressView(Context context) {
        // With no parent, the root's XML layout params are dropped, so full width and wrap height
        // are set explicitly below.
        View viewGroup = LayoutInflater.from(context).inflate(R.layout.ssound_adapter_buttom_empty_progress, null);
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewGroup;
    }

    public static View createBottomView(Context context, ViewGroup parent) {
        // Inflating against the parent without attaching gives the root layout params that suit
        // that parent's type.
        return LayoutInflater.from(context).inflate(R.layout.ssound_adapter_bottom_not_loading, parent, false);
    }
}
