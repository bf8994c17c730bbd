/*
 * Checks three rules of the CSPay SDK under Robolectric: a sign-in refused for a bad password, the
 * screen gate when no merchant secret is set, and QR decoding on the scan screen. The sign-in test
 * runs against a local CsPayHost started by CsPayTestSupport and pumps the main looper until a
 * toast appears. The other two tests write the merchant secret on the process-wide AppEnv directly
 * before building an activity, because that secret is shared by every test in the process.
 */
package com.miretec;

import static com.miretec.CsPayTestSupport.USER;
import static com.miretec.CsPayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miretec.app.AppEnv;
import com.miretec.v.WeiXinActivity;
import com.miretec.zxing.activity.CaptureActivity;
import com.miretec.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.hardware.Camera;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stub.cspay.CsPayHost;

@RunWith(RobolectricTestRunner.class)
public class CsPayRulesTest {

    /** A refused sign-in shows the host's message and reports the failed login to the caller. */
    @Test
    public void wrongPasswordIsRefusedWithAFailedLoginCallback() throws Exception {
        // Started first so the SDK's hosts property points at it, and stopped in finally so a
        // failed assertion does not leave it running.
        CsPayHost host = CsPayTestSupport.startHost();
        try {
            // The sign-in runs with the phone-state permission granted, and the test expects the
            // refusal to come from the host's answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
            CsPayTestSupport.Recorder cb = new CsPayTestSupport.Recorder();
            // startHost registers USER on the host, so only the password "wrong" differs from what
            // the host holds; the empty map adds no extra fields.
            CSPaySDK.shardUserInfo().initWithToken(USER, "wrong", RuntimeEnvironment.getApplication(),
                    new HashMap<String, String>(), cb);
            // The reply arrives asynchronously; waitFor idles the main looper every 20 ms, for up
            // to 15 s, until a toast has been posted.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
            // Recorder writes each callback as kind:value:code; so this string proves exactly one
            // callBackWith with false and code login arrived, and no callBackResultWith.
            assertEquals("with:false:login;", cb.calls.toString());
        } finally {
            host.stop();
        }
    }

    /** The session gate: an SDK screen opened before a successful sign-in closes at once. */
    @Test
    public void screenWithoutSignInFinishes() {
        CSPaySDK.shardUserInfo();
        // A null secret is the signed-out state that startHost also sets, and create() alone is
        // enough for the screen to be finishing.
        AppEnv.getInstance().getAppData().getMerchant().setSecret(null);
        Intent intent = new Intent().putExtra("what", 1).putExtra("number", "1.00").putExtra("orderNo", "O1");
        WeiXinActivity weixin = Robolectric.buildActivity(WeiXinActivity.class, intent).create().get();
        assertTrue(weixin.isFinishing());
    }

    /** The scan screen decodes a camera frame holding a QR code and returns its text. */
    @Test
    public void captureDecodesQrFrame() throws Exception {
        CSPaySDK.shardUserInfo();
        // A non-null secret puts the SDK in the signed-in state, so the scan screen stays open.
        AppEnv.getInstance().getAppData().getMerchant().setSecret("s3cretK8");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent()).create().get();
        // Calling surfaceCreated directly opens the camera through CameraManager before a frame is
        // fed, because no real preview surface is created here.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());

        // The camera field is private to CameraManager, so reflection fetches the instance whose
        // shadow can deliver a preview frame.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        int w = 320;
        int h = 240;
        Camera.Parameters p = camera.getParameters();
        // The preview size must match the 320x240 frame built below so that the decoder reads the
        // buffer with these dimensions.
        p.setPreviewSize(w, h);
        camera.setParameters(p);
        // The code is a 200x200 module matrix, which the loop below centres in the frame.
        BitMatrix qr = new QRCodeWriter().encode("134567890123456789", BarcodeFormat.QR_CODE, 200, 200);
        // The buffer is sized for a YUV 4:2:0 frame: w*h luminance bytes plus half as many chroma
        // bytes, 320*240*3/2 = 115200. Only the luminance plane is filled, and the chroma bytes
        // stay zero.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // These offsets centre the code: (320-200)/2 = 60 columns and (240-200)/2 = 20
                // rows of margin, and pixels outside the code stay white.
                int qx = x - (w - 200) / 2;
                int qy = y - (h - 200) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < 200 && qy < 200 && qr.get(qx, qy);
                // Dark modules get luminance 0 and light ones 255; the byte cast stores 255 as -1.
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The frame is handed to the preview callback, and decoding can finish later, so the test
        // then polls for the activity to finish.
        shadowOf(camera).invokePreviewCallback(frame);

        final CaptureActivity activity = capture;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("134567890123456789", shadowOf(capture).getResultIntent().getStringExtra("result"));
        // Runs whatever is still queued on the main looper after the finish, so it does not spill
        // into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
