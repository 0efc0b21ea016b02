/*
 * Detects the soft keyboard from changes in layout height. The first onLayout records the bottom
 * edge as the tallest size seen and reports -1, and later layouts raise that maximum whenever the
 * bottom grows. A bottom below the maximum reports -3 and marks the keyboard as shown. A return to
 * the maximum while it is marked shown reports -2 and clears the mark. The registered
 * OnKeyboardStateListener receives these codes.
 */
package com.zaltatra.milai.ui.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * keyboard listening relative layout
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    private final static String TAG = KeyboardListenRelativeLayout.class
            .getSimpleName();

    private boolean hasLayout = false;
    private boolean keyboardShown = false;
    private int maxHeight;

    private OnKeyboardStateListener keyboardListener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);

    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attr,
                                        int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!hasLayout) {
            hasLayout = true;
            // b is the bottom edge relative to the parent, so it tracks height as long as the top
            // stays fixed.
            maxHeight = b;
            if (keyboardListener != null) {
                // -1: initial layout
                keyboardListener
                        .onKeyboardStateChanged(-1);
            }
        } else {
            maxHeight = maxHeight < b ? b : maxHeight;
        }

        // This fires on every layout pass while the view is shrunk, not only on the change itself;
        // for example, with a maximum of 1200, each onLayout at b 700 reports -3 again.
        if (hasLayout && maxHeight > b) {
            keyboardShown = true;
            // -3: keyboard shown
            if (keyboardListener != null)
                keyboardListener
                        .onKeyboardStateChanged(-3);

        }

        // Continuing the example, the first layout back at 1200 reports -2 once; a further layout
        // at 1200 reports nothing, because keyboardShown is now false.
        if (hasLayout && keyboardShown && maxHeight == b) {
            keyboardShown = false;
            // -2: keyboard hidden
            if (keyboardListener != null)
                keyboardListener
                        .onKeyboardStateChanged(-2);
        }

    }

    /**
     * A listener set after the first layout never receives the initial -1.
     */
    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        this.keyboardListener = listener;
    }

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(int state);
    }

}
