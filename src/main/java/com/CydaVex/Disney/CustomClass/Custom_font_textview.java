package com.CydaVex.Disney.CustomClass;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView drawn in the app's Lobster font from the assets.
 */
public class Custom_font_textview extends AppCompatTextView {

    /**
     * Every constructor applies the font, so views built in code and views inflated from XML look
     * the same.
     */
    public Custom_font_textview(Context context) {
        super(context);
        applyFont(context);
    }

    public Custom_font_textview(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public Custom_font_textview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // The layout editor has no assets, so the preview keeps the default font.
        if (isInEditMode())
            return;
        // Each view loads its own Typeface from the asset file; the path is relative to the assets
        // folder.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lobster.ttf"));
    }
}
