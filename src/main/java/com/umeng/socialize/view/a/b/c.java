/*
 * A square View that shows a pie-style progress indicator: a rounded-rect backdrop, a stroked ring
 * and a filled wedge that starts at the top. The constructor fixes the geometry and paints.
 * a(float) stores the sweep angle and posts to a Handler that holds the view weakly, whose
 * handleMessage invalidates the view so onDraw redraws the wedge.
 */
package com.umeng.socialize.view.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

public final class c extends View {
    public c(Context context, int size, int bgFaceColorVal,
            float bgFaceAlpha, float roundedCornerVal, float ringWidthRatio, float arcInsetRatio,
            int ringWidthBgVal, int ringColorVal, float ringAlphaVal, int arcColorVal, float arcAlphaVal) {
        super(context);
        this.f = size;
        this.g = roundedCornerVal;
        this.aeE = ringWidthRatio;

        aez = new RectF(0, 0, size, size);
        // The wedge bounds are inset on each side by size*(ringWidthRatio+arcInsetRatio)/2. For
        // example, size 100 with both ratios at 0.1 gives a 10 px inset, so the rect runs from 10
        // to 90.
        aeA = new RectF(0 + (size * (this.aeE + arcInsetRatio)) / 2,
                0 + (size * (this.aeE + arcInsetRatio)) / 2,
                size - (size * (this.aeE + arcInsetRatio)) / 2,
                size - (size * (this.aeE + arcInsetRatio)) / 2);

        aeB = new Paint();
        aeB.setAntiAlias(true);
        aeB.setColor(bgFaceColorVal);
        aeB.setAlpha((int) (255.0f * bgFaceAlpha));

        aeC = new Paint();
        aeC.setAntiAlias(true);
        // The ring's stroke width is the absolute ringWidthBgVal, separate from the ratio aeE that
        // sets the ring's radius.
        aeC.setStrokeWidth(ringWidthBgVal);
        aeC.setColor(ringColorVal);
        aeC.setAlpha((int) (255.0f * ringAlphaVal));
        aeC.setStyle(Paint.Style.STROKE);

        aeD = new Paint();
        aeD.setAntiAlias(true);
        aeD.setColor(arcColorVal);
        aeD.setAlpha((int) (255.0f * arcAlphaVal));
    }
    private RectF aez;
    private Paint aeB;
    private int f;
    private float g;
    private float aeE;
    private Paint aeC;
    private RectF aeA;
    private Paint aeD;
    private float aeF;

    /**
     * The angle is in degrees, swept clockwise from the top because onDraw starts at -90; 360
     * gives a full disc.
     */
    public void a(float sweepAngle) {
        this.aeF = sweepAngle;
        j.sendEmptyMessage(0);
    }

    private static class a_2 extends Handler {
        WeakReference<c> a;

        public a_2(c view) {
            super();
            this.a = new WeakReference<c>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final c view = this.a.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    private Handler j = new a_2(this);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(f, f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(this.aez, this.g, this.g, aeB);
        // The radius is f*(1-aeE)/2; for example, size 100 with aeE 0.1 gives 45 around the center
        // (50, 50).
        canvas.drawCircle(this.f / 2, this.f / 2, (this.f * (1 - aeE)) / 2,
                aeC);
        Log.d("23232", "--" + aeF);
        // useCenter is true, so the arc is filled as a wedge to the center instead of drawn as a
        // bare curve.
        canvas.drawArc(aeA, -90.0f, this.aeF, true, aeD);

    }
}
