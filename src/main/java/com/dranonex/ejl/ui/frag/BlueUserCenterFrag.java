/*
 * Shows a user-centre screen in two states and sends taps on it to other screens or to the server.
 * onResume chooses the state from the stored token. With no token it shows the logged-out views
 * and drops userInfo; otherwise loadUserInfo fetches the profile and showUserInfo fills the
 * logged-in views. The cached userInfo bean is the shared state that onClick reads for taps that
 * depend on status or level, so those taps do nothing until a fetch has succeeded. Sign-out and
 * avatar upload use the inherited request helpers, which call back into the anonymous callbacks
 * defined here.
 */
package com.dranonex.ejl.ui.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.base.ImagePickFrag;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.UserInfoBean;
import com.dranonex.ejl.ui.AboutUsAty;
import com.dranonex.ejl.ui.AccountSecurityAty;
import com.dranonex.ejl.ui.AddressListAty;
import com.dranonex.ejl.ui.BankCardAty;
import com.dranonex.ejl.ui.CooperationAty;
import com.dranonex.ejl.ui.FactorAty;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.ui.MyFavoritesAty;
import com.dranonex.ejl.ui.MyOrderAty;
import com.dranonex.ejl.ui.UpgradeAty;
import com.dranonex.ejl.ui.UserInfoAty;
import com.dranonex.ejl.utils.AppVersionUtils;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PostCallback;
import com.dranonex.ejl.utils.UserPrefs;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.SimpleSettingBar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * BaseFragment supplies the members used below: mContext, requestData, asynpostData, the
 * progress-dialog methods and the onClick override point. Passing this to setOnClickListener
 * relies on that last one.
 */
public class BlueUserCenterFrag extends BaseFragment {


    @Bind(R.id.ss_user_center_income_blue)
    SimpleSettingBar ssusercenterincomeblue;
    @Bind(R.id.ss_user_center_zhanghu_blue)
    SimpleSettingBar ssusercenterzhanghublue;
    @Bind(R.id.ss_user_center_zhanghu_shengji)
    SimpleSettingBar ssusercenterzhanghushengji;
    @Bind(R.id.ss_user_center_mycollection)
    SimpleSettingBar ssusercentermycollection;
    @Bind(R.id.ss_user_center_myorder)
    SimpleSettingBar ssusercentermyorder;
    @Bind(R.id.ss_user_center_shippingaddress)
    SimpleSettingBar ssusercentershippingaddress;
    @Bind(R.id.ss_user_center_mycooperation)
    SimpleSettingBar ssusercentermycooperation;
    @Bind(R.id.ss_user_center_aboutus)
    SimpleSettingBar ssusercenteraboutus;
    @Bind(R.id.tv_user_phone)
    TextView tv_user_phone;
    @Bind(R.id.iv_user_center_more_blue)
    ImageView ivusercentermoreblue;
    @Bind(R.id.iv_blue_my_photo)
    ImageView iv_blue_my_photo;
    @Bind(R.id.civ_user_center_userpic_blue)
    ImageView civ_user_center_userpic_blue;
    @Bind(R.id.rela_denglu_xianshi)
    RelativeLayout rela_denglu_xianshi;
    @Bind(R.id.ll_weidenglu_xianshi)
    LinearLayout ll_weidenglu_xianshi;
    @Bind(R.id.tv_user_center_username_blue)
    TextView tv_user_center_username_blue;
    @Bind(R.id.tv_vip_dengji)
    TextView tv_vip_dengji;
    @Bind(R.id.tv_shenhezhuangtai)
    TextView tv_shenhezhuangtai;
    @Bind(R.id.tv_blue_user_my_phone)
    TextView tv_blue_user_my_phone;
    @Bind(R.id.tv_visoncode)
    TextView tv_visoncode;
    @Bind(R.id.tv_tuichu)
    Button tv_tuichu;

