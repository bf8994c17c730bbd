/*
 * Stand-in for com.jph.takephoto.app.TakePhoto of TakePhoto (not served by any registry): picks a
 * picture from the camera or the album, optionally crops and compresses it, and reports the result.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    /** Takes a picture with the camera, written to outPutUri (a file: uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Picks a picture from the album. */
    void onPickFromGallery();

    /** Takes a picture with the camera and crops it into outPutUri (a file: uri). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks a picture from the album and crops it into outPutUri (a file: uri). */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Compresses every picture picked from now on; getCompressPath() then names the copy. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** To be called from the activity's or fragment's onCreate: takes back what onSaveInstanceState kept. */
    void onCreate(Bundle savedInstanceState);

    /** To be called from the activity's or fragment's onSaveInstanceState: keeps the pick under way. */
    void onSaveInstanceState(Bundle outState);

    /** To be called from the activity's or fragment's onActivityResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
