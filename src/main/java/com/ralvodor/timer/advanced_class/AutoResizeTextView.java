package com.ralvodor.timer.advanced_class;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A TextView that shrinks its text, from the size it was given, until every line fits the width
 * and all lines fit the height its parent offers.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    /**
     * Picks the largest size, up to the one it was given, that fits the space offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(heightMeasureSpec) - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && height > 0) {
            String[] lines = getText().toString().split("\n");
            TextPaint paint = new TextPaint(getPaint());
            float size = maxTextSize;
            while (size > 1 && !fits(paint, size, lines, width, height)) {
                size--;
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean fits(TextPaint paint, float size, String[] lines, int width, int height) {
        paint.setTextSize(size);
        if (paint.getFontSpacing() * lines.length > height) {
            return false;
        }
        for (String line : lines) {
            if (paint.measureText(line) > width) {
                return false;
            }
        }
        return true;
    }
}
