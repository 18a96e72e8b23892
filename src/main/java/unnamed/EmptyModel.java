/*
 * Carries what an empty-state row shows: an icon resource, a message as a resource id or as
 * literal text, and an optional button listener, all read by EmptyItemDelegate when binding.
 * createMockEmpty sets only the icon and the message id.
 */
package unnamed;

import android.view.View;

import com.example.ui.R;

@SuppressWarnings("ALL")
public class EmptyModel {
    public int tipsResId;
    public String tipsText;
    public View.OnClickListener buttonListener;
    public int iconRes;

    private static EmptyModel create(int iconRes, int tipsResId) {
        EmptyModel model = new EmptyModel() ;
        model.iconRes = iconRes ;
        model.tipsResId = tipsResId ;
        return model;
    }
    public static EmptyModel createMockEmpty() {
        return create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_mock_record);
    }

}
