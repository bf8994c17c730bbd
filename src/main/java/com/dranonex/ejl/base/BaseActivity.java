/*
 * Base for the app's activities: onCreate adds the screen to ActivityStack, sets and binds the
 * layout, then starts the init chain, and onDestroy cancels HttpUtils2 requests and calls
 * ActivityStack.finishActivity. The show and dismiss methods share one progressDialog field.
 * asynGetData turns PlatformCallback results into DataCallback calls, while asynpostData hands
 * uploads straight to HttpClient2.
 */
package com.dranonex.ejl.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.utils.ActivityStack;
import com.dranonex.ejl.utils.HttpClient2;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PostCallback;
import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.RequestBody;

public abstract  class BaseActivity extends AppCompatActivity implements View.OnClickListener{
    public  ProgressDialog progressDialog;
    public Context mContext;//environment
    /**
     * 初始化页面。子类实现 initViews3、initViews 或 doMainUI 中的一个：默认 initViews3 转给 initViews，initViews 转给 doMainUI
     */
    public void initViews3() {
        initViews();
    }
    public void initViews() {
        doMainUI();
    }
    public void doMainUI() {
    }
    public abstract int getLayoutId();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        mContext = this;
        // A getLayoutId of 0 skips setContentView and binding, but initViews3 still runs.
        if (getLayoutId()!=0){
            setContentView(getLayoutId());
            ButterKnife.bind(this);//注册butterKnife
        }
        // Runs after ButterKnife.bind and after mContext is set, so subclass init can use bound
        // views and build dialogs.
        initViews3();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtils2.cancelRequests();
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * 显示加载条
     */
    public ProgressDialog showProgressDialog(String msg){
        // While the dialog is showing, this returns null and keeps the old message, so callers
        // must check for null.
        if (progressDialog!=null){
            if (!progressDialog.isShowing()){
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            }else {
                return null;
            }
        }
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 取消加载条
     */
    public void dismissProgressDialog(){
        // The dialog is cancelable, so one the user closed with back is no longer showing; it
        // stays in the field and the next showProgressDialog reuses it.
        if (progressDialog!=null&&progressDialog.isShowing()){
            try {
                progressDialog.dismiss();
                progressDialog= null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 旧版接口请求：errcode 为 0 时把 data 交给 onSuccess；10001 需重新登录；其余提示 errmsg
     */
    public void asynGetData(String url, Map<String, String> params, final DataCallback callback) {
        HttpUtils2.request(this, url, params, new PlatformCallback(mContext) {
            @Override
            void onData(JsonElement data) {
                callback.onSuccess(data);
            }

            @Override
            void onFail() {
                // Failures reach onFailure, which by default calls onFail, so a subclass may
                // override either.
                callback.onFailure();
            }
        });
    }

    /**
     * 旧版上传（multipart），结果交给 PostCallback
     */
    public void asynpostData(String url, RequestBody body, PostCallback callback) {
        // Bypasses PlatformCallback, so errcode checks are left to the PostCallback.
        HttpClient2.post(url, body, callback);
    }

    /**
     * 旧版接口回调：只收到 data。失败（网络或 errcode 非 0）时调用 onFailure，默认转给 onFail
     */
    public abstract class DataCallback {

        public abstract void onSuccess(JsonElement data);

        public void onFailure() {
            onFail();
        }

        public void onFail() {
        }
    }
}
