/*
 * Builds outgoing ISO 8583 "pos" messages and reads incoming ones for the card device, using a
 * single MsgCompose instance held in a static field. Outgoing messages get fixed header fields,
 * and a device-computed MAC when field 64 is required. Incoming messages are decompressed if their
 * header says so, parsed, and their MAC region is kept in a static buffer. checkMAC later verifies
 * that buffer on the device and clears it. init must run before composeMsg or checkMAC, because
 * both go through mMessage.
 */
package com.pritetec.mpos.utils;

import android.content.Context;
import android.util.Log;

import com.pritetec.mpos.http.iso8583.CodecException;
import com.pritetec.mpos.http.iso8583.Iso8583;
import com.pritetec.mpos.http.iso8583.Iso8583Composer;
import com.pritetec.mpos.http.iso8583.Iso8583Configuration;
import com.pritetec.mpos.http.iso8583.Iso8583Exception;
import com.pritetec.mpos.http.iso8583.Iso8583Parser;
import com.pritetec.mpos.http.iso8583.utils.J8583Util;
import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.plugin.util.MyPreference;
import com.pritetec.mpos.plugin.util.Utils;
import com.pritetec.mpos.ui.activity.App_Constant;
import com.newland.mtype.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: MessageUtil
 * @Description: 消息打包解包工具,调用MsgCompose静态内部类
 */
public class MessageUtil {

    /**
     * Stays null until init runs, so any call made before init fails with a NullPointerException.
     */
    private static MsgCompose mMessage;
    /**
     * Filled by DeCompressParser and consumed and cleared by checkMAC, so each parsed message can
     * be MAC-checked only once.
     */
    private static byte[] macArr;// MAC运算区域数据
    private static final String INF_SYNC_111 = "INF_SYNC";

    public static void init(Context context, DeviceController deviceController, DeviceInfo deviceInfo) {
        mMessage = new MsgCompose(context, deviceController, deviceInfo);
    }

    /**
     * @return byte[]
     * @Title: composeMsg
     * @Description: 对消息进行打包
     */
    public static byte[] composeMsg(String key, String mustFields,
                                    String fields, HashMap<String, String> inputs) throws InterruptedException {
        return mMessage.composeMsg(key, mustFields, fields, inputs);
    }

    /**
     * @param MAC
     * @return boolean
     * @Title: checkMAC
     * @Description: 对数据进行校验
     */
    public static boolean checkMAC(String MAC) {
        return mMessage.checkMAC(MAC);
    }

    /**
     * @param value
     * @param leng
     * @return Map<String,String> 返回类型
     * @Title: DeCompressParser
     * @Description: 对消息先解压缩再解包
     */
    public static Map<String, String> DeCompressParser(byte[] value, int leng) throws Exception {
        // A negative length, or one longer than the buffer, is rejected before any copy happens.
        if (value == null || leng < 0 || leng > value.length) {
            throw new IOException("invalid message length: " + leng);
        }
        byte[] t = new byte[leng];
        System.arraycopy(value, 0, t, 0, t.length);


        if (isCompress(t)) {
            if (leng < 13) {
                throw new IOException("invalid message length: " + leng);
            }
            // A compressed message is rebuilt from three parts: the first two bytes are dropped,
            // the 11 header bytes at offsets 2 to 12 are kept, and everything from offset 13 on is
            // decompressed.
            t = new byte[leng - 13];//去掉前13字节后为压缩数据
            System.arraycopy(value, 13, t, 0, t.length);
            Compress DeCompress = new Compress();
            t = DeCompress.deCompressData(t, t.length);

            //保留11字节报文头
            byte[] corrent = new byte[11];
            System.arraycopy(value, 2, corrent, 0, corrent.length);

            t = Utils.addAll(corrent, t);
        }

        // Everything after the 11-byte header except the last 8 bytes is the MAC region. For
        // example, a 50-byte message gives a region of 50 - 11 - 8 = 31 bytes, starting at offset
        // 11.
        if (t == null || t.length < 11 + 8) {
            throw new IOException("invalid message length");
        }
        macArr = new byte[t.length - 11 - 8];
        System.arraycopy(t, 11, macArr, 0, macArr.length);
        Map<String, String> re = Iso8583Parser.parse("pos", t, true);
        dispose(re);
        return re;
    }

