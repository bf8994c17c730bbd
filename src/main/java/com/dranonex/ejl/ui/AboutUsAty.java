/*
 * Shows an about screen with a back button and three setting bars. doMainUI sends all four clicks
 * to this activity's onClick, which either finishes the screen or opens XWebViewAty with a title
 * extra and a url extra. doMainUI dereferences the bound fields, so they must already be filled by
 * the binder when it runs.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.widget.SimpleSettingBar;

/**
 * 关于我们
 */
public class AboutUsAty extends BaseActivity {

    @Bind(R.id.iv_bluetooth_list_back)
    ImageView iv_bluetooth_list_back;

    @Bind(R.id.ss_yonghuxieyi)
    SimpleSettingBar ss_yonghuxieyi;

    @Bind(R.id.ss_jinshouxieyi)
    SimpleSettingBar ss_jinshouxieyi;

    @Bind(R.id.ss_zuceshiyong)
    SimpleSettingBar ss_zuceshiyong;

    @Override
    public int getLayoutId() {
        return R.layout.about_us_layout;
    }

    @Override
    public void doMainUI() {
        // Because the activity itself is the listener, every new clickable view needs both a
        // setOnClickListener call here and a case in onClick.
        iv_bluetooth_list_back.setOnClickListener(this);
        ss_jinshouxieyi.setOnClickListener(this);
        ss_yonghuxieyi.setOnClickListener(this);
        ss_zuceshiyong.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click whose view ID matches no case is ignored.
        switch (view.getId()) {
            case R.id.iv_bluetooth_list_back:
                finish();
                break;
            case R.id.ss_yonghuxieyi:
                // All three agreement pages reuse the same web-view screen and differ only in
                // their "title" and "url" extras. Adding a page means adding a case with its own
                // pair.
                startActivity(new Intent(mContext, XWebViewAty.class)
                        .putExtra("title","用户协议")
                        .putExtra("url", "http://platform.example:8080/platform-web-api/comm/user_agreement"));
                break;
            case R.id.ss_jinshouxieyi:
                startActivity(new Intent(mContext, XWebViewAty.class)
                        .putExtra("title","禁售协议")
                        .putExtra("url", "http://platform.example:8080/platform-web-api/comm/sale_agreements"));
                break;
            case R.id.ss_zuceshiyong:
                startActivity(new Intent(mContext, XWebViewAty.class)
                        .putExtra("title","注册使用权")
                        .putExtra("url", "http://platform.example:8080/platform-web-api/comm/register_right"));
                break;
        }
    }
}
