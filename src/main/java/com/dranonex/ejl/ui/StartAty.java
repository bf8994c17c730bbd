/*
 * Splash screen that checks the network and the app version, then routes the user to the guide,
 * the home screen or an auto-login attempt. onCreate first records the launch flag; with no
 * network it only offers a dialog that opens system settings and closes the app. Otherwise it asks
 * the server for the latest version: a newer version code opens the download URL and finishes, an
 * error reply or request failure shows a toast and exits after one second, and an up-to-date app
 * goes on to navigateAfterSplash. That method chains delayed Handler posts, so each screen change
 * happens after a fixed pause and always ends with finish().
 */
package com.dranonex.ejl.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.AppUpdateBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.TokenBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.ActivityStack;
import com.dranonex.ejl.utils.AppVersionUtils;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.FileUtils2;
import com.dranonex.ejl.utils.HttpClient2;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.NetworkUtils;
import com.dranonex.ejl.utils.ResponseCallback;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.dranonex.ejl.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 出现闪屏，检查软件更新
 */
public class StartAty extends Activity{


    /**
     * Holds this activity so the anonymous callbacks and runnables below can use it as their
     * Context.
     */
    private Context mContext;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the splash before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_activity_start_layout);
        progressBar = (ProgressBar) findViewById(R.id.pr_start_layout_loading);
        mContext = this;
        // Set on every start, before the network check, so it is written even when the app exits
        // right away.
        UserUtils.setFirstLaunch(mContext,true);
        // When offline the version check is never sent; the only way out is the dialog's button,
        // which leaves the app.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            DialogUtils.showDialog(mContext, "提醒", "网络未连接，无法启动", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = null;
                    // 先判断手机系统的版本！如果API大于10就是3.0+  
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    } else {
                        intent = new Intent();
                        // On API 10 and lower the settings app's main activity is addressed by its
                        // package and class name instead of the settings action.
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    // NEW_TASK lets settings open in its own task, since this activity and the
                    // whole app are closed right after.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    StartAty.this.finish();
                    ActivityStack.getInstance().exitApp(StartAty.this);
                }
            }, null, null);
        } else {
            // The reply is parsed in two stages: the outer NetResultBean envelope, then its data
            // string into an AppUpdateBean.
            HttpClient2.get("http://app.shop-service.example:8080/comm/version_check?apptype=1", null, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    NetResultBean netResultBean = new Gson().fromJson(result, new TypeToken<NetResultBean>() {
                    }.getType());
                    // An errcode of 0 means success; any other value shows the server's errmsg and
                    // exits the app.
                    if (netResultBean.getErrcode() == 0) {
                        AppUpdateBean bean = new Gson().fromJson(netResultBean.getData(), new TypeToken<AppUpdateBean>() {
                        }.getType());
                        // Integer version codes are compared, e.g. installed 12 and server 13
                        // gives 12 < 13, so the update path runs; equal or higher codes go on to
                        // navigation.
                        if (AppVersionUtils.getVersionCode(StartAty.this) < bean.getVersionCode()) {
                            // The app URL is handed to whatever app handles ACTION_VIEW for it,
                            // and the splash finishes without going on to login or home.
                            Uri content_url = Uri.parse(bean.getAppUrl());
                            Intent inten = new Intent();
                            inten.setAction("android.intent.action.VIEW");
                            inten.setData(content_url);
                            startActivity(inten);
                            ToastUtils.showToast(mContext,"发现新版本,请更新");
                            finish();
                        } else {
                            navigateAfterSplash();
                        }
                    }else {
                        ToastUtils.showToast(mContext, netResultBean.getErrmsg());
                        // The one-second delay gives the error toast time to appear before every
                        // activity is closed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityStack.getInstance().exitApp(mContext);
                            }
                        }, 1000);

                    }

                }

                @Override
                public void onFailure() {
                    // A failed check also removes the update folder under the external storage
                    // root before the app exits.
                    FileUtils2.deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mallapp/Update/");
                    ToastUtils.showLongToast(mContext, "服务器正在更新哦，稍后试试吧！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityStack.getInstance().exitApp(mContext);
                        }
                    }, 1000);
                }
            });
        }
    }
    /**
     * Waits 100 ms, then picks one of four routes; the total pause before the next screen is 1600
     * ms for a first open, 2600 ms with no token, and 100 ms plus the login time plus 1500 or 2000
     * ms when a token is stored.
     */
    private void navigateAfterSplash() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断是否为首次安装
                if (!UserUtils.isFirstOpen(mContext)) {//不是首次登陆,自动登录
                    // Returning users lose the spinner here; it is shown again only if an
                    // auto-login request is about to be sent.
                    progressBar.setVisibility(View.GONE);
                    //判断token是否存在
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(mContext, HomeAty.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            }
                        }, 2500);
                    } else {
                        //如果token存在，自动登录
                        progressBar.setVisibility(View.VISIBLE);
                        // The stored token is the only parameter sent to the auto-login endpoint.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("token", UserUtils.getToken(mContext));
                        HttpUtils2.request(mContext, "http://app.shop-service.example:8080/user/login_auto", map, new HttpCallback() {
                            @Override
                            public void onStart() {

                            }
                            @Override
                            public void onResult(int statusCode, NetResultBean resultBean) {

                                // On success the stored token is replaced with the one in the
                                // reply, and the stored phone is saved as the username.
                                if (resultBean.getErrcode() == 0) {
                                    TokenBean tokenBean = new Gson().fromJson(resultBean.getData(), new TypeToken<TokenBean>() {
                                    }.getType());
                                    progressBar.setVisibility(View.GONE);
                                    UserUtils.setToken(mContext, tokenBean.getToken());
                                    UserPrefs.saveUsername(mContext, UserUtils.getPhone(mContext));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(mContext, HomeAty.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();
                                        }
                                    }, 1500);
                                } else {
                                    // A non-zero errcode is handled the same way as a request
                                    // error.
                                    onError();
                                }
                            }

                            @Override
                            public void onError() {
                                ToastUtils.showLongToast(mContext,"自动登录失败，请稍后手动登陆");
                                // Clearing the token makes the next start take the no-token branch
                                // and go straight home after 2.5 seconds.
                                UserUtils.setToken(mContext,null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(mContext, HomeAty.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();
                                    }
                                }, 2000);
                            }
                        });
                    }
                } else {//是首次安装，进入新手指导页面
                    // The first-open route leaves the spinner visible and opens the guide screen
                    // after 1.5 seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(mContext, GuideAty.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    }, 1500);
                }
            }
        }, 100);
    }
}
