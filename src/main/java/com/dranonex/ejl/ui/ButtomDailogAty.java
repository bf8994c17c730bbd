/*
 * Shows one bank card in a sheet at the bottom of the screen and lets the user make it the default
 * card, delete it, or cancel. doMainUI reads the card id, image URL, name and number from the
 * launching Intent, fills the views, and sets the window to full width and bottom gravity. onClick
 * sends the card id with the stored token to the matching endpoint. On success, ButtomDailogAty$2
 * (default) or ButtomDailogAty$1 (delete) shows a toast and finishes the activity.
 */
package com.dranonex.ejl.ui;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class ButtomDailogAty extends BaseActivity {
    private String bankImageUrl;
    private String reName;
    private String reNumb;
    @Bind(R.id.tv_the_default)
    TextView tv_the_default;
    @Bind(R.id.tv_delete)
    TextView tv_delete;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    /**
     * Card id taken from the "id" extra. It is 0 when the extra is absent, and that 0 is then sent
     * as cardId.
     */
    int id;
    @Bind(R.id.iv_dailog_bank_image)
    ImageView iv_dailog_bank_image;
    @Bind(R.id.tv_dailog_bank_name)
    TextView tv_dailog_bank_name;
    @Bind(R.id.tv_dailog_bank_numb)
    TextView tv_dailog_bank_numb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buttom_dailog_layout;
    }

    @Override
    public void doMainUI() {
        // The extra keys id, image, name and numb must match those
        // CardManagementAty.onReplaceEvent puts on the Intent.
        id = getIntent().getIntExtra("id", 0);
        bankImageUrl = getIntent().getStringExtra("image");
        reName = getIntent().getStringExtra("name");
        reNumb = getIntent().getStringExtra("numb");
        ImageLoader.loadImage(mContext, iv_dailog_bank_image, bankImageUrl);
        tv_dailog_bank_name.setText(reName);
        tv_dailog_bank_numb.setText(reNumb);
        // All three buttons use this activity as listener, so every tap goes through onClick.
        tv_cancel.setOnClickListener(this);
        tv_the_default.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        //初始化属性
        Window win = this.getWindow();
        //设置底部对齐
        win.setGravity(Gravity.BOTTOM);
        //设置宽度满屏
        win.setLayout(-1, -2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //设置默认卡
            case R.id.tv_the_default:
                Map<String, String> defaultMap = new HashMap<>();
                // cardId is the decimal text of the int id; for example, 12 is sent as "12".
                defaultMap.put("cardId", String.valueOf(this.id));
                defaultMap.put("token", UserPrefs.getToken(mContext));
                // The sheet stays open until ButtomDailogAty$2.onSuccess finishes it, and that
                // callback overrides nothing for other outcomes.
                asynGetData("http://app.example:8080/platform-web-api/user/bankcard_default", defaultMap,
                        new ButtomDailogAty$2(this));
                break;
            //删除卡
            case R.id.tv_delete:
                Map<String, String> deleteMap = new HashMap<>();
                deleteMap.put("cardId", String.valueOf(this.id));
                deleteMap.put("token", UserPrefs.getToken(mContext));
                // Same parameters as the default request; only the endpoint and the callback
                // differ.
                asynGetData("http://app.example:8080/platform-web-api/user/bankcard_delete", deleteMap,
                        new ButtomDailogAty$1(this));
                break;
            //取消
            case R.id.tv_cancel:
                // Cancel closes the sheet without sending any request.
                finish();
                break;
        }
    }
}
