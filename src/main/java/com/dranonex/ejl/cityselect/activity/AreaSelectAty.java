/*
 * Builds its layout in code, a centred title over a ListView, and lets an AreaPicker run the
 * three-level choice in that list. The picker's callback sets the result and closes the screen,
 * and back presses go to the picker first.
 */
package com.dranonex.ejl.cityselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonex.ejl.cityselect.AreaPicker;

/**
 * Picks province, city and district, then returns result code 10004 with the extra "area"
 * = "province,city,district". Back goes up one level, and from the provinces closes the screen.
 */
public class AreaSelectAty extends Activity {

    public static final int RESULT_AREA = 10004;

    private AreaPicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择地区");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels, so at density 2.0 the padding is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        ListView listView = new ListView(this);
        // A height of 0 with weight 1 makes the list take all the height the title leaves.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        picker = new AreaPicker(this, listView, new AreaPicker.OnAreaPickedListener() {
            @Override
            public void onAreaPicked(String area) {
                setResult(RESULT_AREA, new Intent().putExtra("area", area));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back() returns false only at the province level, and only then does the default back
        // close the screen without setting RESULT_AREA.
        if (!picker.back()) {
            super.onBackPressed();
        }
    }
}
