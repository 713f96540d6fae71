/*
 * Draws a translucent circle of areaRadius with a darker knob of rockerRadius at the finger's
 * offset, clamped to the circle's edge. Each down or move event turns the touch point into an
 * offset from the centre, an angle and a distance, reports them to the listener and schedules a
 * redraw. Up or cancel recentres the knob and reports angle -1. The view always measures itself as
 * a square twice the area radius wide and ignores the parent's measure specs.
 */
package com.brironia.swfplayer.gamepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game pad's joystick: a pad circle with a knob that follows the finger. Reports the angle in
 * degrees (0 = right, 90 = up, counter-clockwise) and the distance from the centre, and -1 once
 * released. It is 2 x the area radius wide and high.
 */
public class RockerView extends View {

    public interface OnRockerListener {
        void onRockerChanged(int angle, float distance);
    }

    /**
     * Defaults in pixels, replaced by the two size setters.
     */
    private int areaRadius = 150;
    private int rockerRadius = 75;
    /**
     * Knob offset from the pad centre, kept within areaRadius.
     */
    private float knobX;
    private float knobY;
    private OnRockerListener listener;
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rockerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Redraws are posted instead of done inline, so they run on the UI thread after the current
     * event.
     */
    private final Runnable invalidateRunnable = new InvalidateRunnable(this);

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        areaPaint.setColor(Color.argb(80, 128, 128, 128));
        rockerPaint.setColor(Color.argb(160, 64, 64, 64));
    }

    public void setListener(OnRockerListener listener) {
        this.listener = listener;
    }

    public int getAreaRadius() {
        return areaRadius;
    }

    public void setAreaRadius(int areaRadius) {
        this.areaRadius = areaRadius;
        // The view's size depends on the radius, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        post(invalidateRunnable);
    }

    public void setRockerRadius(int rockerRadius) {
        this.rockerRadius = rockerRadius;
        post(invalidateRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Math.max keeps a negative radius from giving a negative size; the measure specs are
        // never consulted.
        int size = Math.max(2 * areaRadius, 0);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pad's centre is at (areaRadius, areaRadius) because the view is a square of 2 x
        // areaRadius.
        float center = areaRadius;
        canvas.drawCircle(center, center, areaRadius, areaPaint);
        canvas.drawCircle(center + knobX, center + knobY, rockerRadius, rockerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            knobX = knobY = 0;
            report(-1, 0);
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - areaRadius;
            float dy = event.getY() - areaRadius;
            float distance = (float) Math.hypot(dx, dy);
            // The knob stays inside the pad.
            float scale = distance > areaRadius ? areaRadius / distance : 1f;
            knobX = dx * scale;
            knobY = dy * scale;
            // Screen y grows downwards, so it is negated to make 90 point up.
            int angle = (int) Math.round(Math.toDegrees(Math.atan2(-dy, dx)));
            // Adding 360 and taking the remainder maps atan2's -180..180 onto 0..359, so -90
            // becomes 270. A touch exactly at the centre has no direction and reports -1, and the
            // distance is capped at areaRadius.
            report(distance == 0 ? -1 : (angle + 360) % 360, Math.min(distance, areaRadius));
        }
        post(invalidateRunnable);
        // The event is always consumed, so later moves and the release keep arriving at this view.
        return true;
    }

    private void report(int angle, float distance) {
        if (listener != null) {
            listener.onRockerChanged(angle, distance);
        }
    }
}
