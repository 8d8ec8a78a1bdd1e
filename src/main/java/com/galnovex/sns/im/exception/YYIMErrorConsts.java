/*
 * Integer error codes shared by the IM exception hierarchy, grouped by thousands: 1xxx messages,
 * users and roster; 2xxx server replies and file transfer; 4xxx authentication, login, token and
 * connection; 5xxx chat groups; 6xxx conferences; 7xxx public accounts; 8xxx cloud storage; 9xxx
 * password changes. YYIMException implements this interface, so it and every subclass can use the
 * constants unqualified.
 */
package com.galnovex.sns.im.exception;

/**
 * Every value below is distinct, so a code maps back to one constant. Source order is not numeric:
 * 1005 follows 1010, and the 7xxx group precedes 6xxx. A new code needs an unused number inside
 * the matching group.
 */
public interface YYIMErrorConsts {
	/**
	 * 0 is also the value YYIMException.errno keeps when no code is passed to its constructor.
	 */
	public static final int EXCEPTION_UNKNOWN = 0;
	// 消息发送失败
	public static final int EXCEPTION_SENDING_MESSAGE = 1001;
	// 语音过短
	public static final int ERROR_AUDIO_TO_SHORT = 1002;
	// 用户信息更新失败
	public static final int EXCEPTION_UPDATE_USER = 1006;
	// 删除好友失败
	public static final int EXCEPTION_REMOVE_ROSTER = 1007;
	// 内容不能为空
	public static final int EXCEPTION_EMPTY_INPUT = 1008;
	// 查询好友失败
	public static final int EXCEPTION_SEARCH_ROSTER = 1009;
	// 查询结果不存在
	public static final int EXCEPTION_SEARCH_EMPTY = 1010;
	// 加载用户信息失败
	public static final int EXCEPTION_LOAD_USER = 1005;



	// 与服务器交互未回应
	public static final int EXCEPTION_NORESPONSE = 2000;
	// 文件上传失败
	public static final int ERROR_UPLOAD_FILE = 2001;
	// 文件下载失败
	public static final int ERROR_DOWNLOAD_FILE = 2002;


	// 身份认证失败
	public static final int ERROR_AUTHORIZATION = 4001;
	// 登陆失败
	public static final int ERROR_LOGIN_EXCEPTION = 4002;
	// 获取令牌失败
	public static final int ERROR_GET_TOKEN_EXCEPTION = 4003;
	// 连接失败
	public static final int ERROR_CONNECT_ERROR = 4004;


	// 创建群失败
	public static final int EXCEPTION_CREATING_CHATGROUP = 5001;
	// 退出群组失败
	public static final int EXCEPTION_LEAVE_CHATGROUP = 5002;
	// 群重命名失败
	public static final int EXCEPTION_RENAME_CHATGROUP = 5003;
	// 搜索群失败
	public static final int EXCEPTION_SEARCH_CHAT_GROUP = 5004;
	// 超过邀请群人数限制
	public static final int EXCEPTION_INVITE_LIMIT = 5005;
	// 邀请好友进群超时
	public static final int EXCEPTION_INVITE_USER = 5006;
	// 踢人失败
	public static final int EXCEPTION_KICK_MEMBER = 5007;
	// 群组收藏失败
	public static final int EXCEPTION_COLLECT_CHATGROUP = 5008;
	// 群组取消收藏
	public static final int EXCEPTION_REMOVE_COLLECT_CHATGROUP= 5009;
	// 群组人数限制
	public static final int EXCEPTION_JOIN_CHATGROUP_LIMIT = 5010;

	// 删除公众号失败
	public static final int EXCEPTION_REMOVE_PUBACCOUNT = 7001;

	// 网络会议呼叫超时
	public static final int EXCEPTION_REQUEST_CONFERENCE = 6001;
	// 电话会议, 电话号码不能为空
	public static final int EXCEPTION_REQUEST_EMPTY_PHONE = 6002;

	// 获取云空间文件列表异常
	public static final int EXCEPTION_GET_CLOUD_FILE_FAILED = 8001;
	// 云空间文件已存在
	public static final int EXCEPTION_GET_CLOUD_FILE_ALREADY_EXIT = 8002;
	// 云空间文件查询失败
	public static final int EXCEPTION_GET_CLOUD_FILE_SEARCH_ERROR = 8003;
	// 云空间文件删除失败
	public static final int EXCEPTION_GET_CLOUD_FILE_DELETE_ERROR = 8004;
	// 重命名云空间撑件失败
	public static final int EXCEPTION_RENAME_CLOUD_DISK_FILE = 8005;
	// 云盘权限不足
	public static final int EXCEPTION_CLOUD_DISK_AUTHORITY = 8006;
	// 云盘空间不足
	public static final int EXCEPTION_CLOUD_DISK_CREATE_FILE = 8007;
	// 上传云盘文件失败
	public static final int EXCEPTION_CLOUD_DISK_UPLOAD = 8008;

	// 修改用户密码失败
	public static final int EXCEPTION_MODIFY_PASSWORD_USER = 9001;
	// 修改服务器权限密码失败
	public static final int EXCEPTION_MODIFY_PASSWORD_TOKEN = 9002;
	// 修改服务器权限密码失败
	public static final int EXCEPTION_MODIFY_PASSWORD_SERVER = 9003;

}
