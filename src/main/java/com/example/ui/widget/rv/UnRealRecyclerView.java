/*
 * Imitates a RecyclerView inside a NestedScrollView. It creates and binds a ViewHolder for every
 * adapter position and puts each item view into one LinearLayout, with no recycling. An
 * AdapterDataObserver maps each adapter notification onto rebuild, rebind, insert or remove calls,
 * and each of these edits the holders list and the child views at the same indices. Scrolling is
 * reported in RecyclerView scroll-state terms. A touch flag is set and cleared from touch events.
 * Once the finger is up, a main-thread Handler checks scrollY every 80 ms and reports idle when
 * the position stops changing.
 */
package com.example.ui.widget.rv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.R;

import java.util.ArrayList;
import java.util.List;

public class UnRealRecyclerView extends NestedScrollView {

    private LinearLayout contentLayout;

    /**
     * Kept in adapter order; rebindItems indexes it by adapter position.
     */
    private List<RecyclerView.ViewHolder> holders;

    private RecyclerView.Adapter adapter;
    private RecyclerView.AdapterDataObserver dataObserver;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; onScrollChanged uses it to
     * tell dragging from settling.
     */
    private boolean touching = false;

    /**
     * Starts at 0, the value of RecyclerView.SCROLL_STATE_IDLE.
     */
    private int scrollState = 0;

    public UnRealRecyclerView(Context context) {
        this(context, null);
    }

    public UnRealRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnRealRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ssound_layout_un_real_rv, this);
        contentLayout = (LinearLayout) findViewById(R.id.id_un_real_content);
        holders = new ArrayList<>();
    }

    /**
     * The old observer is unregistered first so that the previous adapter stops editing this view.
     * No rows are built here; they appear only once the adapter reports a change, for example
     * through onChanged, which calls rebuildItems.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
            dataObserver = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            dataObserver = new RecyclerView.AdapterDataObserver() {

                @Override
                public void onChanged() {
                    super.onChanged();
                    rebuildItems();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    rebindItems(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    rebindItems(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    insertItems(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    removeItems(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    // itemCount rows starting at fromPosition are removed and rebuilt at toPosition.
                    removeItems(fromPosition, itemCount);
                    insertItems(toPosition, itemCount);
                }
            };
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    private void rebuildItems() {
        try {
            // Exceptions are caught and ignored here, so a failed rebuild leaves whatever rows
            // were added before the failure.
            contentLayout.removeAllViews();
            holders.clear();
            int itemCount = adapter.getItemCount();
            insertItems(0, itemCount);
        } catch (Exception e) {
        }
    }

    private void removeItems(int position, int itemCount) {
        try {
            // The same index is removed itemCount times, because later children shift down after
            // each removal: position 2 with count 3 removes the original rows 2, 3 and 4.
            for (int i = position; i < position + itemCount; i++) {
                View removeView = contentLayout.getChildAt(position);
                if (removeView != null) {
                    contentLayout.removeView(removeView);
                }
                holders.remove(position);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void fling(int velocityY) {
        // The fling velocity is quartered, so a velocity of 4000 scrolls like 1000 would.
        super.fling(velocityY / 4);
    }

    private void rebindItems(int positionStart, int itemCount) {
        try {
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                // The existing holder at index i is rebound in place. Its view is then removed and
                // added back at i, clamped to the child count.
                RecyclerView.ViewHolder holder = holders.get(i);
                if (holder != null) {
                    adapter.onBindViewHolder(holder, i);

                    View itemView = holder.itemView;
                    contentLayout.removeView(itemView);
                    itemView.requestLayout();
                    itemView.invalidate();
                    // Put back at its own position.
                    contentLayout.addView(itemView, Math.min(i, contentLayout.getChildCount()));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void insertItems(int position, int itemCount) {
        // Each position gets a new holder created for its view type. The holder and its view are
        // both inserted at i, clamped to the current size, so inserting at 5 into 3 rows appends
        // them at index 3.
        for (int i = position; i < position + itemCount; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(contentLayout, adapter.getItemViewType(i));
            holders.add(Math.min(i, holders.size()), holder);
            if (holder != null) {
                adapter.onBindViewHolder(holder, i);
                // Placed at its adapter position, as is the holder above.
                contentLayout.addView(holder.itemView, Math.min(i, contentLayout.getChildCount()));
            }
        }
    }

    /**
     * Message 1 is a scroll-settle check. While a finger is down, or while scrollY differs from
     * the previous check, it stores y and checks again. When neither holds, it resets lastY and
     * reports idle. Starting from MIN_VALUE, a stop at y = 500 takes two checks: the first stores
     * 500, the second matches it and goes idle.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        private int lastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                int y = getScrollY();
                logDebug("handleMessage, lastY = " + lastY + ", y = " + y);
                if (touching || lastY != y) {
                    lastY = y;
                    scheduleScrollCheck();
                } else {
                    lastY = Integer.MIN_VALUE;
                    setScrollState(RecyclerView.SCROLL_STATE_IDLE);
                }
                return true;
            }
            return false;
        }
    });

    private void scheduleScrollCheck() {
        // Clearing pending checks keeps at most one queued, and each call pushes the next check 80
        // ms further out.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 80);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private ScrollListener scrollListener;

    /**
     * Seeing events here records ACTION_DOWN even when a child later takes the gesture. touchUp is
     * called both here and in onTouchEvent, so the release is caught on either path.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchDown(ev);
        touchUp(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchUp(ev);
        return super.onTouchEvent(ev);
    }

    public int getScrollState() {
        return scrollState;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        logDebug(String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d",
                touching, oldl, l, oldt, t));

        // A scroll with a finger down counts as dragging. Any other scroll counts as settling and
        // starts the polling that ends in idle.
        if (touching) {
            setScrollState(RecyclerView.SCROLL_STATE_DRAGGING);
        } else {
            setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
            scheduleScrollCheck();
        }

        if (scrollListener != null) {
            scrollListener.onScrolled(this, touching, l, t, oldl, oldt);
        }
    }

    private void touchDown(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            logDebug("handleEvent, action = " + event.getAction());
            touching = true;
        }
    }

    private void touchUp(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            logDebug("handleEvent, action = " + event.getAction());
            touching = false;
            scheduleScrollCheck();
        }
    }

    /**
     * Listeners are told only about real transitions, so repeated settling scrolls produce one
     * callback.
     */
    private void setScrollState(int newState) {
        if (scrollState != newState) {
            logDebug(String.format("---- onScrollStateChanged, state: %d --> %d", scrollState, newState));
            scrollState = newState;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    private void logDebug(String content) {
        Log.d(this.getClass().getSimpleName(), content);
    }

    public interface ScrollListener {

        void onScrolled(UnRealRecyclerView scrollView, boolean touched, int l, int t, int oldl, int oldt);

        void onScrollStateChanged(UnRealRecyclerView scrollView, int newState);
    }
}
