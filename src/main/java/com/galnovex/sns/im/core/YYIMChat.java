/*
 * Holds process-wide SDK state in one instance created when the class loads: the application
 * context set by init, file and memory caches built on first use, and a static auto-login flag.
 * init should run before either cache is first fetched, because the cache parameters are built
 * from appContext, which stays null until then.
 */
package com.galnovex.sns.im.core;

import android.content.Context;
import android.text.TextUtils;

import com.galnovex.sns.im.cache.BaseFileCache;
import com.galnovex.sns.im.cache.BaseFileCache.CacheParams;
import com.galnovex.sns.im.exception.YYIMIllegalAppStateException;
import com.galnovex.sns.im.log.YYIMLogger;

/**
 * 
 * 单例类，负责核心类的初始化工作以及提供全局信息
 */
public class YYIMChat {

	private static final String TAG = YYIMChat.class.getSimpleName();
	/**
	 * Static, so one setting is shared by all callers; it defaults to true, but isAllowAutoLogin
	 * also needs login history.
	 */
	private static boolean isAutoLogin = true;

	/** 全局控制变量 **/
	private boolean sdkInited = false;

	private static YYIMChat instance = new YYIMChat();

	/** 应用上下文 **/
	private Context appContext;
	
	/**
	 * 文件缓存类
	 */
	protected BaseFileCache fileCache;

	/**
	 * 内存缓存类
	 */
	protected BaseFileCache memCache;

	private YYIMChat() {
	}

	/**
	 * 获取核心信息控制类对象实例
	 * 
	 * @return 单例实例
	 */
	public synchronized static YYIMChat getInstance() {
		return instance;
	}

	/**
	 * 获取SDK版本号
	 * 
	 * @return SDK版本号
	 */
	public static String getSdkversion() {
		return "android-v2.3";
	}

	public static boolean isAllowAutoLogin() {
		if (isAutoLogin == false)
			return isAutoLogin;
		// Auto-login is allowed only when the flag is on, a login has succeeded before, and the
		// session account is non-empty; with the flag on but an empty account, the result is
		// false.
		if (JUMPManager.getInstance().ifEverLoginSuccess()
				&& !TextUtils
						.isEmpty(YYIMSessionManager.getInstance().getAccount()))
			return true;
		return false;
	}

	public static void setAutoLogin(boolean isAutoLogin) {
		YYIMChat.isAutoLogin = isAutoLogin;
	}

	/**
	 * 配置日志开关
	 * 
	 * @param logLevel_
	 *            日志记录级别
	 * @param isConsoleEnabled_
	 *            控制台日志输出
	 * @param isLogEnabled_
	 *            文件日志输出
	 * @param isDeveloperMode_
	 *            开发者模式
	 */
	public void configLogger(final int logLevel_,
			final boolean isConsoleEnabled_, final boolean isLogEnabled_,
			final boolean isDeveloperMode_) {
		YYIMLogger.config(logLevel_, isConsoleEnabled_, isLogEnabled_,
				isDeveloperMode_);
	}

	/**
	 * 获取应用上下文对象
	 * 
	 * @return 应用上下文对象
	 */
	public Context getAppContext() {
		return appContext;
	}

	/**
	 * 获取文件缓存类，未设置时创建。
	 * 
	 * @return 文件缓存类
	 */
	public BaseFileCache getFileCache() {
		// A cache already given through setFileCache is returned as is; otherwise one is built
		// from the current appContext.
		if (fileCache == null) {
			CacheParams param = new CacheParams(appContext,
					"DiskCache");
			setFileCache(new BaseFileCache(param));
		}
		return fileCache;
	}

	/**
	 * 内存缓存类的获取，未设置时创建（不启用磁盘缓存）。
	 * 
	 * @return 内存缓存类
	 */
	public BaseFileCache getMemCache() {
		if (memCache == null) {
			CacheParams param = new CacheParams(appContext,
					"DiskCache");
			// It uses the same "DiskCache" name as the file cache, but with disk storage off, so
			// entries stay in memory only.
			param.diskCacheEnabled = false;
			setMemCache(new BaseFileCache(param));
		}
		return memCache;
	}

	/**
	 * 初始化SDK，保存应用上下文
	 * 
	 * @param ctx_
	 *            系统对象
	 */
	public void init(Context ctx_) {
		if (ctx_ == null) {
			throw new YYIMIllegalAppStateException(
					"the context must not be null");
		}
		// A second call only logs and returns, so the context from the first call is kept.
		if (isSdkInited()) {
			YYIMLogger.d(TAG, "galnovex im already inited");
			return;
		}
		// Keeps the application context, not the context that was passed in.
		this.appContext = ctx_.getApplicationContext();
		final int pid = android.os.Process.myPid();
		YYIMLogger.d(TAG, "galnovex im init in process:" + pid);
		this.sdkInited = true;
	}

	public boolean isSdkInited() {
		return sdkInited;
	}

	/**
	 * 设置文件缓存类。
	 * 
	 * @param fileCache
	 */
	public void setFileCache(BaseFileCache fileCache) {
		this.fileCache = fileCache;
	}

	/**
	 * 设置内存缓存类。
	 * 
	 * @param memCache
	 */
	public void setMemCache(BaseFileCache memCache) {
		this.memCache = memCache;
	}

}
