/*
 * Lets the user rate an order on a three-level scale, write a comment and send both to the server.
 * initViews3 reads the order and item ids from the launching Intent, and the radio group keeps the
 * chosen level in the type field. onClick builds the request from those fields when the submit
 * button is pressed. On success the user is sent to the order list and this screen closes.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单评价
 */
public class OrderEvaluateAty extends BaseActivity {
    @Bind(R.id.iv_order_evaluate_back)
    ImageView ivOrderEvaluateBack;
    @Bind(R.id.rb_order_evaluate_level_1)
    RadioButton rbOrderEvaluateLevel1;
    @Bind(R.id.rb_order_evaluate_level_2)
    RadioButton rbOrderEvaluateLevel2;
    @Bind(R.id.rb_order_evaluate_level_3)
    RadioButton rbOrderEvaluateLevel3;
    @Bind(R.id.rgroup_order_evaluate_level)
    RadioGroup rgroupOrderEvaluateLevel;
    @Bind(R.id.edit_order_evaluate_msg)
    EditText editOrderEvaluateMsg;
    @Bind(R.id.btn_order_evaluate_ok)
    Button btnOrderEvaluateOk;

    /**
     * Ids read from the Intent, with zero when the extra is absent; a zero productId or
     * orderItemId leaves that parameter out of the request.
     */
    int orderId = 0;
    /**
     * Selected rating level, kept between 1 and 3 by the listener below and sent as serviceScore.
     */
    int type = 1;
    long productId;
    long orderItemId;

    @Override
    public int getLayoutId() {
        return R.layout.order_evaluate_layout;
    }

    @Override
    public void initViews3() {
        orderId = getIntent().getIntExtra("id", 0);
        productId = getIntent().getLongExtra("shopId", 0);
        orderItemId = getIntent().getLongExtra("orderItemId", 0);
        ivOrderEvaluateBack.setOnClickListener(this);
        btnOrderEvaluateOk.setOnClickListener(this);

        // Checked before the listener is attached, so this default never reaches the switch; it
        // relies on type already starting at 1.
        rbOrderEvaluateLevel1.setChecked(true);
        rgroupOrderEvaluateLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button id to its level, so choosing the second button sets type to 2;
                // any other id leaves type unchanged.
                switch (checkedId) {
                    case R.id.rb_order_evaluate_level_1:
                        type = 1;
                        break;
                    case R.id.rb_order_evaluate_level_2:
                        type = 2;
                        break;
                    case R.id.rb_order_evaluate_level_3:
                        type = 3;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_evaluate_back:
                finish();
                break;
            case R.id.btn_order_evaluate_ok:
                final String msg = editOrderEvaluateMsg.getText().toString();
                // An empty comment stops the submit with a prompt and sends no request; text made
                // only of spaces still passes.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(mContext, "说点什么再提交吧");
                    return;
                }
                // Every value is a string. For example, orderId 12, level 2 and no orderItemId
                // give orderId=12, serviceScore=2 and no orderItemId key, plus the stored token
                // and the comment.
                Map<String, String> map = new HashMap<>();
                map.put("orderId", String.valueOf(orderId));
                map.put("token", UserUtils.getToken(mContext));
                if (productId != 0) {
                    map.put("productId", String.valueOf(productId));
                }
                if (orderItemId != 0) {
                    map.put("orderItemId", String.valueOf(orderItemId));
                }
                map.put("serviceScore", type + "");
                map.put("comment", msg);
                HttpUtils2.request(mContext, "http://app.shop.example:8080/order/evaluate", map, new HttpCallback() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在提交评价....");
                    }

                    @Override
                    public void onResponse(int statusCode, NetResultBean resultBean) {
                        // Errcode 0 opens the order list with type 1 and orderPage 5, then closes
                        // this screen. 10014 opens the login screen and closes. Any other code
                        // shows the server's message and keeps the screen open for another try.
                        if (resultBean.getErrcode() == 0) {
                            ToastUtils.showToast(mContext, "评价成功");
                            startActivity(new Intent(mContext, MyOrderAty.class).putExtra("type", 1).putExtra("orderPage", 5));
                            finish();
                        } else if (resultBean.getErrcode() == 10014) {
                            startActivity(new Intent(mContext, LoginAty.class));
                            finish();
                        } else {
                            ToastUtils.showToast(mContext, resultBean.getErrmsg());
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                        ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
                    }
                });
                break;
        }
    }
}
