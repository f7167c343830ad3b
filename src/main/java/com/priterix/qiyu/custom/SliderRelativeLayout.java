/*
 * Slide-to-close layout whose first child is a handle the finger drags to the right. The handle's
 * right edge is kept in lastMoveX, and dispatchDraw turns it into a translation. Letting go within
 * half a handle width of the right edge sends MSG_FINISH to the main handler. Otherwise
 * backDragTask is posted on handler to run the slide back, and onBackDragEnd resets the handle.
 * setMainHandler must be called for the finish message to reach anyone.
 */
package com.priterix.qiyu.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Slide to close: the first child is the handle. Dragged to the right edge it sends MSG_FINISH to
 * the main handler; let go earlier it slides back (BackDragTask).
 */
public class SliderRelativeLayout extends RelativeLayout {

	public static final String TAG = "SliderRelativeLayout";
	public static final int MSG_FINISH = 0x123;
	/** Back slide: one step every BACK_DURATION ms at BACK_VELOCITY px/ms (8 px a step). */
	static final int BACK_DURATION = 20;
	static final float BACK_VELOCITY = 0.4f;

	/** Right edge of the dragged handle. */
	int lastMoveX;
	View startView;
	Handler handler = new SliderHandler(this);
	Runnable backDragTask = new BackDragTask(this);
	private Handler mainHandler;
	private boolean dragging;
	private int grabOffset;

	public SliderRelativeLayout(Context context) {
		super(context);
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		startView = getChildAt(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (startView == null) {
			return super.onTouchEvent(event);
		}
		int x = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a slide back that is still running, so the two do not move the
			// handle at once.
			handler.removeCallbacks(backDragTask);
			// The hit area reaches to the handle's shifted right edge, so a handle left partly
			// dragged can be grabbed where it is drawn.
			int handleRight = Math.max(lastMoveX, startView.getRight());
			dragging = x >= startView.getLeft() && x <= handleRight
					&& event.getY() >= startView.getTop() && event.getY() <= startView.getBottom();
			// Keeps the finger's distance to the handle's right edge, so the handle does not jump
			// to the finger on the first move.
			grabOffset = handleRight - x;
			// Returning false for a touch outside the handle means the rest of that gesture is not
			// delivered here.
			return dragging;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// Clamped between the handle's resting right edge and the layout's width, so the
				// handle never moves left of its start or past the right side.
				lastMoveX = Math.min(Math.max(x + grabOffset, startView.getRight()), getWidth());
				invalidate();
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				return false;
			}
			dragging = false;
			// With a width of 600 and a handle 100 wide, the finish is sent when lastMoveX reaches
			// 550 or more.
			if (lastMoveX >= getWidth() - startView.getWidth() / 2) {
				if (mainHandler != null) {
					mainHandler.sendEmptyMessage(MSG_FINISH);
				}
			} else {
				handler.postDelayed(backDragTask, BACK_DURATION);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** The handle is back at its start. */
	void onBackDragEnd() {
		handler.removeCallbacks(backDragTask);
		// Puts the right edge back at the handle's own right, which makes the translation 0.
		lastMoveX = startView.getRight();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (startView != null) {
			// The translation is the handle's distance from its resting right edge, never
			// negative.
			startView.setTranslationX(Math.max(0, lastMoveX - startView.getRight()));
		}
		super.dispatchDraw(canvas);
	}
}
