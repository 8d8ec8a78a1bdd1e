/*
 * Static ID, account-format, URL and time helpers for the IM client. Most of them work exactly
 * like the JUMPHelper methods of the same name, and getChatTime and isAppRunningForeground simply
 * call JUMPHelper. The differences are few: the client type comes from an exact match of a
 * resource against the platform constants, getFullId looks for a dotted suffix with case counted,
 * and file URLs use the settings' file server with only an attachId query. The class also adds
 * regex checks for account formats and a lowercasing helper that leaves a single ideograph
 * unchanged.
 */
package com.galnovex.sns.im.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.core.YYIMSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jump.util.StringUtils;

public class XMPPHelper {

	/**
	 * 根据资源标识获取客户端类型
	 * 
	 * @param resource
	 * @return 0:android 1:ios 2:web 3:pc
	 */
	public static int parseClient(String resource) {
		int rs;
		// Compares the whole resource with each platform constant exactly, with case counted; an
		// unknown resource gives 0, and the resource must be non-null.
		if (resource.equals(CommonConstants.ANDROID_RES)) {
			rs = 0;
		} else if (resource.equals(CommonConstants.IOS_RES)) {
			rs = 1;
		} else if (resource.equals(CommonConstants.WEB_RES)) {
			rs = 2;
		} else if (resource.equals(CommonConstants.DESK_RES)) {
			rs = 3;
		} else {
			rs = 0;
		}
		return rs;
	}

	/**
	 * 解析出Full Id
	 * 
	 * @param userId
	 *            用户ID
	 * @return 完整格式ID
	 */
	public static String getFullId(String userId) {
		if (userId == null) {
			return null;
		}
		String suffix = "";
		YYIMSettings ymSettings = YYIMChatManager.getInstance().getYmSettings();
		// Here the suffix includes its leading dot, ".a.e", and the test below counts case, so a
		// suffix present in different case is not seen as present.
		suffix = "." + ymSettings.getAppKey() + "." + ymSettings.getEtpKey();
		if (userId.contains(suffix)) {
			// An ID that already has the suffix keeps only the name part from
			// StringUtils.parseName, lowercased.
			userId = StringUtils.parseName(userId).toLowerCase(Locale.getDefault());
		} else {
			// "u1" becomes "u1.a.e". An ID with a resource gets the suffix on its bare address, is
			// lowercased and then gets "/" plus the resource in its own case. Anonymous IDs come
			// back unchanged.
			String resource = StringUtils.parseResource(userId);
			/* 解析出来为空，说明不带有资源标识 */
			if (TextUtils.isEmpty(resource)) {
				/* 生成姓名 */
				userId = userId + suffix;
				/* 转换大小写 */
				userId = userId.toLowerCase(Locale.getDefault());
			} else {
				if (!isAnonymousId(userId)) {
					userId = StringUtils.parseBareAddress(userId) + suffix;
					/* 转换大小写 */
					userId = userId.toLowerCase(Locale.getDefault());
					userId += "/" + resource;
				}
			}
		}
		return userId;
	}

	/**
	 * 判断是否为企业虚拟帐号
	 * @param account
	 * @return
	 */
	public static boolean isMultiTenantAccount(String account) {
		boolean result = false;
		if (TextUtils.isEmpty(account)) {
			result = false;
		} else {
			String regex = "[\\w]+@[\\w]+\\.[\\w]+";
			result = account.matches(regex);
		}
		return result;
	}

	/**
	 * 判断是否为普通的登录账号
	 * @param account
	 * @return
	 */
	public static boolean isSimpleAccount(String account) {
		boolean result = false;
		if (TextUtils.isEmpty(account)) {
			result = false;
		} else {
			// Only letters, digits and underscores, at least one of them: "user_1" passes and
			// "user.1" fails.
			String regex = "[\\w]+";
			result = account.matches(regex);
		}
		return result;
	}

	/**
	 * 不是单个汉字时转换为小写
	 * @param chinese
	 * @return
	 */
	public static String toLowerCaseNotChinese(String chinese) {
		String result = chinese;
		// The pattern matches exactly one character in U+4E00–U+9FA5, so only a one-character
		// string in that range is returned as is. "中文" and "AB" both go through toLowerCase, and
		// the input must be non-null.
		String regex = "[\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(chinese);
		if (!m.matches()) {
			result = chinese.toLowerCase(Locale.getDefault());
		}
		return result;
	}

	/**
	 * 判断是否为匿名用户
	 * 
	 * @param userId
	 * @return
	 */
	public static boolean isAnonymousId(String userId) {
		String resource = StringUtils.parseResource(userId);
		return CommonConstants.ID_ANONYMOUS_RES.equals(resource);
	}

