/*
 * A freehand drawing surface. Touch events build a Path that onDraw shows live over an offscreen
 * bitmap. When the finger lifts, the stroke is drawn into that bitmap and the path is cleared, so
 * finished strokes build up in the bitmap. The bitmap size comes from screen density, not from the
 * view's measured size, and clear erases the bitmap back to transparent.
 */
package com.miretec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.miretec.util.AppUtil;
import com.miretec.util.Logger;

public class DrawView extends LinearLayout {
	private static final String tag = "DrawView";
	private float lastX;
	private float lastY;
	private Paint paint = null;// 画笔
	private Bitmap bitmap = null;// 位图
	private Canvas canvas = null;// 画布
	private final Path path;

	public DrawView(Context context) {
		super(context);
		// width and height are only logged; the bitmap uses the density buckets below.
		int width = AppUtil.dpToPx(context, 1000);
		int height = AppUtil.dpToPx(context, 300);

		Logger.debug(tag, "width: " + width);
		Logger.debug(tag, "height: " + height);

		float f = getResources().getDisplayMetrics().density;
		int VIEW_WIDTH = 800;
		int VIEW_HEIGHT = 300;
		// Density 1.5 or below gets 700x240, up to 2.0 gets 1100x400, and above that 1400x600. The
		// 800x300 default is reached only if f is NaN, since the three branches cover every other
		// value.
		if(f <= 1.5){
			VIEW_WIDTH = 700;
			VIEW_HEIGHT = 240;
		} else if(f <= 2.0){
			VIEW_WIDTH = 1100;
			VIEW_HEIGHT = 400;
		} else if(f > 2.0){
			VIEW_WIDTH = 1400;
			VIEW_HEIGHT = 600;
		}


		bitmap = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT, Bitmap.Config.ARGB_8888);// 创建一个位图
		canvas = new Canvas();// 得到画布canvas
		path = new Path();// 定义出路径
		canvas.setBitmap(bitmap);// 把位图放置到画布上面
		paint = new Paint(Paint.DITHER_FLAG);// 防抖动
		// 贴图的画笔
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);// 画线的风格
		paint.setStrokeWidth(7f);// 画笔的粗细
		paint.setAntiAlias(true);// 使用抗锯齿功能

		paint.setDither(true);// 使用防抖动功能
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float newX = event.getX();

		float newY = event.getY();

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:// 手指按下触发

				path.moveTo(newX, newY);// 将路径的位置转到指定位置

				lastX = newX;

				lastY = newY;

				break;

			case MotionEvent.ACTION_MOVE:// 手指移动触发，产生平滑曲线

				// The previous touch point is the control point and the new touch point is the end
				// point.
				path.quadTo(lastX, lastY, newX, newY);// 可以画出平滑的曲线

				lastX = newX;

				lastY = newY;

				break;

			case MotionEvent.ACTION_UP:// 抬起时触发

				canvas.drawPath(path, paint);// 将路径在画布上画出来

				path.reset();// 清空path的位置信息

				break;

			default:

				break;

		}

		invalidate();

		return true;

	}

	@Override
	public void onDraw(Canvas canvas) {// 覆写onDraw方法

		Paint bmpPaint = new Paint();// 实例化画笔

		// Draws finished strokes first, then the in-progress path on top with the stroke paint.
		canvas.drawBitmap(bitmap, 0, 0, bmpPaint);// 画出位图

		canvas.drawPath(path, paint);

	}

	@SuppressWarnings("unused")

	public Canvas getCanvas() {
		return canvas;
	}

	public void setCanvas(Canvas cacheCanvas) {
		canvas = cacheCanvas;

	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void clear() {
		// CLEAR mode resets every pixel to transparent whatever the colour argument; the
		// in-progress path is untouched.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		invalidate();
	}
}
