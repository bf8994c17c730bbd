/*
 * Drives one scan loop between the camera, a background decode thread and CaptureActivity through
 * a small state machine. Each frame request goes to the decode thread's handler as R.id.decode. A
 * decode_failed reply asks for the next frame, while decode_succeeded moves to SUCCESS and stops
 * requests until restart_preview arrives. quitSynchronously moves to DONE, which turns auto_focus
 * and restart_preview into no-ops.
 */
package com.miretec.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.miretec.R;
import com.miretec.zxing.activity.CaptureActivity;
import com.miretec.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * Runs the scan loop of CaptureActivity: asks the camera for frames, hands them to the decode
 * thread and passes a decoded code to activity.handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
		decodeThread.start();
		// Set to SUCCESS first because restartPreviewAndDecode only acts in that state; it then
		// switches to PREVIEW and asks for the first frame.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.auto_focus) {
			// Autofocus is re-requested only while previewing, so a success or a quit ends the
			// focus cycle.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this);
			}
		} else if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			state = State.SUCCESS;
			activity.handleDecode((Result) message.obj);
		} else if (message.what == R.id.decode_failed) {
			// Try the next frame.
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		} else if (message.what == R.id.return_scan_result) {
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
		} else if (message.what == R.id.launch_product_query) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.obj));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			// Waits at most half a second for the decode thread's looper to end; an interrupt is
			// flagged again on this thread.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Drops results the decode thread has already posted, so handleDecode is not called after
		// quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.get().requestAutoFocus(this);
			activity.drawViewfinder();
		}
	}
}
