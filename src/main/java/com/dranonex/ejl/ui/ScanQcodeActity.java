/*
 * Shows a full-screen ZXing camera scanner; on the first decoded code it shows the code's text in
 * a toast and closes. The scanner view is built in doMainUI and set as the content view directly,
 * while getLayoutId returns 0. onResume attaches this activity as the result handler and starts
 * the camera, and onPause stops it.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ToastUtils;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanQcodeActity extends BaseActivity implements ZXingScannerView.ResultHandler{
    private ZXingScannerView scanner;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void doMainUI() {
        scanner=new ZXingScannerView(this);
        setContentView(scanner);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        scanner.setResultHandler(this);
        scanner.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        scanner.resumeCameraPreview(this);
        ToastUtils.showToast(ScanQcodeActity.this,rawResult.toString());
        finish();
    }
}
