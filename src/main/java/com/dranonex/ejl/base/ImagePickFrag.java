/*
 * Drives the TakePhoto library from a windowless fragment. onCreate builds the crop size from the
 * arguments, picks an output file in the cache directory, and starts either a capture or a gallery
 * pick. The library reports back through onActivityResult and then one of takeSuccess, takeFail or
 * takeCancel, and each of these dismisses the fragment. TakePhoto must be created in onCreate
 * before any result or state save reaches it.
 */
package com.dranonex.ejl.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;

/**
 * Picks one picture with the camera (source 0) or from the album (source 1), cropped to
 * width x height pixels and compressed, and hands it to the listener (its getCompressPath()
 * names the file). Shown with show(fm, tag); it has no window of its own and removes itself
 * once the pick is over.
 */
public class ImagePickFrag extends DialogFragment implements TakePhoto.TakeResultListener {

    private static final String ARG_SOURCE = "source";
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";

    private TakePhoto takePhoto;
    private ImagePickListener listener;

    /**
     * Needed so the framework can recreate the fragment; the values then come back from the
     * arguments.
     */
    public ImagePickFrag() {
    }

    /**
     * Values are stored in the arguments bundle rather than in fields, so they survive recreation.
     */
    public ImagePickFrag(int source, int width, int height) {
        Bundle args = new Bundle();
        args.putInt(ARG_SOURCE, source);
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        setArguments(args);
    }

    public void setImagePickListener(ImagePickListener listener) {
        this.listener = listener;
    }

    /**
     * Alias of setImagePickListener.
     */
    public void setOnPickListener(ImagePickListener listener) {
        setImagePickListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached as a plain fragment, so no dialog window appears.
        setShowsDialog(false);
        // Created and restored before anything else, so onActivityResult and onSaveInstanceState
        // always find it.
        takePhoto = new TakePhotoImpl(this, this);
        takePhoto.onCreate(savedInstanceState);
        takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
        // On recreation the pick is already running, so returning here stops a second launch; the
        // result still arrives through onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        // getInt returns 0 for a missing key, so with no arguments the source is 0 (camera) and
        // the crop size is 0 by 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        CropOptions crop = new CropOptions.Builder()
                .setOutputX(args.getInt(ARG_WIDTH))
                .setOutputY(args.getInt(ARG_HEIGHT))
                .create();
        // The current time in milliseconds keeps each pick's file name separate in the cache
        // directory.
        File out = new File(getActivity().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        if (args.getInt(ARG_SOURCE) == 0) {
            takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(out), crop);
        } else {
            takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(out), crop);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The library saves its own state first, so onCreate can restore it.
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so TakePhoto can finish cropping and compressing, then call one of the take
        // methods.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        // With no listener, the result is dropped, but the fragment still dismisses.
        if (listener != null) {
            listener.onPicked(result);
        }
        // The result may arrive after state was saved, when a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The activity may be gone by the time the failure arrives, so the toast is skipped then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void takeCancel() {
        dismissAllowingStateLoss();
    }

    public interface ImagePickListener {
        void onPicked(TResult result);
    }
}
