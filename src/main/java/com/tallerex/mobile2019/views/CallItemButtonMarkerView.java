/*
 * Custom view that draws a bottom stroke with an optional upward peak, configured from styled
 * attributes and changeable at runtime. The constructor reads stroke width, color and marker
 * position into a stroke Paint. onDraw draws the line as four segments when a marker is set.
 * setMarkerPosition replaces the position and invalidates, so the next draw uses it.
 */
package com.tallerex.mobile2019.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tallerex.mobile2019.AppStyleable;

/**
 * Draws a stroke line along the bottom of the view, optionally with a
 * peak-shaped marker under the left or right quarter.
 */
public class CallItemButtonMarkerView extends View {

    /**
     * Stroke paint; its stroke width also sets how far the line and the peak's tip are inset from
     * the bottom and top edges in onDraw.
     */
    private Paint paint;
    private MarkerPosition markerPosition = MarkerPosition.NONE;

    public CallItemButtonMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, AppStyleable.CallItemButtonMarkerView, 0, 0);
        int width;
        int color;
        try {
            // Attribute defaults are a 1 px width, black color and position 0. A position value
            // other than 0, 1 or 2 leaves the NONE default.
            width = typedArray.getDimensionPixelSize(1, 1);
            color = typedArray.getColor(0, Color.BLACK);
            int position = typedArray.getInt(2, 0);
            switch(position) {
                case 0 : markerPosition = MarkerPosition.NONE;
                    break;
                case 1 : markerPosition = MarkerPosition.LEFT;
                    break;
                case 2 : markerPosition = MarkerPosition.RIGHT;
                    break;
            }
        } finally {
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The peak's tip and the baseline are inset by the stroke width so the stroke stays inside
        // the view's bounds.
        float marginTop = paint.getStrokeWidth() + 0;
        float marginBottom = getHeight() - paint.getStrokeWidth();
        switch (markerPosition) {
            case NONE:
                // just a line at the bottom of the View
                canvas.drawLine(0, marginBottom, getWidth(), marginBottom, paint);
                break;
            case LEFT:
                // Example: width 400, height 20 and stroke 2 give a center at x=100 and a
                // half-base of 10. The line runs from 0 to 90 at y=18, rises to (100, 2), falls to
                // (110, 18) and continues to 400.
                float leftMarkerCenter = ((float) getWidth() / 4);
                float leftMarkerMargin = (float) getHeight() / 2;
                canvas.drawLine(0, marginBottom, leftMarkerCenter - leftMarkerMargin, marginBottom, paint);
                canvas.drawLine(leftMarkerCenter - leftMarkerMargin, marginBottom, leftMarkerCenter, marginTop, paint);
                canvas.drawLine(leftMarkerCenter, marginTop, leftMarkerCenter + leftMarkerMargin, marginBottom, paint);
                canvas.drawLine(leftMarkerCenter + leftMarkerMargin, marginBottom, getWidth(), marginBottom, paint);
                break;
            case RIGHT:
                // Same shape moved to the three-quarter point, x=300 for a 400 px width, with the
                // same half-base of half the height.
                float rightMarkerCenter = (float) getWidth() / 4 * 3;
                float rightMarkerMargin = (float) getHeight() / 2;
                canvas.drawLine(0, marginBottom, rightMarkerCenter - rightMarkerMargin, marginBottom, paint);
                canvas.drawLine(rightMarkerCenter - rightMarkerMargin, marginBottom, rightMarkerCenter, marginTop, paint);
                canvas.drawLine(rightMarkerCenter, marginTop, rightMarkerCenter + rightMarkerMargin, marginBottom, paint);
                canvas.drawLine(rightMarkerCenter + rightMarkerMargin, marginBottom, getWidth(), marginBottom, paint);
                break;
        }
    }

    public void setMarkerPosition(MarkerPosition markerPosition) {
        this.markerPosition = markerPosition;
        invalidate();
    }

    public enum MarkerPosition {NONE, LEFT, RIGHT}
}
