/*
 * Reads type, info and paymentCode from the intent and picks the title and hint by type. It shows
 * paymentCode as the order number, and draws info as a 480 by 480 QR code that is written to a
 * cache file and then decoded into the image view.
 */
package com.dranonex.ejl.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.QrCodeUtils;

import java.io.File;

/**
 * O2O 扫码收款：type 1 微信、2 支付宝，把支付信息 info 显示成二维码，供顾客扫码付款
 */
public class O2oPayAty extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_o2o_pay_layout;
    }

    @Override
    public void initViews3() {
        // Any type other than 2, including a missing extra, falls back to the WeChat texts.
        int type = getIntent().getIntExtra("type", 1);
        String info = getIntent().getStringExtra("info");
        findViewById(R.id.iv_o2o_pay_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_o2o_pay_title)).setText(type == 2 ? "支付宝收款" : "微信收款");
        ((TextView) findViewById(R.id.tv_o2o_pay_hint)).setText(type == 2 ? "请顾客使用支付宝扫一扫付款" : "请顾客使用微信扫一扫付款");
        ((TextView) findViewById(R.id.tv_o2o_pay_code)).setText("订单号：" + getIntent().getStringExtra("paymentCode"));
        // The same cache file name is used every time, so each new code overwrites the last.
        File qr = new File(getCacheDir(), "o2o_pay_qrcode.jpg");
        // The image is set only when info is present and createQrCode reports success, so a null
        // info leaves the view as laid out.
        if (info != null && QrCodeUtils.createQrCode(info, 480, 480, null, qr.getPath())) {
            ((ImageView) findViewById(R.id.iv_o2o_pay_qrcode)).setImageBitmap(BitmapFactory.decodeFile(qr.getPath()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_o2o_pay_back) {
            finish();
        }
    }
}
