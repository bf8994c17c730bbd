/*
 * A fixed square View that shows one bitmap from a supplied list as the current animation frame.
 * a(int) stores the frame index and posts a message to a static Handler that holds the view
 * weakly. The Handler then calls invalidate, so onDraw scales that bitmap into the size-by-size
 * rect.
 */
package com.umeng.socialize.view.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

public class a_2 extends View {
    private RectF aeu;
    private int a;
    private List<Bitmap> b;
    private int d = 0;

    public a_2(Context context, int size, List<Bitmap> bitmaps) {
        super(context);
        this.a = size;
        this.aeu = new RectF(0, 0, size, size);
        this.b = bitmaps;
    }

    /**
     * frameIndex must be a valid index into the bitmap list, because onDraw passes it straight to
     * get.
     */
    public void a(int frameIndex) {
        this.d = frameIndex;
        e.sendEmptyMessage(0);
    }

    /**
     * Holds the view through a WeakReference, so queued messages do not keep it alive. A message
     * that arrives after the view has been collected does nothing.
     */
    private static class a_3 extends Handler {
        WeakReference<a_2> a;

        public a_3(a_2 view) {
            super();
            this.a = new WeakReference<a_2>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final a_2 view = this.a.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Built while the view is constructed, so it binds to the Looper of the constructing thread.
     */
    private Handler e = new a_3(this);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(a, a);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("23232", "draw");
        canvas.drawBitmap(b.get(d), null, aeu, null);
    }

}
