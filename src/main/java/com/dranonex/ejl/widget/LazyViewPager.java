package com.dranonex.ejl.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * ViewPager that also takes an offscreen page limit of 0: then only the page shown is made,
 * and the pages next to it are made when they are selected.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        if (limit >= 1) {
            super.setOffscreenPageLimit(limit);
            return;
        }
        try {
            // ViewPager itself raises any limit below 1 to 1.
            Field field = ViewPager.class.getDeclaredField("mOffscreenPageLimit");
            field.setAccessible(true);
            field.setInt(this, 0);
            requestLayout();
        } catch (Exception e) {
            super.setOffscreenPageLimit(limit);
        }
    }
}