    /**
     * Holds the last profile delivered by loadUserInfo. It is null before the first successful
     * response and after onResume finds no token. Every onClick branch that reads status id or
     * level checks it for null first.
     */
    UserInfoBean userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.blue_user_center_frag_layout;
    }

    /**
     * Registers this fragment as click listener on thirteen of the bound views; the other bound
     * views get no listener, so only these ids reach onClick. It also fills the two texts that
     * need no request: the version label from AppVersionUtils and the phone stored in UserPrefs.
     */
    @Override
    public void doMainUI() {
        ssusercenterincomeblue.setOnClickListener(this);
        ssusercenterzhanghublue.setOnClickListener(this);
        ssusercenterzhanghushengji.setOnClickListener(this);
        ssusercentermycollection.setOnClickListener(this);
        ssusercentermyorder.setOnClickListener(this);
        ssusercentershippingaddress.setOnClickListener(this);
        ssusercentermycooperation.setOnClickListener(this);
        ssusercenteraboutus.setOnClickListener(this);
        tv_user_phone.setOnClickListener(this);
        tv_user_center_username_blue.setOnClickListener(this);
        iv_blue_my_photo.setOnClickListener(this);
        ivusercentermoreblue.setOnClickListener(this);
        tv_tuichu.setOnClickListener(this);
        tv_visoncode.setText("当前版本V" + AppVersionUtils.getVersionName(mContext));
        tv_user_phone.setText(UserPrefs.getPhone(mContext));
    }

    /**
     * With an empty token no request is made and LoginAty is opened instead. Otherwise the token
     * is the only request parameter.
     */
    private void loadUserInfo() {
        final String token = UserPrefs.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("token", token);
            requestData("http://api.example:8080/platform-web-api/user/bref_info", param, new JsonCallback() {
                @Override
                public void onSuccess(JsonElement data) {

                    // The response element is parsed straight into UserInfoBean with Gson. Only
                    // onSuccess is overridden, so a failed request changes none of the views or
                    // userInfo here.
                    final UserInfoBean bean = new Gson().fromJson(data, new TypeToken<UserInfoBean>() {
                    }.getType());

                    // Level, status text and status id are written to UserPrefs before the screen
                    // is updated, so the stored copies match what showUserInfo is about to
                    // display.
                    UserPrefs.saveLevel(mContext, bean.getLevel());
                    UserPrefs.saveStatus(mContext, bean.getStatus());
                    UserPrefs.saveStatusId(mContext, bean.getStatusId());
                    showUserInfo(bean);

                }
            });
        }
    }

    /**
     * Runs each time the fragment resumes, so coming back from the login, sign-out or profile
     * screens re-checks the token and refetches the profile.
     */
    @Override
    public void onResume() {
        super.onResume();


        // Logged-out state: the default drawable goes on the civ image, and the logged-in block,
        // sign-out button and income bar are hidden. The logged-out block is shown, and userInfo
        // is cleared so profile-dependent taps fall through.
        if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
            civ_user_center_userpic_blue.setImageDrawable(getResources().getDrawable(R.drawable.img_morentouxiang));
            rela_denglu_xianshi.setVisibility(View.GONE);
            ssusercentermycooperation.setVisibility(View.VISIBLE);
            ssusercenteraboutus.setVisibility(View.VISIBLE);
            tv_tuichu.setVisibility(View.GONE);
            ll_weidenglu_xianshi.setVisibility(View.VISIBLE);
            ssusercenterincomeblue.setVisibility(View.GONE);
            userInfo = null;

        } else {
            loadUserInfo();
        }
    }

    /**
     * Switches to the logged-in layout and fills it from the bean. The avatar URL is loaded into
     * iv_blue_my_photo, and the username value is written to tv_blue_user_my_phone.
     */
    private void showUserInfo(UserInfoBean bean) {
        ImageLoader.loadImage(mContext, iv_blue_my_photo, bean.getAvatar());
        rela_denglu_xianshi.setVisibility(View.VISIBLE);
        ll_weidenglu_xianshi.setVisibility(View.GONE);
        ssusercentermycooperation.setVisibility(View.VISIBLE);
        ssusercenteraboutus.setVisibility(View.VISIBLE);
        tv_tuichu.setVisibility(View.VISIBLE);
        tv_vip_dengji.setText(bean.getLevel());
        tv_shenhezhuangtai.setText(bean.getStatus());
        tv_blue_user_my_phone.setText(bean.getUsername());

        // Only status id 3 hides the income bar; every other id shows it. For example, statusId 2
        // leaves the bar visible, and a tap on it then shows a toast in onClick.
        if (bean.getStatusId() == 3) {
            ssusercenterincomeblue.setVisibility(View.GONE);
        } else {
            ssusercenterincomeblue.setVisibility(View.VISIBLE);
        }
        // userInfo is set only after the views are filled, so onClick never sees a bean the screen
        // does not show. The progress dialog is then dismissed.
        userInfo = bean;
        dismissProgressDialog();
    }

    /**
     * Most cases first require a stored token and open LoginAty without one. Cases that read
     * profile data also require userInfo; while it is null, a tap there has no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This view only acts when logged out; with a token a tap is ignored.
            case R.id.tv_user_phone:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                }

                break;
            case R.id.iv_user_center_more_blue://修改信息
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else if (userInfo != null) {
                    startActivity(new Intent(mContext, UserInfoAty.class)
                            .putExtra("avatar", userInfo.getAvatar())
                            .putExtra("bankName", userInfo.getBankName())
                            .putExtra("idCardNum", userInfo.getIdCardNum())
                            .putExtra("bankNum", userInfo.getBankNum())
                            .putExtra("phone", userInfo.getPhone())
                            .putExtra("username", userInfo.getUsername()));
                }
                break;
            case R.id.iv_blue_my_photo://个人信息
                // Opening the profile from the photo needs a loaded profile with status id 3, the
                // same value that hides the income bar. Any other case, including logged out,
                // shows a toast instead.
                if (userInfo != null && userInfo.getStatusId() == 3) {
                    startActivity(new Intent(mContext, UserInfoAty.class)
                            .putExtra("avatar", userInfo.getAvatar())
                            .putExtra("bankName", userInfo.getBankName())
                            .putExtra("idCardNum", userInfo.getIdCardNum())
                            .putExtra("bankNum", userInfo.getBankNum())
                            .putExtra("phone", userInfo.getPhone())
                            .putExtra("username", userInfo.getUsername()));
                } else {
                    ToastUtils.showTip(mContext, "实名认证通过后才能查看个人信息!");
                }

                break;
            case R.id.tv_user_center_username_blue:
                // Opens LoginAty unconditionally, without checking the token.
                startActivity(new Intent(mContext, LoginAty.class));
                break;
            case R.id.ss_user_center_income_blue://我的收益
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else if (userInfo != null) {
                    // Status id routing: 2 shows a toast, 1 or 4 opens BankCardAty, and 0 shows a
                    // different toast. Any other id, such as 3, does nothing.
                    if (userInfo.getStatusId() == 2) {
                        ToastUtils.showTip(mContext, "正在审核中，请耐心等待!");
                    } else if (userInfo.getStatusId() == 4 || userInfo.getStatusId() == 1) {
                        startActivity(new Intent(mContext, BankCardAty.class));
                    } else if (userInfo.getStatusId() == 0) {
                        ToastUtils.showTip(mContext, "用户已进入黑名单，请联系客服!");
                    }
                }
                break;
            case R.id.ss_user_center_zhanghu_blue:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, AccountSecurityAty.class));

                }
                break;
            case R.id.ss_user_center_zhanghu_shengji:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));

                } else if (userInfo != null && userInfo.getLevel() != null) {
                    // The level is compared with a fixed literal. Any other level opens FactorAty,
                    // and only an exact match opens UpgradeAty.
                    if (!userInfo.getLevel().equals("分销商")) {
                        startActivity(new Intent(mContext, FactorAty.class));
                    } else {
                        startActivity(new Intent(mContext, UpgradeAty.class));
                    }
                }
                break;
            case R.id.ss_user_center_mycollection:
                // This case and the four after it share one pattern: LoginAty without a token,
                // their own screen otherwise. They need no profile data, so they work even before
                // userInfo is loaded.
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, MyFavoritesAty.class));
                }
                break;
            case R.id.ss_user_center_myorder:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, MyOrderAty.class));
                }
                break;
            case R.id.ss_user_center_shippingaddress:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, AddressListAty.class));
                }
                break;
            case R.id.ss_user_center_aboutus:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, AboutUsAty.class));
                }
                break;
            case R.id.ss_user_center_mycooperation:
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, CooperationAty.class));
                }
                break;
            case R.id.tv_tuichu:
                //退出
                Map<String, String> m = new HashMap<>();
                // The server is asked to end the session first. Local data is cleared only inside
                // onSuccess, so if that callback never runs, the stored token stays in place.
                m.put("token", UserPrefs.getToken(mContext));
                requestData("http://api.example:8080/platform-web-api/auth/signout", m, new JsonCallback() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        // clear the stored login data before going back to the login screen
                        UserPrefs.saveToken(mContext, "");
                        UserPrefs.saveUsername(mContext, "");
                        UserPrefs.clearUserData(mContext);
                        UserPrefs.savePhone(mContext, "");
                        UserPrefs.saveLevel(mContext, "");
                        // The token is now empty, so the next onResume of this fragment takes the
                        // logged-out branch.
                        startActivity(new Intent(mContext, LoginAty.class));
                    }
                });

                break;
        }
    }

    private void showAvatarChooser() {
        // The index of the tapped item is passed to ImagePickFrag as its first argument, so the
        // order of these items decides which pick mode each index selects.
        String[] items = new String[]{"拍照", "从相册选择"};
        DialogUtils.showListDialog(mContext, "请选择", items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The two 200 values are passed unchanged as the remaining constructor arguments.
                ImagePickFrag frag = new ImagePickFrag(which, 200, 200);
                frag.show(getChildFragmentManager(), "");
                frag.setOnPickListener(new ImagePickFrag.ImagePickListener() {
                    @Override
                    public void onPicked(TResult result) {
                        // Only the compressed path of the first image in the result is uploaded;
                        // any further images are not used.
                        uploadAvatar(result.getImages().get(0).getCompressPath());
                    }
                });
            }
        });
    }

    private void uploadAvatar(final String path) {
        final String token = UserPrefs.getToken(mContext);
        // Without a token no request is built; the user is sent to login and the method returns.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            return;
        }
        File file = new File(path);
        // The file is sent as a multipart form part named avatar with the generic image media
        // type, not one derived from the file. The token travels in the URL query rather than in
        // the form.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        builder.addFormDataPart("avatar", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        //上传路径
        asynpostData("http://api.example:8080/platform-web-api/user/avatar_mod?token=" + UserPrefs.getToken(mContext),
                builder.build(), new PostCallback() {
                    @Override
                    public void onResult(NetResultBean resultBean) {
                        dismissProgressDialog();
                        super.onResult(resultBean);
                        // Error code 0 means success. In that case the local file path, not a
                        // server URL, is loaded into the photo view. Error code 10001 opens
                        // LoginAty, and any other code shows the server's errmsg.
                        if (resultBean.getErrcode() == 0) {
                            ToastUtils.showMessage(mContext, "图片上传成功，感谢使用");
                            ImageLoader.loadImage(mContext, iv_blue_my_photo, path);
                        } else if (resultBean.getErrcode() == 10001) {
                            startActivity(new Intent(mContext, LoginAty.class));
                        } else {
                            //上传失败
                            ToastUtils.showMessage(mContext, resultBean.getErrmsg());
                        }
                    }

                    @Override
                    public void start() {
                        super.start();
                        // The dialog shown here is dismissed both in onResult and in onFailure, so
                        // it closes whichever of the two callbacks ends the request.
                        showProgressDialog("正在上传，请勿取消...");
                    }

                    @Override
                    public void onFailure(int code) {
                        super.onFailure(code);
                        dismissProgressDialog();
                    }
                });
    }
}
