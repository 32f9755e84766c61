/*
 * Draws a thin bar with the percent text between the reached and unreached parts; setProgress
 * clamps to 0..max, setMax ignores values below 1, and both redraw.
 */
package com.ld.ldyuncommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written after the reached part.
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private int progress;
    private int max = 100;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        // Clamps against the current max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setMax(int max) {
        // Rejecting zero keeps the divisions in onDraw from dividing by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one line of text plus vertical padding; the width follows the parent's spec.
        int height = (int) (paint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: progress 1 of max 3 gives 33%.
        String text = progress * 100 / max + "%";
        float gap = 4 * density;
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float barHeight = 2 * density;
        // The text and gap widths come off the track first so the text always fits: a 200px track,
        // 40px text and 8px gap (density 2) at progress 50 of 100 ends the reached part at left +
        // 76.
        float reachedEnd = left + (right - left - textWidth - gap) * progress / max;

        paint.setColor(Color.parseColor("#FFB83D"));
        canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, paint);
        // Text starts half a gap after the reached end; taking off half of descent plus ascent
        // centres it on centerY.
        canvas.drawText(text, reachedEnd + gap / 2, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.parseColor("#E6E6E6"));
        // The unreached part starts after the text plus a full gap, leaving half a gap on each
        // side of the text.
        canvas.drawRect(reachedEnd + textWidth + gap, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
    }
}
