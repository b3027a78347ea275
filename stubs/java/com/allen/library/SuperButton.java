// Stand-in for SuperButton: a Button whose shape background (corners, stroke, solid colour) is set in code.
package com.allen.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Builds a rounded, stroked, solid background only when setUseShape runs; unlike the library, this
 * stub reads no shape attributes from XML.
 */
public class SuperButton extends AppCompatButton {
    private float mCornersRadius;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mSolidColor = Color.TRANSPARENT;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Corners and stroke width are given in dp.
    public SuperButton setShapeCornersRadius(float radius) {
        mCornersRadius = radius;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public SuperButton setShapeStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public SuperButton setShapeSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public SuperButton setUseShape() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mCornersRadius * density);
        drawable.setStroke(Math.round(mStrokeWidth * density), mStrokeColor);
        drawable.setColor(mSolidColor);
        setBackground(drawable);
        return this;
    }
}
