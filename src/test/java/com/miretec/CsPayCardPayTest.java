package com.miretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miretec.app.AppEnv;
import com.miretec.v.CommonDeviceConnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 13: a host app asks the SDK for a card payment; the reader connection screen opens. */
@RunWith(RobolectricTestRunner.class)
public class CsPayCardPayTest {

    @Test
    public void cardPaymentOpensDeviceConnectionScreen() {
        AppEnv.getInstance().getAppData().getMerchant().setSecret("s3cretK8");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        CSPaySDK.shardUserInfo().payWithPaymodel(new Paymodel("12.50", "0.6", "3", "CARD0001"), caller,
                new CsPayTestSupport.Recorder());

        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(CommonDeviceConnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("whosn"));
        CommonDeviceConnActivity conn = Robolectric.buildActivity(CommonDeviceConnActivity.class, next).setup().get();
        assertFalse(conn.isFinishing());
        assertEquals("设备连接", ((TextView) conn.findViewById(R.id.title_center)).getText().toString());
        assertEquals(View.VISIBLE, conn.findViewById(R.id.ll_deviceconnview_blue01).getVisibility());
    }
}