    /**
     * 判断是否压缩
     *
     * @param message
     * @return 报文头第五位为1时返回true
     */
    private static boolean isCompress(byte[] message) {
        // The HEAD field is parsed with the "pos" layout, and the message counts as compressed
        // when HEAD's fifth character is "1". Any parse error is printed and treated as
        // uncompressed.
        Iso8583 i = new Iso8583Configuration().getIso8583("pos");
        InputStream is = new ByteArrayInputStream(message);
        Map<String, String> head = new HashMap<String, String>();
        try {
            Iso8583Parser.parseHeader(i, is, head);
            if (head.get("HEAD") != null && "1".equals(head.get("HEAD").substring(4, 5))) {
                return true;
            }
        } catch (Iso8583Exception e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CodecException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param re 参数
     * @Title: dispose
     * @Description: 对返回值进行情况进行判断
     */
    private static void dispose(Map<String, String> re) {
        /*交易同步标识*/
        String str = re.get(INF_SYNC_111);
        // When the sync flag starts with "1", its characters 4 to 9 are saved under the same key.
        // For example, "1abc123456" stores "123456". A flag starting with "2" changes nothing.
        if (str != null && str.length() > 0) {
            String one = str.substring(0, 1);
            if ("1".equals(one)) { //请求参数同步
                MyPreference.set(INF_SYNC_111, str.substring(4, 10));
            } else if ("2".equals(one)) {//请求交易列表

            }

        }
    }


    private static class MsgCompose {
        private DeviceController controller;//加密控制器
        private DeviceInfo deviceInfo;//设备信息

        /**
         * The context argument is not stored.
         */
        private MsgCompose(Context context, DeviceController deviceController, DeviceInfo deviceInfo) {
            controller = deviceController;
            this.deviceInfo = deviceInfo;
        }

        /**
         * 组装报文，需要时计算MAC并压缩
         *
         * @return 带长度的报文，body为null时返回null
         */
        public byte[] composeMsg(String typeCode, String mustFields, String optionalFields, HashMap<String, String> body) throws InterruptedException {
            // A null body gives a null result, and no device call is made.
            if (body == null) {
                return null;
            }
            //设置TPDU
            body.put("TPDU", "6004100000");
            // TPDU, HEAD, terminal number, merchant code and field 46 are written into the
            // caller's map, overwriting any values already there.
            body.put("HEAD", "000000000000");
            //设置终端号
            body.put("TRM_NO", MyPreference.get("TRM_NO"));
            //设置机构号
            body.put("MERC_CD", MyPreference.get("MERC_CD"));

            //设备CSN|||手机号|
            body.put("F46", deviceInfo.getCSN() + "|||" + App_Constant.User_Phone + "|");
            com.pritetec.mpos.plugin.util.LogUtil.i("apk---MERC_CD", App_Constant.Merchant_Number + "");
            com.pritetec.mpos.plugin.util.LogUtil.i("apk---F42", App_Constant.Merchant_Number);
            if (MyPreference.get("TRM_NO") != null)
                com.pritetec.mpos.plugin.util.LogUtil.i("apk---TRM_NO_41", MyPreference.get("TRM_NO") + "");

            Iso8583Composer aa = new Iso8583Composer();

            //含64域时需要计算MAC
            if (mustFields.contains("64")) {
                // A first compose with the flag set to false gives the bytes the MAC is computed
                // over. Its result goes to the device, and the hex MAC is stored as "MAC" before
                // the final compose with the flag set to true.
                byte[] macmessage = aa.compose(mustFields, optionalFields, typeCode, body, "pos", false);//false--计算MAC
                Log.i("apk---MAC计算原文", Utils.byte2HexStr(macmessage, false));
                StringBuffer sb = new StringBuffer();

                //计算结果
                try {
                    controller.connect();
                    sb.append(Utils.byte2HexStr(controller.caculateMac(macmessage), false));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A device failure aborts the whole compose and is rethrown as an
                    // IllegalStateException, so no message is returned without its MAC.
                    throw new IllegalStateException("MAC calculation failed", e);
                }
                Log.i("apk---MAC值", sb.toString() + "");//上送后台的mac
                // If the device call fails, an exception is thrown. An empty MAC result is not put.
                if (sb.length() > 0) {
                    body.put("MAC", sb.toString());
                }
            } else {
                // Without field 64, the merchant code read from preferences is replaced by the
                // constant.
                body.put("MERC_CD", App_Constant.POSField_MERC_CD_42);
            }
            //组包
            byte[] unmacmessage = aa.compose(mustFields, optionalFields, typeCode, body, "pos", true);

            //添加压缩
            if (body.get("HEAD") != null && "1".equals(body.get("HEAD").substring(4, 5))) {
                unmacmessage = compress(unmacmessage);
            }
            return J8583Util.getLength(unmacmessage);
        }

        /**
         * 压缩报文体，保留前11字节报文头
         *
         * @param source
         * @return
         */
        public static byte[] compress(byte[] source) {
            // The source must hold at least 11 bytes; a shorter one makes the second array's
            // length negative, which throws. Only the bytes after the header are compressed, and
            // the 11 header bytes are put back in front.
            byte[] pre = new byte[11];
            byte[] message = new byte[source.length - 11];
            System.arraycopy(source, 0, pre, 0, 11);
            System.arraycopy(source, 11, message, 0, source.length - 11);
            Compress Encompress = new Compress();
            byte[] encompress = Encompress.compressData(message, message.length);
            return Utils.addAll(pre, encompress);
        }

        /**
         * @param MAC
         * @return boolean 返回类型
         * @Title: checkMAC
         * @Description: 校验mac
         */
        public boolean checkMAC(String MAC) {
            // Without a stored MAC region from DeCompressParser, or without a MAC to compare, the
            // check fails at once.
            if (macArr == null || MAC == null) {
                return false;
            }
            // 计算
            StringBuffer sb = new StringBuffer();
            //检验结果
            try {
                controller.connect();
                sb.append(Utils.byte2HexStr(controller.caculateMac(macArr), false));
                com.pritetec.mpos.plugin.util.LogUtil.i("apk---MAC验证数据", sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The region is cleared whether or not the device call succeeded, so a repeated check
            // on the same message returns false.
            macArr = null;
            com.pritetec.mpos.plugin.util.LogUtil.i("apk---MAC", MAC);
            // The received MAC must equal the device's hex string exactly, with the same case.
            if (MAC.equals(sb.toString())) {
                com.pritetec.mpos.plugin.util.LogUtil.i("apk---MAC1", MAC);
                return true;
            }
            return false;
        }
    }

    /**
     * Callback pair for one exchange: onSucc receives the raw reply bytes, and onError receives a
     * code and a message.
     */
    public interface MessageListener {
        public void onSucc(byte[] value);

        public void onError(int wRet, String message);
    }
}
