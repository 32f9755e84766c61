// Stand-in for SmartRefreshLayout 1.x: wraps its content under a header; pulling the content down
// from its top past the header height starts a refresh and calls the OnRefreshListener, and
// finishRefresh(success) folds the header away again.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private final int triggerHeight;
    private ClassicsHeader header;
    private OnRefreshListener refreshListener;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setRefreshHeader(new ClassicsHeader(context));
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return this;
    }

    /** Loading more stays with the list adapter's load-more row, so the footer is not shown. */
    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        // The footer argument is neither kept nor added as a child, unlike SmartRefreshLayout,
        // which installs the footer for pull-up loading.
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here, and the header snaps shut at once with its idle text,
        // unlike SmartRefreshLayout, which shows a finished or failed state on the header and then
        // animates it closed.
        refreshing = false;
        setHeaderHeight(0);
        header.setText("下拉刷新");
        return this;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = Math.max(0, height);
        header.requestLayout();
    }

    /** Whether the content, or a list inside it, is scrolled down from its top. */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) return true;
            }
        }
        return false;
    }

    /** A downward move from a content that is already at its top starts a pull. */
    private void checkDrag(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && !refreshing
                && content != null && !canScrollUp(content) && ev.getY() - downY > touchSlop) {
            dragging = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        checkDrag(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        checkDrag(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int pulled = (int) ((ev.getY() - downY) / 2);
                    setHeaderHeight(pulled);
                    header.setText(pulled >= triggerHeight ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && header.getLayoutParams().height >= triggerHeight) {
                    refreshing = true;
                    setHeaderHeight(triggerHeight);
                    header.setText("正在刷新…");
                    if (refreshListener != null) refreshListener.onRefresh(this);
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
