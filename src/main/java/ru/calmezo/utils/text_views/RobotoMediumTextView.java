/*
 * Gives a text view the medium Roboto typeface from Fonts. Each constructor lets the superclass
 * apply the XML attributes first, then calls init, so the text style read from them is still there
 * when the typeface is replaced.
 */
package ru.calmezo.utils.text_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.calmezo.utils.Fonts;

/**
 * TextView in Roboto Medium.
 */
public class RobotoMediumTextView extends AppCompatTextView {

    public RobotoMediumTextView(Context context) {
        super(context);
        init(context);
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor preview the font is not loaded, and the view keeps whatever
        // typeface the superclass set.
        if (isInEditMode()) return;
        // Keeps a textStyle set in XML.
        setTypeface(Fonts.getRobotoMedium(context), getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }
}
