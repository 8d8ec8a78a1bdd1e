/*
 * Static front for logging that forwards every call to one shared JLog, so a tag or switch set
 * through setTag or setPrint applies to all callers of this class and to JLog.printMem.
 */
package com.dorlavo.beiligong.utils.log;

public class BaseLog
{
    /**
     * Built with printing turned on; because the constructor is private, this static instance is
     * the only way callers reach it.
     */
    private static JLog iLog = new JLog("fan", true);

    private BaseLog()
    {

    }

    public static void print()
    {
        iLog.print();
    }

    public static void print(int value)
    {
        iLog.print(value);
    }

    public static void print(long value)
    {
        iLog.print(value);
    }

    public static void print(String text)
    {
        iLog.print(text);
    }

    public static void print(String text, int type)
    {
        iLog.print(text, type);
    }

    public static void print(boolean f)
    {
        iLog.print(f);
    }

    public static void print(Object text)
    {

        iLog.print(text);
    }

    public static void printMem(String text)
    {
        iLog.printMem(text);
    }

    public static void setPrint(boolean f)
    {
        iLog.setPrint(f);
    }

    public static void setTag(String tag)
    {
        iLog.setTag(tag);
    }

}