	/**
	 * 判断配置是否为合法完整的id
	 * 
	 * @param fullJid
	 * @return
	 */
	public static boolean isFullJid(final String fullJid) {
		if (StringUtils.parseName(fullJid).length() > 0 && StringUtils.parseServer(fullJid).length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 获取Bare Id
	 * 
	 * @param id
	 * @return
	 */
	public static String getBareId(String id) {
		// Cuts at the first dot and lowercases, so "Bob.a.e@s" gives "bob". There is no empty test
		// before indexOf, so id must be non-null.
		int pos = id.indexOf(".");
		if (pos > 0) {
			id = id.substring(0, pos).toLowerCase(Locale.getDefault());
		} else {
			id = id.toLowerCase(Locale.getDefault());
		}
		return id;
	}

	/**
	 * 判断是否是绝对路径
	 * @param url
	 * @return
	 */
	public static boolean isAbsoluteUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// The scheme may appear anywhere in the string.
		if (url.contains("http://")) {
			return true;
		} else if (url.contains("https://")) {
			return true;
		} else if (url.contains("ftp://")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否为群组聊天
	 * 
	 * @param jid
	 * @return
	 */
	public static boolean isGroupChat(String jid) {
		String server = StringUtils.parseServer(jid);
		// The prefix test on the server part matches the servers built by
		// produceGroupJidFromCustomer.
		if (!TextUtils.isEmpty(server) && server.startsWith(YYIMChatManager.getInstance().getYmSettings().getChatGroupDomainPrefix())) {
			return true;
		}
		return false;
	}

	/**
	 * 当前是否是系统消息
	 * 
	 * @param jid
	 * @return
	 */
	public static boolean isSystemChat(String jid) {
		// Whole-ID match on the system constant, ignoring case, or a bare-name match on the
		// multi-push constant.
		return CommonConstants.ID_SYSTEM_MESSAGE.equalsIgnoreCase(jid) || isMultiPushSystemChat(jid);
	}

	/**
	 * 当前是否是公众账号消息
	 * 
	 * @param jid
	 * @return
	 */
	public static boolean isPubAccountJid(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return false;
		}
		String server = StringUtils.parseServer(jid);
		// Substring, not prefix, test on the server part.
		return server.contains(CommonConstants.PUB_ACCOUNT_PREFIX);
	}

	/**
	 * 当前是否是多推推送账号消息
	 * 
	 * @param jid
	 * @return
	 */
	public static boolean isMultiPushSystemChat(String jid) {
		return CommonConstants.ID_MULTI_SYSTEM_MESSAGE.equalsIgnoreCase(StringUtils.parseBareName(jid));
	}

	/**
	 * 判断id是否是己方
	 * 
	 * @param jid
	 * @return
	 */
	public static boolean isOwn(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return false;
		}
		final String userId = YYIMSessionManager.getInstance().getUserId();
		// Bare name against the session user ID, with case counted.
		return StringUtils.parseBareName(jid).equals(userId);
	}

	/**
	 * 将姓名模式和服务名模式用@结合起来
	 * 
	 * @param name
	 * @param hostName
	 * @return
	 */
	public static String uniteJidAndServer(String name, String hostName) {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(hostName)) {
			return null;
		}
		final String jid = name + "@" + hostName;
		return jid;
	}

	/**
	 * 解析出创建群组Jid
	 * 
	 * @param customer
	 * @return
	 */
	public static String produceGroupJidFromCustomer(String customer) {
		final YYIMSettings ymSettings = YYIMChatManager.getInstance().getYmSettings();
		return uniteJidAndServer(customer + "." + ymSettings.getAppKey() + "." + ymSettings.getEtpKey(), ymSettings.getChatGroupDomainPrefix() + "." + ymSettings.getImServerName());
	}

	/**
	 * 解析出创建单人的Jid
	 * 
	 * @param customer
	 * @return
	 */
	public static String produceJidFromCustomer(String customer) {
		YYIMSettings ymSettings = YYIMChatManager.getInstance().getYmSettings();
		return uniteJidAndServer(customer + "." + ymSettings.getAppKey() + "." + ymSettings.getEtpKey(), ymSettings.getImServerName());
	}

