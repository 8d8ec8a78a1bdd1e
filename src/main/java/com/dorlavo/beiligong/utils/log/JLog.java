/*
 * Wraps android.util.Log with a per-instance tag and an on/off switch. Every print overload turns
 * its value into a string and passes it to print(text, type), which picks the verbose, info or
 * error level. e and i go straight to the error and info levels under the same switch.
 */
package com.dorlavo.beiligong.utils.log;

import android.util.Log;

public class JLog
{
    public static final int TYPE_VERBOSE = 0;
    public static final int TYPE_INFO = 1;
    public static final int TYPE_ERROR = 2;

    private String iTag = "base";

    /**
     * Left false by the no-argument constructor, so such an instance logs nothing until
     * setPrint(true); the default tag is "base".
     */
    boolean isPrint;

    public JLog()
    {

    }

    public JLog(String tag, boolean f)
    {
        setPrint(f);
        setTag(tag);
    }

    public void e(String text)
    {
        if (isPrint)
        {
            Log.e(iTag, text);
        }
    }

    public void i(String text)
    {
        if (isPrint)
        {
            Log.i(iTag, text);
        }
    }

    public void print()
    {
        print("");
    }

    public void print(int value)
    {
        print(String.valueOf(value));
    }

    public void print(long value)
    {
        print(String.valueOf(value));
    }

    public void print(Object s)
    {
        print(s.toString());
    }

    public void print(String text)
    {
        print(text, 0);
    }

    /**
     * All print overloads end here; a type other than 0, 1 or 2 matches no case and nothing is
     * logged.
     */
    public void print(String text, int type)
    {
        if (isPrint)
        {
            switch (type)
            {
                case TYPE_VERBOSE:
                    Log.v(iTag, text);
                    break;
                case TYPE_INFO:
                    Log.i(iTag, text);
                    break;
                case TYPE_ERROR:
                    Log.e(iTag, text);

                    break;
            }
        }
    }

    public void print(boolean f)
    {
        print(f ? "true" : "false");
    }

    /**
     * Logs through BaseLog's shared instance, so this object's tag and switch do not apply. Sizes
     * are bytes divided by 1024 with integer division, for example 2,560,000 bytes prints as
     * 2500KB.
     */
    public void printMem(String text)
    {
        BaseLog.print(text + " = " + Runtime.getRuntime().freeMemory() / 1024 + "KB,total = " + Runtime.getRuntime().totalMemory() / 1024 + "KB");
    }

    public void setPrint(boolean f)
    {
        isPrint = f;
    }

    public void setTag(String tag)
    {
        iTag = tag;
    }
}
