package com.dranonex.ejl.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    private int clicked = -1;

    @Test
    public void clickBelowHeaderReportsDataIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")) {
            @Override
            protected void bindItem(ViewHolderHelper helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        adapter.addHeaderView(new TextView(activity));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked = position;
            }
        });
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);

        assertEquals(4, adapter.getItemCount());
        View third = rv.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("c", ((TextView) third).getText().toString());
        third.performClick();
        assertEquals(2, clicked);
    }
}