	/**
	 * 解析出创建公众号的Jid
	 * 
	 * @param customer
	 * @return
	 */
	public static String producePubAccountJidFromCustomer(String customer) {
		final YYIMSettings ymSettings = YYIMChatManager.getInstance().getYmSettings();
		return uniteJidAndServer(customer + "." + ymSettings.getAppKey() + "." + ymSettings.getEtpKey(), CommonConstants.PUB_ACCOUNT_PREFIX + "." + ymSettings.getImServerName());
	}

	/**
	 * 处理群组ID
	 * 
	 * @param groupId
	 * @return
	 */
	public static String processChatGroupId(String groupId) {
		// IDs that already have a name and a server part are returned unchanged.
		if (!isFullJid(groupId)) {
			groupId = produceGroupJidFromCustomer(groupId);
		}
		return groupId;
	}

	/**
	 * 处理单人带资源ID
	 * 
	 * @param userId
	 * @return
	 */
	public static String processUserId(String userId) {
		if (!isFullJid(userId)) {
			userId = produceJidFromCustomer(userId);
		}
		return userId;
	}

	/**
	 * 处理公众号ID
	 * 
	 * @param pubAccountId
	 * @return
	 */
	public static String processPubAccountId(String pubAccountId) {
		if (!isFullJid(pubAccountId)) {
			pubAccountId = producePubAccountJidFromCustomer(pubAccountId);
		}
		return pubAccountId;
	}

	/**
	 * 处理匿名用户
	 * 
	 * @param elephantAnonyousId
	 * @return
	 */
	public static String processAnonyousUser(String elephantAnonyousId) {
		if (XMPPHelper.isAnonymousId(elephantAnonyousId)) {
			int pos = elephantAnonyousId.indexOf("/");
			if (pos > 0) {
				final String serverName = YYIMChatManager.getInstance().getYmSettings().getImServerName();
				// "x/<anon>" becomes "x@s/<anon>", where s is the IM server name. An ID that
				// starts with '/' is left unchanged.
				elephantAnonyousId = XMPPHelper.uniteJidAndServer(elephantAnonyousId.subSequence(0, pos).toString(), serverName) + "/" + CommonConstants.ID_ANONYMOUS_RES;
			}
		}
		return elephantAnonyousId;
	}

	/**
	 * 获取完整的文件路径
	 * 
	 * @param path
	 *            文件路径
	 * @return 完整 的文件路径
	 */
	public static String getFullFilePath(String path) {
		String url;
		if (TextUtils.isEmpty(path)) {
			url = null;
		} else {
			if (isAbsoluteUrl(path)) {
				url = path;
			} else {
				// Only an attachId query is added to the file server, so with file server F, path
				// "123" gives "F?attachId=123".
				url = YYIMChatManager.getInstance().getYmSettings().getFileServer() + "?attachId=" + path;
			}
		}
		return url;
	}

	/**
	 * 根据毫秒值格式化成
	 * 年-月-日 时：分
	 * @param mSec 毫秒
	 * @return 时间xx-xx-xx xx:xx
	 */
	public static String getTime(long mSec) {
		// A new formatter each call, using the default locale and time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault());
		Date date = new Date(mSec);
		return simpleDateFormat.format(date);
	}

	/**
	 * 根据毫秒值获取
	 * 时：分  01:00
	 * @param mSec 毫秒
	 * @return xx:xx
	 */
	public static String getHourAndMin(long mSec) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		Date date = new Date(mSec);
		return simpleDateFormat.format(date);
	}

	/**
	 * 根据毫秒值获取
	 * 月-日 01-01
	 * @param mSec 毫秒
	 * @return xx-xx
	 */
	public static String getMonthAndDay(long mSec) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
		Date date = new Date(mSec);
		return simpleDateFormat.format(date);
	}

	/**
	 * 获取聊天记录的列表时间格式
	 * @param mSec 毫秒
	 * @return
	 * 今天 xx:xx
	 * 昨天 xx:xx
	 * 前天 xx:xx
	 * 其他 08-02
	 */
	public static String getChatTime(long mSec) {
		// Calling JUMPHelper keeps one local-day calculation for both classes.
		return JUMPHelper.getChatTime(mSec);
	}

	/**
	 * 获取最上层的Activity
	 * 
	 * @param context
	 * @return
	 */
	public static String getTopActivityName(Context context) {
		//判断程序是否在栈顶
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first running task is read, and the list must be non-empty.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		String clsName = runningTaskInfos.get(0).topActivity.getClassName(); //包名＋类名
		return clsName;
	}

	/**
	 * 判断当前运行的程序是否是前台程序
	 *
	 * @param context
	 * @return
	 */
	public static boolean isAppRunningForeground(Context context) {
		return JUMPHelper.isAppRunningForeground(context);
    }
}
