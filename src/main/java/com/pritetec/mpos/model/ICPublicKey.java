/*
 * Downloads IC card public keys in three phases, each a request built here and a reply parsed by
 * MessageUtil.DeCompressParser. doInBackground first sends 0820 queries: respond appends each
 * reply's key data to publicKeyBuff, updates length and count, and a reply starting "32" triggers
 * another query. When the query phase ends with any other non-zero result, the buffer is cut into
 * count pieces of length characters. For each piece, an 0800 load request carrying its 9F06 and
 * 9F22 values is sent, and the reply's RESE_PRI_62 is kept in publickeyList. A final 0800 end
 * message closes the exchange, after which setPublicKey processes the list and calls
 * mPOSData.icPukVerSave.
 */
package com.pritetec.mpos.model;

import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.plugin.data.Tlv;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.util.ByteArrayUtils;
import com.pritetec.mpos.plugin.util.LogUtil;
import com.pritetec.mpos.plugin.util.MyPreference;
import com.pritetec.mpos.plugin.util.TlvUtils;
import com.pritetec.mpos.plugin.util.Utils;
import com.pritetec.mpos.socket.BaseSocketCtrl;
import com.pritetec.mpos.socket.SocketUtils;
import com.pritetec.mpos.utils.MessageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ICPublicKey extends BaseSocketCtrl {

    /**
     * Key data from all query replies, concatenated with each reply's first two characters
     * dropped; it is set to null after the end message.
     */
    StringBuffer publicKeyBuff = new StringBuffer();
    /**
     * One entry per load reply: its RESE_PRI_62 without the first two characters.
     */
    ArrayList<String> publickeyList = new ArrayList<String>();
    byte[] msg = null;
    byte[] buffer;
    int len;
    /**
     * Number of whole keys in publicKeyBuff, recomputed on each query reply. It drives both
     * composeQuery's RESE_PRI_62 and the download loop.
     */
    int count;
    /**
     * Characters per key from getICCardKeyLength: 38, 46, or 0 when no DF05 tag is found.
     */
    int length;
    /**
     * Last parsed reply, shared between the phases.
     */
    Map<String, String> response;

    public ICPublicKey(BaseActivity activity, DeviceController controller,
                       CallBack mCallBack) {
        super(activity, controller, mCallBack);
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            msg = composeQuery();

            if (msg == null)
                return false;

            SocketUtils.send(msg);
            byte[] buffer = new byte[2 * 1024];
            byte[] buffer2 = new byte[134 * 1024];

            SocketUtils.receive(buffer);
            int len2 = SocketUtils.receiveSecond(buffer2);
            SocketUtils.close();

            if (mMyAsyncTask.isCancelled())
                return false;
            if (len2 < 0)
                return false;

            response = MessageUtil.DeCompressParser(buffer2, len2);
            LogUtil.i("apk--response0:",response);
            int ret = respond(response);
            LogUtil.i("apk--response0--ret--:",ret);
            // A result of 0 means there is nothing to download, so the task ends with true at
            // once.
            if (ret == 0) {
                LogUtil.i("response:","无公钥下载");
                return true;
            }
            // Only the ret == 2 branch repeats; the other branch always returns. Any ret other
            // than 0 and 2, including -1 for a missing RESE_PRI_62, goes straight to the download
            // phase.
            while (true) {
                // Another query now carries count + 100, so after two keys the value passed to
                // Utils.toHexString is "102".
                if (ret == 2) {
                    // 查询
                    msg = composeQuery();
                    if (msg == null)
                        return false;
                    SocketUtils.send(msg);
                    buffer = new byte[2 * 1024];
                    buffer2 = new byte[134 * 1024];

                    SocketUtils.receive(buffer);
                    len2 = SocketUtils.receiveSecond(buffer2);
                    LogUtil.i("len2=", len2);
                    if (mMyAsyncTask.isCancelled())
                        return false;
                    response = MessageUtil.DeCompressParser(buffer2, len2);
                    LogUtil.i("apk---response1:", response);
                    ret = respond(response);
                } else {
                    SocketUtils.close();
                    StringBuffer RESE_PRI_62 = new StringBuffer();
                    LogUtil.i("apk----publicKeyBuff", publicKeyBuff.toString());
                    // Key i spans characters i*length to (i+1)*length; with length 38, i = 1
                    // covers 38 to 76. Characters past count*length are not sent.
                    for (int i = 0; i < count; i++) {
                        String key = publicKeyBuff.substring(
                                i * length, (i + 1) * length);
                        LogUtil.i("apk---public key", i + key);
                        Map<String, Tlv> map = TlvUtils.builderTlvMap(key);
                        RESE_PRI_62.delete(0, RESE_PRI_62.length());
                        // Only the string forms of the 9F06 and 9F22 TLVs are joined; if either
                        // tag is missing, a NullPointerException ends the task with false.
                        RESE_PRI_62.append(map.get("9F06").toString()).append(
                                map.get("9F22").toString());
                        msg = composeLoad(RESE_PRI_62.toString());
                        if (msg == null)
                            return false;
                        SocketUtils.send(msg);
                        buffer = new byte[2 * 1024];
                        buffer2 = new byte[134 * 1024];
                        SocketUtils.receive(buffer);
                        len2 = SocketUtils.receiveSecond(buffer2);
                        LogUtil.i("len3=", len2);
                        if (mMyAsyncTask.isCancelled())
                            return false;
                        response = MessageUtil.DeCompressParser(buffer2, len2);
                        LogUtil.i("apk---response1:", response);
                        SocketUtils.close();
                        publickeyList
                                .add(response.get("RESE_PRI_62").substring(2));
                    }

                    // 公钥下载结束报文
                    msg = composeLoadEnd();
                    if (msg == null)
                        return false;
                    SocketUtils.send(msg);
                    buffer = new byte[2 * 1024];
                    buffer2 = new byte[134 * 1024];

                    SocketUtils.receive(buffer);
                    len2 = SocketUtils.receiveSecond(buffer2);
                    LogUtil.i("len4=", len2);
                    SocketUtils.close();

                    response = MessageUtil.DeCompressParser(buffer2, len2);
                    LogUtil.i("apk---response2:", response);
                    // The end reply is only logged; the buffers are released before the keys are
                    // stored.
                    publicKeyBuff = null;
                    response = null;
                    msg = null;
                    this.setPublicKey();
                    return true;
                }
            }

        } catch (IOException e) {
            // IOException and every other exception both yield false, and finally closes the
            // socket.
            e.printStackTrace();

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                SocketUtils.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 公钥查询报文封装
     */
    public byte[] composeQuery() throws InterruptedException {
        HashMap<String, String> body = new HashMap<String, String>();

        // RESE_PRI_60 is "00" + stored batch + a suffix: 372 for a query, 370 for a load, 371 for
        // the end message. Batch "000001" gives "00000001372" here.
        body.put("RESE_PRI_60", "00" + MyPreference.get("Batch_No") + "372");
        // Starts at "100" before any reply, because count is 0.
        body.put("RESE_PRI_62", Utils.toHexString(String.valueOf(count + 100)));
        return MessageUtil.composeMsg("0820", "41|42|60|62", "", body);
    }

    /**
     * 拼接下载公钥
     */
    public byte[] composeLoad(String RESE_PRI_62) throws InterruptedException {
        LogUtil.i("apk----RESE_PRI_62", RESE_PRI_62);
        HashMap<String, String> body = new HashMap<String, String>();

        body.put("RESE_PRI_60", "00" + MyPreference.get("Batch_No") + "370");
        body.put("RESE_PRI_62", RESE_PRI_62);
        return MessageUtil.composeMsg("0800", "41|42|60|62", "", body);
    }

    /**
     * 拼接回执
     */
    public byte[] composeLoadEnd() throws InterruptedException {
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("RESE_PRI_60", "00" + MyPreference.get("Batch_No") + "371");
        return MessageUtil.composeMsg("0800", "41|42|60", "", body);
    }

    /**
     * 应答处理
     */
    private int respond(Map<String, String> response) {
        String key = response.get("RESE_PRI_62");

        LogUtil.i("apk--response0---key-:",key);

        // A null RESE_PRI_62 gives -1, and two characters or fewer give 0 without changing state.
        // Longer values update the buffer, length and count, and then map the prefixes "31", "32"
        // and "33" to 1, 2 and 3, with any other prefix giving 0.
        if (key == null) {
            return -1;
        } else {
            if(key.length() > 2) {
                // 拼接中间公钥
                publicKeyBuff.append(key.substring(2));
                // 每个公钥的长度
                length = getICCardKeyLength(key);
                // count becomes total buffer length divided by length across all replies, so 114
                // characters at 38 give 3. A length of 0 throws ArithmeticException, which
                // doInBackground turns into false.
                LogUtil.i("apk--response0---length-:",length);

                // 一次要取公钥的个数
                count = publicKeyBuff.length() / length;

                LogUtil.i("apk--response0---count-:",count);

                // 返回 2 时继续查询，其余非 0 值开始下载
                if (key.indexOf("31") == 0) {
                    return 1;
                } else if (key.indexOf("32") == 0) {
                    return 2;
                } else if (key.indexOf("33") == 0) {
                    return 3;
                }
            }
        }
        return 0;

    }

    /**
     * 公钥长度
     */
    private static int getICCardKeyLength(String key) {
        // DF05 counts only at an even index, so it starts on a hex pair; a match at an odd index
        // is skipped. The two characters after the tag give 38 for "04" and 46 otherwise; no
        // match, or a match at index 0, gives 0.
        int index = 0;
        while ((index = key.indexOf("DF05", index)) != -1) {
            if (index % 2 == 0) // 判断DF05是否真的标签
                break;
            index++;
        }
        int len = 0;
        if (index > 0) {
            int pos = index + 4;
            String keyLen = key.substring(pos, pos + 2);
            if ("04".equals(keyLen)) {
                len = 38;
            } else {
                len = 46;
            }
        }
        return len;

    }

    /**
     * 公钥入库
     */
    private void setPublicKey() {
        // Each stored hex string is passed to ByteArrayUtils.toByteArray, then icPukVerSave runs
        // once, even when the list is empty.
        for (String pubKey : publickeyList) {
            LogUtil.i("public key", pubKey);
            ByteArrayUtils.toByteArray(pubKey);
        }
        mPOSData.icPukVerSave();
    }
}
