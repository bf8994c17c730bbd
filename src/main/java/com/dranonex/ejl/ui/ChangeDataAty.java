/*
 * Shows whether three user data sections are complete, and opens ChangePeoInfoAty, BankCardAty or
 * CommitPhotoAty when their bars are tapped. Each onResume calls loadProfileStatus, which posts
 * the stored token to the profile status endpoint under a progress dialog and writes each
 * section's state into its bar through setBarStatus. The same response decides canChangePhoto,
 * which onClick passes to the photo screen, while canChange comes from the launching intent. An
 * empty token or error code 10014 redirects to LoginAty and closes this screen.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.IsFullBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.SimpleSettingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ChangeDataAty extends BaseActivity
{

    @Bind(R.id.iv_user_change_back)
    ImageView ivUserChangeBack;
    @Bind(R.id.ss_user_change_grzl)
    SimpleSettingBar ssUserChangeGrzl;
    @Bind(R.id.ss_user_change_yhktj)
    SimpleSettingBar ssUserChangeYhktj;
    @Bind(R.id.ss_user_change_zp)
    SimpleSettingBar ssUserChangeZp;
    /**
     * Read from the launching intent's "canChange" extra, true when that extra is absent, and
     * handed on unchanged to ChangePeoInfoAty under the key "data".
     */
    private boolean canChange = true;
    //控制上传照片
    private boolean canChangePhoto = true;

    @Override
    public int getLayoutId()
    {
        return R.layout.user_activity_change_layout;
    }

    @Override
    public void initViews3()
    {
        canChange = getIntent().getBooleanExtra("canChange", true);
        ivUserChangeBack.setOnClickListener(this);
        ssUserChangeGrzl.setOnClickListener(this);
        ssUserChangeZp.setOnClickListener(this);
        ssUserChangeYhktj.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        // Runs on every resume, not just once, so the bars are refreshed when the user comes back
        // from one of the child screens.
        loadProfileStatus();
        super.onResume();
    }

    private void loadProfileStatus()
    {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token))
        {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));

        HttpUtils2.request(mContext, "http://app.example:8080/user/profile_status", map, new HttpCallback()
        {
            @Override
            public void onStart()
            {
                showProgressDialog("正在请求，请稍候...");
            }

            @Override
            public void onResult(int statusCode, NetResultBean resultBean)
            {
                dismissProgressDialog();
                if (resultBean.getErrcode() == 0)
                {


                    // The data string is parsed as IsFullBean, whose bank, pics and profile values
                    // each use 1 for a completed section.
                    IsFullBean bean = new Gson().fromJson(resultBean.getData(), new TypeToken<IsFullBean>()
                    {
                    }.getType());

                    setBarStatus(ssUserChangeYhktj, bean.getBank());
                    setBarStatus(ssUserChangeZp, bean.getPics());
                    setBarStatus(ssUserChangeGrzl, bean.getProfile());

                    // canChangePhoto only ever turns false here and nothing resets it, so after
                    // one response with pics equal to 1 the photo screen gets isAll false for the
                    // rest of this activity's life.
                    if (bean.getPics() == 1)
                    {
                        canChangePhoto = false;
                    }

                } else if (resultBean.getErrcode() == 10014)
                {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else
                {
                    // Any code other than 0 and 10014 shows the server's errmsg as a toast and
                    // leaves the bars unchanged.
                    ToastUtils.showToast(mContext, resultBean.getErrmsg());
                }
            }

            @Override
            public void onError()
            {
                // On a failed request only the dialog is closed; the bars keep whatever text they
                // had before.
                dismissProgressDialog();
            }
        });

    }

    private void setBarStatus(SimpleSettingBar bar, int type)
    {
        // 1：已完善 其他：未完善
        if (type == 1)
        {
            bar.setMsg("已完善");
        } else
        {
            bar.setMsg("未完善");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_user_change_back:
                finish();
                break;
            case R.id.ss_user_change_grzl:   //个人资料
                startActivity(new Intent(mContext, ChangePeoInfoAty.class).putExtra("data", canChange));
                break;
            case R.id.ss_user_change_yhktj:  //银行卡填写
                startActivity(new Intent(mContext, BankCardAty.class));
                break;
            case R.id.ss_user_change_zp:
                startActivity(new Intent(mContext, CommitPhotoAty.class).putExtra("isAll", canChangePhoto));
                break;
            default:
                break;
        }
    }
}
