/*
 * Represents one chat message or notification and converts it to and from a database row. The
 * Cursor constructor reads the stored columns, turns stored full IDs into bare ones, and assigns
 * the self and peer IDs to fromId or toId according to direction. toContentValues and
 * toRCContentValues do the reverse for writes; the first also stores a KEYINFO summary built from
 * the parsed content. getChatContent parses the raw message text lazily according to type and
 * caches the result in a transient field. Both reading and writing consult the session manager's
 * anonymous flag, so the conversions depend on the current login state.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMRosterManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.util.IDMaker;

import java.util.Iterator;

/**
 * 消息实体
 * 
 */
public class YYMessage extends BaseEntity implements BaseColumns {

	private static final long serialVersionUID = 5227808910802221183L;

	/**
	 * Stored in the DIRECTION column; it decides which of fromId and toId is the local user when a
	 * row is read or written.
	 */
	public static final int DIRECTION_RECEIVE = 0;
	public static final int DIRECTION_SEND = 1;

	/**
	 * Each name serves as a ContentValues key in the two write methods and as a cursor column name
	 * in the row constructor, so it must match the message table's schema.
	 */
	public static final String UUID = "UUID";
	public static final String CHAT_GROUP_ID = "group_chat_id";
	public static final String OPPOSITE_ID = "opposite_id";
	public static final String DATE = "date";
	public static final String PACKET_ID = "pid";
	public static final String CHAT_TYPE = "chat_type";
	public static final String SELF_ID = "self_id";
	public static final String RES = "res";
	public static final String DIRECTION = "direction";
	public static final String MESSAGE = "message";
	public static final String TYPE = "type";
	public static final String STATUS = "status";
	public static final String RES_STATUS = "res_status";
	public static final String SPECIFIC_STATUS = "specific_status";
	public static final String RES_LOCAL = "res_local";// 发送消息时，不用服务器端的URL加载缩略图，而是显示缩略图的本地路径
	public static final String RES_THUMB_LOCAL = "res_thumb_local";// 发送消息时，不用服务器端的URL加载缩略图，而是显示缩略图的本地路径
	public static final String RES_ORIGINAL_LOCAL = "res_original_local";// 发送消息时，不用服务器端的URL加载原图，而是显示原图的本地路径
	// 是否被@
	public static final String ISAT = "ISAT";
	// 消息关键信息
	public static final String KEYINFO = "KEYINFO";
	// 大群的version
	public static final String BIG_GROUP_VERSION = "BIG_GROUP_VERSION";
	// 公共的version
	public static final String COMMON_VERSION = "COMMON_VERSION";
	// 自定义消息的contenttype
	public static final String CUSTOM_CONTENT_TYPE = "CUSTOM_CONTENT_TYPE";

	/**
	 * Values of the CHAT_TYPE column. The row constructor looks up roster and user only for
	 * TYPE_CHAT and TYPE_GROUPCHAT, and the isGroupChat-style checks compare against these
	 * ignoring case.
	 */
	public static final String TYPE_CHAT = "chat";
	public static final String TYPE_GROUPCHAT = "groupchat";
	public static final String TYPE_SYSTEM = "systemchat";
	public static final String TYPE_PUB_ACCOUNT = "pubaccountchat";
	
	/**
	 * Values for isAt; isAT treats only 1 as mentioned.
	 */
	public static final int ATED = 1;
	public static final int UNAT = 0;
	/** 聊天信息类型 **/
	public static final int CONTENT_SINGLE_MIXED = 0x0010;
	/**
	 * These content codes are matched by exact value in buildKeyInfo's switch, not tested as bit
	 * flags.
	 */
	public static final int CONTENT_BATCH_MIXED = 0x0020;
	public static final int CONTENT_FILE = 0x0004;
	public static final int CONTENT_IMAGE = 0x0008;
	public static final int CONTENT_AUDIO = 0x0040;
	public static final int CONTENT_TEXT = 0x0002;
	public static final int CONTENT_LOCATION = 0x0080;
	public static final int CONTENT_SHARE = 0x0100;
	public static final int CONTENT_CUSTOM = 0x0200;
	public static final int CONTENT_PROMPT = 0x03E9;
	public static final int CONTENT_VOIP = 0x03EA;

