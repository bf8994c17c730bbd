/*
 * Groups the listener interfaces and result enums the SDK uses to hand outcomes back to callers.
 * Among the tasks shown, PinTask and VkPinTask report through WtPinCallback with WtResult,
 * SetMasterKekTask reports through WtFactoryInit, and VkLayoutTask reports through
 * WtGetVkLayoutCallback. Alongside the enums, the int parameters carry the device library's raw
 * return code, so callers can tell failures apart beyond success or failure.
 */
package com.talmeria.sdk.iii;

import android.graphics.Bitmap;

public class WtCallback {
    public interface WtLoadKeyCallback{
        void onGetLoadKeyState(WtKeyType type, WtWorkKeyType workKeyType, WtResult result, int ret);
    }

    public interface WtFactoryInit{
        void onSucc();
        void onErr(int ret);
    }

    public interface WtCardCheckCallback{
        void onIccExistence();
        void onCardCheckErr(WtCardCheckErrResult result, int ret);
        void onRfExistence();
        void onTrackExistence(String pan, String expiryDate, String serviceCode, String tracks[], boolean isIccCard);
    }

    public interface WtPinCallback{
        /**
         * pinBlock is the 8-byte buffer from encryptPinData or getPin, or the library's own data
         * in PinTask's algType 66 path; callers receive the buffer even when the result is
         * WT_FAIL.
         */
        void onGetPinResult(WtResult result, int ret, byte[] pinBlock);
    }

    public interface WtEmvParamUpdate{
        void onSucc();
        void onErr(WtEmvParamUpdateErrResult errResult, int ret);
    }

    public interface WtEmvInitCallback{
        void onGetEmvInitState(EmvInitState state);
    }

    public interface WtMacCallback{
        void onGetMacResult(WtResult result, int ret, byte mac[]);
    }

    public interface WtEmvExecCallback{
        enum TRANS_RESULT{
            EMV_TRANS_ACCEPT,
            EMV_TRANS_DENIAL,
            EMV_TRANS_TERMINATE,
            EMV_TRANS_QPBOC_ACCEPT,
            EMV_TRANS_QPBOC_DENIAL,
            EMV_TRANS_QPBOC_ONLINE,
            EMV_TRANS_FALLBACK
        }
        void onError(WtEmvExecErrResult result, int ret);
        void onIccComplete(TRANS_RESULT result, byte[] iccData, int ret);
        void onEmvRequestOnline(String pan, String appExpireDate, String cardSn, byte[] pin, String track2, String iccData);
    }

    /**
     * 获取虚拟键盘键盘布局回调接口
     */
    public interface WtGetVkLayoutCallback{
        /**
         * 获取键盘布局位图成功回调函数
         */
        void onGetBitMap(Bitmap[] bitmap);
        /**
         * 获取键盘布局失败回调函数
         */
        void onErr();
    }

    /**
     *  获取设备信息接口
     */
    public interface WtGetDevInfoCallback{
        /**
         * 获取设备信息成功
         * @param firmVer 固件版本
         * @param appVer app版本
         * @param hdwrSN 设备SN
         */
        void onGetDevInfo(String firmVer, String appVer, String hdwrSN);
        /**
         * 获取设备信息失败
         * @param errMsg 错误信息
         */
        void onGetDevInfoErr(String errMsg);
    }

    /**
     * 退出命令模式接口
     */
    public interface WtGotoCmdModeCallback{
        void onExit();
    }

    /**
     * In PinTask, SetMasterKekTask and VkPinTask, success is decided by a return code of exactly
     * 0. In PinTask's algType 66 path, it is decided by which listener method the library calls.
     */
    public enum WtResult{
        WT_SUCC,
        WT_FAIL
    }

    public enum WtWorkKeyType{
        TYPE_PIN_KEY,
        TYPE_TRACK_KEY,
        TYPE_MAC_KEY
    }
    public enum WtKeyType{
        TYPE_MAIN_KEY,
        TYPE_WORK_KEY
    }
    public enum WtCardCheckErrResult{
        ERR_TIME_OUT,
        ERR_GET_MAG_DATA_FAIL,
        ERR_MAG_DATA_ENCRYPT_FAIL,
        ERR_IO,
        ERR_ESC
    }
    public enum WtEmvExecErrResult{
        ERR_GET_DATA_FAIL,
        ERR_TRACK_DATA_ENCRYPT_ERR,
        ERR_EMV_FAIL
    }
    public enum WtEmvParamUpdateErrResult{
        EMV_LIB_LOAD_FAIL,
        EMV_FILE_OPER_FAIL,
        EMV_PARAM_PARSE_FAIL,
        EMV_MUST_ELEM_MISS
    }
    public enum EmvInitState{
        EMVINIT_SUCC,
        EMVINIT_IO_ERR,
        EMVLIB_LOAD_ERR,
        EMVFILE_LOAD_ERR,
        EMVINIT_OTHER_ERR
    }
}
