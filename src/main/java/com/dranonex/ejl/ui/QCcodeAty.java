/*
 * Shows a QR code for the logged-in user's registration link and lets the user share that link
 * through the Umeng share panel. initViews3 picks a file name, makes sure the external-storage
 * folder exists and shows the phone derived from the token. It then calls generateQrCode, which
 * writes the image into that folder and loads it into the ImageView. onClick handles the back and
 * share buttons. Share outcomes come back through shareListener, and onActivityResult forwards
 * results to UMShareAPI. onDestroy deletes the folder, so the QR file lasts only as long as the
 * screen.
 */
package com.dranonex.ejl.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.FileUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.QrCodeUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.File;

public class QCcodeAty extends BaseActivity {
    @Bind(R.id.iv_qccode_back)
    ImageView ivQccodeBack;
    @Bind(R.id.iv_qccode_code)
    ImageView ivQccodeCode;
    @Bind(R.id.tv_qccode_share)
    TextView tvQccodeShare;
    @Bind(R.id.tv_qccode_name)
    TextView tvQccodeName;
    /**
     * Folder on external storage for the generated QR image; the trailing slash lets fileName be
     * appended directly.
     */
    private String portraitDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mallapp/Portrait/";
    private String fileName;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_qccode_layout;
    }

    @Override
    public void initViews3() {
        // The millisecond timestamp gives each visit its own file name, such as "qr_Code" + millis
        // + ".jpg".
        fileName = "qr_Code" + System.currentTimeMillis() + ".jpg";
        ivQccodeBack.setOnClickListener(this);
        tvQccodeShare.setOnClickListener(this);
        File file = new File(portraitDir);
        String token = UserUtils.getToken(mContext);
        // 去掉 token 末尾13位，得到推荐人手机号
        String uPhone = token.substring(0, token.length() - 13);
        tvQccodeName.setText("推荐人手机号:" + uPhone);
        // The folder has to exist before generateQrCode, because the QR writer saves its file into
        // it.
        if (!file.exists()) {
            file.mkdirs();
        }
        generateQrCode();
    }

    private void generateQrCode() {
        // Encodes the registration URL with the user's token appended, at 1280 by 1280, passing
        // the launcher icon bitmap, and writes it to portraitDir + fileName.
        QrCodeUtils.createQrCode("http://app.mall.example:8080/user/registerindex/" + UserUtils.getToken(mContext), 1280, 1280, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), portraitDir + fileName);
        ImageLoader.loadImage(mContext, ivQccodeCode, "file:///" + portraitDir + fileName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qccode_back:
                finish();
                break;
            case R.id.tv_qccode_share:
                UMImage image = new UMImage(QCcodeAty.this, "http://app.mall.example:8080/images/banner/ios.png");
                // Only these four platforms appear in the share panel.
                SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                        {
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE,
                                SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE};
                // The shared target URL is the same token-bearing registration link that the QR
                // code encodes.
                new ShareAction(QCcodeAty.this).setDisplayList(displaylist)
                        .withMedia(image)
                        .withTitle("分享")
                        .withText("新模式，新潮流，新体验，优选汇——购物，支付一键到位，快来注册吧！")
                        .withMedia(new UMImage(mContext, R.mipmap.ic_launcher))
                        .withTargetUrl("http://app.mall.example:8080/user/registerindex/" + UserUtils.getToken(mContext))
                        .setListenerList(shareListener).open();
                // Turns off Umeng logging and toast tips and hands the SDK a progress dialog
                // carrying the "sharing" message.
                Log.LOG = false;
                Config.IsToastTip = false;
                ProgressDialog progressDialog = new ProgressDialog(QCcodeAty.this);
                progressDialog.setMessage("请稍候,分享中...");
                Config.dialog = progressDialog;
                break;
            default:
                break;
        }
    }

    /**
     * Reports each share outcome (success, error or cancel) with its own toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(mContext, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(mContext, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(mContext, "分享取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the Umeng SDK can finish share flows that return through an
        // activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Deletes the QR folder, and the image in it, before the base class tears the activity
        // down.
        FileUtils2.deleteDir(portraitDir);
        super.onDestroy();
    }
}
