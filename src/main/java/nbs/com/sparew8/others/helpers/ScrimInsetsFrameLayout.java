/*
 * Draws a translucent black band over the inset edges of its own area, on top of its children.
 * fitSystemWindows stores the insets and turns drawing on, draw paints four strips from them with
 * one shared drawable, and the attach and detach hooks set and clear that drawable's callback.
 */
package nbs.com.sparew8.others.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout for the drawer: when the system hands it window insets (fitsSystemWindows), it
 * keeps them and paints a translucent scrim over those areas (e.g. behind the status bar).
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    private Drawable mInsetForeground;
    /**
     * Null until the first fitSystemWindows call, and draw paints no scrim while it is null.
     */
    private Rect mInsets;
    private final Rect mTempRect = new Rect();

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        init();
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mInsetForeground = new ColorDrawable(0x44000000);
        // Nothing to draw until insets arrive.
        setWillNotDraw(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        mInsets = new Rect(insets);
        // A ViewGroup with willNotDraw set may skip draw entirely, so clearing it is what lets the
        // scrim appear.
        setWillNotDraw(mInsetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);
        // Reports the insets as handled without calling super, so no padding is added and the
        // children lay out under the scrimmed edges.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (mInsets != null && mInsetForeground != null) {
            int sc = canvas.save();
            // Cancels the scroll offset so the strips stay on the view's edges rather than moving
            // with the scrolled content.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            mTempRect.set(0, 0, width, mInsets.top);
            mInsetForeground.setBounds(mTempRect);
            mInsetForeground.draw(canvas);

            // Bottom
            mTempRect.set(0, height - mInsets.bottom, width, height);
            mInsetForeground.setBounds(mTempRect);
            mInsetForeground.draw(canvas);

            // Left
            mTempRect.set(0, mInsets.top, mInsets.left, height - mInsets.bottom);
            mInsetForeground.setBounds(mTempRect);
            mInsetForeground.draw(canvas);

            // Right
            mTempRect.set(width - mInsets.right, mInsets.top, width, height - mInsets.bottom);
            mInsetForeground.setBounds(mTempRect);
            mInsetForeground.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mInsetForeground != null) {
            // Lets the drawable's invalidate requests reach this view; detach clears it again.
            mInsetForeground.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mInsetForeground != null) {
            mInsetForeground.setCallback(null);
        }
    }
}
