package com.galnovex.sns.im.util;

import com.galnovex.sns.im.core.YYIMChat;

/**
 * IM常量类
 * 
 */
public class CommonConstants {

	/**
	 * android手机标识
	 */
	public static final String ANDROID_RES = "android";
	/**
	 * 带版本的android手机标识
	 */
	public static final String ANDROID_RES_VERSION = "android-v2.3";
	/**
	 * ios手机标识
	 */
	public static final String IOS_RES = "ios";
	/**
	 * web标识
	 */
	public static final String WEB_RES = "web";
	/**
	 * pc客户端标识
	 */
	public static final String DESK_RES = "pc";
	/**
	 * 旧版pc客户端标识
	 */
	public static final String OLD_DESK_RES = "desktop";
	/**
	 * 匿名用户标识
	 */
	public static final String ID_ANONYMOUS_RES = "ANONYMOUS";
	/**
	 * 系统消息
	 */
	public static final String SYSTEM_MESSAGE = "系统消息";
	/**
	 * 系统消息此时显示我的电脑
	 */
	public static final String OWN_MESSAGE = "我的电脑";
	/**
	 * userId为IM的代表系统消息
	 */
	public static final String ID_SYSTEM_MESSAGE = "IM";
	/**
	 * userId为admin的代表多推系统消息
	 */
	public static final String ID_MULTI_SYSTEM_MESSAGE = "admin";
	/**
	 * 匿名用户ID
	 */
	public static final String ID_ANONYMOUS_USER = "anonymousUserId"+"/"+ID_ANONYMOUS_RES;
	/**
	 * chatgroup域前缀
	 */
	public static final String CHATGROUP_DOMAIN_PREFIX = "conference";
	/**
	 * 公众号前缀
	 */
	public static final String PUB_ACCOUNT_PREFIX = "pubaccount";
	/**
	 * galnovex SDK保存key所使用的appId
	 */
	public static final String GALNOVEX_APPID = "com.galnovex.sns.im.appid";
	/**
	 * galnovex SDK保存key所使用的etpId
	 */
	public static final String GALNOVEX_ETPID = "com.galnovex.sns.im.etpid";
	/**
	 * SIP邀请请求标识
	 */
	public static final String RECEIVE_SIP_INVITE = JUMPHelper.getPacketId(YYIMChat.getInstance().getAppContext()) + "IMJUMP_RECEIVE_SIP_INVITE";
	/**
	 * SIP响应事件标识
	 */
	public static final String RECEIVE_SIP_RESPONSE = JUMPHelper.getPacketId(YYIMChat.getInstance().getAppContext()) + "IMJUMP_RECEIVE_SIP_RESPONSE";
	/**
	 * 网络断开标识
	 */
	public static final String NET_WORK_UNAVAILABLE = JUMPHelper.getPacketId(YYIMChat.getInstance().getAppContext()) + "IMJUMP_NET_WORK_UNAVAILABLE";
	/**
	 * 网络可用标识
	 */
	public static final String NET_WORK_AVAILABLE = JUMPHelper.getPacketId(YYIMChat.getInstance().getAppContext()) + "IMJUMP_NET_WORK_AVAILABLE";
	/**
	 * 即将建立连接响应事件标识
	 */
	public static final String JUMP_WILL_CONNECT = JUMPHelper.getPacketId(YYIMChat.getInstance().getAppContext()) + "IMJUMP_WILL_CONNECT";
	/**
	 * 已建立连接响应事件标识
	 */
	public static final String JUMP_CONNECTED = JUMPHelper.getPacketId(YYIMChat.getInstance().getAppContext()) + "IMJUMP_CONNECTED";
	/**
	 * 已鉴权成功响应事件标识
	 */
	public static final String JUMP_AUTHED = JUMPHelper.getPacketId(YYIMChat.getInstance().getAppContext()) + "IMJUMP_AUTHED";
	/**
	 * 断开连接响应事件标识
	 */
	public static final String JUMP_DISCONNECT = JUMPHelper.getPacketId(YYIMChat.getInstance().getAppContext()) + "IMJUMP_DISCONNECT";
	/**
	 * 连接冲突事件标识
	 */
	public static final String CONNECTION_CONFLICT = JUMPHelper.getPacketId(YYIMChat.getInstance().getAppContext()) + "IMJUMP_CONNECTION_CONFLICT";
	/**
	 * 云盘，个人的根节点标识
	 */
	public static final String CLOUD_DISK_PERSON_OWNER = "cloud_disk_person_owner";
	/**
	 * 云盘，公共的根节点标识
	 */
	public static final String CLOUD_DISK_PUB_OWNER = "cloud_disk_pub_owner";
	/**
	 * 云盘，根节点标识
	 */
	public static final String CLOUD_DISK_ROOT = "root";
	/**
	 * 云盘，用户是群管理员或者群组的owner
	 */
	public static final int IS_CLOUD_DISK_PUBLIC_MANAGER = 1;
	/**
	 * 云盘，用户不是群管理员或者群组的owner
	 */
	public static final int NOT_CLOUD_DISK_PUBLIC_MANAGER = 0;
}
