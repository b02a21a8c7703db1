/*
 * Feeds every touch event to a pinch detector. Each scale step is applied to a private matrix that
 * is scaled around the focus point. While zoomed, the view switches to MATRIX scaling. When zoom
 * returns to 1, the scale type that fitted the image before zooming is restored.
 */
package com.belrofen.tgsuite.View;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture the user can pinch-zoom, from 1x up to the maximum zoom, around the
 * fingers' focus point.
 */
public class TouchImageView extends ImageView {
    private final Matrix zoomMatrix = new Matrix();
    private float maxZoom = 3f;
    private float zoom = 1f;
    private ScaleType fitScaleType;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At 1x the current scale type and matrix are saved as the base, so zooming starts
                // from what is on screen.
                if (zoom == 1f) {
                    fitScaleType = getScaleType();
                    zoomMatrix.set(getImageMatrix());
                }
                // Clamps the step so zoom*factor stays within 1..maxZoom. For example, at zoom 2.5
                // with maxZoom 3, a gesture factor of 1.5 is cut to 1.2, which gives exactly 3.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), maxZoom / zoom));
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Pinching back to 1x restores the saved fit.
                if (zoom <= 1f) {
                    zoom = 1f;
                    setScaleType(fitScaleType);
                } else {
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Always true, so the view keeps getting the rest of each gesture's events.
        return true;
    }
}
