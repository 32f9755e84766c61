package com.ld.ldyuncommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * A red dot drawn at the top-right corner of a target view, in its parent's overlay. The dot
 * shows while the badge is enabled (setBadgeEnable); it starts disabled.
 */
public class BadgeHelper extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private boolean overlap;
    private View target;

    public BadgeHelper(Context context) {
        super(context);
        paint.setColor(Color.RED);
        size = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setEnabled(false);
    }

    /**
     * 0 is the red dot, the one type drawn here.
     */
    public BadgeHelper setBadgeType(int type) {
        return this;
    }

    /**
     * true puts the dot inside the target's corner, false just outside it.
     */
    public BadgeHelper setBadgeOverlap(boolean overlap) {
        this.overlap = overlap;
        return this;
    }

    public BadgeHelper bindToTargetView(View target) {
        if (this.target != target && target.getParent() instanceof ViewGroup) {
            // The overlay takes the dot from a previous target's overlay.
            this.target = target;
            ((ViewGroup) target.getParent()).getOverlay().add(this);
            target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
            place();
        }
        return this;
    }

    public void setBadgeEnable(boolean enable) {
        setEnabled(enable);
        invalidate();
    }

    private void place() {
        if (target != null) {
            int right = overlap ? target.getRight() : target.getRight() + size;
            int top = overlap ? target.getTop() : target.getTop() - size;
            layout(right - size, top, right, top + size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isEnabled()) {
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
    }
}
