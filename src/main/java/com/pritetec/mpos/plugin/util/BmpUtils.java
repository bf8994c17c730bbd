package com.pritetec.mpos.plugin.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BmpUtils {

	/** 缩放到正好 w x h */
	public static Bitmap newresizeImage(Bitmap bitmap, int w, int h) {
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** 按比例缩放到 w x h (宽高各自缩放) */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Matrix matrix = new Matrix();
		matrix.postScale(((float) w) / bitmap.getWidth(), ((float) h) / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 灰度化 (0.3R + 0.59G + 0.11B) */
	public static Bitmap convertToBlackWhite(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int grey = (int) (Color.red(p) * 0.3 + Color.green(p) * 0.59 + Color.blue(p) * 0.11);
			pixels[i] = Color.rgb(grey, grey, grey);
		}
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		out.setPixels(pixels, 0, width, 0, 0, width, height);
		return out;
	}

	/** 保存为PNG文件, 目录不存在时创建 */
	public static void saveBmp(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** 把 view 画成图片; 尚未布局的 view 先按内容测量布局 */
	public static Bitmap getViewBitmap(View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	/** 以JPEG保存到 dir/name, 目录不存在时创建 */
	public static void saveToSD(Bitmap bitmap, String dir, String name, int quality) throws IOException {
		File d = new File(dir);
		d.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(d, name));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}
}
