/*
 * Asks for confirmation through a DialogUtils dialog, then opens the dialer with the number filled
 * in; ACTION_DIAL leaves placing the call to the user.
 */
package com.dranonex.ejl.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 接打电话方法
 */
public class DialUtils {

    public static void callPhone(final Context context, final String... tell){
        String te;
        // Only the first argument is used; with none, a fixed fallback number is shown.
        if(tell.length ==0) {
            te = "4000000000";
        }else {
            te = tell[0];
        }
        // Copied to a final local because te is reassigned and the click listener must capture an
        // unchanging value.
        final String finalTell = te;
        DialogUtils.showDialog(context, "打电话", "是否拨打:"+finalTell, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialNumber(context,finalTell);
            }
        }, "取消", null);
    }
    private static void dialNumber(Context context, String number){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel://" + number));
        context.startActivity(i);
    }
}