	/** 消息发送接收状态 **/
	public static final int STATE_NEW = 0;
	/**
	 * Stored in the STATUS column; initChatGroupMemberAddedMessage marks its local prompt as
	 * STATE_SENT_OR_READ.
	 */
	public static final int STATE_FAILD = 1;
	public static final int STATE_SENT_OR_READ = 2;
	public static final int STATE_ACKED = 3;
	public static final int STATE_DELIVERED = 4;

	/** 文件资源,图片等消息的下载状态 **/
	public static final int RESSTATE_NEW = 0;
	/**
	 * Stored in the RES_STATUS column, which only toContentValues writes; toRCContentValues leaves
	 * it out.
	 */
	public static final int RESSTATE_SUCCESS = 1;
	public static final int RESSTATE_FAILD = 2;
	public static final int RESSTATE_PROGRESSING = 3;

	/** 语音已读 **/
	public static final int SPECIFIC_AUDIO_READ = 10;

	/** 群聊特殊消息 **/
	public static final int SPECIFIC_JOIN_CHAT_GROUP = 100;
	/**
	 * initChatGroupMemberAddedMessage copies its messageState argument into SPECIFIC_STATUS
	 * unchanged, so any of these group codes can label a prompt.
	 */
	public static final int SPECIFIC_EXIT_CHAT_GROUP = 101;
	public static final int SPECIFIC_INVITE_CHAT_GROUP = 102;
	public static final int SPECIFIC_KICK_CHAT_GROUP = 103;
	public static final int SPECIFIC_MODIFY_CHAT_GROUP = 104;
	public static final int SPECIFIC_ROSTER_RELATIONSHIP_BUILD = 200;

	public static final int SPECIFIC_INITIAL = 0;

	/**
	 * Row id read from BaseColumns._ID; neither write method puts it, so it only ever comes from a
	 * cursor.
	 */
	private Integer _id;
	private String pid;// 消息ID
	private String fromId; // 发送者ID
	private String toId; // 接收者ID
	/**
	 * Peer of the conversation, read from and written to the OPPOSITE_ID column and exposed
	 * through getOppoId and setOppoId; the row constructor also passes it to the roster and user
	 * lookups.
	 */
	private String userId;// 接收到消息时是is，表示好友ID或者组ID。发送消息时，未定
	private Integer direction; // 传送参向
	private String message;// 消息正文
	private Integer status;// 消息状态
	private Integer res_status;
	private Integer specific_status;
	private Integer type; // 消息类型
	private String chat_type;
	private String res_local;
	private String res_thumb_local;
	private String res_original_local;
	private Long date;
	/**
	 * roster and user are filled only by the cursor constructor when parseRoster is set, or by
	 * their setters; neither is written to the database.
	 */
	private YYRoster roster;
	private YYUser user;
	private String res;
	/**
	 * Parsed form of message, built on the first getChatContent call; being transient, it is not
	 * serialized, so a deserialized copy parses again.
	 */
	private transient YYMessageContent content;
	private int isAt;// 是否被@
	private String uuid;
	/**
	 * comVersion, bigGroupVersion and cusContentType are primitives, so a new object holds 0 until
	 * they are set or read from a row.
	 */
	private int comVersion;
	private long bigGroupVersion;
	private int cusContentType;

	public YYMessage() {

	}

