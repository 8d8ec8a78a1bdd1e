/*
 * Appends formatted log lines to files in the app's log directory and never overwrites them. Each
 * call builds a timestamped line on the caller's thread. It then queues the line to this
 * instance's single background thread. That thread picks the current file, rotates it once it
 * passes the size limit, and appends the line. The log directory is resolved once from the chat
 * core's app context and then cached.
 */
package com.galnovex.sns.im.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnovex.sns.im.core.YYIMChat;
import com.galnovex.sns.im.exception.YYIMIllegalAppStateException;
import com.galnovex.sns.im.util.common.YMStorageUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 关于日志封装
 */
public class FileLogger implements ILogger{
	// 注释:
	// 1.删除机制是这样的: 只保留5个最新的日志(5个日志大小为20M).
	// 2.总是追加,不覆盖
	private final static String TAG = FileLogger.class.getSimpleName();
	/**
	 * Each log name has at most this many files: the base file plus numbered copies 1 to 4. Copy 4
	 * is deleted on the next rotation.
	 */
	private final static int LOG_NUMBERS = 5;

	/**
	 * Rotation threshold is 4 × 1024 × 1024 = 4,194,304 bytes. The size is checked only before a
	 * write, so a file can exceed the limit by the last line written.
	 */
	private final static int LOG_SIZE = 1024 * 1024 * 4;// 日志文件大小单位是b
	private final static String DEFAULT_FILENAME = "yyimlog" + ".log";
	private String logName = "";
	private File directory;

	private ExecutorService threadExecutor = Executors.newSingleThreadExecutor();

	public FileLogger() {
	}

	public FileLogger(String logName) {
		setLogName(logName);
	}

	/**
	 * Shifts one rotation slot: the file with suffix i (no suffix when i is 0) is renamed to
	 * suffix i+1, or deleted when i is the last slot.
	 */
	private void generateLog(int i) {
		// 产生一个新文件
		File file = new File(getLogDir(), getLogName() + (i == 0 ? "" : i));
		if (file.exists()) {
			if (i == LOG_NUMBERS - 1) {
				// 删除最后一个日志
				file.delete();
			} else {
				// 将当前日志改名
				File renamed = new File(getLogDir(), getLogName() + (i + 1));
				if (file.exists()) {
					file.renameTo(renamed);
				}
			}
		}
	}

	 final File getAvailableFile() {
		File file = new File(getLogDir(), getLogName());
		// 如果当前日志文件超过指定的大小
		if (file.length() > LOG_SIZE) {
			// Runs from the highest slot down so each target name is freed before a file moves
			// into it. For example, "yyimlog.log3" moves to "yyimlog.log4" only after the old
			// "log4" is deleted, and the base file ends up as "yyimlog.log1".
			for (int i = LOG_NUMBERS - 1; i >= 0; i--) {
				generateLog(i);
			}
			file = new File(getLogDir(), getLogName());
		}
		return file;
	}

	private String getLogContent(int level, String tag, String msg) {
		// 日志格式[日期 时间][日记类型]tag消息
		StringBuffer sb = new StringBuffer();
		// The time is taken on the caller's thread, so it records when the call was made, not when
		// the queued write runs.
		sb.append(new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss SSS]", Locale.getDefault()).format(new Date()));
		sb.append(getPriorityName(level));
		sb.append("[").append(tag).append("]");
		sb.append(msg).append("\r\n");
		return sb.toString();
	}

	private File getLogDir() {
		// Resolved lazily and cached. When the chat core has no app context yet, this throws on
		// the caller's thread.
		if (directory == null){
			Context appContext = YYIMChat.getInstance().getAppContext();
			if(appContext == null){
				throw new YYIMIllegalAppStateException("no app context found!");
			}
			directory = YMStorageUtil.getLogPath(appContext);
			if (!directory.exists()) {
				synchronized (this) {
					directory.mkdirs();
					try {
						// The empty .nomedia marker keeps Android's media scanner out of the
						// folder. A failure to create it is only logged as a warning.
						new File(directory,".nomedia").createNewFile();
	                } catch (IOException e) {
		                Log.w(TAG,e.getLocalizedMessage());
	                }

				}
			}
		}
		return directory;
	}

	private Runnable getLogRunnable(final String message) {
		return new Runnable() {
			@Override
			public void run() {
				// Runs on the single logger thread, so the size check, rotation and append of one
				// queued line never interleave with another queued line.
				File file = getAvailableFile();
				if (file != null) {
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							Log.w(TAG,e.getLocalizedMessage());
							return;
						}
					}
					FileWriter fw = null;
					try {
						// Opens in append mode and closes after each message, so every line is on
						// disk before the next size check.
						fw = new FileWriter(file, true);
						fw.write(message);
					} catch (IOException e) {
						Log.w(TAG,e.getLocalizedMessage());
					}catch (Exception e){
						Log.w(TAG,e.getLocalizedMessage());
					}
					finally {
						try {
							if (fw != null) {
								fw.close();
							}
						} catch (IOException e) {

						}
					}
				}
			}
		};
	}

	 private String getPriorityName(int priority){
		// Priorities outside VERBOSE to ERROR fall back to the debug marker.
		String priorityStr = "[D]";
		switch (priority) {
			case Log.VERBOSE:
				priorityStr = "[V]";
				break;
			case Log.DEBUG:
				priorityStr = "[D]";
				break;
			case Log.INFO:
				priorityStr = "[I]";
				break;
			case Log.WARN:
				priorityStr = "[W]";
				break;
			case Log.ERROR:
				priorityStr = "[E]";
				break;
		}
		return priorityStr;
	}

	private void log(int level,String tag,String msg){
		File directory = getLogDir();
		// If the directory could not be created, the message is dropped instead of queued.
		if (directory.exists()) {
			String message = getLogContent(level,tag,msg);
			Runnable runnable = getLogRunnable(message);
			threadExecutor.execute(runnable);
		}
	}

	@Override
	public void d(String tag, String msg) {
		log(Log.DEBUG,tag,msg);
	}

	@Override
	public void e(String tag, String msg) {
		log(Log.ERROR,tag,msg);
	}

	protected String getLogName() {
		return TextUtils.isEmpty(logName) ? DEFAULT_FILENAME : logName;
	}

	@Override
	public void i(String tag, String msg) {
		log(Log.INFO,tag,msg);
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	@Override
	public void v(String tag, String msg) {
		log(Log.VERBOSE,tag,msg);
	}

	@Override
	public void w(String tag, String msg) {
		log(Log.WARN,tag,msg);
	}
}
