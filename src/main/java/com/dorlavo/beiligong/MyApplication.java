/*
 * Sets up process-wide state when the app starts. onCreate publishes static handles (the
 * Application instance, the main thread id and Handler, the Context), runs init(), configures the
 * shared ImageLoader and builds the static image display presets that views read. It then starts
 * the IM SDK and push logging; push registration is limited to the main process. init() starts two
 * asynchronous requests that persist server data into SharedPreferences, and it records whether
 * this is the first launch. Static fields stay null until onCreate has run.
 */
package com.dorlavo.beiligong;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.db.OffLineDB;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.beiligong.yyimsdk.CusTokenProvider;
import com.dorlavo.beiligong.yyimsdk.CusYYMessageNotifyListener;
import com.dorlavo.share.config.Config;
import com.galnovex.sns.im.core.YYIMChat;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMProviderHandler;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugConfig;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import unnamed.DebugLog;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.ImageOptionsBuilder;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import unnamed.PropertyConfig;
import unnamed.PushClient;
import unnamed.PushLogger;
import unnamed.PushManager;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import unnamed.StringResponseHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

/**
 * Implements IBusinessHandle itself, but its own callbacks are empty; the requests in init() use
 * their own handlers.
 */
public class MyApplication extends Application implements IBusinessHandle {

	/**
	 * Set in onCreate via Process.myTid(), which runs on the main thread, so this holds the UI
	 * thread's id.
	 */
	public static int mMainTheadId;
	/**
	 * Assigned first in onCreate so init() and the asynchronous callbacks it registers can reach
	 * the Application through it.
	 */
	public static MyApplication instance;

	/**
	 * Copied into DebugLog.enabled at startup.
	 */
	private boolean isDebug = true;

	/**
	 * Never assigned here, so it stays false and LogUtils.oIsLog is set to false.
	 */
	private boolean showUtils;
	public boolean isGetUserInfo = true;
	private String cityName = null;

	/**
	 * Created in onCreate on the main thread, so the no-argument Handler binds to the main looper
	 * and posts run on the UI thread.
	 */
	public static Handler mMainThreadHandler = null;

	/**
	 * Display presets built once in onCreate and read by views; each stays null until then.
	 */
	public static DisplayImageOptions headPic;
	public static DisplayImageOptions zhiqingchunOption;
	public static DisplayImageOptions lianxirenImgBg;
	public static DisplayImageOptions littleImageOption;
	public static DisplayImageOptions groupPic;
	public static DisplayImageOptions qunConver;
	public static DisplayImageOptions gerenImg;
	public static DisplayImageOptions hotactivity;
	public static Context context;
	/**
	 * Timeout in milliseconds: 15000 ms is 15 seconds.
	 */
	public static final long outTime = 15000;// 请求超时
	/**
	 * Defaults to "0" and is replaced by the server's "menutype" when the menu request returns
	 * error_code "200"; then saved under "homepage".
	 */
	String mHomePage = "0";
	/**
	 * Editor for the "HomePage" preferences, created in init() and used later from the menu
	 * response callback.
	 */
	SharedPreferences.Editor edit;
	private SharedPreferences firstLog;
	private SharedPreferences mySpf;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DebugLog.enabled = isDebug;
		LogUtils.oIsLog = showUtils;
		// init() runs before the static context is assigned, so code in init() must use this or
		// instance, not context.
		this.init();
		context = this;
		File cacheDir = StorageUtils
				.getCacheDirectory(getApplicationContext());

		// 得到主线程的id
		mMainTheadId = Process.myTid();
		// 得到主线程的handler
		mMainThreadHandler = new Handler();

