/*
 * A settings-style row: a LinearLayout that inflates an icon, title, subtitle, remote image,
 * switch, enter image and divider, configured from styled attributes. parseAttributes copies the
 * attribute values into fields and inflates the layout during construction. onFinishInflate then
 * looks up the children and applies those values, so the child fields are set only after it runs.
 * The public setters adjust single children afterwards and rely on that lookup having happened.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.ImageLoader;

public class MyInfoItemView extends LinearLayout {

    private ImageView iconView;
    private String title;
    private String subtitle;
    private int iconRes;
    private TextView titleView;
    private TextView subtitleView;
    private boolean showSubtitle;
    private boolean showEnter;
    private ImageView enterView;
    private SimpleDraweeView draweeView;
    private Switch switchView;
    private ImageView dividerView;
    private boolean showDivider;
    private Context context;
    private float titleSize;

    /**
     * Unlike the other constructors, this one neither reads attributes nor inflates the layout,
     * and the context field stays null.
     */
    public MyInfoItemView(Context context) {
        super(context);
    }

    public MyInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context,attrs);
    }

    public MyInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context,attrs);
    }

    /**
     * 获取属性
     */
    private void parseAttributes(Context context,AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyInfoItemView);
        this.context = context;
        iconRes = array.getResourceId(R.styleable.MyInfoItemView_my_info_item_icon,0);
        title = array.getString(R.styleable.MyInfoItemView_my_info_item_title);
        // The title size is kept in pixels. The default is 15sp converted with the current display
        // metrics.
        titleSize = array.getDimensionPixelSize(R.styleable.MyInfoItemView_my_info_item_title_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, getResources().getDisplayMetrics()));
        subtitle = array.getString(R.styleable.MyInfoItemView_my_info_item_subtitle_name);
        showSubtitle = array.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_subtitle,false);
        showEnter = array.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_enter,true);
        showDivider = array.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_divider,false);
        LayoutInflater.from(context).inflate(R.layout.ssound_view_my_info_item,this);
        array.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundResource(R.color.ssound_color_ffffff);
        iconView = (ImageView) findViewById(R.id.item_icon);
        titleView = (TextView) findViewById(R.id.item_title);
        subtitleView = (TextView) findViewById(R.id.item_subtitle);
        enterView = (ImageView) findViewById(R.id.item_icon_enter);
        draweeView = (SimpleDraweeView) findViewById(R.id.item_drawee_view);
        switchView = (Switch) findViewById(R.id.item_switch);
        dividerView = (ImageView) findViewById(R.id.item_divider_line);
        iconView.setImageResource(iconRes);
        titleView.setText(title);
        // setTextSize(float) reads its argument as sp, so the stored pixel size is converted back.
        // For example, 45px at scaledDensity 3 becomes 15sp.
        titleView.setTextSize(pxToSp(titleSize));
        subtitleView.setText(subtitle);
        // A zero icon resource removes the icon from the layout. The enter image and divider use
        // INVISIBLE instead, so they keep their space when hidden.
        iconView.setVisibility(iconRes==0 ? GONE : VISIBLE);
        subtitleView.setVisibility(showSubtitle ? VISIBLE : GONE);
        enterView.setVisibility(showEnter ? VISIBLE : INVISIBLE);
        dividerView.setVisibility(showDivider ? VISIBLE : INVISIBLE);
    }

    public void setRightImageVisible(boolean isVisible){
        enterView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    public void setTitleIcon(int resId) {
        // Loads the drawable with the context saved by parseAttributes and places it at the
        // title's right edge at its intrinsic size.
        Drawable icon = ContextCompat.getDrawable(context,resId);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
    }

    public void setTitleClickListener(View.OnClickListener listener){
        if(titleView!=null){
            titleView.setOnClickListener(listener);
        }
    }

    public void setSubTitleView(String text){
        // Null or empty text hides the subtitle and leaves its old text in place. Any other text
        // is set and made visible.
        if(TextUtils.isEmpty(text)){
            subtitleView.setVisibility(GONE);
            return;
        }

        subtitleView.setText(text);
        subtitleView.setVisibility(VISIBLE);
    }

    /**
     * Switch mode shows the switch and takes the subtitle, image and enter view out of the layout
     * entirely rather than just hiding them.
     */
    public void showSwitch(){
        switchView.setVisibility(VISIBLE);
        subtitleView.setVisibility(GONE);
        draweeView.setVisibility(GONE);
        enterView.setVisibility(GONE);
    }

    public Switch getSwitchView(){
        return switchView;
    }

    public void setEnterViewRes(int resId){
        enterView.setImageResource(resId);
    }

    public void setSubTitleViewColor(int color){
        subtitleView.setTextColor(color);
    }

    public void loadImage(String url, Drawable placeholder){
        if(draweeView!=null){
            // A null or empty url hides the image view, but the loader is still called with that
            // url and the placeholder.
            draweeView.setVisibility(TextUtils.isEmpty(url)?GONE:VISIBLE);
            ImageLoader.getInstance().loadImageWithPlaceholder(draweeView,url,placeholder);
        }
    }

    public SimpleDraweeView getSimpleDraweeView(){
        return draweeView;
    }

    public void setIsShowDividerLine(boolean isShow) {
        dividerView.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }
    /**
     * Divides by scaledDensity, the factor the platform uses to turn sp into pixels.
     */
    public float pxToSp(float value){
        float ratio = getResources().getDisplayMetrics().scaledDensity;
        return (value/ratio);
    }
}
