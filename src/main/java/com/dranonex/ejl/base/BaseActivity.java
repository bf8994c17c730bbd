package com.dranonex.ejl.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.utils.ActivityStack;
import com.dranonex.ejl.utils.HttpUtils2;

public abstract  class BaseActivity extends AppCompatActivity implements View.OnClickListener{
    public  ProgressDialog progressDialog;
    public Context mContext;//environment
    public abstract void initViews3();
    public abstract int getLayoutId();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        mContext = this;
        if (getLayoutId()!=0){
            setContentView(getLayoutId());
            ButterKnife.bind(this);//注册butterKnife
        }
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
}
