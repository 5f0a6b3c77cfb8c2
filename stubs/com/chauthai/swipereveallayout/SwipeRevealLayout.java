// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), written for this project: a FrameLayout whose
// last child (the main view) lies over the first (the actions); dragging the main view left by more than half
// the actions' width opens it to show them, anything less closes it again.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    interface OpenListener {
        void onOpened(SwipeRevealLayout layout);
    }

    private OpenListener openListener;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    private View mainView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private int actionsWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    /**
     * Moves the main view at once, with no animation; the library's open(boolean animation) and
     * close(boolean animation) can slide it there instead.
     */
    public void open() {
        if (mainView() != null) {
            mainView().setTranslationX(-actionsWidth());
            if (openListener != null) {
                openListener.onOpened(this);
            }
        }
    }

    public void close() {
        if (mainView() != null) {
            mainView().setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mainView() == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startTranslation = mainView().getTranslationX();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View main = mainView();
        if (main == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            main.setTranslationX(Math.max(-actionsWidth(), Math.min(0, startTranslation + event.getX() - downX)));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (-main.getTranslationX() > actionsWidth() / 2f) {
                open();
            } else {
                close();
            }
        }
        return true;
    }
}