	/**
	 * This constructor is for internal use to convert a cursor row to an
	 * YYMessage; the approach is taken to avoid excessive get/set boilerplate.
	 * 
	 * @param cursor
	 * @param parseRoster
	 */
	public YYMessage(Cursor cursor, boolean parseRoster) {
		// Expects the cursor to sit on a message row; every column named above except KEYINFO is
		// read by name through YMDbUtil.
		_id = YMDbUtil.getInt(cursor, _ID);
		pid = YMDbUtil.getString(cursor, PACKET_ID);
		direction = YMDbUtil.getInt(cursor, DIRECTION);
		// direction is unboxed here, so the DIRECTION column must yield a value. When sending,
		// SELF_ID holds the sender and CHAT_GROUP_ID the receiver; when receiving, the two roles
		// swap.
		if (direction == DIRECTION_SEND) {
			// 判断当前消息的发送方id
			if (YYIMSessionManager.getInstance().isAnonymous()) {// 匿名登录时
				// 发送方id
				fromId = YYIMSessionManager.getInstance().getUserId();
			} else {
				// Outside an anonymous session, the stored SELF_ID passes through getBareId,
				// mirroring the getFullId call in the write methods.
				fromId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, SELF_ID));
			}
			// Anonymous IDs are kept exactly as stored, while other IDs pass through getBareId.
			// toContentValues applies the same test before calling getFullId, so both kinds
			// survive a write followed by a read.
			if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, CHAT_GROUP_ID))) {
				// 接收方id
				toId = YMDbUtil.getString(cursor, CHAT_GROUP_ID);
			} else {
				toId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_GROUP_ID));
			}
		} else {
			// When receiving, the local user becomes toId. In an anonymous session it is taken
			// from the session rather than the row, because the write methods then store a fixed
			// placeholder in SELF_ID instead of a real ID.
			if (YYIMSessionManager.getInstance().isAnonymous()) {// 匿名登录时
				// 接收方id
				toId = YYIMSessionManager.getInstance().getUserId();
			} else {
				toId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, SELF_ID));
			}
			if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, CHAT_GROUP_ID))) {
				fromId = YMDbUtil.getString(cursor, CHAT_GROUP_ID);
			} else {
				fromId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_GROUP_ID));
			}
		}
		// userId follows the same anonymous-or-bare rule regardless of direction.
		if(JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, OPPOSITE_ID))) {
			userId = YMDbUtil.getString(cursor, OPPOSITE_ID);
		}else {
			userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, OPPOSITE_ID));
		}
		message = YMDbUtil.getString(cursor, MESSAGE);
		status = YMDbUtil.getInt(cursor, STATUS);
		res_status = YMDbUtil.getInt(cursor, RES_STATUS);
		specific_status = YMDbUtil.getInt(cursor, SPECIFIC_STATUS);
		type = YMDbUtil.getInt(cursor, TYPE);
		chat_type = YMDbUtil.getString(cursor, CHAT_TYPE);
		res_local = YMDbUtil.getString(cursor, RES_LOCAL);
		res_thumb_local = YMDbUtil.getString(cursor, RES_THUMB_LOCAL);
		res_original_local = YMDbUtil.getString(cursor, RES_ORIGINAL_LOCAL);
		date = YMDbUtil.getLong(cursor, DATE);
		res = YMDbUtil.getString(cursor, RES);

		// With parseRoster set, chat_type must be non-null because equals is called on it. System
		// and public-account messages skip both lookups and leave roster and user null.
		if (parseRoster) {
			// 获取消息发送人的用户信息
			if (chat_type.equals(TYPE_GROUPCHAT) || chat_type.equals(TYPE_CHAT)) {
				roster = YYIMRosterManager.getInstance().getRosterById(userId);
				user = YYIMChatManager.getInstance().queryUser(userId);
			}
		}

		isAt = YMDbUtil.getInt(cursor, ISAT);
		uuid = YMDbUtil.getString(cursor, UUID);
		comVersion = YMDbUtil.getInt(cursor, COMMON_VERSION);
		bigGroupVersion = YMDbUtil.getLong(cursor, BIG_GROUP_VERSION);
		cusContentType = YMDbUtil.getInt(cursor, CUSTOM_CONTENT_TYPE);
	}

	/**
	 * Builds the text that toContentValues stores in the KEYINFO column, taking one field of the
	 * parsed content per type. CONTENT_IMAGE, any other type without a case, and the explicit
	 * CONTENT_AUDIO and CONTENT_CUSTOM cases all yield the empty string. The switch unboxes type,
	 * so type must be non-null, and the call parses and caches content through getChatContent.
	 */
	private String buildKeyInfo() {

		String keyInfo = "";
		switch (getType()) {
		case CONTENT_FILE:
			keyInfo = getChatContent().getFileName();
			break;
		case CONTENT_AUDIO:
			break;
		case CONTENT_SINGLE_MIXED:
			keyInfo = getChatContent().getMessagePubContent().getTitle();
			break;
		case CONTENT_CUSTOM:
			break;
		case CONTENT_BATCH_MIXED:
			// For a batch of articles, the title of the first entry flagged to show a cover
			// picture wins. The inner break leaves only the loop, and if no entry is flagged the
			// result stays empty.
			Iterator<YYMessagePubContent> iterator = getChatContent().getPubContentMap().iterator();
			while (iterator.hasNext()) {
				YYMessagePubContent content = iterator.next();
				if (content.isShowCoverPic()) {
					keyInfo = content.getTitle();
					break;
				}
			}
			break;
		case CONTENT_LOCATION:
			keyInfo = getChatContent().getAddress();
			break;
		case CONTENT_TEXT:
			keyInfo = getChatContent().getMessage();
			break;
		case CONTENT_SHARE:
			// Joins title and description with a pipe; for example, title "News" and description
			// "Today" give "News|Today", and a null part appears as the text null through string
			// concatenation.
			keyInfo = getChatContent().getShareTitle() + "|" + getChatContent().getShareDesc();
			break;
		default:
			break;
		}
		return keyInfo;
	}

	/**
	 * Compares every field, including the transient parsed content and the looked-up roster and
	 * user, after BaseEntity's own check. As a result, two objects for the same row can differ if
	 * only one was loaded with parseRoster or has had getChatContent called.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof YYMessage))
			return false;
		if (!super.equals(o))
			return false;

		YYMessage message = (YYMessage) o;

		if (isAt != message.isAt)
			return false;
		if (getComVersion() != message.getComVersion())
			return false;
		if (getBigGroupVersion() != message.getBigGroupVersion())
			return false;
		if (getCusContentType() != message.getCusContentType())
			return false;
		if (get_id() != null ? !get_id().equals(message.get_id()) : message.get_id() != null)
			return false;
		if (getPid() != null ? !getPid().equals(message.getPid()) : message.getPid() != null)
			return false;
		if (getFromId() != null ? !getFromId().equals(message.getFromId()) : message.getFromId() != null)
			return false;
		if (getToId() != null ? !getToId().equals(message.getToId()) : message.getToId() != null)
			return false;
		if (userId != null ? !userId.equals(message.userId) : message.userId != null)
			return false;
		if (getDirection() != null ? !getDirection().equals(message.getDirection()) : message
				.getDirection() != null)
			return false;
		if (getMessage() != null ? !getMessage().equals(message.getMessage()) : message.getMessage() != null)
			return false;
		if (getStatus() != null ? !getStatus().equals(message.getStatus()) : message.getStatus() != null)
			return false;
		if (getRes_status() != null ? !getRes_status().equals(message.getRes_status()) : message
				.getRes_status() != null)
			return false;
		if (getSpecific_status() != null ? !getSpecific_status().equals(message.getSpecific_status())
				: message.getSpecific_status() != null)
			return false;
		if (getType() != null ? !getType().equals(message.getType()) : message.getType() != null)
			return false;
		if (getChat_type() != null ? !getChat_type().equals(message.getChat_type())
				: message.getChat_type() != null)
			return false;
		if (getRes_local() != null ? !getRes_local().equals(message.getRes_local()) : message
				.getRes_local() != null)
			return false;
		if (getRes_thumb_local() != null ? !getRes_thumb_local().equals(message.getRes_thumb_local())
				: message.getRes_thumb_local() != null)
			return false;
		if (getRes_original_local() != null ? !getRes_original_local().equals(
				message.getRes_original_local()) : message.getRes_original_local() != null)
			return false;
		if (getDate() != null ? !getDate().equals(message.getDate()) : message.getDate() != null)
			return false;
		if (getRoster() != null ? !getRoster().equals(message.getRoster()) : message.getRoster() != null)
			return false;
		if (getUser() != null ? !getUser().equals(message.getUser()) : message.getUser() != null)
			return false;
		if (getRes() != null ? !getRes().equals(message.getRes()) : message.getRes() != null)
			return false;
		if (content != null ? !content.equals(message.content) : message.content != null)
			return false;
		return getUuid() != null ? getUuid().equals(message.getUuid()) : message.getUuid() == null;

	}

	public long getBigGroupVersion() {
		return bigGroupVersion;
	}

	/**
	 * 返回按消息类型解析后的消息内容
	 * 
	 * @return
	 */
	public YYMessageContent getChatContent() {
		// The parse runs on the first call only; later calls return the cached object. equals,
		// hashCode and toString read the field directly, so their results depend on whether this
		// method has run yet.
		if (content == null) {
			content = YYMessageContent.parseMessage(getMessage(), type);
		}
		return content;
	}

	/**
	 * 聊天类型
	 * 
	 * @return {@link #TYPE_CHAT} / {@link #TYPE_GROUPCHAT}/
	 *         {@link #TYPE_SYSTEM}/{@link #TYPE_PUB_ACCOUNT}
	 */
	public String getChat_type() {
		return chat_type;
	}

	public int getComVersion() {
		return comVersion;
	}

	public int getCusContentType() {
		return cusContentType;
	}

	/**
	 * 获取消息或通知发送或通知生成的时间
	 * 
	 * @return
	 */
	public Long getDate() {

		return date;
	}

	/**
	 * 消息走向
	 * 
	 * @return {@link #DIRECTION_RECEIVE}/{@link #DIRECTION_SEND}
	 */
	public Integer getDirection() {
		return direction;
	}

	/**
	 * 消息和通知的发送方的ID,如果为接收消息或通知,则fromId为对端用户ID 如果是发送消息或通知,则fromId为自己
	 * 
	 * @return
	 */
	public String getFromId() {
		return fromId;
	}

	/**
	 * 聊天消息内容
	 * 
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 获取消息和通知的对端ID,不区分单聊消息,群聊消息和通知
	 * 
	 * @return
	 */
	public String getOppoId() {
		return userId;
	}

	/**
	 * 消息和通知ID
	 * 
	 * @return
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * 多媒体消息资源URL
	 * 
	 * @return
	 */
	public String getRes() {
		return res;
	}

	/**
	 * 多媒体裁剪后的压缩文件本地路径，即缩略图的本地路径
	 * 
	 * @return
	 */
	public String getRes_local() {
		return res_local;
	}

	/**
	 * 原图文件本地路径
	 * 
	 * @return
	 */
	public String getRes_original_local() {
		return res_original_local;
	}

	public Integer getRes_status() {
		return res_status;
	}

	/**
	 * 多媒体消息裁剪压缩文件本地路径
	 * 
	 * @return
	 */
	public String getRes_thumb_local() {
		return res_thumb_local;
	}

	/**
	 * 获取消息群聊中的发送者的成员信息
	 * 
	 * @return
	 */
	public YYRoster getRoster() {
		return roster;
	}

	/**
	 * 语音等附加的特殊状态消息
	 * 
	 * @return
	 */
	public Integer getSpecific_status() {
		return specific_status;
	}

	/**
	 * 消息发送接收状态
	 * 
	 * @return {@link #STATE_NEW}\{@link #STATE_FAILD} \
	 *         {@link #STATE_SENT_OR_READ}\{@link #STATE_ACKED} \
	 *         {@link #STATE_DELIVERED}
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * 消息和通知的接收方的ID,如果为接收消息或通知,则toId为自己 如果是发送消息或通知,则toId为对端
	 * 
	 * @return
	 */
	public String getToId() {
		return toId;
	}

	/**
	 * 消息和通知类型
	 * 
	 * @return {@link #CONTENT_SINGLE_MIXED}/{@link #CONTENT_BATCH_MIXED}/
	 *         {@link #CONTENT_FILE} /{@link #CONTENT_IMAGE} /
	 *         {@link #CONTENT_AUDIO} /{@link #CONTENT_TEXT} /
	 *         {@link #CONTENT_LOCATION} /{@link #CONTENT_SHARE} /
	 *         {@link #CONTENT_PROMPT}/{@link #CONTENT_CUSTOM}/
	 *         {@link #CONTENT_VOIP}
	 */
	public Integer getType() {
		return type;
	}

	public YYUser getUser() {
		return user;
	}

	/**
	 * 消息UUID
	 * 
	 * @return
	 */
	public String getUuid() {
		return uuid;
	}

	public Integer get_id() {
		return _id;
	}

	/**
	 * Uses the same fields as equals with the usual multiplier of 31, seeded with BaseEntity's
	 * hash.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (get_id() != null ? get_id().hashCode() : 0);
		result = 31 * result + (getPid() != null ? getPid().hashCode() : 0);
		result = 31 * result + (getFromId() != null ? getFromId().hashCode() : 0);
		result = 31 * result + (getToId() != null ? getToId().hashCode() : 0);
		result = 31 * result + (userId != null ? userId.hashCode() : 0);
		result = 31 * result + (getDirection() != null ? getDirection().hashCode() : 0);
		result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
		result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
		result = 31 * result + (getRes_status() != null ? getRes_status().hashCode() : 0);
		result = 31 * result + (getSpecific_status() != null ? getSpecific_status().hashCode() : 0);
		result = 31 * result + (getType() != null ? getType().hashCode() : 0);
		result = 31 * result + (getChat_type() != null ? getChat_type().hashCode() : 0);
		result = 31 * result + (getRes_local() != null ? getRes_local().hashCode() : 0);
		result = 31 * result + (getRes_thumb_local() != null ? getRes_thumb_local().hashCode() : 0);
		result = 31 * result + (getRes_original_local() != null ? getRes_original_local().hashCode() : 0);
		result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
		result = 31 * result + (getRoster() != null ? getRoster().hashCode() : 0);
		result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
		result = 31 * result + (getRes() != null ? getRes().hashCode() : 0);
		result = 31 * result + (content != null ? content.hashCode() : 0);
		result = 31 * result + isAt;
		result = 31 * result + (getUuid() != null ? getUuid().hashCode() : 0);
		result = 31 * result + getComVersion();
		// Folds the long into an int by XOR of its high and low halves; for 0x100000002, the
		// halves 1 and 2 give 3.
		result = 31 * result + (int) (getBigGroupVersion() ^ (getBigGroupVersion() >>> 32));
		result = 31 * result + getCusContentType();
		return result;
	}

    /**
     * Fills this object as a received group-chat prompt built locally rather than read from a row:
     * the peer becomes fromId, the session user becomes toId, and title becomes the message text.
     * userId receives oppoName, while uuid, the res fields and res_status keep whatever values
     * they already had.
     */
    public void initChatGroupMemberAddedMessage(String title, String oppoID, String oppoName, int messageState,
				    long addedTime) {
	fromId = oppoID;
	userId = oppoName;
	toId = YYIMSessionManager.getInstance().getUserId();
	direction = DIRECTION_RECEIVE;
	message = title;
	status = STATE_SENT_OR_READ;
	chat_type = TYPE_GROUPCHAT;
	type = CONTENT_PROMPT;
	date = addedTime;
	specific_status = messageState;
	isAt = UNAT;
	// A fresh IDMaker id fills pid, which both write methods store in PACKET_ID.
	pid = IDMaker.makeId();
	comVersion = 0;
	bigGroupVersion = 0l;
    }

	/**
	 * Only 1 (ATED) counts; any other stored value reads as not mentioned.
	 */
	public boolean isAT() {
		return isAt == 1;
	}

	/**
	 * 判断消息类型是否为群聊消息
	 * 
	 * @return
	 */
	public boolean isGroupChat() {
		// Calling equalsIgnoreCase on the constant tolerates a null chat_type and returns false
		// for it.
		return TYPE_GROUPCHAT.equalsIgnoreCase(getChat_type());
	}

	/**
	 * 判断消息类型是否为公众号聊天消息
	 * 
	 * @return
	 */
	public boolean isPubAccountChat() {
		return TYPE_PUB_ACCOUNT.equalsIgnoreCase(getChat_type());
	}

	/**
	 * 判断消息类型是否为系统聊天消息
	 * 
	 * @return
	 */
	public boolean isSystemChat() {
		return TYPE_SYSTEM.equalsIgnoreCase(getChat_type());
	}

	public void setAt(int at) {
		this.isAt = at;
	}

	public void setBigGroupVersion(long bigGroupVersion) {
		this.bigGroupVersion = bigGroupVersion;
	}

	public void setChat_type(String chat_type) {
		this.chat_type = chat_type;
	}

	public void setComVersion(int comVersion) {
		this.comVersion = comVersion;
	}

	public void setCusContentType(int cusContentType) {
		this.cusContentType = cusContentType;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Sets userId, which the write methods store in OPPOSITE_ID.
	 */
	public void setOppoId(String userId) {
		this.userId = userId;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public void setRes_local(String res_local) {
		this.res_local = res_local;
	}

	public void setRes_original_local(String res_original_local) {
		this.res_original_local = res_original_local;
	}

	public void setRes_status(Integer res_status) {
		this.res_status = res_status;
	}

	public void setRes_thumb_local(String res_thumb_local) {
		this.res_thumb_local = res_thumb_local;
	}

	public void setRoster(YYRoster roster) {
		this.roster = roster;
	}

	public void setSpecific_status(Integer specific_status) {
		this.specific_status = specific_status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUser(YYUser user) {
		this.user = user;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Returns a <code>ContentValues</code> object for insertion into a database.
	 * 
	 * @return
	 */
	public ContentValues toContentValues() {

		// Puts every column constant declared here except _ID. direction must be non-null because
		// it is unboxed at the first comparison.
		ContentValues values = new ContentValues();

		values.put(PACKET_ID, getPid());
		// When sending, fromId is stored as SELF_ID and toId as CHAT_GROUP_ID; when receiving,
		// they swap, mirroring the row constructor.
		if (getDirection() == DIRECTION_SEND) {
			if (YYIMSessionManager.getInstance().isAnonymous()) {// 匿名登录时
				// While the session is anonymous, SELF_ID gets the fixed
				// "anonymousUserId/ANONYMOUS" text instead of a real ID; the row constructor
				// ignores SELF_ID in that state and takes the ID from the session.
				values.put(SELF_ID, "anonymousUserId/ANONYMOUS");
			} else {
				values.put(SELF_ID, JUMPHelper.getFullId(getFromId()));
			}
			// Anonymous peer IDs are stored as they are, while others are widened with getFullId,
			// which the row constructor undoes with getBareId.
			if(JUMPHelper.isAnonymousId(getToId())) {
				values.put(CHAT_GROUP_ID, getToId());
			}else {
				values.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getToId()));
			}
		} else {
			if (YYIMSessionManager.getInstance().isAnonymous()) {// 匿名登录时
				values.put(SELF_ID, "anonymousUserId/ANONYMOUS");
			} else {
				values.put(SELF_ID, JUMPHelper.getFullId(getToId()));
			}
			if(JUMPHelper.isAnonymousId(getFromId())) {
				values.put(CHAT_GROUP_ID, getFromId());
			}else {
				values.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getFromId()));
			}
		}
		if(JUMPHelper.isAnonymousId(getOppoId())) {
			values.put(OPPOSITE_ID, getOppoId());
		}else {
			values.put(OPPOSITE_ID, JUMPHelper.getFullId(getOppoId()));
		}
		

		values.put(DIRECTION, getDirection());
		values.put(MESSAGE, getMessage());
		values.put(STATUS, getStatus());
		values.put(RES_STATUS, getRes_status());
		values.put(SPECIFIC_STATUS, getSpecific_status());
		values.put(TYPE, getType());
		values.put(RES_LOCAL, getRes_local());
		values.put(RES_THUMB_LOCAL, getRes_thumb_local());
		values.put(RES_ORIGINAL_LOCAL, getRes_original_local());
		values.put(CHAT_TYPE, getChat_type());
		values.put(DATE, getDate());
		values.put(RES, getRes());
		values.put(ISAT, isAt);
		values.put(UUID, getUuid());
		values.put(COMMON_VERSION, getComVersion());
		values.put(BIG_GROUP_VERSION, getBigGroupVersion());
		// buildKeyInfo parses the content if that has not happened yet, so this call also fills
		// the content cache.
		values.put(KEYINFO, buildKeyInfo());
		values.put(CUSTOM_CONTENT_TYPE, getCusContentType());
		return values;
	}

	/**
	 * Writes the same ID columns and core message fields as toContentValues. It leaves out
	 * RES_STATUS, the three local resource paths, RES, UUID, both version columns and KEYINFO, and
	 * therefore never parses the content.
	 */
	public ContentValues toRCContentValues() {
		ContentValues values = new ContentValues();
		if (getDirection() == DIRECTION_SEND) {
			if (YYIMSessionManager.getInstance().isAnonymous()) {// 匿名登录时
				values.put(SELF_ID, "anonymousUserId/ANONYMOUS");
			} else {
				values.put(SELF_ID, JUMPHelper.getFullId(getFromId()));
			}
			if(JUMPHelper.isAnonymousId(getToId())) {
				values.put(CHAT_GROUP_ID, getToId());
			}else {
				values.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getToId()));
			}
		} else {
			if (YYIMSessionManager.getInstance().isAnonymous()) {// 匿名登录时
				values.put(SELF_ID, "anonymousUserId/ANONYMOUS");
			} else {
				values.put(SELF_ID, JUMPHelper.getFullId(getToId()));
			}
			if(JUMPHelper.isAnonymousId(getFromId())) {
				values.put(CHAT_GROUP_ID, getFromId());
			}else {
				values.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getFromId()));
			}
		}
		if(JUMPHelper.isAnonymousId(getOppoId())) {
			values.put(OPPOSITE_ID, getOppoId());
		}else {
			values.put(OPPOSITE_ID, JUMPHelper.getFullId(getOppoId()));
		}
		values.put(DIRECTION, getDirection());
		values.put(MESSAGE, getMessage());
		values.put(STATUS, getStatus());
		values.put(SPECIFIC_STATUS, getSpecific_status());
		values.put(TYPE, getType());
		values.put(CHAT_TYPE, getChat_type());
		values.put(DATE, getDate());
		values.put(ISAT, isAt);
		values.put(PACKET_ID, getPid());
		values.put(CUSTOM_CONTENT_TYPE, getCusContentType());
		return values;
	}

	/**
	 * Prints content only if it has already been parsed; it never calls getChatContent, so
	 * printing triggers no parsing.
	 */
	@Override
	public String toString() {
		return "YYMessage{" + "_id=" + _id + ", pid='" + pid + '\'' + ", fromId='" + fromId + '\''
				+ ", toId='" + toId + '\'' + ", userId='" + userId + '\'' + ", direction=" + direction
				+ ", message='" + message + '\'' + ", status=" + status + ", res_status=" + res_status
				+ ", specific_status=" + specific_status + ", type=" + type + ", chat_type='"
				+ chat_type + '\'' + ", res_local='" + res_local + '\'' + ", res_thumb_local='"
				+ res_thumb_local + '\'' + ", res_original_local='" + res_original_local + '\''
				+ ", date=" + date + ", roster=" + roster + ", user=" + user + ", res='" + res
				+ '\'' + ", content=" + content + ", isAt=" + isAt + ", uuid='" + uuid + '\''
				+ ", comVersion=" + comVersion + ", bigGroupVersion=" + bigGroupVersion
				+ ", cusContentType=" + cusContentType + '}';
	}
}
