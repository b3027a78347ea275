/*
 * Feeds every touch event to a ScaleGestureDetector and then tracks pointer movement itself; both
 * paths share one Matrix and the current zoom in mScale. The first pinch copies the fitted image
 * matrix and switches to MATRIX scaling, and scaling back to 1x returns to FIT_CENTER. One-finger
 * drags pan the matrix only while zoomed, and mTap records whether the gesture stayed within the
 * touch slop with a single finger.
 */
package com.talvonex.hry.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * An ImageView that zooms (1x..4x) with two fingers and drags with one finger while zoomed.
 * A plain tap, not zoomed, goes to the OnClickListener.
 */
public class SwZoomDragImageView extends AppCompatImageView {
    private final ScaleGestureDetector mScaleDetector;
    private final Matrix mMatrix = new Matrix();
    private final int mTouchSlop;
    /**
     * Current zoom, kept in [1, 4] by onScale; at 1 the view shows its fitted layout and mMatrix
     * is not applied.
     */
    private float mScale = 1f;
    /**
     * mDown* is where the gesture began, for the tap slop test; mLast* is the previous point used
     * to compute each pan step.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mTap;

    public SwZoomDragImageView(Context context) {
        this(context, null);
    }

    public SwZoomDragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped, so at 3.5x a pinch factor of 1.5 gives 4, and the
                // matrix then scales by 4 / 3.5, about 1.14, not by 1.5.
                float scale = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
                if (mScale == 1f) {
                    // Starting from the matrix FIT_CENTER produced keeps the image where it was
                    // shown when the scale type flips to MATRIX.
                    mMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // postScale applies only the step from the old zoom to the new one, about the
                // pinch focus, so the point between the fingers stays put.
                mMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
                mScale = scale;
                // Back at 1x the fitted layout is restored instead of applying the matrix,
                // dropping any pan offset; the next pinch copies a fresh matrix.
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if ((event.getPointerCount() > 1 || mScale > 1f) && getParent() != null) {
            // Keep the pager from taking a pinch or a drag of the zoomed image.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mTap = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mTap = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers down, the one not lifting is at index 1 if index 0 lifts, else
                // at 0; its point becomes the pan reference so the first one-finger MOVE after a
                // pinch does not jump.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(rest);
                mLastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is measured for pointer 0 from the down point against the system touch
                // slop; once past it the gesture is no longer a tap.
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mTap = false;
                }
                // Only a single finger pans, and only when zoomed, so a pinch does not also drag
                // the image.
                if (event.getPointerCount() == 1 && mScale > 1f) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap while zoomed performs no click.
                if (mTap && mScale == 1f) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Every event is consumed so the view keeps getting the rest of the gesture, including the
        // MOVE and UP events the detector and tap logic need.
        return true;
    }
}
