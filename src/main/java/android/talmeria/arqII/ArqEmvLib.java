/*
 * Drives an EMV card transaction by sending command frames of type 224 through the inherited
 * sendMessage and sendRecvMessage, each built in a fresh ArqSimpleTransceiver. Calls made with
 * sendRecvMessage read back a response code and frame data from the same transceiver; the resp*
 * replies use sendMessage and check only the send result. startEmv(EmvParam) registers the
 * optional listener so it can take the device's notices, and the PIN and amount notices register
 * it again. stop, abort, the "done" notices and getLogFmt unregister it. Results are 0 on success,
 * -1 on a send error, -2 on bad arguments, and lower values for device response codes.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

public class ArqEmvLib extends ArqServerFunction {
    /**
     * As a byte, 224 is stored as -32; the register helpers mask it with 0xff so the listener is
     * keyed by 224, while frames are sent with the raw byte.
     */
    private static final byte CMD_TYPE_EMVLIB = (byte) 224;

    /**
     * Command codes and the RSPD_ reply codes share one numbering, 1 to 20, and each goes as the
     * command byte under type 224.
     */
    private static final byte CMD_START_EMV = (byte) 1;
    private static final byte CMD_STOP_EMV = (byte) 2;
    private static final byte CMD_GET_EMV_DATA = (byte) 3;

    private static final byte RSPD_PWDN_NFC_NOTICE = (byte) 4;
    private static final byte RSPD_DISP_PROMPT_DIALOG = (byte) 5;
    private static final byte RSPD_CONFIRM_DIALOG = (byte) 6; // 是否操作提示

    private static final byte RSPD_SELECT_ACCOUNT_DIALOG = (byte) 7;

    private static final byte RSPD_BANK_REFER_DIALOG = (byte) 8;

    private static final byte RSPD_APPLIST_SELECT_DIALOG = (byte) 9;

    private static final byte RSPD_CREDENTIALS_CONFIRM_DIALOG = (byte) 10;

    private static final byte RSPD_PIN_INPUT_NOTICE = (byte) 11;

    private static final byte RSPD_PIN_NUMBER_NOTICE = (byte) 12;

    private static final byte RSPD_PIN_INPUT_DONE_NOTICE = (byte) 13;

    private static final byte CMD_REQUEST_PIN_INPUT_DONE = (byte) 14;

    private static final byte RSPD_INPUT_MONEY_NOTICE = (byte) 15;

    private static final byte CMD_REQUEST_INPUT_MONEY_DONE = (byte) 16;

    private static final byte RSPD_INPUT_MONEY_DONE_NOTICE = (byte) 17;

    private static final byte RSPD_INPUT_MONEY_VALUE_NOTICE = (byte) 18;

    private static final byte CMD_EMV_GET_LOG_FMT = (byte)19;
    private static final byte CMD_EMV_GET_LOG_DATA = (byte)20;

    /**
     * Compared against getFrameRespond(); as shorts, 0xe001 to 0xe005 are negative, for example
     * 0xe004 = 57348 - 65536 = -8188.
     */
    private static final short EMVLIB_SUCCESS = (short)0x0000;
    private static final short EMVLIB_LOAD_FAILED = (short)0xe001;
    private static final short EMVLIB_GET_DATA_FAILED = (short)0xe002;
    private static final short EMVLIB_COMMON_GET_LOG_FMT_FAIL = (short)0xe003;
    private static final short EMVLIB_COMMON_GET_LOG_NULL = (short)0xe004;
    private static final short EMVLIB_COMMON_GET_LOG_RECROD_FAIL = (short)0xe005;

    /**
     * Stays null when the two-argument constructor is used, which turns every register and
     * unregister helper into a no-op.
     */
    private ArqReceiverListener mListener;

    public ArqEmvLib(Context ctx, ArqService arqService, ArqReceiverListener cb) {
        super(ctx, arqService);
        mListener = cb;
    }

    public ArqEmvLib(Context ctx, ArqService arqService) {
        super(ctx, arqService);
    }

    /**
     * Registers mListener for all type-224 frames; registerInputAmt and registerInputPin below
     * have exactly the same body.
     */
    private void registerAll() {
        if(mListener != null)
            registerListener(mListener, CMD_TYPE_EMVLIB & 0xff);
    }

    private void registerInputAmt() {
        if(mListener != null)
            registerListener(mListener, CMD_TYPE_EMVLIB & 0xff);
    }
    private void registerInputPin() {
        if(mListener != null)
            registerListener(mListener, CMD_TYPE_EMVLIB & 0xff);
    }

    public void unRegisterAll() {
        if(mListener != null)
            unregisterListener(mListener);
    }

    /**
     * Starts the kernel without waiting for the transaction result. outEmvParam serializes the
     * parameters into the 1024-byte buffer and returns the byte count to send. The listener is
     * registered only after a successful send, and the response code then maps to 0, -3 (load
     * failed) or -4.
     */
    public int startEmv(EmvParam emvTrans) {
        final String TAG = "startEmv";
        byte[] M = new byte[1024];
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        if (emvTrans == null) {
            Log.e(TAG, "Bad args: emvTrans == null.");
            return -2;
        }
        int len = emvTrans.outEmvParam(M, 0);
        trans.appendParameter(M, len);
        if(sendMessage(CMD_TYPE_EMVLIB, CMD_START_EMV, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
         }

        registerAll();
        short respond = trans.getFrameRespond();
        if(respond == EMVLIB_SUCCESS)
            return 0;
        if(respond == EMVLIB_LOAD_FAILED) {
            return -3;
        }

        return -4;
    }

    /**
     * Blocking variant that waits for the whole transaction, with a timeout of 120000, and parses
     * the outcome into emvRet. It never registers the listener.
     */
    public int startEmv(EmvParam emvTrans, EmvReturn emvRet) {
        final String TAG = "startEmv";
        byte[] M = new byte[1024];
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        if (emvTrans == null) {
            Log.e(TAG, "Bad args: emvTrans == null.");
            return -2;
        }
        trans.setArqTimeOut(120000);
        int len = emvTrans.outEmvParam(M, 0);
        trans.appendParameter(M, len);
        if(sendRecvMessage(CMD_TYPE_EMVLIB, CMD_START_EMV, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }

        short respond = trans.getFrameRespond();
        if(respond == EMVLIB_SUCCESS) {
            int ret = trans.getFrameDataLen();
            len = trans.getFrameData(M, 0, ret);
            // A copy shorter than the announced length skips parsing and falls through to -4, as
            // does any response code other than success or load failure.
            if(len == ret) {
                // Result is parsed with a 2-byte zero header in front of the frame data
                byte[] tmp = new byte[len + 2];
                tmp[0] = 0;
                tmp[1] = 0;
                System.arraycopy(M, 0, tmp, 2, len);
                emvRet.inEmvReturn(tmp, 0);
                return 0;
            }
        }
        else if(respond == EMVLIB_LOAD_FAILED) {
            return -3;
        }

        return -4;
    }

    /**
     * Unregisters first, then sends type 0 and command 0 with an empty payload; no response is
     * read, so 0 only means the frame went out.
     */
    public int abortEmv() {
        final String TAG = "abortEmv";
        unRegisterAll();

        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
        if(sendMessage((byte)0, (byte)0, trans) < 0) {
            Log.e(TAG,"IO Error!");
            return -1;
        }

        return 0;
    }

    /**
     * Sent as its ordinal (TRAN_OTHER 0, TRAN_ACCEPT 1), so reordering constants changes the byte
     * on the wire; the same holds for the other enums here.
     */
    public enum TransRes implements Serializable {
        TRAN_OTHER,
        TRAN_ACCEPT
    }

    /**
     * The listener is dropped before the argument check, so even a -2 result leaves it
     * unregistered. The payload is two bytes, the mode ordinal then the result ordinal, and any
     * nonzero response gives -3.
     */
    public  int stopEmv(EmvParam.TransMode cardType, TransRes result) {
        final String TAG = "stopEmv";
        unRegisterAll();

        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
        if (cardType == null || result == null) {
            Log.e(TAG, "Bad args: (cardType == null) || (result == null)");
            return -2;
        }

        trans.setArqTimeOut();
        trans.appendParameter((byte) cardType.ordinal());
        trans.appendParameter((byte) result.ordinal());
        int ret = sendRecvMessage(CMD_TYPE_EMVLIB, CMD_STOP_EMV, trans);
        if(ret < 0) {
            Log.e(TAG,"IO Error!");
            return -1;
        }
        short respond = trans.getFrameRespond();
        if (respond == 0)
            Log.e(TAG, "Stop emv Processing success.");
        else {
            Log.e(TAG, "serious error: respond = " + respond + "; ret = " + ret);
            return -3;
        }
        return 0;
    }

    /**
     * Requests the values of numOfTag tags and copies the returned TLV bytes into tlvBuf,
     * returning their count or a negative code.
     */
    public int getEmvData(int numOfTag, int[] tagBuf, byte[] tlvBuf, int ms) {
        final String TAG = "getEmvData";
        byte[] bcd = new byte[2];

        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
        // A tagBuf shorter than numOfTag is rejected, but a null tagBuf is allowed and forces the
        // count to 0, so the kernel receives an empty tag list.
        if((tagBuf != null) && (tagBuf.length < numOfTag)) {
            Log.e(TAG, "Bad args: tagBuf.length = " + tagBuf.length + " numOfTag = " + numOfTag);
            return -2;
        }
        if(tlvBuf == null) {
            Log.e(TAG, "Bad args: tlvBuf = null");
            return -2;
        }
        if(tagBuf == null) {
            Log.e(TAG,"Warn: tagBuf == null, set numOfTag to 0");
            numOfTag = 0;
        }

        trans.setArqTimeOut(ms);
        // Only the low byte of the count is sent, so 256 tags would go out as 0.
        trans.appendParameter((byte) numOfTag);

        // Each tag is sent as two bytes, high then low, from its low 16 bits: 0x9F26 becomes 9F 26
        // and the one-byte tag 0x82 becomes 00 82.
        for (int k = 0; k < numOfTag; k++) {
            trans.appendParameter((byte) ((tagBuf[k] & 0xff00) >> 8));
            trans.appendParameter((byte) (tagBuf[k] & 0x00ff));
        }

        int ret = sendRecvMessage(CMD_TYPE_EMVLIB, CMD_GET_EMV_DATA, trans);
        if(ret < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        short respond = trans.getFrameRespond();
        if (respond == 0) {
            // The first two bytes of the frame data hold the TLV length in BCD; in packed BCD,
            // 0x01 0x23 stands for 123.
            ret = trans.getFrameData(bcd, 0, 2);
            if(ret == 2) {
                int msglen = (int) ArqConverts.bcd2Dec(bcd, 2);

                    if (tlvBuf.length < msglen) {
                        Log.e(TAG, "Bad args: tlvBuf.length < msglen");
                        return -2;
                    }

                // The TLV bytes are read from frame offset 2, just past the length. A short copy
                // falls through with respond still 0 and ends in -4.
                ret = trans.getFrameData(tlvBuf, 2, msglen);
                if (ret == msglen)
                    return (int) msglen;
            }
            else {
              Log.e(TAG, "Got 2-Bytes BCD failed.");
            }
        }

        // Also reached with respond 0 when the length or TLV read comes up short; that path ends
        // in -4.
        if(respond == EMVLIB_GET_DATA_FAILED) {
            Log.i(TAG,"get emv data failed.");
            return -3;
        }
        else {
            Log.e(TAG, "serious error: respond = " + respond +
                    "; ret = " + ret);
            return -4;
        }
    }

    /**
     * Every resp* reply below starts its payload with a zero short and is sent without waiting, so
     * a 0 result only means the send succeeded.
     */
    public int respNfcPwrDnNotice() {
        final String TAG = "respNfcPwrDnNotice";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        trans.appendParameter((short)0);
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_PWDN_NFC_NOTICE, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        return 0;
    }

    public int respDisplayPromptDialog() {
        final String TAG = "respDisplayPromptDialog";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        trans.appendParameter((short)0);
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_DISP_PROMPT_DIALOG, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        return 0;
    }


    /**
     * Ordinals ESC 0, ENTER 1 and BACKSPACE 2 are the bytes sent by respConfirmDialog and
     * respCredentialsConfirm; reqPinInputDone uses its own mapping instead.
     */
    public enum ConfirmRes implements Serializable {
        ESC,
        ENTER,
        BACKSPACE
    }

    public int respConfirmDialog(ConfirmRes confirm) {
        final String TAG = "respConfirmDialog";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        if(confirm == null) {
            Log.e(TAG, "Bad args: confirm = " + confirm);
            return -2;
        }

        trans.appendParameter((short)0);
        trans.appendParameter((byte)confirm.ordinal());
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_CONFIRM_DIALOG, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        return 0;
    }

    /**
     * respAccountSelect sends the ordinal, from CANCEL 0 through Credit 4.
     */
    public enum AccountSelRes implements Serializable {
        CANCEL,
        Default,        // 默认
        Savings,        // 储蓄
        Cheque_Debit,   // 支票 借记
        Credit          // 信用
    }

    public int respAccountSelect(AccountSelRes result) {
        final String TAG = "respAccountSelectDialog";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        if(result == null) {
            Log.e(TAG, "Bad args: result = " + result);
            return -2;
        }

        trans.appendParameter((short)0);
        trans.appendParameter((byte)result.ordinal());
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_SELECT_ACCOUNT_DIALOG, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        return 0;
    }

    /**
     * respReferBank sends the ordinal: CANCEL 0, ACCEPT 1, DENIAL 2.
     */
    public enum IssReqRes implements Serializable {
        CANCEL,
        ACCEPT,
        DENIAL
    }

    public int respReferBank(IssReqRes result) {
        final String TAG = "respReferBankDialog";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        if(result == null) {
            Log.e(TAG, "Bad args: result = " + result);
            return -2;
        }

        trans.appendParameter((short)0);
        trans.appendParameter((byte)result.ordinal());
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_BANK_REFER_DIALOG, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        return 0;
    }

    /**
     * The 0..255 check keeps the index within one unsigned byte; 255 goes out as 0xFF.
     */
    public int respAppListSelect(int result) {
        final String TAG = "respAppListSelectDialog";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        if(result < 0 || result > 255) {
            Log.e(TAG, "Bad args: result = " + result);
            return -2;
        }

        trans.appendParameter((short)0);
        trans.appendParameter((byte)result);
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_APPLIST_SELECT_DIALOG, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        return 0;
    }

    public int respCredentialsConfirm(ConfirmRes result) {
        final String TAG = "respCredentialsConfirmDialog";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        if(result == null) {
            Log.e(TAG, "Bad args: result = " + result);
            return -2;
        }

        trans.appendParameter((short)0);
        trans.appendParameter((byte)result.ordinal());
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_CREDENTIALS_CONFIRM_DIALOG, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        return 0;
    }



    /**
     * Payload: zero short, low byte of id, low byte of resv, then a zero byte. If the send fails
     * the early registration is undone, so a failed call leaves no listener behind.
     */
    public int respPinInputNotice(int id, int resv) {
        final String TAG = "respPinInputNotice";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        trans.appendParameter((short)0);
        trans.appendParameter((byte)((id & 0x0ff)));
        trans.appendParameter((byte)(resv & 0xff));
        trans.appendParameter((byte)0);
        /* Before PIN input request command done, the listener must register. */
        registerInputPin();
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_PIN_INPUT_NOTICE, trans) < 0) {
            Log.e(TAG, "IO Error!");
            unRegisterAll();
            return -1;
        }

        return 0;
    }

    /**
     * id is offset by 0x90 (id 1 sends 0x91), then come the state byte, a length byte and the PIN
     * bytes. The length is the character count, and that many bytes of getBytes() are appended;
     * the two match for one-byte characters such as digits. A null PIN sends length 0. Unlike the
     * overload above, this one registers only after a successful send.
     */
    public int respPinInputNotice(int id, int state, String pin) {
        final String TAG = "respPinInputNotice";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        trans.appendParameter((short)0);
        trans.appendParameter((byte)(id+0x90));
        trans.appendParameter((byte)(state & 0xff));
        if(pin != null) {
            trans.appendParameter((byte)(pin.length() & 0xff));
            trans.appendParameter(pin.getBytes(), pin.length());
        } else {
           trans.appendParameter((byte)0);
        }

        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_PIN_INPUT_NOTICE, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        } else {
            registerInputPin();
        }

        return 0;
    }
    /**
     * Same layout as the String overload, but with the fixed marker byte 0x80 and the raw bytes;
     * the length byte is pin.length & 0xff.
     */
    public int respPinInputNotice(int state, byte[] pin) {
        final String TAG = "respPinInputNotice";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        trans.appendParameter((short)0);
        trans.appendParameter((byte)(0x80));
        trans.appendParameter((byte)(state & 0xff));
        if(pin != null) {
            trans.appendParameter((byte)(pin.length & 0xff));
            trans.appendParameter(pin, pin.length);
        } else {
            trans.appendParameter((byte)0);
        }

        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_PIN_INPUT_NOTICE, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        } else {
            registerInputPin();
        }

        return 0;
    }
    public int respNumOfPinNotice() {
        final String TAG = "respNumOfPinNotice";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        trans.appendParameter((short)0);
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_PIN_NUMBER_NOTICE, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        return 0;
    }


    /**
     * Unregisters before sending, so the PIN phase's listener is gone even if the send fails.
     */
    public int respPinInputDoneNotice() {
        final String TAG = "respPinInputDoneNotice";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        unRegisterAll();

        trans.appendParameter((short)0);
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_PIN_INPUT_DONE_NOTICE, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }

        return 0;
    }

    /**
     * Maps ENTER to 0, ESC to 1 and BACKSPACE to 2, which is not the enum ordinal order. A null
     * res appends nothing and sends an empty payload. The call waits with a timeout of 200, and a
     * nonzero response gives -2.
     */
    public int reqPinInputDone(ConfirmRes res)
    {
        final String TAG = "reqPinInputDone";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
        trans.setArqTimeOut(200);

        if (ConfirmRes.ENTER ==  res)
            trans.appendParameter((byte)0);
        else if (ConfirmRes.ESC ==  res)
            trans.appendParameter((byte)1);
        else if (ConfirmRes.BACKSPACE ==  res)
            trans.appendParameter((byte)2);

        int ret = sendRecvMessage(CMD_TYPE_EMVLIB, CMD_REQUEST_PIN_INPUT_DONE, trans);
        if(ret < 0) {
            Log.e(TAG,"IO Error!");
            return -1;
        }
        short respond = trans.getFrameRespond();
        if (respond != 0) {
            Log.e(TAG, "serious error: respond = " + respond + "; ret = " + ret);
            return -2;
        }

        return 0;
    }

    /**
     * The listener is registered only after the notice reply is sent.
     */
    public int respInputAmountNotice() {

        final String TAG = "respInputMoneyNotice";

        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
        trans.appendParameter((short)0);
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_INPUT_MONEY_NOTICE, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        } else {
            registerInputAmt();
        }

        return 0;
    }

    /**
     * Payload is 13 bytes: the result ordinal, then cash and cashBack as 6-byte BCD each. Any
     * nonzero response gives -3.
     */
    public  int	reqInputAmountDone(ConfirmRes result, double cash, double cashBack) {
        final String TAG = "reqInputMoneyDone";
        byte[] bcd = new byte[6];

        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
        if(result == null) {
            Log.e(TAG, "Bad args: result = " + result);
            return -2;
        }
        trans.setArqTimeOut();

        trans.appendParameter((byte)result.ordinal());
        // Amounts are sent in cents as 6-byte BCD (12 digits): 12.34 becomes 1234, i.e. 00 00 00
        // 00 12 34. Any fraction of a cent is rounded to the nearest cent.
        ArqConverts.dec2Bcd(Math.round(cash * 100), bcd, 0, 6);
        trans.appendParameter(bcd, 6);
        // bcd is refilled for the second amount only after the first amount has been appended.
        ArqConverts.dec2Bcd(Math.round(cashBack * 100), bcd, 0, 6);
        trans.appendParameter(bcd, 6);
        int ret = sendRecvMessage(CMD_TYPE_EMVLIB, CMD_REQUEST_INPUT_MONEY_DONE, trans);
        if(ret < 0) {
            Log.e(TAG,"IO Error!");
            return -1;
        }
        short respond = trans.getFrameRespond();
        if (respond == 0)
            Log.e(TAG, "request Money input done success.");
        else {
            Log.e(TAG, "serious error: respond = " + respond + "; ret = " + ret);
            return -3;
        }
        return 0;
    }

    /**
     * Unregisters first, then sends the zero short and both amounts in the same cents BCD encoding
     * as reqInputAmountDone, for example 5.00 as 500.
     */
    public int respInputAmountDoneNotice(double cash, double cashBack) {

        final String TAG = "respInputMoneyDoneNotice";
        byte[] bcd = new byte[6];

        unRegisterAll();

        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        trans.appendParameter((short)0);
        ArqConverts.dec2Bcd(Math.round(cash * 100), bcd, 0, 6);
        trans.appendParameter(bcd, 6);
        ArqConverts.dec2Bcd(Math.round(cashBack * 100), bcd, 0, 6);
        trans.appendParameter(bcd, 6);
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_INPUT_MONEY_DONE_NOTICE, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }

        return 0;
    }

    /**
     * Plain acknowledgement carrying only the zero short.
     */
    public int respInputAmountValue() {
        final String TAG = "respInputMoneyValue";
        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();

        trans.appendParameter((short)0);
        if(sendMessage(CMD_TYPE_EMVLIB, RSPD_INPUT_MONEY_VALUE_NOTICE, trans) < 0) {
            Log.e(TAG, "IO Error!");
            return -1;
        }
        return 0;
    }

    /**
     * 获取交易日志记录格式
     * @param type 交易日志类型
     * @param outLog 交易日志格式结果
     * @return 结果
     */
     public int getLogFmt(ArqEmvCommon.LogType type,
                                 PbocLog outLog) {
        // Unregisters before the argument check. The response layout is: byte 0 the log count,
        // byte 1 the format length, then that many format bytes from offset 2. Masking the length
        // with 0xff caps it at 255, which fits the 256-byte buffer. -2 means either bad arguments
        // or a rejection by setLogFmt.
        final String TAG = "ArqEmvLiB.getLogFmt";
        unRegisterAll();

        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
        if(type == null || outLog == null){
            Log.e(TAG, "Bad args: type == null|| outLog == null");
            return -2;
        }
        trans.setArqTimeOut();
        trans.appendParameter((byte)type.ordinal());

        int ret = sendRecvMessage(CMD_TYPE_EMVLIB, CMD_EMV_GET_LOG_FMT, trans);
        if(ret < 0){
            Log.e(TAG, "IO Error!");
            return -1;
        }

        short respond = trans.getFrameRespond();
        if(respond == EMVLIB_SUCCESS){
            byte[] logNum = new byte[1];
            byte[] fmtLen = new byte[1];
            byte[] fmtBuf = new byte[256];

            trans.getFrameData(logNum, 0, 1);
            trans.getFrameData(fmtLen, 1, 1);

            trans.getFrameData(fmtBuf, 2, fmtLen[0] & 0xff);
            // Passes outLog's own transaction mode back, so only the type, log count and format
            // come from this response.
            if(outLog.setLogFmt(type, outLog.getTransMode(),
                    logNum[0], fmtBuf, fmtLen[0] & 0xff) == 0) {
                return 0;
            }
            else{
                Log.e(TAG,"set log fmt err.");
                return -2;
            }
        }
        else if(respond == EMVLIB_LOAD_FAILED){
            Log.e(TAG,"emv load fail.");
            return -3;
        }
        else if((int)respond == -8188){
            Log.e(TAG,"log is null.");
            return -5;
        }
        else if((int)respond == -8189){
            Log.e(TAG,"get log fmt failed.");
            return -6;
        }
        else {
            Log.e(TAG, "other error: respond = " + respond + "; ret = " + ret);
            return -7;
        }
    }

    /**
     * Fetches one log record. The log type comes from outLog itself rather than from an argument,
     * and only the low byte of index is sent. Listener registration is left unchanged. In the
     * response, byte 0 is the record length and the record follows from offset 1.
     */
    public  int getLogData(int index, PbocLog outLog) {
        final String TAG = "ArqEmvLiB.getLogData";

        ArqSimpleTransceiver trans = new ArqSimpleTransceiver();
        if( outLog == null){
            Log.e(TAG, "Bad args: mode == null || outLog == null");
            return -2;
        }
        trans.setArqTimeOut();
        trans.appendParameter((byte)outLog.getLogType().ordinal());
        trans.appendParameter((byte)index);
        int ret = sendRecvMessage(CMD_TYPE_EMVLIB, CMD_EMV_GET_LOG_DATA, trans);
        if(ret < 0){
            Log.e(TAG, "IO Error!");
            return -1;
        }

        short respond = trans.getFrameRespond();
        if(respond == EMVLIB_SUCCESS){
            byte[] fmtLen = new byte[1];
            byte[] fmtBuf = new byte[256];

            trans.getFrameData(fmtLen, 0, 1);
            trans.getFrameData(fmtBuf, 1, fmtLen[0] & 0xff);
            if(outLog.setLogData(fmtBuf, fmtLen[0]) == 0) {
               return 0;
            }
            else{
                Log.e(TAG,"set log data err.");
                return -2;
            }
        }
        else if(respond == EMVLIB_LOAD_FAILED){
            Log.e(TAG,"emv load fail.");
            return -3;
        }
        else if((int)respond == EMVLIB_COMMON_GET_LOG_RECROD_FAIL){
            Log.e(TAG,"get log data failed.");
            return -5;
        }
        else {
            Log.e(TAG, "other error: respond = " + respond + "; ret = " + ret);
            return -6;
        }
    }

}
