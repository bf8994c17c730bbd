/*
 * Shows the signed-in user's profile from Intent extras and lets the user change the avatar or
 * sign out. doMainUI copies the extras into fields and views. Tapping the camera icon opens a
 * two-item dialog whose chosen index is passed to ImagePickFrag, and uploadAvatar uploads the
 * picked image's compressed path. Sign-out calls the server and, on success, clears the stored
 * user data before closing.
 */
package com.dranonex.ejl.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.base.ImagePickFrag;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PostCallback;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.google.gson.JsonElement;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoAty extends BaseActivity {
    @Bind(R.id.iv_user_info_back_blue)
    ImageView iv_user_info_back_blue;
    @Bind(R.id.iv_goto_photo)
    ImageView iv_goto_photo;
    @Bind(R.id.iv_touxiang)
    ImageView iv_touxiang;
    @Bind(R.id.tv_tuichu)
    TextView tv_tuichu;
    @Bind(R.id.tv_user_info_phone)
    TextView tv_user_info_phone;
    @Bind(R.id.tv_user_info_name)
    TextView tv_user_info_name;
    @Bind(R.id.tv_user_info_idcard)
    TextView tv_user_info_idcard;
    @Bind(R.id.tv_user_info_bankname)
    TextView tv_user_info_bankname;
    @Bind(R.id.tv_user_info_banknub)
    TextView tv_user_info_banknub;
    private String phone;
    private String bankNum;
    private String idCardNum;
    private String bankName;
    private String avatar;
    private String username;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_layout;
    }

    @Override
    public void doMainUI() {
        phone=getIntent().getStringExtra("phone");
        bankNum=getIntent().getStringExtra("bankNum");
        idCardNum=getIntent().getStringExtra("idCardNum");
        bankName=getIntent().getStringExtra("bankName");
        avatar=getIntent().getStringExtra("avatar");
        username=getIntent().getStringExtra("username");
        iv_user_info_back_blue.setOnClickListener(this);
        tv_tuichu.setOnClickListener(this);
        iv_goto_photo.setOnClickListener(this);

        // The avatar shown first comes from the avatar extra. A successful upload later replaces
        // it with the local file.
        ImageLoader.loadCircleImage(mContext,iv_touxiang,avatar);
        tv_user_info_phone.setText(phone);
        tv_user_info_name.setText(username);
        tv_user_info_idcard.setText(idCardNum);
        tv_user_info_bankname.setText(bankName);
        tv_user_info_banknub.setText(bankNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_user_info_back_blue:
                finish();
                break;
            case R.id.iv_goto_photo://选择头像
                showAvatarPicker();
                break;
            case R.id.tv_tuichu:
                // Sends the stored token through asynGetData. finish is called only from
                // onSuccess, so the screen stays open unless the sign-out request succeeds.
                Map<String, String> maps=new HashMap<>();
                maps.put("token", UserPrefs.getToken(mContext));

                asynGetData("http://app.example:8080/platform-web-api/auth/signout", maps, new DataCallback(){
                    @Override
                    public void onSuccess(JsonElement json) {
                        // Phone and username are blanked before clear, and the ID card and bank
                        // card numbers are written as empty after it.
                        UserPrefs.setPhone(mContext,"");
                        UserPrefs.setUsername(mContext,"");
                        UserPrefs.clear(mContext);
                        UserPrefs.setIdCardNum(mContext,"");
                        UserPrefs.setBankCardNum(mContext,"");
                        finish();
                    }
                });
                break;
        }
    }

    private void showAvatarPicker() {
        // The tapped position, 0 or 1, goes straight to ImagePickFrag, so reordering these two
        // items changes what the picker is given.
        String[] item={"拍照","从相册选择"};
        DialogUtils.showListDialog(mContext, "请选择", item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImagePickFrag frag= new ImagePickFrag(which, 200, 200);
                frag.show(getSupportFragmentManager(), "");
                frag.setImagePickListener(new ImagePickFrag.ImagePickListener() {
                    @Override
                    public void onPicked(TResult result) {
                        uploadAvatar(result.getImages().get(0).getCompressPath());
                    }
                });
            }
        });
    }

    /**
     * Without a token it opens login but, unlike RealPhotoAty, keeps this screen open. The file is
     * sent as a single part named avatar, and the token travels in the URL query.
     */
    private void uploadAvatar(final String path) {
        String token= UserPrefs.getToken(mContext);
        if (TextUtils.isEmpty(token)){
            startActivity(new Intent(mContext,LoginAty.class));
            return;
        }

        File file=new File(path);
        MultipartBody.Builder  builder= new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        String partName="avatar";

        builder.addFormDataPart(partName, file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));

        asynpostData("http://app.example:8080/platform-web-api/user/avatar_mod?token=" + UserPrefs.getToken(mContext), builder.build(), new PostCallback(){
            // The progress dialog is dismissed first here and also in onFail. Errcode 0 shows the
            // local file in the avatar view without reloading from the server, 10001 opens login,
            // and other codes toast errmsg.
            @Override
            public void onSuccess(NetResultBean bean) {
                dismissProgressDialog();
                super.onSuccess(bean);
                if (bean.getErrcode()==0){
                    ToastUtils.showToast(mContext, "图片上传成功，感谢使用");
                    ImageLoader.loadCircleImage(mContext,iv_touxiang,path);
                }else if (bean.getErrcode()==10001){
                    startActivity(new Intent(mContext, LoginAty.class));
                }else {
                    ToastUtils.showToast(mContext, bean.getErrmsg());
                }
            }

            @Override
            public void start() {
                super.start();
                showProgressDialog("正在上传，请勿取消...");
            }

            @Override
            public void onFail(int msg) {
                super.onFail(msg);
                dismissProgressDialog();
            }
        });
    }
}
