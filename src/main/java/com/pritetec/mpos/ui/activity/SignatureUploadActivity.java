/*
 * Uploads the captured signature image and, on success, runs a Signature step over the bluetooth
 * controller before handing off to SignatureResultActivity. onCreate registers the screen, builds
 * the loading dialog and starts the upload at once. The upload callback has three branches: a null
 * result shows a network toast, the MCA00000 code starts Signature, and any other code toasts the
 * server's message. Signature's back() forwards ret and obj to the result screen as "KEY" and
 * "KEY1". The hardware back key is swallowed, so the user cannot leave mid-flow.
 */
package com.pritetec.mpos.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.data.entity.ActivityList;
import com.pritetec.mpos.data.mca.HttpCode;
import com.pritetec.mpos.http.InvokeHTTP;
import com.pritetec.mpos.model.Signature;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.socket.BaseSocketCtrl;
import com.pritetec.mpos.ui.dialog.LoadingDialog;
import com.zalsavan.merchantandroidclient.R;

import java.util.HashMap;
import java.util.Map;

public class SignatureUploadActivity extends BaseActivity {

    protected LoadingDialog loadingDialog;
    private Map<String, Object> resultRec = null;
    private Map<String, Object> resultMap = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mishua_act_signature_upload);
        // Adds this screen to the static ActivityList.activityList shared across activities.
        ActivityList.activityList.add(this);
        loadingDialog = alertProgressDialog();
        setTitleText("确认签名");
        SignatureUpload();
    }

    private void SignatureUpload() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("USER_NAM", App_Constant.Merchant_Number);
        // The path is a plain concatenation with no separator added, so filepath must already end
        // with one.
        params.put("SIGN_IMAGE", mPOSData.filepath + mPOSData.fileName);
        params.put("CAL_IDX", "1");
        params.put("FILE_TYPE","PNG");
        params.put("FIL_TYP","01");
        InvokeHTTP.getInstance().upload("/mca/common/upload_file.jsp", params, new InvokeHTTP.InvokeCallback() {
            @Override
            public void execute(Object result) {
                // The dialog is dismissed first, whatever the outcome.
                loadingDialog.dismiss();
                if (result != null) {
                    // The cast assumes the upload callback delivers a Map for any non-null result.
                    resultMap = (Map<String, Object>) result;
                    // The constant is compared on the left, so a missing return code counts as a
                    // failure and goes to the toast branch.
                    if (HttpCode.MCA00000.equals(resultMap.get(HttpCode.RETURNCODE))) {
                        Signature s = new Signature(SignatureUploadActivity.this, bleController,
                                new BaseSocketCtrl.CallBack() {

                            @Override
                            public void back(boolean ret, Object obj) {
                                // obj is cast to Integer and sent as "KEY1", which the result
                                // screen reads as its int code.
                                startActivityCloseMine(new Intent(SignatureUploadActivity.this, SignatureResultActivity.class).putExtra("KEY", ret).putExtra("KEY1", (Integer) obj));
                            }

                            @Override
                            public void weChatBack(Map<String, String> data, Object obj) {

                            }
                        });
                        s.start();
                    }
                    else {

                        ApplicationEx.get().alertToast(resultMap.get(HttpCode.RETURNCON).toString());
                    }

                }
                else {

                    ApplicationEx.get().alertToast("请检查当前网络");
                }
            }
        });
    }

    /**
     * 创建可取消的加载对话框
     */
    public LoadingDialog alertProgressDialog() {
        // Cancelling here only dismisses the dialog; unlike LoadingDialog's other constructors, it
        // does not finish the activity.
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialog, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        return loadingDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//改写物理按键-返回逻辑
        // The back key is consumed with no action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
