/*
 * Builds the three onboarding pages for the base guide screen. Each page is inflated from the same
 * layout and filled with its own logo, title and description, and the list order sets the page
 * order.
 */
package com.galnerex.caidou.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.other.BaseGuideActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseGuideActivity {
    @Override
    public ArrayList<View> getGuideList() {
        ArrayList<View> viewList;
        // No parent is passed, so layout params on the layout's root are not applied; the base
        // activity places the views.
        View view = LayoutInflater.from(this).inflate(R.layout.ssound_guide_layout_1, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.ssound_guide_layout_1, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.ssound_guide_layout_1, null);
        initView(view, R.drawable.ssound_ic_guide_logo_1, R.string.ssound_txt_guide_title_1, R.string.ssound_txt_guide_title_desc_1);
        initView(view2, R.drawable.ssound_ic_guide_logo_2, R.string.ssound_txt_guide_title_2, R.string.ssound_txt_guide_title_desc_2);
        initView(view3, R.drawable.ssound_ic_guide_logo_3, R.string.ssound_txt_guide_title_3, R.string.ssound_txt_guide_title_desc_3);
        viewList = new ArrayList<>();
        viewList.add(view);
        viewList.add(view2);
        viewList.add(view3);
        return viewList;
    }

    /**
     * Sets one page's content; the inflated layout must contain these three ids, or findViewById
     * returns null and the setters throw.
     */
    private void initView(View view, int logoRes, int titleRes, int descRes) {
        ImageView logoImg = (ImageView) view.findViewById(R.id.id_guide_iv_logo);
        TextView titleTv = (TextView) view.findViewById(R.id.id_guide_txt_title);
        TextView descTv = (TextView) view.findViewById(R.id.id_guide_txt_title_desc);
        logoImg.setImageResource(logoRes);
        titleTv.setText(titleRes);
        descTv.setText(descRes);
    }

    @Override
    public String getPageName() {
        return "GuideActivity";
    }
}
