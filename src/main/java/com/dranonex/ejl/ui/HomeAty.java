/*
 * Hosts a bottom bar of four tabs in a FragmentTabHost whose fragments are shown in the
 * fl_home_content container. initViews3 builds one tab per entry of the parallel fragmentClasses,
 * mTitles and mImages arrays, each with an indicator view from createTabView, then opens the tab
 * named by the "tab" intent extra. The host is kept in a static field so selectFirstTab can switch
 * to the first tab from outside, and onDestroy releases it. Pressing back twice within two seconds
 * exits the app.
 */
package com.dranonex.ejl.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.ui.frag.HomeFrag;
import com.dranonex.ejl.ui.frag.MyMicroHomeFrag;
import com.dranonex.ejl.ui.frag.ShopCarFrag;
import com.dranonex.ejl.ui.frag.UserCenterFrag;
import com.dranonex.ejl.utils.ActivityStack;
import com.dranonex.ejl.utils.ToastUtils;

/**
 * 主页对象
 */
public class HomeAty extends BaseActivity {
    @Bind(R.id.fl_home_content)
   FrameLayout flHomeContent;
    //첫번째 페이지를 클릭하면 ->fragment로 이동하기 위한 처리
    static FragmentTabHost tabHost;
    /**
     * Time of the last back press that showed the exit toast; it is 0 until then, so the first
     * press can never exit.
     */
    private long lastTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_aty;
    }

    //装载tab的Fragment 对象
    private Class fragmentClasses[] = new Class[]{HomeFrag.class,
            MyMicroHomeFrag.class, ShopCarFrag.class, UserCenterFrag.class};
    //底部菜单文字 标题 显示
    private String mTitles[] = new String[]{"首页", "店铺", "购物车", "我的"};
    //底部图标的资源id
    private int mImages[] = new int[]{R.drawable.ico_mvp_home_home_selector, R.drawable.ico_mvp_home_shop_selector,
            R.drawable.ico_mvp_home_car_selector,  R.drawable.ico_mvp_home_my_selector};

    public static void selectFirstTab() {
        if (tabHost != null) {
            tabHost.setCurrentTab(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static host only if it is still this activity's own, so a later HomeAty that
        // has already replaced it keeps its reference.
        if (tabHost == findViewById(android.R.id.tabhost)) {
            tabHost = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 生成每个Tab 指示器view
     *
     * @param position 当前的tab
     */
    private View createTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_home_tab_item_view, null);
        ImageView tabIconIv = (ImageView) view.findViewById(R.id.imageview);
        tabIconIv.setImageResource(mImages[position]);
        TextView tabTxtTv = (TextView) view.findViewById(R.id.textview);
        tabTxtTv.setText(mTitles[position]);
        return view;
    }

    @Override
    public void initViews3() {
        //绑定tabhost
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab index to open, 0 when the extra is absent; for example 2 opens the third tab,
        // ShopCarFrag.
        int index = getIntent().getIntExtra("tab", 0);
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_home_content);
        //加载每个具体的fragment
        for (int i = 0, size = fragmentClasses.length; i < size; i++) {
            TabHost.TabSpec tabSpecLeft = tabHost.newTabSpec(mTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpecLeft, fragmentClasses[i], null);
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.drawable.bg_menu_list_selector);
            tabHost.getTabWidget().setDividerDrawable(null);
        }
        tabHost.setCurrentTab(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exits only if the previous toast-showing press was at most 2000 ms ago; presses at
            // 10000 and 11500 ms exit, while presses at 10000 and 12500 ms just show the toast
            // again.
            if (System.currentTimeMillis() - lastTime <= 2000) {
                ActivityStack.getInstance().exitApp(mContext);
            } else {
                lastTime = System.currentTimeMillis();
                ToastUtils.showToast(mContext, "再次点击，退出应用");
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
