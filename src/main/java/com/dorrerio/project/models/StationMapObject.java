/*
 * Draws a station marker on a map widget. The parent class paints the drawable, then the station
 * name is written centered below it in brown outlined text sized from a dimension resource.
 */
package com.dorrerio.project.models;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.melnonia.aichumen.R;
import com.dorrerio.project.application.OwnApplication;
import com.ls.widgets.map.model.MapObject;

public class StationMapObject extends MapObject {

    public StationMapObject(Object id, Drawable drawable, Point position, Point pivotPoint, boolean isTouchable, boolean isScalable) {
        // Unpacks both Points into x and y for the parent, so neither may be null.
        super(id, drawable, position.x, position.y, pivotPoint.x, pivotPoint.y, isTouchable, isScalable);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Paint mGesturePaint = new Paint();
        mGesturePaint.setAntiAlias(true);
        mGesturePaint.setStyle(Paint.Style.STROKE);
        mGesturePaint.setColor(Color.rgb(130, 73, 6));
        mGesturePaint.setTextAlign(Paint.Align.CENTER);
        int textSize = OwnApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.text_middle_size);
        mGesturePaint.setTextSize(textSize);// 设置画笔文字大小
        // The text baseline sits half the drawable's minimum height plus one text size below the
        // scaled position; e.g. y 100, height 40 and size 30 give a baseline of 150.
        canvas.drawText(name, posScaled.x, posScaled.y + getDrawable().getMinimumHeight() / 2 + textSize, mGesturePaint);
    }
}
