// Replacement for the HorizontalWheelView library, which the registries here do not serve: a
// wheel that horizontal drags turn, drawn as marks on its front half.
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {

    /** Told of each change of the angle. */
    public interface Listener {
        void onRotationChanged(double radians);
    }

    private static final int MARKS = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double radians;
    private boolean endLock;
    private Listener listener;
    private float lastX;

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** With the end lock on, the angle stays within 0 to 360 degrees. */
    public void setEndLock(boolean endLock) {
        this.endLock = endLock;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public double getDegreesAngle() {
        return Math.toDegrees(radians);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A drag across the whole width turns the wheel half a turn.
            double angle = radians + Math.PI * (event.getX() - lastX) / getWidth();
            lastX = event.getX();
            if (endLock) {
                angle = Math.max(0, Math.min(2 * Math.PI, angle));
            }
            if (angle != radians) {
                radians = angle;
                invalidate();
                if (listener != null) {
                    listener.onRotationChanged(radians);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getWidth() / 2f;
        for (int i = 0; i < MARKS; i++) {
            double mark = 2 * Math.PI * i / MARKS + radians;
            if (Math.cos(mark) > 0) {
                float x = middle + (float) (middle * Math.sin(mark));
                canvas.drawLine(x, getHeight() / 4f, x, getHeight() * 3 / 4f, paint);
            }
        }
    }
}
