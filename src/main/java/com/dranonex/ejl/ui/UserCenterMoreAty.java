/*
 * Shows a screen of setting rows and a button, and routes each click to another screen, a phone
 * call, an update check or a logout. initViews3 reads the canChange extra and registers this
 * activity as the click listener of every bound view. It also shows the installed version name and
 * hides the logout button when no token is stored. onClick dispatches on the view id; rows that
 * need a signed-in user open LoginAty while the token is empty. The update row either offers the
 * system settings when offline or queries the version endpoint and compares version codes.
 */
package com.dranonex.ejl.ui;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.AppUpdateBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.utils.ActivityStack;
import com.dranonex.ejl.utils.AppVersionUtils;
import com.dranonex.ejl.utils.DialUtils;
import com.dranonex.ejl.utils.NetworkUtils;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.FileUtils2;
import com.dranonex.ejl.utils.HttpCallback;
import com.dranonex.ejl.utils.HttpClient2;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.SimpleSettingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class UserCenterMoreAty extends BaseActivity {
    @Bind(R.id.iv_user_center_more_back)
    ImageView ivUserCenterMoreBack;
    @Bind(R.id.ss_user_center_more_grzl)
    SimpleSettingBar ssUserCenterMoreGrzl;
    @Bind(R.id.ss_user_center_more_shdz)
    SimpleSettingBar ssUserCenterMoreShdz;
    @Bind(R.id.ss_user_center_more_xgmm)
    SimpleSettingBar ssUserCenterMoreXgmm;
    @Bind(R.id.ss_user_center_more_gywm)
    SimpleSettingBar ssUserCenterMoreGywm;
    @Bind(R.id.ss_user_center_more_kfzx)
    SimpleSettingBar ssUserCenterMoreKfzx;
    @Bind(R.id.ss_user_center_more_yhxy)
    SimpleSettingBar ssUserCenterMoreYhxy;
    @Bind(R.id.ss_user_center_more_sjrj)
    SimpleSettingBar ssUserCenterMoreSjrj;
    @Bind(R.id.btn_center_more_outload)
    Button btnUserCenterMoreOutLoad;
    /**
     * Taken from the launching intent's canChange extra, which defaults to true when absent, and
     * passed on unchanged to ChangeDataAty.
     */
    boolean canChange = true;

    private String updateDir;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_center_more_layout;
    }

    @Override
    public void initViews3() {
        canChange = getIntent().getBooleanExtra("canChange", true);

        // Built from the external storage root; onFailure below deletes the same path, which is
        // written out again there as a literal.
        updateDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/exampleapp/Update/";

        // Listener
        ivUserCenterMoreBack.setOnClickListener(this);
        // Every bound view is routed to the single onClick below, which tells the views apart by
        // their id.
        btnUserCenterMoreOutLoad.setOnClickListener(this);

        ssUserCenterMoreXgmm.setOnClickListener(this);
        ssUserCenterMoreYhxy.setOnClickListener(this);
        ssUserCenterMoreGrzl.setOnClickListener(this);
        ssUserCenterMoreShdz.setOnClickListener(this);
        ssUserCenterMoreSjrj.setOnClickListener(this);
        ssUserCenterMoreGywm.setOnClickListener(this);
        ssUserCenterMoreKfzx.setOnClickListener(this);

        ssUserCenterMoreSjrj.setMsg("当前版本：" + AppVersionUtils.getVersionName(mContext));

        // With no stored token there is no session to end, so the logout button is removed from
        // the layout with GONE rather than just made invisible.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            btnUserCenterMoreOutLoad.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only the request/result code pair 10008/10009 is handled. A missing res extra reads
            // as 0 and falls into the error toast; only res 1 means the installed version is
            // current.
            if (requestCode == 10008 && resultCode == 10009) {
                int code = data.getIntExtra("res", 0);
                switch (code) {
                    case 1:
                        ToastUtils.showToast(mContext, "恭喜，当前为最新版本");
                        break;
                    default:
                        ToastUtils.showToastLong(getApplicationContext(), "检查更新出错，请重试");
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_center_more_back:
                finish();
                break;


            case R.id.ss_user_center_more_grzl:// 个人资料
                // An empty or absent token opens LoginAty instead of the requested screen; the
                // same check guards the next two rows.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, ChangeDataAty.class).putExtra("canChange", canChange));
                }
                break;
            case R.id.ss_user_center_more_shdz:// 收货地址
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, AddressListAty.class));
                }
                break;
            case R.id.ss_user_center_more_xgmm:// 修改密码
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, ChangePSWAty.class).putExtra("type", "change"));
                }
                break;
            case R.id.ss_user_center_more_gywm:// 关于我们
                startActivity(new Intent(mContext, AboutUsAty.class));
                break;
            case R.id.ss_user_center_more_kfzx:// 客户中心
                DialUtils.callPhone(mContext);
                break;
            case R.id.ss_user_center_more_yhxy:// 用户协议
                // Opens XWebViewAty with a fixed title and a fixed agreement URL passed as extras.
                startActivity(new Intent(mContext, XWebViewAty.class).putExtra("title", "用户协议").putExtra("url", "http://app.example:8080/comm/user_agreement"));
                break;
            case R.id.ss_user_center_more_sjrj:// 升级软件
            {
                // When offline, no request is sent; the dialog's button only leads the user to the
                // system settings.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    DialogUtils.showDialog(mContext, "提醒", "网络未连接，无法启动", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Above API 10 the generic ACTION_SETTINGS intent is used; on older
                            // releases the settings activity is named explicitly by package and
                            // class name.
                            Intent intent;
                            //判断手机系统的版本  即API大于10 就是3.0或以上版本
                            if (Build.VERSION.SDK_INT > 10) {
                                intent = new Intent(Settings.ACTION_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
                                intent.setComponent(component);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }, null, null);
                } else {
                    HttpClient2.request("http://app.example:8080/comm/version_check?apptype=1", null, new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // The response is decoded in two steps: first the envelope, then its
                            // data field as AppUpdateBean. The data field is parsed only when
                            // errcode is 0; any other errcode shows the server's errmsg instead.
                            NetResultBean netResultBean = new Gson().fromJson(result, new TypeToken<NetResultBean>(){}.getType());
                            if(netResultBean.getErrcode()==0){
                                AppUpdateBean bean = new Gson().fromJson(netResultBean.getData(), new TypeToken<AppUpdateBean>(){}.getType());
                                // An update is offered only when the server's code is strictly
                                // greater. For example, installed 5 against server 6 opens the
                                // download URL, while 6 against 6 shows the up-to-date toast.
                                if (AppVersionUtils.getVersionCode(mContext) < bean.getVersionCode()) {
                                    Uri content_url = Uri.parse(bean.getAppUrl());
                                    Intent inten = new Intent();
                                    inten.setAction(Intent.ACTION_VIEW);
                                    inten.setData(content_url);
                                    // After the viewer for appUrl is started, this screen finishes
                                    // and ActivityStack.finishAll is called with the context.
                                    startActivity(inten);
                                    ToastUtils.showToast(mContext, "发现新版本,请更新");
                                    finish();
                                    ActivityStack.getInstance().finishAll(mContext);
                                } else {
                                    ToastUtils.showToast(mContext, "恭喜您，当前为最新版本");
                                }
                            }
                            else{
                                ToastUtils.showToast(mContext,netResultBean.getErrmsg());
                            }
                        }
                        @Override
                        public void onFailure() {
                            // On a failed request, the update directory under external storage is
                            // removed before the long toast is shown.
                            FileUtils2.deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/exampleapp/Update/");
                            ToastUtils.showToastLong(mContext, "服务器正在更新哦，稍后试试吧！");
                            // The no-argument Handler binds to the calling thread's Looper, so
                            // onFailure must run on a thread that has one for the 1000 ms delayed
                            // finishAll to be posted.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityStack.getInstance().finishAll(mContext);
                                }
                            }, 1000);
                        }
                    });
                }
            }
            break;
            case R.id.btn_center_more_outload:// 退出登录
                // Logout only overwrites the stored token with an empty string and closes this
                // screen; the token checks above and in initViews3 then treat the user as signed
                // out.
                UserUtils.saveToken(mContext, "");
                finish();
                break;
        }
    }
}
