/*
 * Asks the user to confirm receipt of an order as soon as the screen starts. On confirmation it
 * posts the order id from the "id" extra together with the login token. A successful reply opens
 * MyOrderAty with type 1 and orderPage 5 and closes this screen. Error code 10014 goes to login,
 * and other errors show the server's message.
 */
package com.dranonex.ejl.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfirmReceiptAty extends BaseActivity {
    int orderId = 0;
    int type = 1;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews3() {
        // A missing extra leaves orderId at 0, and the request then sends "0".
        orderId = getIntent().getIntExtra("id", 0);
        DialogUtils.showDialogWithDismiss(mContext, null,
                getString(R.string.msg_if_confirm_receipt),
                getString(R.string.action_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        confirmReceipt();
                    }
                }, getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    // The cancel listener does nothing, so on cancel this code neither sends a
                    // request nor finishes the activity.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    private void confirmReceipt() {
        Map<String, String> map = new HashMap<>();
        // The id is sent as its decimal string, for example 42 becomes "42".
        map.put("orderId", String.valueOf(orderId));
        map.put("token", UserUtils.getToken(mContext));
        HttpUtils2.request(mContext, "http://app.example:8080/order/deliver", map, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在提交确认....");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean result) {
                if (result.getErrcode() == 0) {
                    ToastUtils.showToast(mContext, "确认成功!");
                    startActivity(new Intent(mContext, MyOrderAty.class)
                            .putExtra("type", 1).putExtra("orderPage", 5));
                    finish();
                } else if (result.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();

                } else {
                    ToastUtils.showToast(mContext, result.getErrmsg());
                }
                // Dismissed after each branch, including the ones that have already called finish.
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }
}
