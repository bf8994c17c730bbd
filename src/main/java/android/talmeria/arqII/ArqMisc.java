/*
 * Runs the device's miscellaneous commands as blocking calls: buzzer, LEDs, clock, random bytes,
 * NVSRAM, system parameters, command mode, protocol version, app reset and echo. Each call builds
 * its own ArqSimpleTransceiver, sets its timeout and appends the request parameters. It then sends
 * the request through the inherited sendRecvMessage (or sendMessage for reset) and reads the
 * respond code and any payload back from that same transceiver. Most methods that take arguments
 * check them first and return -2 before any I/O. A failed exchange maps to -1, and a respond code
 * other than success maps to a method-specific negative value.
 */
package android.talmeria.arqII;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Declares no instance fields, so calls share no state here; the constructor only hands the
 * context and service to ArqServerFunction, whose send methods carry every exchange.
 */
public class ArqMisc extends ArqServerFunction
{
    
    /* 
     * 设备杂项类命令码 
     */
    private static final byte CMD_TYPE_MISC = 11;
    
    /*
     * 回显命令码
     */
    private static final int CMD_TYPE_ECHO = 0;
    /**
     * Echo uses its own command type 0 and id 1 instead of the misc type; both are ints and are
     * cast to byte where echoWithOutPermission sends them.
     */
    private static final int CMD_ID_ECHO = 1;
    
    /*
     * Misc类提供的命令类型
     */
    private static final byte CMD_MISC_BUZZER = 1;
    /**
     * Command ids sent as the second argument under CMD_TYPE_MISC; setDate and
     * setDateWithOutPermission both use CMD_SET_DATE, and the other misc methods use one id each.
     */
    private static final byte CMD_MISC_LED = 2;
    private static final byte CMD_SET_DATE = 3;
    private static final byte CMD_GET_DATE = 4;
    private static final byte CMD_GET_RNG = 5;
    private static final byte CMD_READ_NVSRAM = 6;
    private static final byte CMD_WRITE_NVSRAM = 7;
    private static final byte CMD_GET_SYSTEM_MSG = 8;
    private static final byte CMD_SET_SYSTEM_MSG = 9;
    private static final byte CMD_ENTER_SYS_CMD = 10;
    private static final byte CMD_GET_RDP_VER = 11;
    private static final byte CMD_RESET_APP = 12;
    
    
    
    /*
     * 服务器端返回码
     */
    private static final short MISC_SUCCESS = 0x0000;
    // Start from 0x0B01
    private static final short MISC_TIME_FORMAT_ERROR = 0x0B01;
    /**
     * Device-specific failure codes start at 0x0B01 and are recognised only by the methods they
     * belong to: 0x0B02 by readNvSram, 0x0B03 by writeNvSram, 0x0B04 by both system-parameter
     * methods; any other non-success code becomes the caller's generic error.
     */
    private static final short MISC_NVSRAM_READ_FAILED = 0x0B02;
    private static final short MISC_NVSRAM_WRITE_FAILED = 0x0B03;
    private static final short MISC_SYSPARA_TYPE_ERROR = 0x0B04;
    
    
    
    public ArqMisc(Context ctx, ArqService arqService)
    {
        super(ctx, arqService);
    }
    
