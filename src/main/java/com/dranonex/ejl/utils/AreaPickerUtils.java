/*
 * Shows an AreaPicker inside an alert dialog whose content is a bare ListView. Picking an area
 * dismisses the dialog before the string goes to the caller. The back key first asks the picker to
 * step back.
 */
package com.dranonex.ejl.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dranonex.ejl.cityselect.AreaPicker;

/**
 * The area picker of AreaSelectAty in a dialog: the callback gets "province,city,district".
 */
public class AreaPickerUtils {

    public interface AreaCallback {
        void onAreaSelected(String area);
    }

    public static void show(Activity activity, final AreaCallback callback) {
        ListView listView = new ListView(activity);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(listView)
                .create();
        // The listener captures the dialog created just above, so the dialog must exist before the
        // picker is built.
        final AreaPicker picker = new AreaPicker(activity, listView, new AreaPicker.OnAreaPickedListener() {
            @Override
            public void onAreaPicked(String area) {
                dialog.dismiss();
                callback.onAreaSelected(area);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only the key-up of back counts, and the event is consumed only when
                // picker.back() returns true; otherwise the dialog handles back as usual and
                // closes.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && picker.back();
            }
        });
        dialog.show();
    }
}
