/*
 * Collects a handwritten signature on a finger-drawn pad and passes a scaled copy to
 * SignatureAffirmActivity. Once the tablet_view frame has been measured, a pre-draw listener
 * builds one PaintView of that size. The view keeps an offscreen RGB_565 bitmap that starts with a
 * gray hint, draws the stroke in progress from a Path, and merges that stroke into the bitmap when
 * the finger lifts. The activity's isEmpty flag is shared: the view clears it on the first touch
 * and clear() sets it again, while commit() also needs a non-white pixel in the bitmap. The static
 * instance field lets the confirmation screen finish this pad.
 */
package com.pritetec.mpos.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetec.mpos.data.entity.ActivityList;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.util.BmpUtils;
import com.pritetec.mpos.plugin.util.LogUtil;
import com.pritetec.mpos.plugin.util.UiUtil;
import com.pritetec.mpos.plugin.util.Utils;
import com.pritetec.mpos.ui.dialog.LoadingDialog;
import com.zalsavan.merchantandroidclient.R;

import java.io.File;

public class SignatureActivity extends BaseActivity {
    /**
     * Created lazily on the first pre-draw pass in show(), so it is null until layout; resign()
     * and onResume() check for null before using it.
     */
    PaintView mView;
    TextView signature_resign;
    protected LoadingDialog loadingDialog;
    static final int BACKGROUND_COLOR = Color.WHITE;
    static final int BRUSH_COLOR = Color.BLACK;
    /**
     * Taken from the pad in commit() through getCachebBitmap(), which returns the pad's own bitmap
     * field, so later strokes or clear() change what this field points to.
     */
    private Bitmap mSignBitmap;
    ImageView title_btn_lift;
    TextView title_right;
    /**
     * Points at the most recently created pad; SignatureAffirmActivity finishes the pad through
     * this field once the result dialog is confirmed.
     */
    public static SignatureActivity instance = null;
    /**
     * 判断签名板画布是否为空，isEmpty:true 为空，false为不空
     */
    private boolean isEmpty = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mishua_act_signature_xiaozhi);
        signature_resign = (TextView) findViewById(R.id.signature_resign);
        tablet_view = (FrameLayout) findViewById(R.id.tablet_view);
        title_right = (TextView) findViewById(R.id.title_right);
        title_btn_lift = (ImageView) findViewById(R.id.title_btn_lift);
        ActivityList.activityList.add(this);
        loadingDialog = alertProgressDialog();
        instance = this;
        // A displayed amount starting with a minus sign, such as "-12.00", marks a reversal and
        // picks the reversal title; null or unsigned amounts get the plain receipt title.
        if (mPOSData.TTXN_AMT_4_SHOW != null && mPOSData.TTXN_AMT_4_SHOW.indexOf("-") == 0) {
            this.setTitleText("消费撤销");
        }else {
            this.setTitleText("电子签购单");
        }
        title_btn_lift.setVisibility(View.GONE);
        show();
        LogUtil.i("SignatureActivity", "onCreate");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including coming back from the confirmation screen, wipes
        // the pad and sets isEmpty back to true, so an earlier signature must be drawn again
        // before commit() accepts it.
        if (mView != null) {
            mView.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the current instance clears the static field, so destroying an older pad does not
        // drop the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Consuming the back key keeps the user on the pad instead of leaving the signing
                // step.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void right(View btn) {
        finish();
    }

    FrameLayout tablet_view;

    /**
     * Defers PaintView creation to the pre-draw pass, when the frame's measured size is known. The
     * listener stays registered, and the null check turns every later pass into a no-op. The
     * frame's layout params are fixed to that measured size, so the frame and the pad's bitmap
     * match. Returning true lets each frame go on to draw.
     */
    private void show() {
        ViewTreeObserver vto = tablet_view.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (mView == null) {
                    int height = tablet_view.getMeasuredHeight();
                    int width = tablet_view.getMeasuredWidth();
                    ViewGroup.LayoutParams p = tablet_view
                            .getLayoutParams();
                    p.width = width;
                    p.height = height;
                    tablet_view.setLayoutParams(p);
                    mView = new PaintView(SignatureActivity.this, width, height);
                    tablet_view.addView(mView);
                    mView.requestFocus();
                }
                return true;
            }
        });
    }

    /**
     * Finished strokes live in cachebBitmap and the stroke in progress lives in path, and onDraw
     * paints the bitmap first and the path on top. isEmpty here is the enclosing activity's field.
     */
    class PaintView extends View {
        private Paint paint;
        private Canvas cacheCanvas;
        private Bitmap cachebBitmap;
        private Path path;// 当前绘制的路径

        public Bitmap getCachebBitmap() {
            return cachebBitmap;
        }

        private float cur_x, cur_y;

        public PaintView(Context context, int width, int height) {
            super(context);
            init(width, height);
        }

        /**
         * The bitmap starts white with gray hint text centred horizontally. The text baseline sits
         * 20 px above the vertical centre, for example at (400, 180) on an 800×400 pad.
         */
        private void init(int width, int height) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3f); // 设置了画笔的宽度为 3个像素
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            path = new Path();
            // 创建缓存图片
            cachebBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(Color.WHITE);
            //在cacheCanvas上绘制一段说明文字。
            Paint p = new Paint();
            p.setColor(Color.GRAY);
            p.setTextSize(60);
            p.setTextAlign(Paint.Align.CENTER);
            cacheCanvas.drawText("请使用正楷输入", width / 2, height / 2 - 20, p);

        }

        /**
         * Repaints the cache white and redraws the hint at the bitmap's current size, which
         * onSizeChanged may have enlarged. Setting isEmpty to true makes the next touch wipe the
         * hint again.
         */
        public void clear() {
            if (cacheCanvas != null) {
            	isEmpty = true;
                paint.setColor(BACKGROUND_COLOR);
                cacheCanvas.drawPaint(paint);
                paint.setColor(Color.BLACK);
                cacheCanvas.drawColor(BACKGROUND_COLOR);
                Paint p = new Paint();
                p.setColor(Color.GRAY);
                p.setTextSize(60);
                p.setTextAlign(Paint.Align.CENTER);
                cacheCanvas.drawText("请使用正楷输入", cachebBitmap.getWidth() / 2, cachebBitmap.getHeight() / 2 - 20, p);
                invalidate();
            }

        }

        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }

        /**
         * Only ever grows the cache. An 800×400 bitmap meeting a new size of 900×300 becomes
         * 900×400, with the old image copied to the top-left and the added area not painted here.
         * A smaller or equal size returns early and keeps the current bitmap.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
            int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
            if (curW >= w && curH >= h) {
                return;
            }
            if (curW < w)
                curW = w;
            if (curH < h)
                curH = h;
            Bitmap newBitmap = Bitmap
                    .createBitmap(curW, curH, Bitmap.Config.RGB_565);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            if (cachebBitmap != null) {
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;
        }

        /**
         * Works like clear() but draws no hint and leaves isEmpty alone; it wipes the hint when
         * drawing starts.
         */
        private void setCanvasEmpty() {
        	if (cacheCanvas != null) {
				paint.setColor(BACKGROUND_COLOR);
				cacheCanvas.drawPaint(paint);
				paint.setColor(BRUSH_COLOR);
				cacheCanvas.drawColor(BACKGROUND_COLOR);
				invalidate();
			}

		}
        
        @Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The first touch after a clear removes the hint text, so the hint never becomes
				// part of the signature bitmap.
				if (isEmpty) {
					isEmpty = false;
					setCanvasEmpty();
				}
				cur_x = x;
				cur_y = y;
				path.moveTo(cur_x, cur_y);
				break;
			case MotionEvent.ACTION_MOVE:
				// The previous sample is the control point and the new sample is the end point,
				// which smooths the curve between touch samples.
				path.quadTo(cur_x, cur_y, x, y);
				cur_x = x;
				cur_y = y;
				break;
			case MotionEvent.ACTION_UP:
				// On lift the stroke is committed into the cache and the path is emptied, so
				// onDraw does not paint the stroke twice.
				cacheCanvas.drawPath(path, paint);
				path.reset();
				break;
			default:
				break;
			}
			invalidate();
			// Returning true claims the gesture, so the MOVE and UP events keep arriving.
			return true;
    }
    }

    public void resign(View btn) {
        if (mView != null) {
            mView.clear();
        }
    }

    /**
     * Both checks are needed. The flag alone would pass a bare tap, which wipes the hint but draws
     * nothing because the path holds only a moveTo. The pixel scan alone would count the gray hint
     * on an untouched pad.
     */
    public void commit(View btn) {
        //判断签名板是否有签名
        mSignBitmap = mView.getCachebBitmap();
        boolean is = !isEmpty && checkBitmap(mSignBitmap);
        if (!is) {
            LogUtil.i("SignatureActivity", "commit");
            UiUtil.showDialog(this, "提示", "请签名", android.R.drawable.ic_dialog_alert, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            Intent inte = new Intent(SignatureActivity.this, SignatureAffirmActivity.class);
            // BmpUtils scales the cached bitmap to 400×150, and the result travels to the
            // confirmation screen as the parcelable extra "bitmap".
            Bitmap b = BmpUtils.newresizeImage(mSignBitmap, 400, 150);
            inte.putExtra("bitmap", b);
            startActivity(inte);
        }

    }

    /**
     * Reads every pixel into one array, which is 320000 ints for an 800×400 bitmap. It returns
     * true at the first pixel that is not opaque white, and false when all pixels are white.
     */
    public boolean checkBitmap(Bitmap bmp) {
        boolean is = false;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        //pixels存储的是各个像素点的颜色信息
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        LogUtil.i("checkBitmap", "" + pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != Color.WHITE) {
                is = true;
                break;
            }
        }
        return is;
    }

    private void createFile(){
        try {
            mSignBitmap = BmpUtils.convertToBlackWhite(mSignBitmap);
            mPOSData.fileName = System.currentTimeMillis() + ".png";
            mPOSData.filepath = Environment.getExternalStorageDirectory() + File.separator + "possign" + File.separator + mPOSData.fileName;
            BmpUtils.saveBmp(mSignBitmap, mPOSData.filepath);
            mPOSData.fileArr = Utils.toByteArray(mPOSData.filepath);
            mPOSData.fileSize = 5 * 1024;
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    /**
     * Turns each pixel into grey using the luma weights 0.3, 0.59 and 0.11, then truncates. Pure
     * red 0xFFFF0000 gives 255 × 0.3 = 76.5, stored as 76 (0x4C), so the pixel becomes 0xFF4C4C4C.
     * The input alpha is dropped and each output pixel is opaque. ThumbnailUtils then scales and
     * centre-crops the grey bitmap to 240×128.
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24; // 不透明
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // 新建图片
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // 设置图片数据
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newBmp, 240, 128);
        return resizeBmp;
    }

    /**
     * Stores the dialog in the field as well as returning it; cancelling the dialog only dismisses
     * it.
     */
    public LoadingDialog alertProgressDialog() {
        loadingDialog = new LoadingDialog(SignatureActivity.this,
                R.style.LoadingDialog, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        return loadingDialog;
    }
}
