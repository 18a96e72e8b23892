/*
 * A full-screen pager of four guide pages. Each page is inflated from the same item layout and
 * differs only in its image. Turning to a page shows a bottom text button on the last page and a
 * close icon on every other page. Either control finishes the activity. The page views are built
 * once and kept in a list that the adapter adds to and removes from the pager as pages come and
 * go.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.ArrayList;

import unnamed.TLogHelper;

public class XSCorrectGuideActivity extends XSBaseActivity {
    private ImageView ivFinish;
    private TextView tvKnow;
    private ViewPager mViewPagerView;
    private ArrayList<View> mGuideList;

    public static void startActivity(Context context){
        Intent intent = new Intent(context, XSCorrectGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title and fullscreen window settings are applied before super.onCreate, which
        // keeps them ahead of any content the base class may set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_guide;
    }

    @Override
    public XSCommonPresenter getPresenter() {
        return null;
    }

    @Override
    public IUIOption getUIOperational() {
        return null;
    }

    @Override
    public void onInitView() {
        TLogHelper.info("CDLog", "XSCorrectGuideActivity");
        mViewPagerView = (ViewPager) findViewById(R.id.vpager);
        ivFinish = (ImageView) findViewById(R.id.ivFinish);
        tvKnow = (TextView) findViewById(R.id.tvKnow);
        // The pager holds the same View instances for the whole life of the activity, so
        // mGuideList and the adapter's list are one shared list.
        mGuideList = getGuideList();
        mViewPagerView.setAdapter(new ViewPageAdapter(mGuideList));
        // setBottomVisible runs only from onPageSelected, so which of ivFinish and tvKnow is
        // visible before the first page change comes from the layout.
        mViewPagerView.setCurrentItem(0);
    }

    /**
     * Adding or removing a page means inflating one more view here and giving it its own drawable.
     * The last-page test in onPageSelected follows the list size by itself.
     */
    private ArrayList<View> getGuideList(){
        ArrayList<View> list = new ArrayList<>();
        View view1 = LayoutInflater.from(this).inflate(R.layout.ssound_item_correct_guide, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.ssound_item_correct_guide, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.ssound_item_correct_guide, null);
        View view4 = LayoutInflater.from(this).inflate(R.layout.ssound_item_correct_guide, null);

        initView(view1, R.drawable.ssound_ic_correct_guide_1);
        initView(view2, R.drawable.ssound_ic_correct_guide_2);
        initView(view3, R.drawable.ssound_ic_correct_guide_3);
        initView(view4, R.drawable.ssound_ic_correct_guide_4);

        list.add(view1);
        list.add(view2);
        list.add(view3);
        list.add(view4);
        return list;
    }

    /**
     * The item layout must contain an ImageView with id imageView, or the cast and
     * setImageResource fail for every page.
     */
    private void initView(View view, int resId){
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setImageResource(resId);
    }

    /**
     * The two controls are exclusive: true shows tvKnow and hides ivFinish, and false does the
     * reverse.
     */
    private void setBottomVisible(boolean visible){
        tvKnow.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivFinish.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onInitListener() {
        ivFinish.setOnClickListener(view -> finish());
        tvKnow.setOnClickListener(view -> finish());
        mViewPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // With four pages only position 3 equals size minus one, so only that page shows
                // tvKnow.
                setBottomVisible(i == mGuideList.size() - 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void getData() {

    }

    /**
     * Adapts a fixed list of prebuilt views. The page key object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    class ViewPageAdapter extends PagerAdapter {
        ArrayList<View> mList;

        ViewPageAdapter(ArrayList<View> list){
            mList = list;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages; otherwise the count equals the list size.
            return (mList == null || mList.size() == 0) ? 0 : mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view rather than inflating a new one. destroyItem must therefore
            // remove it, or re-adding the same view when the page returns would fail because it
            // already has a parent.
            container.addView(mList.get(position));
            TLogHelper.error("yxw","position: ----"+ position);
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
