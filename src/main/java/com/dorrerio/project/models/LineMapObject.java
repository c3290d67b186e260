/*
 * Draws a polyline on a map widget by joining a list of points in order with a red, 5-pixel,
 * anti-aliased stroke scaled by the inherited scale. The list can be given at construction or
 * swapped later with setListPoints. draw reads the list afresh on each call.
 */
package com.dorrerio.project.models;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.ls.widgets.map.model.MapObject;

import java.util.List;

public class LineMapObject extends MapObject {
    private List<Point> listPoints;

    public LineMapObject(Object id) {
        super(id);
    }

    public LineMapObject(Object id, List<Point> listPoints) {
        super(id);
        this.listPoints = listPoints;
    }

    public LineMapObject(Object id, Drawable drawable, Point position, Point pivotPoint, boolean isTouchable, boolean isScalable, List<Point> listPoints) {
        super(id, drawable, position, pivotPoint, isTouchable, isScalable);
        this.listPoints = listPoints;
        // Only this constructor calls setLineModel(true); the two id-only constructors leave that
        // setting as the parent class has it.
        setLineModel(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // A path needs two points to form a segment, so null, empty and single-point lists draw
        // nothing.
        if (listPoints == null || listPoints.size() <= 1) {
            return;
        }
        Paint mGesturePaint = new Paint();
        mGesturePaint.setAntiAlias(true);
        mGesturePaint.setStyle(Paint.Style.STROKE);
        mGesturePaint.setStrokeWidth(5);
        mGesturePaint.setColor(Color.RED);
        Path path = new Path();
        path.moveTo(listPoints.get(0).x * scale, listPoints.get(0).y * scale);
        for (int i = 1; i < listPoints.size(); i++) {
            path.lineTo(listPoints.get(i).x * scale, listPoints.get(i).y * scale);
        }
        canvas.drawPath(path, mGesturePaint);
    }

    public void setListPoints(List<Point> listPoints) {
        this.listPoints = listPoints;
    }
}
