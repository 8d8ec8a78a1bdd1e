/*
 * Contract for a log sink with one method per Android priority, each taking a tag and a message.
 */
package com.galnovex.sns.im.log;

public interface ILogger {
    public  void d(String tag,String msg);
    public  void i(String tag,String msg);
    public  void w(String tag,String msg);
    public  void v(String tag,String msg);
    public  void e(String tag,String msg);
}