		// ImageLoader配置
		int cacheSize = 2 * 1024 * 1024;
		// Memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes, with decoded images held to
		// at most 480x800. The disk cache sits in the app cache directory, with 50 * 1024 * 1024 =
		// 52,428,800 bytes and a limit of 100 files requested. Both task types share AsyncTask's
		// thread pool and are processed first in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null)
				.taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
				.taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
				.threadPoolSize(10).threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(cacheSize))
				.memoryCacheSize(cacheSize).diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(getApplicationContext()))
				.imageDecoder(new BaseImageDecoder(false))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// 圆形默认图片
		ImageOptionsBuilder builder = new ImageOptionsBuilder();
		// Each preset uses one drawable for loading, empty URI and failure. RGB_565 stores 2 bytes
		// per pixel instead of 4, which halves bitmap memory.
		builder.imageResOnLoading = R.drawable.default_item_app_header;
		builder.imageResForEmptyUri = R.drawable.default_item_app_header;
		builder.imageResOnFail = R.drawable.default_item_app_header;
		builder.cacheInMemory = true;
		builder.cacheOnDisk = true;
		// Rounds the corners with a radius of 5 pixels; only this preset does so.
		builder.displayer = new RoundedBitmapDisplayer(5);
		headPic = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 方形默认图片
		builder = new ImageOptionsBuilder();
		builder.imageResOnLoading = R.drawable.zhiqingchun;
		builder.imageResForEmptyUri = R.drawable.zhiqingchun;
		builder.imageResOnFail = R.drawable.zhiqingchun;
		builder.cacheInMemory = true;
		builder.cacheOnDisk = true;
		zhiqingchunOption = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		builder = new ImageOptionsBuilder();
		builder.imageResOnLoading = R.drawable.common_defa;
		builder.imageResForEmptyUri = R.drawable.common_defa;
		builder.imageResOnFail = R.drawable.common_defa;
		builder.cacheInMemory = true;
		builder.cacheOnDisk = true;
		littleImageOption = builder.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// 个人详情默认加载图片
		builder = new ImageOptionsBuilder();
		builder.imageResOnLoading = R.drawable.lianxirenliebiaobeijingweikong;
		builder.imageResForEmptyUri = R.drawable.lianxirenliebiaobeijingweikong;
		builder.imageResOnFail = R.drawable.lianxirenliebiaobeijingweikong;
		builder.cacheInMemory = true;
		builder.cacheOnDisk = true;
		gerenImg = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

		// 联系人列表默认加载图片
		builder = new ImageOptionsBuilder();
		builder.imageResOnLoading = R.drawable.bigfriendimagedefa;
		builder.imageResForEmptyUri = R.drawable.bigfriendimagedefa;
		builder.imageResOnFail = R.drawable.bigfriendimagedefa;
		builder.cacheInMemory = true;
		builder.cacheOnDisk = true;
		lianxirenImgBg = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 方形默认图片
		builder = new ImageOptionsBuilder();
		// This preset and the next set only cacheOnDisk, leaving in-memory caching at the
		// builder's default.
		builder.imageResOnFail = R.drawable.group; // 设置图片下载或解码错误时显示的图片
		builder.imageResForEmptyUri = R.drawable.group;
		builder.imageResOnLoading = R.drawable.group;
		builder.cacheOnDisk = true;
		groupPic = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// 群组头像
		builder = new ImageOptionsBuilder();
		builder.imageResOnFail = R.drawable.app_tabbar_addgroup_qunhei; // 设置图片下载或解码错误时显示的图片
		builder.imageResForEmptyUri = R.drawable.app_tabbar_addgroup_qunhei;
		builder.imageResOnLoading = R.drawable.app_tabbar_addgroup_qunhei;
		builder.cacheOnDisk = true;
		qunConver = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 我的主页 热门活动列表
		builder = new ImageOptionsBuilder();
		builder.imageResOnLoading = R.drawable.common_defa;
		builder.imageResForEmptyUri = R.drawable.common_defa;
		builder.imageResOnFail = R.drawable.common_defa;
		builder.cacheInMemory = true;
		builder.cacheOnDisk = true;
		hotactivity = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// The SDK is initialised before the token provider and notify listener are registered.
		// With auto-accept off, incoming roster invites are not accepted automatically.
		YYIMChat.getInstance().init(context);
		// 注册客户端服务
		YYIMProviderHandler.getInstance().registerTokenProvider(new CusTokenProvider());
		// 注册消息通知
		YYIMChatManager.getInstance().getYmSettings().setMessageNotifyListener(new CusYYMessageNotifyListener());
		// 不自动接受好友请求
		YYIMChatManager.getInstance().getYmSettings().setAutoAcceptRosterInvite(false);

		// 仅在主进程中注册推送服务
		if (shouldInit()) {
			// Application.onCreate runs in every process of the app; shouldInit() limits push
			// registration to the main process.
			PushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}
		// 打开Log
		PushLogger pushLogger = new PushLogger() {

			@Override
			public void log(String content) {
				Log.d("MIPUSH推送消息", content);
			}

			@Override
			public void log(String content, Throwable t) {
				Log.d("MIPUSH推送消息", content,t);
			}

			public void setTag(String tag) {
			}
		};
		// The logger is registered and setup runs in every process, unlike registerPush above.
		PushManager.register(this, pushLogger);
		PushManager.setup(context);
	}

	private void init() {

		/**
		 * 配置图片加载
		 */
		Properties props = new Properties();
		// Passes the image cache folder to PropertyConfig as a Properties entry.
		props.put("imageCacheSDFolder", "/beiligong/imgcache/");
		DebugConfig.debug = false;
		PropertyConfig.configure(props);
		Config.setConfig(this);
		OffLineDB.init();

		// Sends the last stored timestamps for area, work type and education, and turns the
		// loading indicator off. On success, each list that is present and non-empty is saved
		// together with its timestamp. A missing or empty list leaves the old data and stamp
		// unchanged. For example, with no "arealist" in the reply, "areastamp" stays the same and
		// the next start sends the same value again.
		EBusinessType.CheckAreaAndWorktype.createModel(
				new IBusinessHandle() {

					@Override
					public void onSucceed(EBusinessType what,
							boolean isHistory, JSONObject data,
							Object businessObj) {
						// A null payload stores nothing.
						if (data != null) {
							if (data.optJSONArray("arealist") != null
									&& data.optJSONArray("arealist").length() > 0) {
								LocalBusiness.saveLongStamp(instance,
										"areastamp", data
												.optLong("areatimestamp"));
								LocalBusiness.saveAreaOrWorkType(instance,
										"area", data.optJSONArray("arealist")
												.toString());
							}
							if (data.optJSONArray("worktypelist") != null
									&& data.optJSONArray("worktypelist").length() > 0) {
								LocalBusiness.saveLongStamp(instance,
										"worktypestamp", data
												.optLong("worktypetimestamp"));
								LocalBusiness.saveAreaOrWorkType(instance,
										"worktype", data.optJSONArray(
												"worktypelist").toString());
							}
							if (data.optJSONArray("educationlist") != null
									&& data.optJSONArray("educationlist").length() > 0) {
								LocalBusiness.saveAreaOrWorkType(instance,
										"education", data.optJSONArray(
												"educationlist").toString());
								LocalBusiness.saveLongStamp(instance,
										"educationstamp", data
												.optLong("educationtimestamp"));

							}
						}

					}

					// Errors and cancellation are ignored, so previously stored lists remain in
					// use.
					@Override
					public void onErrorResult(EBusinessType what,
							String responseText, String hintMsg,
							Object businessObj) {
					}

					@Override
					public void onCancel(EBusinessType what, Object businessObj) {
					}

					@Override
					public Context getContext() {
						// Returns the Application, so the request needs no Activity.
						return instance;
					}
				}).putReqParam("areatimestamp",
				LocalBusiness.getLoneStamp(instance, "areastamp"))
				.putReqParam("worktypetimestamp",
						LocalBusiness.getLoneStamp(instance, "worktypestamp"))
				.putReqParam("educationtimestamp",
						LocalBusiness.getLoneStamp(instance, "educationstamp"))
				.putReqParam("_@isShowLoading", false)
				.requestData();

		/**
		 * 检查是否第一次登陆
		 */
		firstLog = getSharedPreferences("FirstLog", Context.MODE_PRIVATE);
		// The key is stored as true after the first launch. When it is absent the value read is
		// false, which marks a first launch. On a second launch the stored true sets IS_FIRSTLOG
		// to false.
		boolean loggedBefore = firstLog.getBoolean("isFirstLog", false);
		if (loggedBefore)
			Constants.IS_FIRSTLOG = false;
		else {
			// commit() writes synchronously, so the flag is persisted before IS_FIRSTLOG is set.
			firstLog.edit().putBoolean("isFirstLog", true).commit();
			Constants.IS_FIRSTLOG = true;
		}

		mySpf = getSharedPreferences("HomePage", Context.MODE_PRIVATE);
		edit = mySpf.edit();
		// Fetches the home-page menu model from the port URL; the result arrives in the callbacks
		// below.
		unnamed.KJHttp httpRequestManager = SIKJHttp
				.getInstance();
		httpRequestManager.get(UrlConst.getPortUrl() + "MenuModel",// 主页菜单
				new StringResponseHandler() {

					@Override
					public void onFailure(int statusCode, String content) {
						// On failure the stored "homepage" value is left as it was.
						super.onFailure(statusCode, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("MyApplication", content);
						try {
							JSONObject obj = new JSONObject(content);
							// getJSONObject throws if "result" is missing. The catch below then
							// skips the save, so nothing is stored.
							String resultCount = obj.getJSONObject("result")
									.optString("error_code");
							// The error code is compared as a string, so only the exact text "200"
							// counts as success.
							if (resultCount.equals("200")) {
								String themeString = obj.optString("menutype");
								mHomePage = themeString;
								LocalBusiness.saveShowDonate(instance,
										obj.optInt("IsPayIos"));
								LocalBusiness.saveShowDonate(instance, 0);
							}
							// Runs on any parsed reply. When the code is not "200", it stores
							// mHomePage unchanged: "0" by default, or a menutype from an earlier
							// success in this process.
							edit.putString("homepage", mHomePage).commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The Application's own business callbacks do nothing.
	 */
	@Override
	public void onCancel(EBusinessType what, Object businessObj) {

	}

	@Override
	public Context getContext() {
		// Returns the Application context for requests that use this class as their handler.
		return this;
	}

	@Override
	public void onSucceed(EBusinessType what, boolean isHistory,
			JSONObject data, Object businessObj) {

	}

	@Override
	public void onErrorResult(EBusinessType what, String responseText,
			String hintMsg, Object businessObj) {

	}

	/**
	 * Returns true only when the running-process list has an entry whose pid is this process and
	 * whose name is the package name, which is the main process's default name. Returns false when
	 * no entry matches.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = Process.myPid();
		for (RunningAppProcessInfo info : processInfos) {
			// Both checks are needed: a secondary process of the app usually has a name such as
			// the package name plus a ":suffix", so the pid alone is not enough.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
}
