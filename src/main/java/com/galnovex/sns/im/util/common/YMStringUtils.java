/*
 * Formats values as text for display and logging. One helper colors the first match of a
 * substring, one tests a string against a character class, and a family of toString overloads
 * turns arrays, maps, collections, throwables and threads into strings. The Object overload
 * dispatches on the runtime type. The container overloads call it back for each element, so nested
 * containers are flattened recursively, and null inputs become an empty string.
 */
package com.galnovex.sns.im.util.common;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.Collection;
import java.util.Map;

import org.jump.util.StringUtils;

/**
 * 字符串处理工具类
 * 
 */
public class YMStringUtils {
    /**
     * 给指定字符串着色
     * 
     * @param all
     * @param part
     * @param color
     * @return
     */
    public static SpannableStringBuilder initStyle(String all, String part,
            int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(all);
        // Only the first occurrence is colored: for all "hello world" and part "world", start is 6
        // and end is 11. When part is absent, start is -1 and no span is set.
        int start = all.indexOf(part);
        int end = start + part.length();
        // The empty check matters because indexOf of an empty string returns 0, which would
        // otherwise pass the start test and add a zero-length span.
        if (start >= 0 && !StringUtils.isEmpty(part)) {
            style.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * 判断字符串是否非数字或字母
     * 
     * @param s
     * @return
     */
    public static boolean notNumberOrLetter(String s) {
        // String.matches needs the whole string to match this one-character class, so only a
        // single non-letter, non-digit character such as "!" returns true. Inputs such as "a!" or
        // "" return false.
        return s.matches("[^a-zA-Z0-9]");
    }

    /**
     * 对象转字符串
     * 
     * @param o
     * @return
     */
    public static String toString(Object o) {
        if (o == null) {
            return "";
        } else if (o instanceof String) {
            return (String) o;
        } else if (o instanceof Object[]) {
            return toString((Object[]) o);
        } else if (o instanceof Map) {
            return toString((Map<?, ?>) o);
        } else if (o instanceof Collection) {
            return toString((Collection<?>) o);
        } else if (o instanceof Throwable) {
            return toString((Throwable) o);
        } else if (o instanceof Thread) {
            return toString((Thread) o);
        } else {
            return o.toString();
        }
    }

    /**
     * Thread对象转为String
     * @param o
     * @return
     */
    public static String toString(Thread o) {
        if (o == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            Thread e = o;
            if (e != null) {
                sb.append(e.toString());
                StackTraceElement[] ses = e.getStackTrace();
                for (int i = 0; i < ses.length; i++) {
                    sb.append("\r\n\tat " + ses[i]);
                }
            }
            return sb.toString();
        }
    }
    
    /**
     * 递归打印Throwable对象
     * @param o
     * @return
     */
    public static String toString(Throwable o) {
        if (o == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            Throwable e = o;
            // Walks the cause chain, appending each throwable followed by its stack frames. It
            // stops after 10 levels, so a cyclic cause chain cannot loop forever.
            for (int c = 0; e != null && c < 10; c++) {
                sb.append(e.toString());
                StackTraceElement[] ses = e.getStackTrace();
                for (int i = 0; i < ses.length; i++) {
                    sb.append("\r\n\tat " + ses[i]);
                }
                e = e.getCause();
            }
            return sb.toString();
        }
    }

    /**
     * Collection对象转为String
     * 
     * @param c
     * @return
     */
    public static String toString(Collection<?> c) {
        if (c != null && c.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Object o : c) {
                // Every element, including the last, is followed by ";", so a list of a and b
                // gives "a;b;".
                sb.append(toString(o)).append(";");
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Map对象转为String
     * 
     * @param m
     * @return
     */
    public static String toString(Map<?, ?> m) {
        if (m == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                // Each entry becomes "key = value;" plus CRLF, with both key and value formatted
                // by toString(Object).
                sb.append(toString(e.getKey()))
                        .append(" = ")
                        .append(toString(e.getValue()))
                        .append(";\r\n");
            }
            return sb.toString();
        }
    }

    /**
     * Object数组对象toString值连接输出
     * 
     * @param os
     * @return
     */
    public static String toString(Object[] os) {
        if (os != null && os.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (Object o : os) {
                // A null element gives an empty field, so {"a", null, 1} becomes "a,,1" once the
                // final comma is cut.
                sb.append(toString(o)).append(",");
            }
            // drop only the trailing separator
            return sb.substring(0, sb.length() - 1);
        } else {
            return "";
        }
    }
}
