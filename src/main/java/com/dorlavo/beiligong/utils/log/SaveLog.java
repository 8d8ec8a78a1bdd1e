/*
 * Appends timestamped lines to a fixed file on external storage, writing each entry on its own new
 * thread and echoing it to logcat at debug level. The debug flag gates all writing. deleteLog
 * removes the same file on the calling thread, whatever the flag says.
 */
package com.dorlavo.beiligong.utils.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveLog
{
    private static final String tag = "save";
    /**
     * The directory and file name are joined by plain string concatenation, so LOGPATH must end
     * with a slash.
     */
    static String LOGPATH = "/sdcard/AsaveLOG/", fileName = "Log.txt";
    static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static boolean debug = true;

    public static void Save(final String tag, final String content)
    {
        // A new thread is started for every call, so the caller never waits on disk I/O. Failures
        // stay inside that thread and are never reported back to the caller.
        if (debug)
            new Thread()
            {
                public void run()
                {
                    // 判断SD是否存在
                    String sdStatus = Environment.getExternalStorageState();
                    // When external storage is not mounted, the entry is dropped without any log
                    // output.
                    if (sdStatus.equals(Environment.MEDIA_MOUNTED))
                    {
                        // 目录路径
                        String path = LOGPATH;
                        File file = new File(path);
                        // 如果目录不存在则创建目录
                        if (!file.exists())
                        {
                            file.mkdirs();
                        }
                        try
                        {
                            // 使用FileWriter进行写，需要指定路径，打开文件方式
                            // 第一个参数为文件路径，第二个参数表示追加写此文件
                            FileWriter fw = new FileWriter(LOGPATH + fileName, true);
                            // 格式化时间
                            String sDir = formatter.format(new Date());

                            BufferedWriter bfw = new BufferedWriter(fw);
                            // Each entry is written as "<yyyy-MM-dd-HH-mm-ss>----tag:content"
                            // followed by a line holding a single space. Here tag is the
                            // parameter, which hides the class field of the same name.
                            String date = sDir + "----" + tag + ":" + content + " \n";
                            bfw.write(date);
                            bfw.write(" \n");
                            Log.d(tag, sDir + "----" + tag + ":" + content);
                            bfw.flush();
                            fw.close();
                            bfw.close();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            Log.d(tag, "写入失败" + e.toString());
                        }
                    }
                }
            }.start();

    }

    public static void deleteLog()
    {
        try
        {
            File file = new File(LOGPATH + fileName);
            if (file.exists())
            {
                file.delete();
            }
        } catch (Exception e)
        {
            // Uses the class field tag, because no parameter hides it here.
            Log.d(tag, "删除失败" + e.toString());
        }
    }
}
