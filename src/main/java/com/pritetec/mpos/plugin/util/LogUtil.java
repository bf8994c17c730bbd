/*
 * Logging helper that sends messages to Android logcat and appends them to a text file on external
 * storage, but only while LOG_SWITCH is true. The d, i and e methods join their arguments into one
 * string and hand it to both logcat and the shared GZLog instance. The b method appends raw bytes
 * to the file only. GZLog checks the file once at class load; if the directory is missing or the
 * file cannot be created it stays disabled, and later file writes are dropped silently. Each write
 * opens, appends to and closes the file, so nothing stays open between calls.
 */
package com.pritetec.mpos.plugin.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    /**
     * SD卡路径
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * 日志文件路径
     */
    public static final String LOG_PATH = SDPATH + "//gzlog//";
    /**
     * 日志文件名
     */
    public static final String LOG_NAME = "gzlog.txt";
    /**
     * 日志开关,默认关闭
     * */
    public static boolean LOG_SWITCH = false;
    /**
     * 定义日志记录等级
     * */
    public static final int LOG_LEVEL = 2;
    /**
     * Built during class initialisation, so the directory check runs once; a directory created
     * later is only picked up if initLog is called again.
     */
    public static GZLog log = new GZLog();

    /**
     * 打印
     */
    public static void d(Object... msg) {
        d("log", msg);
    }

    /**
     * One argument is converted with toString, and a single null argument gives a null message;
     * two or more are concatenated, and StringBuffer writes null elements as "null", so d(TAG,
     * "amt=", 12) logs "amt=12". A null or empty msg array logs nothing.
     */
    public static void d(String TAG, Object... msg) {
        if (LOG_SWITCH && msg != null && msg.length >= 1) {
            String log = null;
            if (msg.length == 1) {
                log = msg[0] == null ? null : msg[0].toString();
            } else {
                StringBuffer sb = new StringBuffer();
                for (Object m : msg)
                    sb = sb.append(m);
                log = sb.toString();
            }
            android.util.Log.d(TAG, log);
            LogUtil.log.trace(TAG, log);
        }
    }

    /**
     * 打印
     */
    public static void i(String TAG, Object... msg) {
        if (LOG_SWITCH && msg != null && msg.length >= 1) {
            String log = null;
            if (msg.length == 1) {
                log = msg[0] == null ? null : msg[0].toString();
            } else {
                StringBuffer sb = new StringBuffer();
                for (Object m : msg)
                    sb = sb.append(m);
                log = sb.toString();
            }
            android.util.Log.i(TAG, log);
            LogUtil.log.trace(TAG, log);
        }
    }


    public static void e(Object... msg) {
        e("log", msg);
    }

    /**
     * 错误
     */
    public static void e(String TAG, Object... msg) {
        if (LOG_SWITCH && msg != null && msg.length >= 1) {
            String log = null;
            if (msg.length == 1) {
                log = msg[0] == null ? null : msg[0].toString();
            } else {
                StringBuffer sb = new StringBuffer();
                for (Object m : msg)
                    sb = sb.append(m);
                log = sb.toString();
            }
            android.util.Log.e(TAG, log);
            LogUtil.log.trace(TAG, log);
        }
    }

    /**
     * Writes the bytes to the file only, with no timestamp, tag or newline, and never to logcat.
     */
    public static void b(String TAG, byte[] msg) {
        if (LOG_SWITCH) {
            LogUtil.log.tracebyte(TAG, msg);
        }
    }

    /**
     * 日志记录类
     */
    static class GZLog {

        private File logFile;
        private String logDir;
        private String logFileName;
        private boolean debugEnabled = false;

        GZLog() {
            initLog(LOG_PATH, LOG_NAME, true);
        }

        /**
         * File logging is enabled only when open is true, the directory already exists, and the
         * file exists or can be created; this method never creates the directory.
         */
        public void initLog(String logPath, String logName, boolean open) {
            this.logDir = logPath;
            this.logFileName = logName;
            if (open) {
                File dir = new File(logDir);
                if (!dir.exists()) {
                    debugEnabled = false;
                    return;
                }
                logFile = new File(dir, logFileName);
                // 判断输出日志文件是否存在
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (IOException e) {
                        debugEnabled = false;
                        return;
                    }
                }
                debugEnabled = true;
            } else {
                debugEnabled = false;
            }
        }

        public boolean isDebugEnabled() {
            return debugEnabled;
        }

        /**
         * Leaves debugEnabled set, so the next write recreates the file, because append-mode file
         * streams create a missing file.
         */
        public void dump() {
            // 删除日志文件
            if (logFile.exists()) {
                logFile.delete();
            }
        }

        public void tracebyte(String TAGName, byte[] buff) {
            if (!debugEnabled)
                return;
            if (buff == null)
                return;
            // 生成日志文件的输出流对象
            BufferedOutputStream out = null;
            try {
                // Append mode keeps earlier contents; the stream is closed in finally even when a
                // write fails.
                out = new BufferedOutputStream(new FileOutputStream(logFile, true));
                for (byte b : buff) {
                    out.write((int) b);
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void trace(String TAGName, String msg) {
            if (!debugEnabled)
                return;
            // 生成日志文件的输出流对象
            BufferedWriter outBuf = null;
            try {
                outBuf = new BufferedWriter(new FileWriter(logFile, true));
                // 格式化
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date mDate = new Date();
                String dateTime = sdf.format(mDate);
                // 写入日志
                outBuf.append(dateTime).append("\t\t").append(TAGName).append(": \t").append(msg);
                outBuf.newLine();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outBuf != null) {
                    try {
                        outBuf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
