/*
 * Draws a coloured strip after each attached child of a RecyclerView and reserves room for it
 * through item offsets, following the orientation fixed at construction. In vertical mode the
 * drawing pass also restyles each row's background from its neighbours: rows whose root is a
 * ViewGroup with exactly one child get no background, and the rows around them get
 * position-specific drawables. getItemOffsets and both draw methods read the same thickness field,
 * so the gap and the strip are sized from one value.
 */
package com.galnerex.task.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;

import unnamed.DensityUtils;
import unnamed.ViewUtil;

/**
 * 分割线条
 */
public class NotStartDividerItemDecoration extends RecyclerView.ItemDecoration {
   private int mOrientation = LinearLayoutManager.VERTICAL;
   private Paint mPaint;
   /**
    * Strip thickness in pixels; every constructor ends in the main one, which replaces this
    * default with size converted from dp.
    */
   private float mItemSize = 0.5f;

   /**
    * @param orientation LinearLayoutManager.HORIZONTAL or LinearLayoutManager.VERTICAL
    * @param size        item 大小
    */
   public NotStartDividerItemDecoration(Context context, int orientation, int dividerColor, float size) {

      mOrientation = orientation;
      // Only the two LinearLayoutManager constants are accepted and anything else throws, so
      // onDraw and getItemOffsets can treat every non-vertical value as horizontal.
      if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
         throw new IllegalArgumentException("illegal orientation arguments: " + orientation);
      }
      // size is in dp; for example 0.5 dp on a screen with density 3.0 gives 1.5 px.
      this.mItemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
              context.getResources().getDisplayMetrics());
      mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      // Bottom offset for vertical rows that are not single-child groups, equal to 1 dp in pixels
      // as converted by DensityUtils.
      mDetaultSize = DensityUtils.dip2px(context, 1.0f);
      mPaint.setColor(dividerColor);
      mPaint.setStyle(Paint.Style.FILL);
   }

   public NotStartDividerItemDecoration(Context context, int orientation) {
      // Uses the default ssound_color_d6d6d6 colour resource and a 0.5 dp strip.
      this(context, orientation, context.getResources().getColor(R.color.ssound_color_d6d6d6), 0.5f);
   }


   public NotStartDividerItemDecoration(Context context, int orientation, float size) {
      this(context, orientation, context.getResources().getColor(R.color.ssound_color_d6d6d6), size);
   }


   @Override
   public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
      // onDraw runs before the children are drawn, so the strip lies beneath them and shows only
      // in the gap the offsets reserve.
      if (mOrientation == LinearLayoutManager.VERTICAL) {
         drawVertical(c, parent);
      } else {
         drawHorizontal(c, parent);
      }
   }

   /**
    * Spans the strip across the parent's width inside its horizontal padding and places one under
    * every attached child, restyling backgrounds on the way.
    */
   private void drawVertical(Canvas c, RecyclerView parent) {
      final int left = parent.getPaddingLeft();
      final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

      final int childCount = parent.getChildCount();
      if (parent.getAdapter() != null) {
         parent.getAdapter().getItemCount();
      }
      for (int i = 0; i < childCount; i++) {
         View child = parent.getChildAt(i);
         // ViewGroup.getChildAt returns null outside the child range, so the first child has no
         // previous view and the last attached child has a null next view, which counts as isNext.
         View preChild = parent.getChildAt(i - 1);
         View nextChild = parent.getChildAt(i + 1);
         boolean isPre = preChild instanceof ViewGroup && ((ViewGroup) preChild).getChildCount() == 1;
         boolean isNext = (nextChild instanceof ViewGroup && ((ViewGroup) nextChild).getChildCount() == 1)
                 || nextChild == null;
         boolean isCenter = child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1;
         // The checks are ordered: a row after a single-child row takes the _tl_tr drawable even
         // when the next row is also single-child; otherwise a row before one, or the last
         // attached row, takes _bl_br, and the rest take the plain rectangle. A single-child row
         // itself gets no background in every branch.
         if (isPre) {
            ViewUtil.setBackgroundCompat(child, isCenter ? null
                    : ViewUtil.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffffff_6_tl_tr));

         } else if (isNext) {
            ViewUtil.setBackgroundCompat(child, isCenter ? null
                    : ViewUtil.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffffff_6_bl_br));
         } else {
            ViewUtil.setBackgroundCompat(child, isCenter ? null
                    : ViewUtil.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffffff));
         }
         final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                 child.getLayoutParams();
         // The strip starts at the child's bottom edge plus its bottom margin and is mItemSize
         // tall with no minimum, so a 0.5 px thickness draws a 0.5 px strip while getItemOffsets
         // reserves 1 px.
         final float top = child.getBottom() + params.bottomMargin;
         float bottom = top + mItemSize;
         c.drawRect(left, top, right, bottom, mPaint);
      }
   }

   private void drawHorizontal(Canvas c, RecyclerView parent) {
      final int top = parent.getPaddingTop();
      final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

      final int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
         final View child = parent.getChildAt(i);
         final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                 child.getLayoutParams();
         final float left = child.getRight() + params.rightMargin;
         // Unlike the vertical strip, this width is at least 1 px, matching the right offset
         // reserved in getItemOffsets.
         float right = left + Math.max(mItemSize, 1);
         c.drawRect(left, top, right, bottom, mPaint);
      }
   }

   /**
    * Set once in the constructor and read only by getItemOffsets.
    */
   private int mDetaultSize;

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      if (mOrientation == LinearLayoutManager.VERTICAL) {
         boolean isCenter = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1;
         // Single-child rows get the thickness truncated to int with a floor of 1, so 1.5 px
         // becomes 1 and 0.5 px becomes 0 then 1; all other rows get mDetaultSize regardless of
         // the strip thickness.
         outRect.set(0, 0, 0, isCenter ? Math.max((int) mItemSize, 1) : mDetaultSize);
      } else {
         // Horizontal lists reserve the same truncated, at-least-1 px width on the right of every
         // item.
         outRect.set(0, 0, Math.max((int) mItemSize, 1), 0);
      }
   }
}
