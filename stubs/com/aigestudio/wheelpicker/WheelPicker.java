// Stand-in for the WheelPicker library, which no registry serves: a vertical wheel of text items, written from this app's calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SELECTED_TEXT_COLOR = Color.WHITE;
    private static final int ITEM_TEXT_COLOR = Color.GRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int selectedPosition;
    private float dragOffset;
    private float lastY;

    /**
     * The library reads its look and starting data from XML attributes; this stub ignores attrs
     * apart from passing them to View, and always uses a fixed 24sp text size.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                getResources().getDisplayMetrics()));
    }

    public void setData(List<?> data) {
        this.data = data;
        selectedPosition = Math.max(0, Math.min(selectedPosition, data.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        return paint.getTextSize() * 1.6f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        int width = (int) Math.ceil(textWidth * 1.5f) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f + dragOffset - (paint.ascent() + paint.descent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedPosition + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(i == 0 ? SELECTED_TEXT_COLOR : ITEM_TEXT_COLOR);
            canvas.drawText(String.valueOf(data.get(index)), centreX, centreY + i * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float itemHeight = itemHeight();
                // Dragging down by one item height brings the previous item to the centre.
                while (dragOffset >= itemHeight && selectedPosition > 0) {
                    selectedPosition--;
                    dragOffset -= itemHeight;
                }
                while (dragOffset <= -itemHeight && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                    dragOffset += itemHeight;
                }
                invalidate();
                return true;
            // On release, the library keeps the wheel moving with a fling. This stub stops at
            // once: it moves at most one item when the leftover drag is more than half an item
            // height, and with a text size of 40px (item height 64) a 33px leftover moves one
            // item. No selection callback is made.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragOffset > itemHeight() / 2 && selectedPosition > 0) {
                    selectedPosition--;
                } else if (dragOffset < -itemHeight() / 2 && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                }
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
