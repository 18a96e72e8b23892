/*
 * Shows a stack of cards that the user pages through horizontally and can slide up or down as a
 * whole. Children are stored in reverse order, so the card at position p is child totalSize - p -
 * 1, and onLayout puts the shown card at x 0 and parks every other card one width to the left.
 * onTouchEvent drives a small state machine (normal, left, right, up, down). A vertical drag from
 * the top strip animates translationY, and once the pager is up a horizontal drag moves one card
 * by hand, after which the Scroller and computeScroll finish the slide. Completed moves update
 * currentShowPosition and are reported through OnViewPagerCardListener with the matching entity.
 */
package com.galnerex.composition.views.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.entity.CorrectResultEntity;

import java.util.List;

import unnamed.CollectionUtil;
import unnamed.DensityUtils;
import unnamed.TLogHelper;

/**
 * Implements ViewPagerCardListener; its two methods at the end of the class turn outside requests
 * into a programmatic left slide or a forwarded decision.
 */
public class MyViewPagerCard extends ViewGroup implements ViewPagerCardListener{

    private static final String TAG = "MyViewPager";

    private Context context;

    /** 没有滑动的状态 */
    private static final int NORMAL_STATUS = 0;
    /** 左滑状态 */
    private static final int LEFT_STATUS = 1;
    /** 右滑状态 */
    private static final int RIGHT_STATUS = 2;
    /** 上滑状态 */
    private static final int UP_STATUS = 3;
    /** 下滑状态 */
    private static final int DOWN_STATUS = 4;


    /**
     * 当前是否上滑（已经上滑）
     */
    private boolean isUp;


    /** 当前的状态，默认为普通状态 */
    private int CURRENT_STATUS = NORMAL_STATUS;

    /** 完全展示的卡片位置 */
    private int currentShowPosition;



    /** scroller */
    private Scroller mScroller;

    /** 卡片辅助类 */
    private ViewPagerCardHelper helper;

    /** 子控件的数量 */
    private int totalSize;

    /** 当前操作的卡片位置，以此来确定对哪个 ChildView 进行操作，-1 的时候是没有的 */
    private int operatePosition;

    /** 初始的缩放距离 */
    private final int CONSTANT_SCALE_DISTANCE;
    /** 卡片收起时露出的高度（dp），也是顶部可触摸区域的高度 */
    private final int LEAK_OUT_OFFSET = 64;
    /** 初始缩放距离（dp） */
    private final int LEFT_DISTANCE = 5;

    /** 用于计算下一张卡片透明度的缩放距离 */
    private int scaleDistance;
    /** 屏幕宽度与初始缩放距离的比值 */
    private final int SCALE;

    /**
     * Touch point of the previous event, so each ACTION_MOVE applies only the delta since the last
     * one; reset() sets both back to 0.
     */
    private int lastX;
    private int lastY;

    /**
     * Bounds of this view in its parent, recorded on every onLayout pass.
     */
    private int boundLeft;
    private int boundRight;
    private int boundTop;
    private int boundBottom;


    /**
     * 开始操作时当前卡片的左边位置
     */
    private int leftRecord;

    /**
     * 整个卡片的高度
     */
    private int height;

    /**
     * Receives animation, switch and click callbacks; every call site checks it for null, so it
     * may stay unset.
     */
    private OnViewPagerCardListener endListener;

    /**
     * The list passed to addView, indexed by card position; the listener receives its entities'
     * listIndex values.
     */
    private List<CorrectResultEntity> entities;

    public void setViewPagerCardListener(OnViewPagerCardListener endListener){
        this.endListener = endListener;
    }

    public boolean isUp(){
        return isUp;
    }

    public void setHeight(int height){
        // Stored in pixels; seeSawTranslation subtracts the exposed top strip from it to get the
        // slide distance.
        this.height = DensityUtils.dp2px(context,height);
    }

