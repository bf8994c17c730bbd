/*
 * Fetches the images of ten virtual keyboard keys on an AsyncTask background thread and delivers
 * them on the UI thread. doInBackground first asks for a random layout, then, for each key index 0
 * to 9, requests that key's image data in parts and joins them in one stream before decoding. A
 * negative code from any call stops the work, and onPostExecute reports onErr; otherwise the
 * bitmap array goes to onGetBitMap.
 */
package com.talmeria.sdk.iii;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.talmeria.arqII.ArqVirtualKeyboard;
import android.talmeria.arqII.RequestKeyBitmapData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VkLayoutTask extends AsyncTask<String, Integer, Integer> {
    /**
     * One slot for each key index 0 to 9; a slot stays null if its bytes are empty or do not
     * decode.
     */
    Bitmap bitmap[];
    ArqVirtualKeyboard mArqVirtualKeyboard;
    WtCallback.WtGetVkLayoutCallback mListener;
    public VkLayoutTask(ArqVirtualKeyboard arqVirtualKeyboard, WtCallback.WtGetVkLayoutCallback listener){
        bitmap = new Bitmap[10];
        mArqVirtualKeyboard = arqVirtualKeyboard;
        mListener = listener;
        Log.i("VkLayoutTask", "111111111111");

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public Bitmap byteConvertToBitmap(byte[] byteArray) {
        Bitmap bitmap = null;
        // Null or empty input returns null without calling the decoder.
        if (byteArray != null && byteArray.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        return bitmap;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int result = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        RequestKeyBitmapData requestKeyBitmapData = new RequestKeyBitmapData();
        result = mArqVirtualKeyboard.vkRandomLayout();
        if(result>=0){
            int i = 0;
            while(i<10){
                try {
                    // The stream is reused across keys, so it must be cleared, or each key's
                    // bitmap would carry the bytes of the keys before it.
                    baos.reset();
                    // each key bitmap is fetched in parts, starting with part 0
                    result = mArqVirtualKeyboard.vkRequestKeyBitmap(i, 0, requestKeyBitmapData);
                    if(result>= 0){
                        baos.write(requestKeyBitmapData.getOutStream());
                        // Part 0 reports how many parts the key has; with a count of 3, parts 1
                        // and 2 are requested next. The condition rereads getCount after each
                        // request.
                        for(int j = 1; j < requestKeyBitmapData.getCount(); j++){
                            result = mArqVirtualKeyboard.vkRequestKeyBitmap(i, j, requestKeyBitmapData);
                            if(result < 0)
                                break;
                            baos.write(requestKeyBitmapData.getOutStream());
                        }
                    }
                    // The inner loop's break only leaves the parts loop; this check also stops the
                    // key loop so the negative result is returned.
                    if(result < 0)
                        break;
                    bitmap[i] = byteConvertToBitmap(baos.toByteArray());
                    i++;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }

        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Integer aLong) {
        // A negative value here comes from vkRandomLayout or from any part request.
        if(aLong < 0){
            mListener.onErr();
        }else {
            Log.i("VkLayoutTask", "2222222222");
            mListener.onGetBitMap(bitmap);
        }

    }
}
