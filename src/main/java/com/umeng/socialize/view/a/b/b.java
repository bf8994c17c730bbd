/*
 * A View that draws a rounded-rectangle backdrop, a ring of colored line segments whose colors
 * rotate by an offset, and an optional caption. The constructor works out the paints, layout size,
 * segment endpoints and colors once. a(int) then sets the rotation offset and posts to a nested
 * Handler that holds the view weakly. That Handler invalidates the view, so onDraw repaints with
 * the new offset.
 */
package com.umeng.socialize.view.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

public final class b extends View {
    private int l;
    private int a;
    private boolean q;
    private int p;
    private RectF aev;
    private Paint aew;
    private Paint aex;
    private Paint aey;
    private int n;
    private int o;
    private float d;

    private int c;
    private int b;
    private List<com.umeng.socialize.view.a.a.b> i;
    private int[] j;
    private String m;

    /**
     * Padding is stored before a(...) runs, because a(...) sets it to zero when there is no
     * caption.
     */
    public b(Context context, int size, int backgroundColorVal,
            float backgroundAlphaVal, float roundedRadiusVal, int lineWidth, int dotCount,
            float dotAlphaVal, float dotHeightVal, float dotGapVal, int minColor, int maxColor,
            String caption, float fontSize, int fontColorVal, float fontAlphaVal, int padding,
            boolean hasText) {
        super(context);
        this.p = padding;
        a(size, backgroundColorVal, backgroundAlphaVal, roundedRadiusVal, lineWidth, dotCount,
                dotAlphaVal, dotHeightVal, dotGapVal, minColor, maxColor, caption, fontSize,
                fontColorVal, fontAlphaVal, hasText);
    }

    private void a(int size, int backgroundColorVal, float backgroundAlphaVal,
            float roundedRadiusVal, int lineWidth, int dotCount, float dotAlphaVal, float dotHeightVal,
            float dotGapVal, int minColor, int maxColor, String caption, float fontSize,
            int fontColorVal, float fontAlphaVal, boolean hasText) {
        // Text layout needs both hasText and a non-empty caption. With an empty caption, the text
        // height n and width o stay 0.
        this.q = hasText && (caption != null && caption.length() != 0);
        this.a = size;
        this.c = dotCount;
        this.d = roundedRadiusVal;

        aew = new Paint();
        aew.setAntiAlias(true);
        aew.setColor(backgroundColorVal);
        // Alpha arguments are fractions from 0 to 1 scaled to 0..255; for example, 0.5 gives 127.
        aew.setAlpha((int) (255.0f * backgroundAlphaVal));

        aex = new Paint();
        aex.setAntiAlias(true);
        aex.setStrokeWidth(lineWidth);
        aex.setStrokeCap(Paint.Cap.ROUND);

        if (caption != null && caption.length() != 0) {
            this.m = caption;
            aey = new Paint();
            aey.setAntiAlias(true);
            aey.setColor(fontColorVal);
            aey.setAlpha((int) (255.0f * fontAlphaVal));
            aey.setTextSize(fontSize);

            Rect textRect = new Rect();
            aey.getTextBounds(caption, 0, caption.length(), textRect);
            // n is the caption's pixel height and o its pixel width, both used for layout and
            // centering.
            this.n = textRect.bottom - textRect.top;
            this.o = textRect.right - textRect.left;
        } else {
            // Without a caption the padding is dropped, so the height collapses to size.
            this.p = 0;
        }

        // With text, the backdrop is a square of side size+n+p, and b takes that side. For
        // example, size 100, n 20 and p 10 give 130 by 130. Otherwise the width is size, the
        // height is size+n+p, and b is size.
        if (this.q) {
            this.aev = new RectF(0, 0, (size + this.n) + this.p,
                    (size + this.n) + this.p);
            this.b = (size + this.n) + this.p;
        } else {
            this.aev = new RectF(0, 0, size, size + this.n + this.p);
            this.b = size;
        }
        // The results fill i, which onDraw reads as line endpoints, and j, which it reads as
        // per-segment colors. Dot height and gap are fractions of size; for example, size 100 with
        // dotHeightVal 0.2 gives 20.
        com.umeng.socialize.view.a.a.a_2 magicalCircle = new com.umeng.socialize.view.a.a.a_2(this.c);
        int count = this.c;
        float minDotHeight = size * dotHeightVal;
        float distanceBetweenDots = size * dotGapVal;
        this.i = magicalCircle.e(size,
                (int) minDotHeight, (int) distanceBetweenDots, count, this.b);
        this.j = magicalCircle.c(minColor,
                maxColor, count, (int) (255.0f * dotAlphaVal));
    }

    /**
     * offset should be non-negative, because onDraw takes (i + offset) % c, and a negative sum
     * gives a negative array index.
     */
    public void a(int offset) {
        this.l = offset;
        k.sendEmptyMessage(0);
    }

    private static class a_2 extends Handler {
        WeakReference<b> a;

        public a_2(b view) {
            super();
            this.a = new WeakReference<b>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final b view = this.a.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Built during construction, so it posts to the constructing thread's Looper.
     */
    private Handler k = new a_2(this);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size matches the backdrop rect chosen in a(...).
        if (q) {
            setMeasuredDimension(a + this.n + this.p,
                    a + this.n + this.p);
        } else {
            setMeasuredDimension(a, a + this.n + this.p);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(this.aev, this.d, this.d, aew);

        // Rotate the colours along the lines by the current offset
        for (int i = 0; i < c; i++) {
            com.umeng.socialize.view.a.a.b dot = this.i.get(i);
            // Segment i takes color (i+l) mod c. For example, with c 12 and l 3, segment 0 gets
            // color 3 and segment 11 gets color 2.
            int drawIndex = (i + l) % c;
            aex.setColor(j[drawIndex]);
            canvas.drawLine(dot.a(), dot.b(), dot.c(), dot.d(), aex);
        }

        if (m != null) {
            // The caption is centered horizontally within width b using its measured width o, with
            // integer division. Its baseline sits at y equal to size.
            canvas.drawText(m, b / 2 - this.o / 2, a, aey);
        }
    }
}
