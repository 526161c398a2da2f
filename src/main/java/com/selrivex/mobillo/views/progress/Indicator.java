/*
 * Gives loading-indicator subclasses a Drawable whose draw passes them a single anti-aliased
 * Paint. Alpha and colour filter set on the drawable go to that paint, so subclasses get them
 * without extra work. Subclasses supply the drawing and the animators, and width and height are
 * read from the current bounds.
 */
package com.selrivex.mobillo.views.progress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/** Base of the loading indicators: a Drawable that a subclass draws with a shared paint and animates. */
public abstract class Indicator extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    /**
     * invalidateSelf asks the drawable's callback, usually its view, to redraw.
     */
    public void postInvalidate() {
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since anti-aliased edges and alpha leave partly transparent
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
