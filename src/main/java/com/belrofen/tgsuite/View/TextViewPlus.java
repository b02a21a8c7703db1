/*
 * TextView that loads a font from the app's assets, using the path held in the first attribute of
 * its TextViewPlus styleable. Only the constructors that receive an AttributeSet read that
 * attribute. The one-argument constructor keeps the default typeface, though setCustomFont can
 * still be called later with an asset path.
 */
package com.belrofen.tgsuite.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrofen.tgsuite.R;

public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TextViewPlus(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, final AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String customFont = array.getString(0);
        setCustomFont(context, customFont);
        // Recycled only after the font name has been read, because a TypedArray must not be used
        // once it is returned to its pool.
        array.recycle();
    }

    public boolean setCustomFont(Context context, String asset) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), asset);
        } catch (Exception e) {
            // Any failure to load, such as a path with no matching asset, returns false and leaves
            // the current typeface unchanged.
            return false;
        }

        setTypeface(typeface);
        return true;
    }

}
