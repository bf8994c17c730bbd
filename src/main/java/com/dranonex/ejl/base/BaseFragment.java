package com.dranonex.ejl.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dranonex.ejl.utils.HttpUtils2;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    public Context mContext;
    public View rootView;
    public ProgressDialog progressDialog;
    public abstract void initViews();
    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = null;
        if (getLayoutId()!=0) {
            view = inflater.inflate(getLayoutId(), null);
            rootView = view;
            ButterKnife.bind(this,view);
        }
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
        HttpUtils2.cancelRequests();
    }

}