    /**
     * 设备蜂鸣器控制函数
     * @param repeat       响的次数, 必须大于0
     * @param ontime       每次响的时间(单位ms), 必须为大于等于0;
     *                     注意, 若此参数为0, offtime参数必须大于0, 表示让蜂鸣器不间断响;
     * @param offtime      每次不响的时间间隔(单位ms), 必须为大于等于0;
     *                     注意, 若此参数为0, ontime参数必须大于0, 表示让蜂鸣器不间断响;
     * @return 操作码(负数表示错误):
     *         0       - 操作成功;
     *         -1      - 通信失败;
     *         -2      - 参数错误;
     *         -3      - 后台程序错误;
     */
    public int buzzerCtl(int repeat, int ontime, int offtime)
    {
        final String TAG = "ArqMisc.buzzerCtl";
        int ret;
        
        // The transceiver is created fresh for each call because it holds both the request
        // parameters and, after the exchange, the response frame that is read below.
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        if ((ontime < 0) || (offtime < 0) || (repeat < 1))
        {
            Log.e(TAG, "Bad args: ontime/offtime < 0 or repeat < 1");
            return -2;
        }
        
        // The timeout covers the whole beep pattern plus 500 ms of margin, with a floor of 1500 ms
        // for short patterns; e.g. repeat=3, on=200, off=100 gives 900, below 1000, so 1500 is
        // used, while repeat=5, on=300, off=200 gives 2500 and so 3000.
        int arqTimeout = repeat * (ontime + offtime);
        if (arqTimeout < 1000)
        {
            arqTimeout = 1500;
        }
        else
        {
            arqTimeout = arqTimeout + 500;
        }
        arqT.setArqTimeOut(arqTimeout);
        // Request layout is one byte of repeat count followed by ontime and offtime, each encoded
        // with appendParameterDec2Bcd at width 4; the cast keeps only the low 8 bits of repeat, so
        // 256 would go out as 0.
        arqT.appendParameter((byte)repeat);
        arqT.appendParameterDec2Bcd(ontime, 4);
        arqT.appendParameterDec2Bcd(offtime, 4);
        // A negative result from sendRecvMessage means the exchange itself failed; only on a
        // non-negative result is the respond code in arqT meaningful.
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_MISC_BUZZER, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            // The buzzer has no specific failure code, so every non-success respond becomes -3.
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                ret = 0;
            } 
            else
            {
                Log.e(TAG, "unknown error: respond = " + respond);
                ret = -3;
            }
        }
        return ret;
    }
    
    /**
     * 设备LED等控制函数
     * @param id         LED灯序号(1-4);
     * @param onoff      操作:
     *                   0     -   LED起灭;
     *                   1-255 -   LED开灯;
     * @return 操作码(负数表示错误):
     *         0       - 操作成功;
     *         -1      - 通信失败;
     *         -2      - 参数错误;
     *         -3      - 后台程序错误;
     */
    public int led(int id, int onoff)
    {
        final String TAG = "ArqMisc.led";
        int ret;
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        // Only LED ids 1 to 4 pass; onoff is not checked and is narrowed to a byte, so any value
        // whose low 8 bits are zero, such as 256, is sent as 0.
        if ((1 > id) || (4 < id))
        {
            Log.e(TAG, "Bad args: id = " + id);
            return -2;
        }
        
        // The no-argument overload gives the transceiver's default timeout; only buzzerCtl,
        // enterCmdMode and echoWithOutPermission pick an explicit value.
        arqT.setArqTimeOut();
        arqT.appendParameter((byte)id);
        arqT.appendParameter((byte)onoff);
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_MISC_LED, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                Log.i(TAG, "led control success.");
                ret = 0;
            } 
            else
            {
                // ret still holds the non-negative send result at this point, which is logged next
                // to the respond code before being replaced.
                Log.e(TAG,"unknown error: respond = " + respond 
                        + "; ret = " + ret);
                ret = -3;
            }
        }
        return ret;
    }
    
    /**
     * 设置设备的日期时间函数
     * @param date   要设置时间的字符串, 格式为yyyyMMddHHmmss(严格14位);
     * @return 操作码(负数表示错误):
     *         0       - 操作成功;
     *         -1      - 通信失败;
     *         -2      - 参数错误;
     *         -3      - 日期时间格式错误;
     *         -4      - 后台程序错误;
     */
    public int setDate(String date)
    {
        final String TAG = "ArqMisc.setDate";
        int ret;
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        // Only the length is checked, exactly 14 characters; whether the digits form a real date
        // is left to the device, which answers MISC_TIME_FORMAT_ERROR. A null date throws
        // NullPointerException here rather than returning -2.
        if (0 == 14 - date.length())
        {
            arqT.setArqTimeOut();
            byte[] dateBytes = null;
            try
            {
                // The 14 characters are sent as raw ASCII bytes, with the array's own length as
                // the parameter length; US-ASCII is a charset every Java platform must support.
                dateBytes = date.getBytes("US-ASCII");
                arqT.appendParameter(dateBytes, dateBytes.length);
            }
            catch (UnsupportedEncodingException e)
            {
                Log.e(TAG, "Unsupported character set, bad args");
                ret = -2;
                return ret;
            }
        }
        else
        {
            Log.e(TAG, "Bad Args: date = " + date);
            ret = -2;
            return ret;
        }
        
        // Results: 0 on success, -1 on a failed exchange, -3 for the device's time-format code and
        // -4 for any other respond.
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_SET_DATE, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                ret = 0;
            } 
            else if (MISC_TIME_FORMAT_ERROR == respond)
            {
                Log.e(TAG, "Wrong date format.");
                ret = -3;
            }
            else
            {
                Log.e(TAG, "unknown error: respond = " + respond);
                ret = -4;
            }
        }
        return ret;
    }
	
    /**
     * 设置设备的日期时间函数	no permission
     * @param date   要设置时间的字符串, 格式为yyyyMMddHHmmss(严格14位);
     * @return 操作码(负数表示错误):
     *         0       - 操作成功;
     *         -1      - 通信失败;
     *         -2      - 参数错误;
     *         -3      - 日期时间格式错误;
     *         -4      - 后台程序错误;
     */
    public int setDateWithOutPermission(String date)
    {
        // Builds the same request, sends the same CMD_SET_DATE id and maps results the same way as
        // setDate; only the log tag differs.
        final String TAG = "ArqMisc.setDateWithOutPermission";
        int ret;
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        if (0 == 14 - date.length())
        {
            arqT.setArqTimeOut();
            byte[] dateBytes = null;
            try
            {
                dateBytes = date.getBytes("US-ASCII");
                arqT.appendParameter(dateBytes, dateBytes.length);
            }
            catch (UnsupportedEncodingException e)
            {
                Log.e(TAG, "Unsupported character set, bad args");
                ret = -2;
                return ret;
            }
        }
        else
        {
            Log.e(TAG, "Bad Args: date = " + date);
            ret = -2;
            return ret;
        }
        
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_SET_DATE, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                ret = 0;
            } 
            else if (MISC_TIME_FORMAT_ERROR == respond)
            {
                Log.e(TAG, "Wrong date format.");
                ret = -3;
            }
            else
            {
                Log.e(TAG, "unknown error: respond = " + respond);
                ret = -4;
            }
        }
        return ret;
    }
    
    /**
     * 获取设备日期时间函数
     * @return 获取到的日期时间(格式yyyyMMddHHmmss, 长度为14个字节);
     *         若为null表示错误;
     */
    public String getDate()
    {
        final String TAG = "ArqMisc.getDate";
        int ret;
        String date = null;
        // The buffer is sized for the fixed 14-byte yyyyMMddHHmmss reply; a reply of any other
        // length makes the method return null.
        byte[] dateBytes = new byte[14];
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        arqT.setArqTimeOut();
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_GET_DATE, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                // The payload length is compared with 14 before copying, so dateBytes is only
                // converted when a full reply arrived.
                ret = arqT.getFrameDataLen();
                if (14 == ret)
                {
                    ret = arqT.getFrameData(dateBytes, 0, 14);
                    if (14 == ret)
                    {
                        date = ArqConverts.asciiBytesToString(dateBytes);
                        return date;
                    }
                }
                else
                {
                    Log.e(TAG, "Got frame data length = " + ret
                            + " != 14");
                }
            } 
            // Reached on every failure after a completed exchange, including a success respond
            // with the wrong length, and the method then returns null.
            Log.e(TAG, "unknown error: respond = " + respond);
        }
        // date is still null on every failure path, so callers must check for null instead of a
        // negative code.
        return date;
    }
    
    /**
     * 获取设备随机序列函数
     * @param rng  输出序列的数组(大小为至少len)
     * @param len  序列的长度
     * @return 操作码(负数表示错误):
     *         0       - 操作成功;
     *         -1      - 通信失败;
     *         -2      - 参数错误;
     *         -3      - 后台程序错误;
     */
    public int getRng(byte[] rng, int len)
    {
        final String TAG = "ArqMisc.getRng";
        int ret;
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        // rng must be non-null and hold at least len bytes; len is sent as a single byte, so only
        // its low 8 bits reach the device, e.g. 300 asks for 44 bytes.
        if ((null == rng) || (rng.length < len))
        {
            if (null == rng)
            {
                Log.e(TAG, "Bad args: rng == null.");
            }
            else
            {
                Log.e(TAG, "Bad args: rng.length = " + rng.length
                        + "; len = " + len);
            }
            return -2;
        }
        
        arqT.setArqTimeOut();
        arqT.appendParameter((byte)len);
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_GET_RNG, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                // The reply must carry exactly len bytes, which are then copied into the start of
                // rng; any mismatch falls through to -3.
                int msgLen = arqT.getFrameDataLen();
                if (msgLen == len)
                {
                    ret = arqT.getFrameData(rng, 0, len);
                    if (ret == len)
                    {
                        return 0;
                    }
                }
                else
                {
                    Log.e(TAG, "Got frame data length = " + msgLen
                            + " != " + len);
                }
            } 
            // Reached for a non-success respond as well as for a success reply of the wrong length
            // or a short copy; all of them return -3.
            Log.e(TAG, "unknown error: respond = " + respond
                    + "; ret = " + ret);
            ret = -3;
        }
        return ret;
    }
    
    /**
     * 读设备NVSRAM函数
     * @param offset    要读数据的偏移地址
     * @param len       要读数据的长度
     * @param rbuf      输出数据的数组
     * @return 实际读到的数据长度(负数表示错误);
     *         -1      - 通信失败;
     *         -2      - 参数错误;
     *         -3      - NVSRAM读失败;
     *         -4      - 后台程序错误;
     */
    public int readNvSram(int offset, int len, byte[] rbuf)
    {
        final String TAG = "ArqMisc.readNvSram";
        int ret;
        byte[] msgLenBcdByte = new byte[2];
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        if ((null == rbuf) || (rbuf.length < len))
        {
            if (null == rbuf)
            {
                Log.e(TAG, "Bad args: rbuf == null.");
            }
            else
            {
                Log.e(TAG, "Bad args: rbuf.length = " + rbuf.length 
                        + " < " + len);
            }
            return -2;
        }
        
        arqT.setArqTimeOut();
        // The request is the offset encoded at width 4 and the length at width 2, both through
        // appendParameterDec2Bcd.
        arqT.appendParameterDec2Bcd(offset, 4);
        arqT.appendParameterDec2Bcd(len, 2);
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_READ_NVSRAM, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                // A success reply starts with a 2-byte BCD field giving how many bytes were
                // actually read; the data read at position 2 follows that field.
                ret = arqT.getFrameData(msgLenBcdByte, 0, 2);
                if (2 == ret)
                {
                    int msgLen = (int)ArqConverts.bcd2Dec(msgLenBcdByte, 2);
                    ret = arqT.getFrameData(rbuf, 2, msgLen);
                    if (ret == msgLen)
                    {
                        // The returned count is the device's msgLen, which can differ from the
                        // requested len.
                        return msgLen;
                    }
                }
            } 
            // A success respond whose payload cannot be read fully also lands here and, not being
            // the read-failed code, becomes -4.
            if (MISC_NVSRAM_READ_FAILED == respond)
            {
                Log.e(TAG, "Read nvsram failed.");
                ret = -3;
            }
            else
            {
                Log.e(TAG, "unknown error: respond = " + respond
                        + "; ret = " + ret);
                ret = -4;
            }
        }
        return ret;
    }
    
    /**
     * 写设备NVSRAM函数
     * @param offset    要写数据的偏移地址
     * @param len       要写数据的长度
     * @param wbuf      要写入的数据的数组
     * @return 实际写入的数据长度(负数表示错误);
     *         -1      - 通信失败;
     *         -2      - 参数错误;
     *         -3      - NVSRAM写失败;
     *         -4      - 后台程序错误;
     */
    public int writeNvSram(int offset, int len, byte[] wbuf)
    {
        final String TAG = "ArqMisc.writeNvSram";
        int ret;
        byte[] msgLenBcdByte = new byte[2];
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        if ((null == wbuf) || (wbuf.length < len))
        {
            if (null == wbuf)
            {
                Log.e(TAG, "Bad args: wbuf == null.");
            }
            else
            {
                Log.e(TAG, "Bad args: wbuf.length = " + wbuf.length 
                        + " < " + len);
            }
            return -2;
        }
        
        arqT.setArqTimeOut();
        arqT.appendParameterDec2Bcd(offset, 4);
        arqT.appendParameterDec2Bcd(len, 2);
        // After offset and length, the first len bytes of wbuf are appended as the data to write.
        arqT.appendParameter(wbuf, len);
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_WRITE_NVSRAM, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                // A success reply carries only a 2-byte BCD count of bytes written, which is
                // returned as decoded with no further check.
                ret = arqT.getFrameData(msgLenBcdByte, 0, 2);
                if (2 == ret)
                {
                    int msgLen = (int)ArqConverts.bcd2Dec(msgLenBcdByte, 2);
                    return msgLen;
                }
            } 
            // As in readNvSram, a success respond with a short payload ends up as -4, while the
            // device's write-failed code gives -3.
            if (MISC_NVSRAM_WRITE_FAILED == respond)
            {
                Log.e(TAG, "Write nvsram failed.");
                ret = -3;
            }
            else
            {
                Log.e(TAG, "unknown error: respond = " + respond
                        + "; ret = " + ret);
                ret = -4;
            }
        }
        return ret;
    }
    
    /**
     * 读设备系统参数函数
     * @param index     要读的系统参数类型值(至少为1)
     * @param rbuf      输出数据的数组
     * @return 返回实际获取到的系统参数长度(负数表示错误);
     *         -1      - 通信失败;
     *         -2      - 参数错误;
     *         -3      - 无效的参数类型;
     *         -4      - 后台程序错误;
     */
    public int getSystemInfo(int index, byte[] rbuf)
    {
        final String TAG = "ArqMisc.getSystemMsg";
        int ret;
        // The reply to this command starts with a single length byte followed by that many bytes
        // of parameter data.
        byte[] msgLenByte = new byte[1];
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        // index has only a lower bound of 1 and is sent as one byte.
        if ((null == rbuf) || (1 > index))
        {
            Log.e(TAG, "Bad args: rbuf == null or index = " + index);
            return -2;
        }
        
        arqT.setArqTimeOut();
        arqT.appendParameter((byte)index);
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_GET_SYSTEM_MSG, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                ret = arqT.getFrameData(msgLenByte, 0, 1);
                if (1 == ret)
                {
                    // Masking with 0xFF reads the length byte as unsigned, so 0x80 gives 128
                    // instead of -128 and lengths up to 255 stay positive.
                    int msgLen = (int)(msgLenByte[0] & 0xFF);
                    ret = arqT.getFrameData(rbuf, 1, msgLen);
                    if (ret == msgLen)
                    {
                        return msgLen;
                    }
                }
            } 
            // The invalid-type code gives -3; every other failure after the exchange, including a
            // short payload on success, gives -4.
            if (MISC_SYSPARA_TYPE_ERROR == respond)
            {
                Log.e(TAG, "parameter type error.");
                ret = -3;
            }
            else
            {
                Log.e(TAG, "unknown error: respond = " + respond
                        + "; ret = " + ret);
                ret = -4;
            }
        }
        return ret;
    }
    
    /**
     * 设置设备系统参数函数
     * @param key       要写的系统参数类型值(至少为1)
     * @param value     要写的系统参数数值
     * @return 操作码(负数表示错误):
     *         0       - 操作成功;
     *         -1      - 通信失败;
     *         -2      - 参数错误;
     *         -3      - 无效的参数类型;
     *         -4      - 后台程序错误;
     */
    public int setSystemInfo(int key, int value)
    {
        final String TAG = "ArqMisc.setSystemMsg";
        int ret;
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        if (1 > key)
        {
            Log.e(TAG, "Bad args: key = " + key);
            return -2;
        }
        
        arqT.setArqTimeOut();
        // key and value each go out as one byte, keeping only their low 8 bits; e.g. a value of
        // 300 is sent as 44.
        arqT.appendParameter((byte)key);
        arqT.appendParameter((byte)value);
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_SET_SYSTEM_MSG, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                ret = 0;
            } 
            else if (MISC_SYSPARA_TYPE_ERROR == respond)
            {
                Log.e(TAG, "parameter type error.");
                ret = -3;
            }
            else
            {
                Log.e(TAG, "unknown error: respond = " + respond);
                ret = -4;
            }
        }
        return ret;
    }
    
    
    /**
     * 进入工厂命令模式函数
     * @return 操作码(负数表示错误):
     *         0       - 操作成功;
     *         -1      - 通信失败;
     *         -2      - 后台程序错误;
     */
    public int enterCmdMode()
    {
        final String TAG = "ArqMisc.setSystemMsg";
        int ret;
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        
        // Because buzzerCtl feeds millisecond sums into setArqTimeOut, this value gives the device
        // ten minutes to answer.
        arqT.setArqTimeOut(600000);
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_ENTER_SYS_CMD, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                ret = 0;
            }
            else
            {
                Log.e(TAG, "unknown error: respond = " + respond);
                // This method has no arguments to reject, so the device-error code here is -2
                // rather than -3 or -4.
                ret = -2;
            }
        }
        return ret;
    }
    
    /**
     * 读取rdp协议版本号函数
     * @param ver  输出版本号, 字符串;
     * @return 写入到ver的字符串长度(负数表示错误);
     */
    
    public int getRdpVer(byte[] ver)
    {
        final String TAG = "ArqMisc.setSystemMsg";
        int ret;
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        arqT.setArqTimeOut();
        ret = sendRecvMessage(CMD_TYPE_MISC, CMD_GET_RDP_VER, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error!");
            ret = -1;
        }
        else
        {
            short respond = arqT.getFrameRespond();
            if (MISC_SUCCESS == respond)
            {
                // The reply is a one-byte length followed by that many version bytes copied into
                // ver, so ver needs room for up to 255 bytes.
                byte[] len = new byte[1];
                arqT.getFrameData(len, 0, 1);
                arqT.getFrameData(ver, 1, len[0] & 0xFF);
                // The length byte is returned as unsigned, in the range 0 to 255.
                ret = len[0] & 0xFF;
            }
            else
            {
                Log.e(TAG, "unknown error: respond = " + respond);
                ret = -2;
            }
        }
        return ret;
    }
    
    public int ResetApp()
    {
        final String TAG = "ArqMisc.ResetApp";
        int ret;
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        arqT.setArqTimeOut();
        // sendMessage is used instead of sendRecvMessage, so no reply is read and 0 only means the
        // request went out; the respond code is never examined.
        ret = sendMessage(CMD_TYPE_MISC, CMD_RESET_APP, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error! ret = " + ret);
            ret = -1;
        }
        else
            ret = 0;
        return ret;
    }
    
    public int echoWithOutPermission(int timeout)
    {
        final String TAG = "ArqMisc.echoWithOutPermission";
        int ret;
        
        ArqSimpleTransceiver arqT = new ArqSimpleTransceiver();
        // The caller's timeout is passed straight to the transceiver without any range check.
        arqT.setArqTimeOut(timeout);
        // Any non-negative send result counts as success without reading the respond code, so this
        // only tests that an echo exchange completes within the timeout.
        ret = sendRecvMessage((byte)CMD_TYPE_ECHO, (byte)CMD_ID_ECHO, arqT);
        if (0 > ret)
        {
            Log.e(TAG, "IO Error! ret = " + ret);
            ret = -1;
        }
        else
        {
            ret = 0;
        }
        
        return ret;
    }
}
