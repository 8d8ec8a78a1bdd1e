package com.dorlavo.beiligong;

/**
 * Keys differ from the names here: mid_i is "id" and mtype_s is "type".
 */
public final class K$other$system{
		public final static String mid_i = "id"; // key
		public final static String mstate_i = "mstate"; // 是否已经读取 1 已读取 0 未读取
		public final static String mchattoid_s = "mchattoid"; // 谁向我发的消息
		public final static String muserid_s = "muserid"; // 我的id
		public final static String mcount_i = "mcount"; // 本条消息类型 2020 - 好友私聊的未读消息数 1010 - 群聊未读消息数。
		public final static String mrecord_s = "mrecord"; // json
		public final static String mtype_s = "type";//消息类型
		public final static String mtime_s = "mtime";

	}
