/*
 * Draws a row of five stars as a progress display. onSizeChanged builds one shared Path holding
 * all five star outlines, sized to the padded content area and centred in it. onDraw paints that
 * path twice: first whole in grey, then in gold under a clip that ends at the progress fraction of
 * the row's width. setProgress only stores the value as given and asks for a redraw, so the path
 * is rebuilt only when the size changes.
 */
package com.torrotro.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars side by side, filled in gold from the left to the given fraction and grey for the
 * rest, e.g. 0.7 fills three and a half stars.
 */
public class ProgressStarsView extends View {

    private static final int STARS = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starsPath = new Path();
    private float progress;
    private float rowLeft, rowWidth;

    public ProgressStarsView(Context context) {
        super(context);
        init();
    }

    public ProgressStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        emptyPaint.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
        fillPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
    }

    /**
     * Sets the filled fraction, 0 (no star) to 1 (all five).
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Each star gets a square cell whose side is the smaller of a fifth of the content width
        // and the full content height. For example, content of 500x60 gives 60-pixel cells and a
        // 300-wide row. The max with 0 keeps padding wider than the view from giving negative
        // sizes.
        float starSize = Math.max(0f, Math.min(contentWidth / STARS, contentHeight));
        rowWidth = starSize * STARS;
        // Centres the row horizontally; in the example, (500 - 300) / 2 puts the row 100 pixels in
        // from the left padding.
        rowLeft = getPaddingLeft() + (contentWidth - rowWidth) / 2;
        float centerY = getPaddingTop() + contentHeight / 2;
        // Clearing the path first makes a resize replace the outlines rather than add a second
        // set.
        starsPath.reset();
        for (int i = 0; i < STARS; i++) {
            // Star i is centred in cell i; a radius of half the cell makes its outer points reach
            // the cell's edges.
            addStar(rowLeft + starSize * (i + 0.5f), centerY, starSize / 2);
        }
    }

    /**
     * A five-pointed star with one point up, its outer points on a circle of the given radius.
     */
    private void addStar(float cx, float cy, float outerRadius) {
        // The ten vertices alternate between the outer radius and this inner radius, 0.4 of the
        // outer, every 36 degrees.
        float innerRadius = outerRadius * 0.4f;
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? outerRadius : innerRadius;
            // Starting at -90 degrees puts the first outer point straight up, since screen y grows
            // downward.
            double angle = Math.toRadians(-90 + i * 36);
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starsPath.moveTo(x, y);
            } else {
                starsPath.lineTo(x, y);
            }
        }
        starsPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(starsPath, emptyPaint);
        canvas.save();
        // The clip starts at the row's left edge. With progress 0.7 and a 300-wide row, gold
        // covers 210 pixels: three full 60-pixel stars and half of the fourth. save and restore
        // keep the clip to this one fill.
        canvas.clipRect(rowLeft, 0, rowLeft + rowWidth * progress, getHeight());
        canvas.drawPath(starsPath, fillPaint);
        canvas.restore();
    }
}
