package com.dranonex.ejl.cityselect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dranonex.ejl.cityselect.activity.AreaSelectAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AreaSelectAtyTest {

    private static ListView list(AreaSelectAty aty) {
        android.view.ViewGroup root = (android.view.ViewGroup) aty.findViewById(android.R.id.content);
        return (ListView) ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(1);
    }

    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void backGoesUpAndThirdPickReturnsArea() {
        AreaSelectAty aty = Robolectric.buildActivity(AreaSelectAty.class).setup().get();
        ListView list = list(aty);
        pick(list, "浙江省");
        aty.onBackPressed();
        pick(list, "广东省");
        pick(list, "深圳市");
        pick(list, "南山区");
        assertEquals(10004, shadowOf(aty).getResultCode());
        assertEquals("广东省,深圳市,南山区", shadowOf(aty).getResultIntent().getStringExtra("area"));
    }
}
