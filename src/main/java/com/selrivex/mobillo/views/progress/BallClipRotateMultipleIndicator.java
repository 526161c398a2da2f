/*
 * Draws a pulsing, spinning open ring as a progress indicator. onCreateAnimators builds two
 * endlessly repeating 750 ms animators. Each writes one shared field, scaleFloat or degrees, and
 * asks for a redraw. draw reads both fields each frame to transform the canvas before it strokes a
 * 270-degree arc. Both animators have the same duration, so one pulse lines up with one full turn.
 */
package com.selrivex.mobillo.views.progress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class BallClipRotateMultipleIndicator extends Indicator {

    /**
     * Current scale factor: 1.0 before the animator starts, then cycling down to 0.5 and back.
     */
    float scaleFloat = 1.0f;
    /**
     * Current rotation, running from 0 to 360 degrees in each cycle.
     */
    float degrees;


    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        float wid=getWidth()/2;
        float heg=getHeight()/2;
        // The origin moves to the view's centre first, so the scale and rotation that follow pivot
        // around the middle.
        canvas.translate(wid,heg);
        canvas.scale(scaleFloat, scaleFloat);
        canvas.rotate(degrees);
        // The arc's box is inset 12 px on every side, so the 3 px stroke stays inside the view.
        // For example, a 100x100 view gives a box from (-38,-38) to (38,38).
        RectF rect = new RectF(-wid+12, -heg+12,
                wid+0-12, heg+0-12);
        // Starting at -45 degrees and sweeping 270 leaves a 90-degree gap, and the rotation makes
        // that gap visibly travel.
        canvas.drawArc(rect, -45f, 270f, false, paint);
    }
    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        // Keyframes 1, 0.6, 0.5, 1 are spread evenly over 750 ms, so the ring shrinks to half size
        // and grows back each cycle.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.6f, 0.5f, 1);
        scaleAnim.setDuration(750);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleFloat = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        // The midpoint at 180 gives an even spin: 0 to 360 degrees per 750 ms.
        ValueAnimator rotateAnim = ValueAnimator.ofFloat(0.0f,180.0f,360.0f);
        rotateAnim.setDuration(750);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(rotateAnim, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        animators.add(scaleAnim);
        animators.add(rotateAnim);
        return animators;
    }

}
