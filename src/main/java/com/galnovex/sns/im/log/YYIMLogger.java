/*
 * Static logging facade that filters each call by a minimum priority and fills in a tag from the
 * caller's stack frame when none is given. It then joins the object and an optional throwable into
 * one message. The message goes to the console and main file loggers when their switches are on.
 * It goes to the traffic file only for the traffic manager's tag while net logging is on, and to
 * every registered extension logger. The level and switches are static fields shared by all
 * callers.
 */
package com.galnovex.sns.im.log;

import android.text.TextUtils;
import android.util.Log;

import com.galnovex.sns.im.analytics.YYIMTrafficManage;
import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.util.common.YMStringUtils;

import java.util.ArrayList;
import java.util.List;

public class YYIMLogger {
    private static final ILogger defaultLogger = new DefaultLogger();
    private static final ILogger fileLogger = new FileLogger();
    private static final ILogger netLogger = new FileLogger("yyimnet.log");
    private static boolean CONSOLE_LOG_ENABLE = true;
    private static boolean FILE_LOG_ENABLE = true;
    private static boolean NET_LOG_ENABLE = false;
    /**
     * Starts at ERROR, so lower priorities are dropped until setLevel or config lowers the level.
     */
    private static int LOG_LEVEL = Log.ERROR;

    /**
     * 添加额外的日志回调
     * @param logger
     */
    public static void addExtendLogger(ILogger logger) {
        // Registration is deduplicated by equals, so adding the same logger twice still delivers
        // each line once.
        if (!extendLogger.contains(logger)) {
            extendLogger.add(logger);
        }
    }

    /**
     * 配置Logger日志输出级别以及日志开关
     * @param level 日志级别
     * @param defaultEnable 命令行日志开关
     * @param fileEnable 文件日志开关
     * @param netEnable 流量日志开关
     */
    public static void config(int level, boolean defaultEnable, boolean fileEnable, boolean netEnable) {
        // Validated first, so an out-of-range level throws before any switch is changed.
        setLevel(level);
        CONSOLE_LOG_ENABLE = defaultEnable;
        FILE_LOG_ENABLE = fileEnable;
        setNetLogEnable(netEnable);
    }

    public static void d(Object object) {
        printLogger(Log.DEBUG, null, object, null);
    }

    public static void d(String tag, Object object) {
        printLogger(Log.DEBUG, tag, object, null);
    }

    public static void d(String tag, Object object, Throwable t) {
        printLogger(Log.DEBUG, tag, object, t);
    }

    private static void doPrintLogger(ILogger logger, int priority, String tag, String logstr) {
        switch (priority) {
            case Log.VERBOSE:
                logger.v(tag, logstr);
                break;
            case Log.DEBUG:
                logger.d(tag, logstr);
                break;
            case Log.INFO:
                logger.i(tag, logstr);
                break;
            case Log.WARN:
                logger.w(tag, logstr);
                break;
            case Log.ERROR:
                logger.e(tag, logstr);
                break;
            // Unknown priorities are routed to debug.
            default:
                logger.d(tag, logstr);
                break;
        }
    }

    public static void e(Object object) {
        printLogger(Log.ERROR, null, object, null);
    }

    public static void e(String tag, Object object) {
        printLogger(Log.ERROR, tag, object, null);
    }

    public static void e(String tag, Object object, Throwable t) {
        printLogger(Log.ERROR, tag, object, t);
    }

    private static String generateTag() {
        // Uses a fixed frame depth that assumes each public v/d/i/w/e method calls the
        // four-argument printLogger directly. Adding a layer in between shifts which frame is
        // named. The tag format is Class.method(L:line).
        StackTraceElement caller = Thread.currentThread().getStackTrace()[6];
        return String.format("%s.%s(L:%d)", caller.getClassName(), caller.getMethodName(), caller.getLineNumber());
    }

    public static void i(Object object) {
        printLogger(Log.INFO, null, object, null);
    }

    public static void i(String tag, Object object) {
        printLogger(Log.INFO, tag, object, null);
    }

    public static void i(String tag, Object object, Throwable t) {
        printLogger(Log.INFO, tag, object, t);
    }

