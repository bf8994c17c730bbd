/*
 * Decodes encoded image bytes into a Drawable bound to the context's resources.
 */
package com.miretec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ByteImageDecoder {
	public static Drawable decodeDrawable(Context ctx, byte[] data) {
	    // A null array throws here; bytes that cannot be decoded give a null bitmap.
	    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	    return new BitmapDrawable(ctx.getResources(), bitmap);
	}
}
