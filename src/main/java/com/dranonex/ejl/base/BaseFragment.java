/*
 * Fragment counterpart of the activity base. onCreateView takes the host activity as mContext,
 * inflates and binds the layout, calls initViews, and returns the view, or null when getLayoutId
 * is 0. HttpUtils2.cancelRequests runs when the view is destroyed and again when the fragment is
 * destroyed, and ButterKnife is unbound in onDestroy. Nothing is added to ActivityStack.
 * requestData wraps a JsonCallback in a PlatformCallback.
 */
package com.dranonex.ejl.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dranonex.ejl.utils.HttpClient2;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.PostCallback;
import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.RequestBody;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    public Context mContext;
    public View rootView;
    public ProgressDialog progressDialog;
    /**
     * 初始化页面。子类实现 initViews 或 doMainUI：默认 initViews 转给 doMainUI
     */
    public void initViews() {
        doMainUI();
    }
    public void doMainUI() {
    }
    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = null;
        if (getLayoutId()!=0) {
            // Inflated with no parent, so layout_ attributes on the XML root get no parent params
            // here, and the fragment manager attaches the returned view.
            view = inflater.inflate(getLayoutId(), null);
            rootView = view;
            ButterKnife.bind(this,view);
        }
        // Runs even with no layout, in which case rootView stays null.
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        HttpUtils2.cancelRequests();
    }

    /**
     * 显示加载条
     */
    public ProgressDialog showProgressDialog(String msg){
        // Follows the same rule as the activity base: it returns null and leaves the message
        // unchanged while a dialog is showing.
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
        if (progressDialog!=null&&progressDialog.isShowing()){
            try {
                progressDialog.dismiss();
                progressDialog= null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also runs here, so requests stop when only the view is torn down, as when the fragment
        // is kept on the back stack.
        HttpUtils2.cancelRequests();
    }

    /**
     * 旧版接口请求：errcode 为 0 时把 data 交给 onResult（默认转给 onSuccess）；10001 需重新登录；其余提示 errmsg
     */
    public void requestData(String url, Map<String, String> params, final JsonCallback callback) {
        // mContext is set only in onCreateView, so a call made earlier passes null to both
        // HttpUtils2 and PlatformCallback.
        HttpUtils2.request(mContext, url, params, new PlatformCallback(mContext) {
            @Override
            void onData(JsonElement data) {
                callback.onResult(data);
            }

            @Override
            void onFail() {
                callback.onFailure();
            }
        });
    }

    public void asynpostData(String url, RequestBody body, PostCallback callback) {
        HttpClient2.post(url, body, callback);
    }

    /**
     * 旧版接口回调：只收到 data；失败（网络或 errcode 非 0）时调用 onFailure
     */
    public class JsonCallback {

        /**
         * Concrete with no-op defaults, so either onResult or onSuccess can be overridden for
         * data. onFailure does nothing unless overridden and, unlike DataCallback, has no onFail
         * fallback.
         */
        public void onResult(JsonElement data) {
            onSuccess(data);
        }

        public void onSuccess(JsonElement data) {
        }

        public void onFailure() {
        }
    }
}
