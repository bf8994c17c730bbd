/*
 * Stacks two child ScrollViews vertically and lets a drag past the end of the first, or past the
 * top of the second, slide both by offsetY, which runs from 0 (first child shown) to
 * -containerHeight (second child shown). dispatchTouchEvent moves offsetY while a pull lasts and,
 * on release, picks a target from position and velocity. PeriodicTimer then posts a message every
 * 2 ms, and handler steps offsetY toward that target until it reaches an edge. The children's
 * touch listeners set canPullUp and canPullDown, which later move events read.
 */
package com.dranonex.ejl.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollViewContainer extends RelativeLayout {
	
	/**
	 * Pixels moved per timer tick; settling from -400 to 0 takes 62 ticks (400 / 6.5, rounded up).
	 */
	public static final float SCROLL_STEP = 6.5f;
	/**
	 * Guards a one-time capture: size and child references come from the first measure pass only
	 * and are kept afterwards.
	 */
	private boolean initialized = false;
	private int containerHeight;
	private int containerWidth;

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollViewContainer(Context context) {
		super(context);
		init();
	}

	private void init() {
		periodicTimer = new PeriodicTimer(handler);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places the second child directly below the first, both shifted by offsetY; the width
		// comes from the first measure, the heights from each child's own measure.
		topView.layout(0,
				(int) offsetY,
				containerWidth,
				topView.getMeasuredHeight() + (int) offsetY);
		bottomView.layout(0,
				topView.getMeasuredHeight() + (int) offsetY,
				containerWidth,
				topView.getMeasuredHeight() + (int) offsetY
						+ bottomView.getMeasuredHeight());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!initialized) {
			initialized = true;
			containerHeight = getMeasuredHeight();
			containerWidth = getMeasuredWidth();
			// The listeners cast both children to ScrollView, so the first two children must be
			// ScrollViews.
			topView = getChildAt(0);
			bottomView = getChildAt(1);
			bottomView.setOnTouchListener(bottomTouchListener);
			topView.setOnTouchListener(topTouchListener);
		}
	}

	public static final int DONE = 2;
	public static final int STATE_SHOW_BOTTOM = 0;
	public static final int STATE_SHOW_TOP = 1;
	/**
	 * Target of the settle animation: STATE_SHOW_BOTTOM or STATE_SHOW_TOP while moving, DONE when
	 * at rest.
	 */
	private int state = DONE;
	/**
	 * 0 while resting on the first child, 1 while resting on the second; each pull direction is
	 * only allowed from its matching edge.
	 */
	private int edgeState = 0;

	private float offsetY = 0;
	/**
	 * Counts non-pull moves in the gesture; any nonzero value blocks pulling for the moves that
	 * follow.
	 */
	private int moveCount;
	private float lastY;

	private View topView;
	private View bottomView;

	private boolean canPullUp;
	private boolean canPullDown;

	private OnTouchListener topTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ScrollView sv = (ScrollView) v;
			// True only when the first ScrollView is scrolled to its very end (scrollY equals
			// content height minus viewport height) and the container rests on it.
			if ((sv.getScrollY() == (sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight())) && edgeState == 0) {
				canPullUp = true;
			} else {
				canPullUp = false;
			}
			return false;
		}
	};
	
	private OnTouchListener bottomTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ScrollView sv = (ScrollView) v;
			// True only when the second ScrollView is at its top and the container rests on it.
			if (sv.getScrollY() == 0 && edgeState == 1) {
				canPullDown = true;
			} else {
				canPullDown = false;
			}
			return false;
		}
	};
	
	private VelocityTracker velocityTracker;
	private PeriodicTimer periodicTimer;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes an unfinished settle, since onDetachedFromWindow releases the timer.
		if (state != DONE) {
			periodicTimer.schedule(2);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		periodicTimer.release();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_HOVER_ENTER: break;
		case MotionEvent.ACTION_HOVER_EXIT: break;
		case MotionEvent.ACTION_CANCEL: break;
		case MotionEvent.ACTION_DOWN:   
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			lastY = ev.getY();
			velocityTracker.addMovement(ev);
			moveCount = 0;
			break;
		case MotionEvent.ACTION_MOVE:   
			velocityTracker.addMovement(ev);
			// A pull continues only if no earlier move in this gesture was a non-pull; the drag
			// delta moves offsetY one-for-one, clamped to [-containerHeight, 0].
			if (canPullUp && edgeState == 0 && moveCount == 0) {
				offsetY += ev.getY() - lastY;
				if (offsetY > 0) {
					offsetY = 0;
					edgeState = 0;
				} else if (offsetY < -containerHeight) {
					offsetY = -containerHeight;
					edgeState = 1;
				}
				// Beyond 8 px of pull the event reaches the children as ACTION_CANCEL, so the
				// ScrollView stops handling the gesture.
				if (offsetY < -8) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			} else if (canPullDown && edgeState == 1 && moveCount == 0) {
				offsetY += ev.getY() - lastY;
				if (offsetY < -containerHeight) {
					offsetY = -containerHeight;
					edgeState = 1;
				} else if (offsetY > 0) {
					offsetY = 0;
					edgeState = 0;
				}
				// Same cancel rule measured from the lower edge: offsetY more than 8 px above
				// -containerHeight.
				if (offsetY > (8 - containerHeight)) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			} else {
				moveCount++;
			}
			lastY = ev.getY();
			// Relayout on every move so that onLayout places the children at the new offsetY.
			requestLayout();
			break;
		case MotionEvent.ACTION_HOVER_MOVE:   
			break;
		case MotionEvent.ACTION_UP:
			lastY = ev.getY();
			velocityTracker.addMovement(ev);
			velocityTracker.computeCurrentVelocity(700);
			float mYV = velocityTracker.getYVelocity();
			// Settling is needed only when the release leaves the children between the two edges.
			if (offsetY != 0 && offsetY != -containerHeight) {
				// Velocity is in pixels per 700 ms. A slow release goes to the nearer edge: with
				// containerHeight 1000, offsetY -400 is above -500 and returns to the top. A fast
				// release follows the fling, and a negative (upward) velocity shows the bottom.
				if (Math.abs(mYV) < 500) {
					if (offsetY <= -containerHeight / 2) {
						state = STATE_SHOW_BOTTOM;
					} else if (offsetY > -containerHeight / 2) {
						state = STATE_SHOW_TOP;
					}
				} else {
					if (mYV < 0) {
						state = STATE_SHOW_BOTTOM;
					} else {
						state = STATE_SHOW_TOP;
					}
				}
				periodicTimer.schedule(2);
				try {
					velocityTracker.recycle();
					// a recycled tracker must not be reused; the next ACTION_DOWN obtains a new one
					velocityTracker = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		break;
		case MotionEvent.ACTION_OUTSIDE: break;
		case MotionEvent.ACTION_POINTER_DOWN: 
		case MotionEvent.ACTION_POINTER_UP: 
			// A second finger blocks the next move from pulling; after that the non-pull branch
			// raises moveCount back to 0.
			moveCount = -1;
			break;
		}
		// Children get the event, possibly rewritten to ACTION_CANCEL, after the switch, so the
		// flags their listeners set take effect from the next move. Returning true keeps this view
		// in the whole gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Each tick moves offsetY toward the target, snaps it onto the edge it crosses and
			// records that edge in edgeState.
			if (offsetY != 0) {
				if (state == STATE_SHOW_BOTTOM) {
					offsetY -= SCROLL_STEP;
					if (offsetY <= -containerHeight) {
						offsetY = -containerHeight;
						state = DONE;
						edgeState = 1;
					}
				} else if (state == STATE_SHOW_TOP) {
					offsetY += SCROLL_STEP;
					if (offsetY >= 0) {
						offsetY = 0;
						state = DONE;
						edgeState = 0;
					}
				} else {
					// Reached with state DONE and offsetY not 0, that is, after settling on the
					// bottom edge; the ticks stop here.
					periodicTimer.cancel();
				}
			}
			requestLayout();
		}
	};

	/**
	 * TickTask runs on the Timer's background thread and only posts an empty message, so the work
	 * in handler runs on the thread that created the Handler.
	 */
	class PeriodicTimer {
		private Timer timer;
		private Handler handler;
		private TickTask tickTask;

		public PeriodicTimer(Handler handler) {
			this.handler = handler;
			timer = new Timer();
		}

		public void schedule(long timeInterval) {
			// Cancels any running task first so that only one task ticks at a time.
			if (tickTask != null) {
				tickTask.cancel();
				tickTask = null;
			}
			tickTask = new TickTask(handler);
			// release() drops the timer, so scheduling after a detach creates a new one.
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(tickTask, 0, timeInterval);
		}

		public void cancel() {
			if (tickTask != null) {
				tickTask.cancel();
				tickTask = null;
			}
		}

		public void release() {
			cancel();
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		class TickTask extends TimerTask {

			private Handler handler;

			public TickTask(Handler handler) {
				this.handler = handler;
			}

			public void run() {
				handler.obtainMessage().sendToTarget();
			}
		}
	}
}