    /**
     * Returns the pixel height set through setHeight, or 0 until setHeight is called.
     */
    public int getTranslationOffset(){
        return height;
    }

    public MyViewPagerCard(Context context) {
        this(context, null);
    }

    public MyViewPagerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mScroller = new Scroller(context);
        this.helper = ViewPagerCardHelper.newInstance(context, this);
        // reset() must run before the two final fields are assigned, because it sets scaleDistance
        // to the initial dp distance in pixels; SCALE is then screen width over that, e.g. 1080 /
        // 15 = 72 if 5 dp converts to 15 px.
        reset();
        CONSTANT_SCALE_DISTANCE = scaleDistance;
        SCALE = context.getResources().getDisplayMetrics().widthPixels / scaleDistance;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for(int i =0;i<childCount;i++){
            View child = getChildAt(i);
            // Children are measured with the pager's own specs; onLayout and the slide code place
            // cards using these measured sizes.
            measureChild(child,widthMeasureSpec,heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        TLogHelper.error(TAG,"onLayout: ");
        int childCount = getChildCount();
        /*
         * 子控件是倒序排列的：
         * index = totalSize - currentShowPosition - 1 对应当前展示的卡片，其余卡片移到左侧
         */
        int curIndex = totalSize - currentShowPosition - 1;
        // Example: with totalSize 4 and currentShowPosition 1, child 2 is shown and the rest sit
        // at -width; setAlpha(1) undoes any fading left by setNextViewAlpha.
        for(int i = 0;i< childCount;i++){
            View child = getChildAt(i);
            if(i == curIndex){
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }else{
                child.layout(-child.getMeasuredWidth(), 0, 0, child.getMeasuredHeight());
            }
            child.setAlpha(1);
        }
        this.boundLeft = left;
        this.boundRight = right;
        this.boundTop = top;
        this.boundBottom = bottom;
    }

    /**
     * 获取当前操作的 child
     * @return 图层
     */
    private View getCurrentView(){
        // Maps operatePosition to its child; with operatePosition -1 the index is totalSize, past
        // the last child, and getChildAt returns null.
        return getChildAt(totalSize - operatePosition - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                lastX = (int)event.getX();
                lastY = (int)event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int)event.getX();
                int currentY = (int)event.getY();
                // Horizontal paging works only after the pager has slid up and while no vertical
                // slide is in progress; the direction may flip between left and right within one
                // drag.
                if(isUp() && Math.abs(currentX - lastX) > Math.abs(currentY - lastY) && (isNormalStatus() || isLeftStatus() || isRightStatus())){/* 水平滑动*/
                    if(lastX - currentX > 0){
                        if(isNormalStatus()){
                            // At the start of a left drag the card after the shown one is laid out
                            // at x 0 beneath it, so it is revealed as the shown card moves away.
                            operateNextCard(true);
                        }
                        setLeftStatus();
                    }else{
                        setRightStatus();
                    }
                }else if(Math.abs(currentX - lastX) <= Math.abs(currentY - lastY) && isNormalStatus() && isTouchTop()){/* 上或下滑动 */
                    if(lastY - currentY > 0){
                        if(!isUp()){
                            setUpStatus();
                        }
                    }else{
                        if(isUp()){
                            setDownStatus();
                        }
                    }
                }
                // The card to move is chosen once per gesture, on the first move after a direction
                // is known; leftRecord keeps its starting left so computeScroll can tell a
                // finished switch from a card that came back to where it began.
                if(isUp() && !isCanOperate()){
                    setOperatePosition();
                    if(isCanOperate()){
                        leftRecord = getCurrentView().getLeft();
                    }
                }
                if(isLeftStatus() || isRightStatus()){
                    layoutCurrentChild(currentX - lastX);
                    setNextViewAlpha();
                }
                lastX = currentX;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                // With no movable card (first or last position) the gesture is just reset;
                // otherwise the Scroller finishes the slide and computeScroll calls reset when it
                // ends.
                if(isLeftStatus() || isRightStatus()){
                    if(isCanOperate()){
                        autoScroller();
                    }else{
                        reset();
                    }
                }else if(isUpStatus() || isDownStatus()){
                    translationAndReset();
                }
                break;
            default:
                break;
        }
        // Every event is consumed so the pager keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 是否触摸在顶部
     */
    private boolean isTouchTop() {
        // lastY is relative to this view, so this tests the previous touch point against the strip
        // height in pixels.
        int offset = DensityUtils.dp2px(context,LEAK_OUT_OFFSET);
        return lastY <= offset;
    }

    /**
     * 当左滑或右滑的时候，就会自动滚动
     */
    private void autoScroller(){
        if(getCurrentView() == null){return;}
        int width = getCurrentView().getMeasuredWidth();
        int left = getCurrentView().getLeft();
        if(isLeftStatus()){
            // Scroller x is the negated left edge. Example with width 1080 and left -300: a left
            // slide scrolls from 300 by 780 to 1080, leaving the card at -1080; a right slide
            // scrolls by -300 to 0, bringing it fully back.
            mScroller.startScroll(Math.abs(left), 0, width - Math.abs(left), 0);
        }else if(isRightStatus()){
            mScroller.startScroll(Math.abs(left), 0, -Math.abs(left), 0);
        }
        postInvalidate();
    }

    /**
     * 将下一张卡片布局到可见位置或移到左侧
     * @param toTop true：布局到可见位置，false：移到左侧
     */
    private void operateNextCard(boolean toTop){
        // The next card in position order is the child just below the shown one; at the last
        // position the index is -1 and getChildAt returns null.
        int nextIndex = totalSize - (currentShowPosition + 1) - 1;
        View nextChild = getChildAt(nextIndex);
        if(nextChild == null){ return; }
        int width = nextChild.getMeasuredWidth();
        int heigth = nextChild.getMeasuredHeight();
        if(toTop){
            nextChild.layout(0, 0, width, heigth);
        }else{
            nextChild.layout(-width, 0, 0, heigth);
        }
    }

    /**
     * 根据当前位移，设置另个图层的透明度
     */
    private void setNextViewAlpha(){
        if(!isCanOperate()){
            return;
        }
        int nextIndex = totalSize - (operatePosition + 1) - 1;

        View nextView = getChildAt(nextIndex);
        if(nextView == null){
            return;
        }

        View currentView = getCurrentView();
        int curLeft = currentView.getLeft();

        // Example assuming a 15 px initial distance and SCALE 72: left 0 gives scaleDistance 15
        // and alpha 0.25; left -540 gives -540/72 = -7 (integer division truncates), scaleDistance
        // 8 and alpha 0.6; left -1080 gives 0 and alpha 1, so the card underneath turns opaque as
        // the moved card leaves.
        int holdScaleValue = (curLeft)/SCALE;

        int scaleValue = CONSTANT_SCALE_DISTANCE + holdScaleValue;
        if(scaleValue != scaleDistance){
            scaleDistance = scaleValue;
        }

        TLogHelper.error(TAG,"scaleDistance: " + scaleDistance + "， currentView.getLeft() ： " + currentView.getLeft());
        if(isLeftStatus()){
            nextView.setAlpha(scaleDistance >= 0 ? (1 - scaleDistance * 0.05f) : 1);
        }else if(isRightStatus()){
            nextView.setAlpha(scaleDistance >= 0 ? (1 - scaleDistance * 0.05f) : 1);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs on each redraw while the Scroller is active; each step lays the card out at -currX
        // and posts another redraw until the Scroller finishes.
        if(mScroller.computeScrollOffset() && isCanOperate()){
            //获取当前卡片
            View currentView = getCurrentView();

            int currX = mScroller.getCurrX();
            int width = currentView.getMeasuredWidth();
            int heigth = currentView.getMeasuredHeight();
            if(isLeftStatus()){

                currentView.layout(-currX, 0, width - currX, heigth);
                setNextViewAlpha();
                if(mScroller.isFinished()){
                    // A finished slide counts as a page change only if the card ended away from
                    // its left at gesture start; a drag that reversed direction ends where it
                    // began and leaves the position unchanged.
                    if(currentView.getLeft() != leftRecord){
                        currentShowPosition++;
                        onSwitchEnd();
                    }
                    reset();
                    TLogHelper.error(TAG,"currentShowPosition: " + currentShowPosition);
                }
            }else if(isRightStatus()){

                currentView.layout(-currX, 0, width - currX, heigth);
                setNextViewAlpha();
                if(mScroller.isFinished()){
                    if(currentView.getLeft() != leftRecord){
                        // Bringing the previous card back in lowers the shown position by one.
                        currentShowPosition--;
                        onSwitchEnd();
                    }
                    // After a right slide, the card after the new position is parked off screen
                    // again: the one now covered, or the one a cancelled left drag had revealed.
                    operateNextCard(false);
                    reset();
                    TLogHelper.error(TAG,"currentShowPosition: " + currentShowPosition);
                }
            }
            postInvalidate();
        }
    }

    /**
     * requestLayout re-places the cards for the given position on the next layout pass; if the
     * pager is down it also runs the up animation.
     */
    public void autoUp(int currentShowPosition){
        this.currentShowPosition = currentShowPosition;
        requestLayout();
        if(!isUp()){
            setUpStatus();
            translationAndReset();
        }

    }

    /**
     * The animator is chosen from the current status before reset() returns it to normal; isUp is
     * left alone, so it still records whether the pager is up.
     */
    private void translationAndReset(){
        seeSawTranslation();
        reset();
    }

    /**
     * 根据上滑或下滑状态，执行卡片的上下位移动画
     */
    private void seeSawTranslation(){
        // Slide distance is the card height minus the visible strip, e.g. 400 dp and 64 dp give
        // 336 dp in pixels; down moves translationY from 0 to that distance, up moves it back to
        // 0, over 200 ms.
        int offset = this.height - DensityUtils.dp2px(context,LEAK_OUT_OFFSET);
        ObjectAnimator animator = null;
        if(isDownStatus()){
            animator = new ObjectAnimator().ofFloat(this, "translationY", 0, offset);
        }else if(isUpStatus()){
            animator = new ObjectAnimator().ofFloat(this, "translationY", offset, 0);
        }
        if(animator == null){
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onMyAnimationEnd();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    private void onMyAnimationEnd(){
        if(endListener != null){
            endListener.onAnimationEnd();
        }
    }

    /**
     * 根据滑动方向确定要操作的卡片位置，没有可操作的卡片时为 -1
     */
    private void setOperatePosition(){
        // Left moves the shown card and needs a card after it; right moves the previous card back
        // in and needs one before it. Example: totalSize 3 and currentShowPosition 2 give -1 for
        // left and 1 for right.
        if(isLeftStatus()){
            operatePosition = currentShowPosition < totalSize - 1 ? currentShowPosition : -1;
        }else if(isRightStatus()){
            operatePosition = currentShowPosition > 0 ? (currentShowPosition - 1) : -1;
        }else if(isUpStatus()){

        }else if(isDownStatus()){

        }
        TLogHelper.error(TAG,"operatePosition: " + operatePosition);
    }

    /**
     * 当前 child，是否可以进行操作
     * @return true：可以
     */
    private boolean isCanOperate(){
        return operatePosition >= 0;
    }

    /**
     * 选中的图层随着手势移动而滑动
     * @param offset 移动的x距离
     */
    private void layoutCurrentChild( int offset){
        // Once the card sits fully shown it cannot move further right, and once it is fully off to
        // the left it cannot move further left.
        if(isCanOperate()){
            View currentView = getCurrentView();
            int width = currentView.getMeasuredWidth();
            int heigth = currentView.getMeasuredHeight();
            if(currentView.getLeft() >= 0 && offset > 0){
                currentView.layout(0, 0, width, heigth);
                return;
            }
            if(currentView.getRight() <= 0 && offset < 0){
                currentView.layout(-width, 0, 0, heigth);
                return;
            }
            int changeLeft = currentView.getLeft() + offset;
            currentView.layout(changeLeft, 0, width + changeLeft, heigth);
        }
    }

    /**
     * 全部接受
     */
    public void acceptAll(){
        helper.acceptAll();
    }

    public void addView(List<CorrectResultEntity> list, boolean animation){
        // Position-to-child mapping throughout uses totalSize rather than getChildCount, so it
        // comes from this list's size.
        totalSize = list.size();
        //记录当前所有数据
        entities = list;

        helper.addView(this, list, animation);
    }

    /** 恢复到初始状态 */
    private void reset(){
        TLogHelper.error(TAG,"reset: ");
        setNormalStatus();
        lastX = 0;
        lastY = 0;
        // -1 means no card is chosen yet for the next gesture.
        operatePosition = -1;
        leftRecord = -1;
        scaleDistance = DensityUtils.dp2px(context,LEFT_DISTANCE);
    }

    private void setNormalStatus(){
        CURRENT_STATUS = NORMAL_STATUS;
    }
    private boolean isNormalStatus(){
        return CURRENT_STATUS == NORMAL_STATUS;
    }
    private void setLeftStatus(){
        CURRENT_STATUS = LEFT_STATUS;
    }
    private boolean isLeftStatus(){
        return CURRENT_STATUS == LEFT_STATUS;
    }
    private void setRightStatus(){
        CURRENT_STATUS = RIGHT_STATUS;
    }
    private boolean isRightStatus(){
        return CURRENT_STATUS == RIGHT_STATUS;
    }
    private void setUpStatus(){
        CURRENT_STATUS = UP_STATUS;
        // isUp outlives reset(), while CURRENT_STATUS only describes the active gesture.
        isUp = true;
    }
    private boolean isUpStatus(){
        return CURRENT_STATUS == UP_STATUS;
    }
    private void setDownStatus(){
        CURRENT_STATUS = DOWN_STATUS;
        isUp = false;
    }
    private boolean isDownStatus(){
        return CURRENT_STATUS == DOWN_STATUS;
    }

    /**
     * 刚滑动完毕，由上一个 item 切换到下一个（包括返回到上一个）
     */
    private void onSwitchEnd(){
        // Reports the entity at the new position together with its listIndex, only when
        // CollectionUtil.isValidIndex accepts that position.
        if(endListener != null && CollectionUtil.isValidIndex(entities,currentShowPosition)){
            CorrectResultEntity entity = entities.get(currentShowPosition);
            int index = entity.listIndex;
            endListener.onSwitchEnd(entity,index);
        }
    }

    @Override
    public void jumpNextCard() {
        // On the last card this does nothing; otherwise, after 500 ms on the main thread, it
        // replays a left drag and release: reveal the next card, choose the shown card, record its
        // left and start the Scroller.
        if(currentShowPosition >= totalSize - 1){
            return;
        }
        UIThreadUtil.ensureRunOnMainThreadDelay(()-> {
            operateNextCard(true);
            setLeftStatus();
            setOperatePosition();
            if(isCanOperate()){
                leftRecord = getCurrentView().getLeft();
            }
            autoScroller();
        },500);

    }

    @Override
    public void onOperationClick(boolean decision) {
        // Forwards the decision with the listIndex of the shown card's entity.
        if(currentShowPosition >= entities.size()){
            return;
        }
        if(endListener != null){
            int index = entities.get(currentShowPosition).listIndex;
            TLogHelper.error(TAG,"onOperationClick, listIndex: " + index);
            endListener.onOperationClick(decision,index);
        }
    }
}