    private static void printLogger(int priority, String tag, Object object) {
        printLogger(priority, tag, object, null);
    }

    private static void printLogger(int priority, String tag, Object object, Throwable t) {
        // Android priorities run from VERBOSE 2 to ERROR 6. With LOG_LEVEL at WARN (5), INFO (4)
        // returns here while ERROR (6) passes. Non-positive priorities skip this filter.
        if (priority > 0 && priority < LOG_LEVEL) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = generateTag();
        }
        String msg = "";
        if (object != null) {
            // The object and the throwable each end with CRLF. When both are null the message is
            // empty but is still dispatched.
            msg += YMStringUtils.toString(object) +  "\r\n";
        }
        if(t != null){
            msg += YMStringUtils.toString(t)  +  "\r\n";
        }

        if (CONSOLE_LOG_ENABLE) {
            doPrintLogger(defaultLogger, priority, tag, msg);
        }
        if (FILE_LOG_ENABLE) {
            doPrintLogger(fileLogger, priority, tag, msg);
        }

        if(NET_LOG_ENABLE){
            // Only a tag exactly equal to the traffic manager's full class name reaches the net
            // file. A generated tag contains "(L:" and so never matches.
            if(YYIMTrafficManage.class.getName().equals(tag)) {
                doPrintLogger(netLogger, priority, tag, msg);
            }
        }

        if (extendLogger.size() > 0) {
            for (ILogger logger : extendLogger) {
                // Extension loggers get only the object's text, without the throwable or the
                // trailing CRLF.
                doPrintLogger(logger, priority, tag, YMStringUtils.toString(object));
            }
        }
    }

    /**
     * 移除已有的扩展日志回调
     * @param logger
     */
    public static void removeLogger(ILogger logger) {
        extendLogger.remove(logger);
    }

    /**
     * 默认控制台日志开关
     * <pre>
     *     用于控制默认的命令行日志开关,此开
     *     关没有层级关系.
     * </pre>
     * @param defaultEnable
     */
    public static void setConsoleLogEnable(boolean defaultEnable) {
        CONSOLE_LOG_ENABLE = defaultEnable;
    }

    /**
     * 文件日志开关
     * <pre>
     *     用于控制文件日志开关,此开关
     *     没有层级关系.
     * </pre>
     * @param fileEnable
     */
    public static void setFileLogEnable(boolean fileEnable) {
        FILE_LOG_ENABLE = fileEnable;
    }

    /**
     * 设置当前Logger输出等级
     * @param level 等级Log.VERBOSE ~Log.ERROR之间
     */
    public static void setLevel(int level){
        if(level<Log.VERBOSE || level>Log.ERROR) {
            // The accepted range is 2 to 6 inclusive.
            throw new IllegalArgumentException("tag level should between Log.VERBOSE and Log.ERROR");
        }
        LOG_LEVEL = level;
    }

    /**
     * 开启关闭是否监听消息日志
     * @param netLogEnable
     */
    public static void setNetLogEnable(boolean netLogEnable){
        NET_LOG_ENABLE = netLogEnable;
        // The switch is also persisted under IS_TRAFFIC_ON in the preference config.
        YYIMPreferenceConfig.getInstance().setBoolean("IS_TRAFFIC_ON", Boolean.valueOf(netLogEnable));
    }


    public static void v(Object object) {
        printLogger(Log.VERBOSE, null, object, null);
    }

    public static void v(String tag, Object object) {
        printLogger(Log.VERBOSE, tag, object, null);
    }

    public static void v(String tag, Object object, Throwable t) {
        printLogger(Log.VERBOSE, tag, object, t);
    }

    public static void w(Object object) {
        printLogger(Log.WARN, null, object, null);
    }

    public static void w(String tag, Object object) {
        printLogger(Log.WARN, tag, object, null);
    }

    public static void w(String tag, Object object, Throwable t) {
        printLogger(Log.WARN, tag, object, t);
    }

    /**
     * Extra sinks from addExtendLogger, called in registration order after the built-in loggers.
     */
    private static List<ILogger> extendLogger = new ArrayList<>();
}
