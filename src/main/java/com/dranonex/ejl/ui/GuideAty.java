/*
 * Shows a full-screen guide of three swipeable pages before the home screen. onCreate inflates
 * each page, loads one drawable into its image view, hands the three views in order to VPageAdp on
 * the ViewPager, and wires the button found on the third page. That button calls
 * UserUtils.setGuideShown with false, opens HomeAty and finishes this activity, so Back does not
 * return to the guide.
 */
package com.dranonex.ejl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.VPageAdp;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 软件引导页activity
 */


public class GuideAty extends Activity {
    private List<View> pageViews;
    private View pageOne;
    private View pageTwo;
    private View pageThree;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        setContentView(R.layout.start_activity_guide_layout);//布局
        viewPager = (ViewPager) findViewById(R.id.vpager_guide_layout);
        pageViews = new ArrayList<>();//列表并初始化
        //通过getLayoutInflater拿到View
        pageOne = getLayoutInflater().inflate(R.layout.start_activity_guide_1, null);
        // Inflating the first layout a second time gives a separate view tree, so the same image
        // id resolves to a different ImageView for page two.
        pageTwo = getLayoutInflater().inflate(R.layout.start_activity_guide_1, null);
        pageThree = getLayoutInflater().inflate(R.layout.start_activity_guide_3, null);
        //通过findViewById拿到对应的imageview
        imageOne = (ImageView) pageOne.findViewById(R.id.iv_start_guide_bg);
        imageTwo = (ImageView) pageTwo.findViewById(R.id.iv_start_guide_bg);
        // Page three uses its own layout, with a different image id and the entry button that only
        // this page has.
        imageThree = (ImageView) pageThree.findViewById(R.id.iv_start_guide_bg3);
       //加载图片
        ImageLoader.loadImageRes(this, imageOne, R.drawable.img_sliding_1);
        ImageLoader.loadImageRes(this, imageTwo, R.drawable.img_sliding_2);
        ImageLoader.loadImageRes(this,imageThree, R.drawable.img_sliding_3);
        //把这三个view加载到pageViews这个列表中
        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        pageViews.add(pageThree);
        //加入Adapter
        viewPager.setAdapter(new VPageAdp(pageViews));
        pageThree.findViewById(R.id.btn_start_guide_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtils.setGuideShown(GuideAty.this, false);
                startActivity(new Intent(GuideAty.this, HomeAty.class));//按钮跳转到主页面
                finish();
            }
        });
    }
}
