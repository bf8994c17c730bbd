/*
 * Runs a card purchase exchange as a background task. compose builds a 0200 request from the card
 * and PIN data in mPOSData, and doInBackground sends it through SocketUtils, reads a two-byte
 * prefix and then the body, and parses the reply with MessageUtil.DeCompressParser. An approved
 * reply (CPSCOD "00") copies the host's time, date, authorization, expiry, reference, PAN,
 * settlement date, sequence number and acquirer into mPOSData and yields true. A failed send, an
 * IOException or a host rejection yields false, leaves a message in F56 and sets errorCode to 1, 2
 * or 3.
 */
package com.pritetec.mpos.model;

import android.text.TextUtils;

import com.pritetec.mpos.data.constant.CardType;
import com.pritetec.mpos.newland.controller.DeviceController;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.util.LogUtil;
import com.pritetec.mpos.plugin.util.MyPreference;
import com.pritetec.mpos.socket.BaseSocketCtrl;
import com.pritetec.mpos.socket.SocketUtils;
import com.pritetec.mpos.ui.activity.App_Constant;
import com.pritetec.mpos.utils.MessageUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Gather extends BaseSocketCtrl {
    /**
     * Request bytes from compose; when compose returns null, nothing is sent.
     */
    byte[] msg = null;

    public Gather(BaseActivity activity, DeviceController controller,
                  CallBack mCallBack) {
        super(activity, controller, mCallBack);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            msg = compose();
            if (msg == null) {
                // A null request returns false without setting F56 or errorCode.
                return false;
            }
            if (!SocketUtils.send(msg)) {
                mPOSData.F56 = "通信超时";
                errorCode = 1;
                return false;
            }

            // The two-byte buffer takes the first read and is not used after it. The 100 KB buffer
            // takes the body, and len2 is the body's length, negative on error.
            byte[] buffer = new byte[2];
            byte[] buffer2 = new byte[100 * 1024];

            SocketUtils.receive(buffer);
            int len2 = SocketUtils.receiveSecond(buffer2);
            // Closing here means a cancel or parse failure below leaves no socket open; finally
            // closes it again.
            SocketUtils.close();

            if (mMyAsyncTask.isCancelled()) {
                mPOSData.F56 = "交易取消";
                return false;
            }

            if (len2 < 0) {
                mPOSData.F56 = "交易出错，请查看交易记录";
                return false;
            }
            Map<String, String> response = MessageUtil.DeCompressParser(buffer2, len2);
            LogUtil.i("apk--response:", response);
            // CPSCOD is stored before the check, so a rejected reply still shows its code.
            mPOSData.CPSCOD_39 = response.get("CPSCOD");
            if (!"00".equals(response.get("CPSCOD")) ) {
                mPOSData.F56 = response.get("F56");
                // A null or empty host message is replaced with a generic failure text.
                if ("".equals(mPOSData.F56) || mPOSData.F56 == null) {
                    mPOSData.F56 = "交易失败";
                }
                errorCode = 3;
                return false;
            }
            mPOSData.CTXN_TM_12 = response.get("CTXN_TM");
            mPOSData.CTXN_DT_13 = response.get("CTXN_DT");
            mPOSData.AUT_CD_38 = response.get("AUT_CD");
            mPOSData.EXP_DT_14 = response.get("EXP_DT");
            mPOSData.RET_RE_NO_37 = response.get("RET_RE_NO");
            mPOSData.PAN_2 = response.get("PAN");
            mPOSData.STL_DAT_15 = response.get("STL_DAT");
            mPOSData._CSEQ_NO_11 = response.get("CSEQ_NO");

            String bankcode = response.get("ADD_DATA");//Typ收单行机构代码

            // ADD_DATA is split into two halves, each trimmed. A 22-character value gives 11
            // characters of bank code and 11 of acquirer, and an odd length puts the extra
            // character in the acquirer half. A missing ADD_DATA throws here and ends in the
            // generic catch, after the fields above were already set.
            int bankcodelength = bankcode.length() / 2;
            String bank = bankcode.substring(0, bankcodelength).trim();
            String acquirer = bankcode.substring(bankcodelength).trim();
            mPOSData.ACQUIRER = acquirer;
            // getBankNameByTyp returns "" for every code, so ADD_DATA_44 is always empty.
            mPOSData.ADD_DATA_44 = getBankNameByTyp(bank);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            mPOSData.F56 = "通信超时";
            errorCode = 2;
            return false;
        } catch (Exception e) {
            // This catch sets F56 but leaves errorCode as it was, then falls through to return
            // false.
            e.printStackTrace();
            mPOSData.F56 = "交易出错，请查看交易记录";
        } finally {
            try {
                SocketUtils.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    private String getBankNameByTyp(String bankCode) {
        return "";
    }

    /**
     * 消费报文封装
     */
    public byte[] compose() throws InterruptedException {
        // The sequence number is the stored CSEQ_NO plus one, so "41" gives "42". A missing or
        // non-numeric stored value throws NumberFormatException, which doInBackground handles as a
        // generic error.
        mPOSData.setCSEQ_NO_11(String.valueOf(Integer.valueOf(MyPreference.get("CSEQ_NO")) + 1));
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("PRO_COD", "000000");
        body.put("TTXN_AMT", mPOSData.TTXN_AMT_4);
        body.put("CSEQ_NO", mPOSData.getCSEQ_NO_11());
        body.put("CON_MOD", "00");
        body.put("F43", App_Constant.Order_Code);
        body.put("F27", mPOSData.F27);

        String pinData = mPOSData.PIN_DATA_52;
        // IN_MOD_22 is chosen from two tests: with PIN data, magnetic gives 021 and other cards
        // 051; with the sixteen-f value, magnetic gives 022 and other cards 052.
        if (!"ffffffffffffffff".equals(pinData)) {
            if (CardType.MAGNETIC_CARD.equals(mPOSData.cardType)) {
                body.put("PIN_CAP_CODE", "06");
                mPOSData.IN_MOD_22 = "021";
                // SECUR_INF depends only on whether PAN_2 is empty, the same way for both card
                // types.
                if (TextUtils.isEmpty(mPOSData.PAN_2)) {
                    body.put("SECUR_INF", "1600000000000000");
                } else {
                    body.put("SECUR_INF", "2600000000000000");
                }
                body.put("EXP_DT", mPOSData.EXP_DT_14);
            } else {
                body.put("PIN_CAP_CODE", "12");
                mPOSData.IN_MOD_22 = "051";
                if (TextUtils.isEmpty(mPOSData.PAN_2)) {
                    body.put("SECUR_INF", "1600000000000000");
                } else {
                    body.put("SECUR_INF", "2600000000000000");
                }
            }
            body.put("PIN_DATA", mPOSData.PIN_DATA_52);
        } else {
            // Without PIN data, no PIN_CAP_CODE, SECUR_INF or PIN_DATA is sent; magnetic cards
            // still send EXP_DT.
            if (CardType.MAGNETIC_CARD.equals(mPOSData.cardType)) {
                mPOSData.IN_MOD_22 = "022";
                body.put("EXP_DT", mPOSData.EXP_DT_14);
            } else {
                mPOSData.IN_MOD_22 = "052";
            }
        }
        if (!TextUtils.isEmpty(mPOSData.SEP_NUM_23)){
            body.put("SEP_NUM",mPOSData.SEP_NUM_23);
        }
        LogUtil.e("apk---23",mPOSData.SEP_NUM_23  + "消费");
        body.put("IN_MOD", mPOSData.IN_MOD_22);
        body.put("CCY", "156");
        // For batch "000001" this gives "22000001000500".
        body.put("RESE_PRI_60", "22" + mPOSData.getBatch_No() + "000500");
        if (mPOSData.TRACK_2_35 != null
                && !"".equals(mPOSData.TRACK_2_35)) {
            // Each '=' becomes 'D', so "1234=5678" is sent as "1234D5678"; a null or empty track
            // is left out.
            body.put("TRACK_2", mPOSData.TRACK_2_35.replaceAll("=", "D"));
        }
        if (mPOSData.TRACK_3_36 != null
                && !"".equals(mPOSData.TRACK_3_36)) {
            body.put("TRACK_3", mPOSData.TRACK_3_36.replaceAll("=", "D"));
        }
        // IC_DAT is put for every card type, even when the value is null.
        body.put("IC_DAT", mPOSData.IC_DAT_55);

        // The message type and two pipe-separated field lists go to MessageUtil.composeMsg, which
        // builds the bytes from body.
        return MessageUtil.composeMsg("0200", "3|4|11|22|25|41|42|49|60|64",
                "14|23|26|27|30|35|36|43|52|53|55", body);
    }



}
