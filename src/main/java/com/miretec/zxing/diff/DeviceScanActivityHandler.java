/*
 * Reacts to scan-flow messages on its Handler thread, keeping a small state machine of PREVIEW,
 * SUCCESS and DONE. A restart_preview message moves SUCCESS to PREVIEW; in PREVIEW each finished
 * auto-focus pass requests the next one, decode_failed returns to PREVIEW, and decode_succeeded
 * stops the loop by moving to SUCCESS. quitSynchronously ends the flow with DONE.
 */
package com.miretec.zxing.diff;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.miretec.R;
import com.miretec.util.Logger;
import com.miretec.zxing.camera.CameraManager;

/*
 * Handles the camera and decode messages of the scan flow.
 */
public final class DeviceScanActivityHandler extends Handler {

	private static final String tag = "DeviceScanActivityHandler";
	
	private enum State
	{
		PREVIEW,
		SUCCESS,
		DONE
	}
	
	/**
	 * Starts at SUCCESS so the first restart_preview message switches into PREVIEW.
	 */
	private State							state = State.SUCCESS;
	 
	@Override
	public void handleMessage(Message message) 
	{

		if (message.what == R.id.auto_focus) 
		{
			Logger.info(tag, "Got auto-focus message");
			
			// When one auto focus pass finishes, start another.
			if (state == State.PREVIEW) 
			{
				CameraManager.get().requestAutoFocus(this);
			}
			
		} 
		else if (message.what == R.id.restart_preview) 
		{
			Logger.info(tag, "Got restart preview message");
			restartPreviewAndDecode();
		} 
		else if (message.what == R.id.decode_succeeded) 
		{
			Logger.info(tag, "Got decode succeeded message");
			
			// Leaving PREVIEW stops further auto-focus requests until a restart.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			if (bundle != null) 
			{
				Bitmap barcode = bundle.getParcelable(DeviceScanDecodeThread.BARCODE_BITMAP);
			}
		} 
		else if (message.what == R.id.decode_failed) 
		{
			state = State.PREVIEW;
		} 
		else if (message.what == R.id.return_scan_result) 
		{
			Logger.info(tag, "Got return scan result message");
		} 
		else if (message.what == R.id.launch_product_query) 
		{
			Logger.debug(tag, "Got product query message");
			
			String url = (String) message.obj;

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Clear the launched activity from the task when the task is reset
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		}
	}

	/*
	 * Stop the preview and remove any pending decode messages.
	 */ 
	public void quitSynchronously() 
	{
		// DONE is set first so a late auto-focus message cannot restart focusing, and
		// restartPreviewAndDecode then has no effect.
		state = State.DONE;

		CameraManager.get().stopPreview();
		
		// Pending decode results are dropped so none is handled after stopping.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() 
	{
		// Only SUCCESS leads back to PREVIEW; DONE is final and PREVIEW is unchanged.
		if (state == State.SUCCESS) 
		{
			state = State.PREVIEW;
		}
	}
	
}
