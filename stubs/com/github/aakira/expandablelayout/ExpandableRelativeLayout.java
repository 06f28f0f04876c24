// Stand-in for the ExpandableLayout library, which no registry serves: a RelativeLayout that opens and closes its height, written from this app's calls.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    private static final long DEFAULT_DURATION = 300;

    // Share of the full height that is shown: 1 open, 0 closed.
    private float openFraction = 1f;
    private boolean expanded = true;
    private ValueAnimator animator;

    /**
     * The library reads its starting state and duration from XML attributes; this stub ignores
     * them, so the layout always starts open and opens or closes over 300 ms.
     */
    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expand(DEFAULT_DURATION, null);
    }

    private void expand(long duration, TimeInterpolator interpolator) {
        expanded = true;
        moveTo(1f, duration, interpolator);
    }

    public void collapse() {
        collapse(DEFAULT_DURATION, null);
    }

    /**
     * A duration of zero or less closes at once.
     */
    public void collapse(long duration, TimeInterpolator interpolator) {
        expanded = false;
        moveTo(0f, duration, interpolator);
    }

    private void moveTo(float target, long duration, TimeInterpolator interpolator) {
        if (animator != null) {
            animator.cancel();
        }
        if (duration <= 0) {
            openFraction = target;
            requestLayout();
            return;
        }
        animator = ValueAnimator.ofFloat(openFraction, target);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                openFraction = (float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * openFraction));
    }
}
