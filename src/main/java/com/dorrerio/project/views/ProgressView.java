/*
 * Draws a horizontal row of dots as a position indicator: the current index is opaque white and
 * the others are semi-transparent gray. onMeasure derives the size from the dot count, radius and
 * gap, and each setter calls invalidate so the dots are redrawn.
 */
package com.dorrerio.project.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorrerio.project.utils.Utils;

public class ProgressView extends View {
    private int point_count = 4;
    private int current_point;
    /**
     * Static, so every instance shares the gap and radius that the most recent constructor set
     * from 15 dp and 6 dp.
     */
    private static int distance = 10;

    private static float radius = 10;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        distance = Utils.dip2px(context, 15);
        radius = Utils.dip2px(context, 6);
    }


    public int getCurrent_point() {
        return current_point;
    }

    public void setCurrent_point(int current_point) {
        this.current_point = current_point;
        invalidate();
    }

    public int getPoint_count() {
        return point_count;
    }

    public void setPoint_count(int point_count) {
        this.point_count = point_count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the sum of the diameters plus the gaps between dots; with 4 dots, a 6 px radius
        // and a 15 px gap this is 48 + 45 = 93 px, and the height is one diameter, 12 px.
        setMeasuredDimension((int) (radius * 2 * point_count + (distance * (point_count - 1))), (int) (radius * 2));
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint;
        paint = new Paint();
        paint.setAntiAlias(true);
        float cx = radius;
        float cy = radius;
        for (int i = 0; i < point_count; i++) {
            // A current_point outside 0 to point_count - 1 leaves every dot gray.
            if (i == current_point) {
                paint.setColor(Color.WHITE);
                paint.setAlpha(255);
                // Dot i is centred at radius*(2i+1) + distance*i, so with radius 6 and gap 15 the
                // centres fall at 6, 27, 48 and 69.
                cx = radius * (2 * i + 1) + distance * i;
                canvas.drawCircle(cx, cy, radius, paint);
            } else {
                paint.setColor(Color.GRAY);
                paint.setAlpha(200);
                cx = radius * (2 * i + 1) + distance * i;
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
