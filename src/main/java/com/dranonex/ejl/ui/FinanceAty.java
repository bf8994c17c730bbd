/*
 * Shows a grid of finance entries, none of them open yet: every tile and banner only shows the
 * same "not open yet" toast, and the back icon closes the screen. initViews3 first calls
 * initViews, which looks up each view by id and stores it in a field. It then registers the
 * activity as the click listener for all of them, and onClick chooses between closing and the
 * toast by view id.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.ToastUtils;

/**
 * 金融
 */
public class FinanceAty extends BaseActivity {

    /**
     * These fields are filled by initViews and stay null until it runs.
     */
    private ImageView backButton; // 返回
    private RelativeLayout fangdaiLayout; // 房贷
    private RelativeLayout chedaiLayout; // 车贷
    private RelativeLayout shumaxiaofeiLayout; // 数码消费
    private ImageView newCardImage; // 全新名片广告位
    private RelativeLayout licaiLayout; // 理财产品
    private RelativeLayout zhongchouLayout; // 众筹
    private RelativeLayout baoxianLayout; // 保险
    private RelativeLayout daikuanLayout; // 贷款
    private RelativeLayout xinyongkaLayout; // 信用卡申请
    private RelativeLayout gupiaoLayout; // 股票
    private RelativeLayout gengduoLayout; // 更多
    private ImageView shenqingImage; // 申请广告位
    private ImageView ad3Image; // 图片3广告位

    @Override
    public int getLayoutId() {
        return R.layout.activity_finance_aty;
    }

    @Override
    public void initViews3() {
        // This must come before the listener calls, because each call uses a field that initViews
        // assigns.
        initViews();
        backButton.setOnClickListener(this);
        fangdaiLayout.setOnClickListener(this);
        chedaiLayout.setOnClickListener(this);
        shumaxiaofeiLayout.setOnClickListener(this);
        newCardImage.setOnClickListener(this);
        licaiLayout.setOnClickListener(this);
        zhongchouLayout.setOnClickListener(this);
        baoxianLayout.setOnClickListener(this);
        daikuanLayout.setOnClickListener(this);
        xinyongkaLayout.setOnClickListener(this);
        gupiaoLayout.setOnClickListener(this);
        gengduoLayout.setOnClickListener(this);
        shenqingImage.setOnClickListener(this);
        ad3Image.setOnClickListener(this);
    }

    /**
     * Each lookup casts to the field's type, so a layout view of another type with the same id
     * would fail here with a ClassCastException.
     */
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_finance_back);
        fangdaiLayout = (RelativeLayout) findViewById(R.id.rl_finance_fangdai);
        chedaiLayout = (RelativeLayout) findViewById(R.id.rl_finance_chedai);
        shumaxiaofeiLayout = (RelativeLayout) findViewById(R.id.rl_finance_shumaxiaofei);
        newCardImage = (ImageView) findViewById(R.id.iv_finance_newcard);
        licaiLayout = (RelativeLayout) findViewById(R.id.rl_finance_licai);
        zhongchouLayout = (RelativeLayout) findViewById(R.id.rl_finance_zhongchou);
        baoxianLayout = (RelativeLayout) findViewById(R.id.rl_finance_baoxian);
        daikuanLayout = (RelativeLayout) findViewById(R.id.rl_finance_daikuan);
        xinyongkaLayout = (RelativeLayout) findViewById(R.id.rl_finance_xinyongkashenqing);
        gupiaoLayout = (RelativeLayout) findViewById(R.id.rl_finance_gupiao);
        gengduoLayout = (RelativeLayout) findViewById(R.id.rl_finance_gengduo);
        shenqingImage = (ImageView) findViewById(R.id.iv_finance_shenqing);
        ad3Image = (ImageView) findViewById(R.id.iv_finance_ad3);
    }

    /**
     * Only the back icon's id closes the screen. Ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finance_back:
                finish();
                break;
            // These thirteen cases share one toast through fall-through. To give an entry its own
            // action, move its case above this group and end it with a break.
            case R.id.rl_finance_fangdai:
            case R.id.rl_finance_chedai:
            case R.id.rl_finance_shumaxiaofei:
            case R.id.iv_finance_newcard:
            case R.id.rl_finance_licai:
            case R.id.rl_finance_zhongchou:
            case R.id.rl_finance_baoxian:
            case R.id.rl_finance_daikuan:
            case R.id.rl_finance_xinyongkashenqing:
            case R.id.rl_finance_gupiao:
            case R.id.rl_finance_gengduo:
            case R.id.iv_finance_shenqing:
            case R.id.iv_finance_ad3:
                ToastUtils.showToast(mContext, "暂未开放，敬请期待");
                break;
        }
    }
}
