/*
 * ImageView whose measured height follows its drawable's aspect ratio at whatever width the parent
 * offers, so the image scales without distortion. The three constructors only pass their arguments
 * through to ImageView.
 */
package com.belrofen.tgsuite.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ProportionalImageView extends ImageView {

    public ProportionalImageView(Context c) {
        super(c);
    }

    public ProportionalImageView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ProportionalImageView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable drawable = getDrawable();

        // Without a drawable there is no ratio to keep, so normal ImageView measuring applies.
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // keep the drawable's aspect ratio at the measured width
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Integer math with the multiplication done first: a width of 1080 and a drawable 800
            // wide and 600 high give 1080*600/800 = 810. heightMeasureSpec is not consulted.
            int height = (int) (width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }
    }
}
