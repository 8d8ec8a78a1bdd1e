/*
 * Wraps OffLineDB in static calls that tag rows with the logged-in user id from LocalBusiness and
 * turn JSON into stored strings. Chat history is kept as one JSON array string per conversation,
 * in the record column of the friend table (type 0) or the groups table (any other type).
 * deleteSingleTalk, updateTalk and writeTalk each read that history through getHistoryTalk, change
 * the ChatEntity list, serialize the whole list again and save the row. writeTalk and updateMsg
 * then build a conversation summary object and pass it to updateChatMsg. Most other methods only
 * forward their arguments to OffLineDB.
 */
package com.dorlavo.beiligong.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;

public final class Facade4db {
	public static long readUserTimestamp(String uid) {
		return OffLineDB.readUserTimestamp(uid);
	}

	/**
	 * The whole array goes into one text column as its string form, tagged with the current user
	 * id rather than a caller-supplied one.
	 */
	public static void writeFriendList(JSONArray data) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("userid_", LocalBusiness.getUserId());
		contentValues.put("friendList", data.toString());
		OffLineDB.saveFriendList(contentValues);
	}

	public static void addNotificationMsg(JSONObject object) {
		OffLineDB.addNotificationMsg(object);
	}

	/**
	 * Synchronized on the Facade4db class object; no other method here takes that lock, so it does
	 * not order this read against the writes.
	 */
	public static synchronized JSONObject readUserInfo(String uid) {
		return OffLineDB.readUserInfo(uid);
	}

	/**
	 * The timestamp is stored as a decimal string because the time column is VARCHAR.
	 */
	public static void saveUserInfo(String uid, JSONObject data, long timestamp) {
		ContentValues content = new ContentValues();
		content.put("id_", uid);
		content.put("record", data.toString());
		content.put("time", String.valueOf(timestamp));
		OffLineDB.saveUserInfo(content);
	}

	public static JSONArray searchFriendList() {
		return OffLineDB.searchFriendList();
	}

	/**
	 * Like writeFriendList, the whole array is stored as one string under the current user id.
	 */
	public static void saveGroupInfoSwitchList(JSONArray data) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("userid_", LocalBusiness.getUserId());
		contentValues.put("groupInfoSwitchList", data.toString());
		OffLineDB.saveGroupInfoSwitchList(contentValues);
	}

	public static JSONArray searchGroupInfoSwitchList() {
		return OffLineDB.searchGroupInfoSwitchList("groupInfoSwitchList");
	}

	public static void deleteFriendList() {
		OffLineDB.deleteFriendList();
	}

	public static void deleteGroupInfoSwitchList() {
		OffLineDB.deleteGroupInfoSwitchList();
	}

	public static void deleteAllTalk() {
		OffLineDB.deleteAllTalk();
	}

	/**
	 * Type 0 keys the conversation by the sender id and saves to friend; any other type uses the
	 * group id and saves to groups. A null entity does nothing.
	 */
	public static void deleteSingleTalk(int type, ChatEntity chatEntity) {
		if (chatEntity != null) {
			int id = chatEntity.getId();
			String talkId = null;
			if (type == 0) {
				talkId = chatEntity.getFromId();
			} else {
				talkId = chatEntity.getGroupId();
			}
			// The list is a fresh parse of the stored record, so a removal only lasts because the
			// rebuilt array is saved below.
			List<ChatEntity> list = getHistoryTalk(talkId, type);
			JSONArray jsonArray = new JSONArray();
			JsonArrayHelper jsonArrayHelper = new JsonArrayHelper(jsonArray);
			for (int i = 0; i < list.size(); i++) {
				if (id == list.get(i).getId()) {
					list.remove(list.get(i));
				}
			}
			// Each remaining entity is converted to JSON and inserted at its list position before
			// the array is serialized.
			for (int i = 0; i < list.size(); i++) {
				jsonArrayHelper.insert(i, AndroidUtils.chatEntityToJo(list.get(i)));
			}
			ContentValues values = new ContentValues();
			values.put("id_", talkId);
			values.put("record", jsonArray.toString());
			values.put("userid_", LocalBusiness.getUserId());
			// The row time comes from the deleted entity, not from the last remaining entry.
			values.put("time", chatEntity.getChatTime());
			if (type == 0) {
				OffLineDB.save("friend", values);
			} else {
				OffLineDB.save("groups", values);
			}
		}
	}

	public static void deletePeopleTalk(boolean isFriend, String userId, String friendId) {
		OffLineDB.deleteSingleTalkByIdAndUserId(isFriend, userId, friendId);
	}

	/**
	 * Only step and chat time are copied onto the stored entry with the same id; every entry,
	 * changed or not, is serialized again and the row is rewritten.
	 */
	public static void updateTalk(int type, ChatEntity chatEntity) {
		if (chatEntity != null) {
			String talkId = null;
			if (type == 0) {
				talkId = chatEntity.getFromId();
			} else {
				talkId = chatEntity.getGroupId();
			}
			List<ChatEntity> list = getHistoryTalk(talkId, type);
			JSONArray jsonArray = new JSONArray();
			JsonArrayHelper jsonArrayHelper = new JsonArrayHelper(jsonArray);
			for (int i = 0; i < list.size(); i++) {
				ChatEntity chatEntity2 = list.get(i);
				if (chatEntity2.getId() == chatEntity.getId()) {
					chatEntity2.setStep(chatEntity.getStep());
					chatEntity2.setChatTime(chatEntity.getChatTime());
				}
				jsonArrayHelper.insert(i, AndroidUtils.chatEntityToJo(list.get(i)));
			}
			ContentValues values = new ContentValues();
			values.put("id_", talkId);
			values.put("record", jsonArray.toString());
			values.put("userid_", LocalBusiness.getUserId());
			values.put("time", chatEntity.getChatTime());
			if (type == 0) {
				OffLineDB.save("friend", values);
			} else {
				OffLineDB.save("groups", values);
			}
		}
	}

	/**
	 * Inserts or replaces one entity in its conversation's record, then refreshes the conversation
	 * summary for messages whose isComeMsg is false.
	 */
	public static void writeTalk(int type, ChatEntity chatEntity) {
		if (chatEntity != null) {
			String talkId = null;
			if (type == 0) {
				talkId = chatEntity.getFromId();
			} else {
				talkId = chatEntity.getGroupId();
			}
			List<ChatEntity> list = getHistoryTalk(talkId, type);
			// An entity with an id other than -1 replaces the stored entry with the same id, or is
			// appended if none matches; getHistoryTalk returns a non-null list.
			if (chatEntity.getId() != -1 && list != null && list.size() > 0) {
				int index = -1;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getId() == chatEntity.getId()) {
						index = i;
						break;
					}
				}
				if (index >= 0) {
					list.set(index, chatEntity);
				} else {
					list.add(chatEntity);
				}
			} else {
				// New ids are the current list length: with 3 stored entries the entity gets id 3.
				// This branch also runs when the conversation is still empty, so any entity
				// written there gets id 0.
				chatEntity.setId(list.size());
				list.add(chatEntity);
			}
			JSONArray jsonArray = new JSONArray();
			JsonArrayHelper jsonArrayHelper = new JsonArrayHelper(jsonArray);
			for (int i = 0; i < list.size(); i++) {
				jsonArrayHelper.insert(i, AndroidUtils.chatEntityToJo(list.get(i)));
			}
			ContentValues values = new ContentValues();
			values.put("id_", talkId);
			values.put("record", jsonArray.toString());
			values.put("userid_", LocalBusiness.getUserId());
			// The row time follows the entity just written.
			values.put("time", chatEntity.getChatTime());
			if (type == 0) {
				OffLineDB.save("friend", values);
			} else {
				OffLineDB.save("groups", values);
			}
			// Summary type is "3" for type 0, "4" for type 1 and "5" for any other type. Image and
			// voice messages show a placeholder instead of their content, and the non-friend types
			// put a non-empty sender name and a colon in front, so name Ann with content hi
			// becomes Ann:hi.
			if (!chatEntity.isComeMsg()) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.putOpt("fromId", talkId + "");
					jsonObject.putOpt("time", chatEntity.getChatTime() + "");
					jsonObject.putOpt("msgid", chatEntity.getMsid());
					if (type == 0) {
						jsonObject.putOpt("type", "3");
						if (chatEntity.isImag()) {
							jsonObject.putOpt("msg", "[图片]");
						} else if (chatEntity.isVoice()) {
							jsonObject.putOpt("msg", "[语音]");
						} else {
							jsonObject.putOpt("msg", chatEntity.getContent());
						}
					} else if (type == 1) {
						jsonObject.putOpt("type", "4");
						if (chatEntity.isImag()) {
							if (!(chatEntity.getName() == null || "".equals(chatEntity.getName()))) {
								jsonObject.putOpt("msg", chatEntity.getName() + ":[图片]");
							} else {
								jsonObject.putOpt("msg", "[图片]");
							}
						} else if (chatEntity.isVoice()) {
							if (!(chatEntity.getName() == null || "".equals(chatEntity.getName()))) {
								jsonObject.putOpt("msg", chatEntity.getName() + ":[语音]");
							} else {
								jsonObject.putOpt("msg", "[语音]");
							}
						} else if (!(chatEntity.getName() == null || "".equals(chatEntity.getName()))) {
							jsonObject.putOpt("msg", chatEntity.getName() + ":" + chatEntity.getContent());
						} else {
							jsonObject.putOpt("msg", chatEntity.getContent());
						}
					} else {
						jsonObject.putOpt("type", "5");
						if (chatEntity.isImag()) {
							if (!(chatEntity.getName() == null || "".equals(chatEntity.getName()))) {
								jsonObject.putOpt("msg", chatEntity.getName() + ":[图片]");
							} else {
								jsonObject.putOpt("msg", "[图片]");
							}
						} else if (chatEntity.isVoice()) {
							if (!(chatEntity.getName() == null || "".equals(chatEntity.getName()))) {
								jsonObject.putOpt("msg", chatEntity.getName() + ":[语音]");
							} else {
								jsonObject.putOpt("msg", "[语音]");
							}
						} else if (!(chatEntity.getName() == null || "".equals(chatEntity.getName()))) {
							jsonObject.putOpt("msg", chatEntity.getName() + ":" + chatEntity.getContent());
						} else {
							jsonObject.putOpt("msg", chatEntity.getContent());
						}
					}
				} catch (Exception e) {
				}
				// This runs even if a putOpt threw, because the catch swallows the exception, so
				// the summary may be only partly filled.
				updateChatMsg(jsonObject);
			}
		}
	}

	/**
	 * Returns a new mutable list and never null. It is empty when no user id is set, when the
	 * stored record is null or empty, or when the string fails to parse as an array. Type 0 reads
	 * the friend table and any other type reads the groups table.
	 */
	public static List<ChatEntity> getHistoryTalk(String accountId, int type) {
		List<ChatEntity> result = new ArrayList<ChatEntity>();
		if (LocalBusiness.getUserId() == null || "".equals(LocalBusiness.getUserId())) {
			return result;
		}
		String tableName = null;

		if (type == 0) {
			tableName = "friend";
		} else {
			tableName = "groups";
		}
		String jsonString = OffLineDB.read(tableName, accountId, "record");
		if (!TextUtils.isEmpty(jsonString)) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject yields null for an element that is not an object, and that
					// null is passed on to JoToChatEntity as it is.
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					ChatEntity chatEntity = AndroidUtils.JoToChatEntity(jsonObject);
					result.add(chatEntity);
				}
			} catch (JSONException e) {
				// The exception is only logged, and the list built so far is returned.
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The int type is turned into its decimal string and used as the id given to OffLineDB.
	 */
	public static void deleteDataOfSystem(int type) {
		OffLineDB.deleteSingleMesById(type + "");
	}

	public static JSONArray getDazhaohuMsgList() {
		return OffLineDB.getDazhaohuMsgList();
	}

	public static JSONArray getShenqingMsgList() {
		return OffLineDB.getShenqingMsgList();
	}

	public static JSONArray getTongzhiMsgList() {
		return OffLineDB.getTongzhiMsgList();
	}

	public static JSONArray getLiaotianMsgList() {
		return OffLineDB.getLiaotianMsgList();
	}

	public static int updateShengqingMesState(String allid, int state) {
		return OffLineDB.updateShengqingMesState(allid, state);
	}

	public static int updateDazhaohuMesState(String allid, int state) {
		return OffLineDB.updateDazhaohuMesState(allid, state);
	}

	public static int getNewSysMesCount() {
		return OffLineDB.getNewSysMesCount();
	}

	public static int getAllTongzhiMsgCount() {
		return OffLineDB.getAllTongzhiMsgCount();
	}

	public static int updateChatMesState(String lastId) {
		return OffLineDB.updateChatMesState(lastId);
	}

	public static int updateChatMesStateByChatoId(String chatId) {
		return OffLineDB.updateChatMesStateByChatoid(chatId);
	}

	public static boolean getNewLuodiCount(String chatto_id) {
		return OffLineDB.getNewLuodiCount(chatto_id);
	}

	public static int updateAllSysMesState() {
		return OffLineDB.updateAllSysMesState();
	}

	public static int updateSysMesState(String lastId) {
		return OffLineDB.updateSysMesState(lastId);
	}

	public static int deleteAllSysMes(String userId) {
		return OffLineDB.deleteAllSysMes(userId);
	}

	public static int deleteChatMesStateByChatoId(String chatId) {
		return OffLineDB.deleteChatMesStateByChatoId(chatId);
	}

	public static int deleteAllNewSysMes(String userId) {
		return OffLineDB.deleteAllNewSysMes(userId);
	}

	public static int getNewChatMsgCount(String from_id) {
		return OffLineDB.getNewChatMsgCount(from_id);
	}

	public static int getAllNewMsgCount() {
		return OffLineDB.getAllNewMsgCount();
	}

	public static void updateChatMsg(JSONObject jsonObject) {
		OffLineDB.updateChatMsg(jsonObject);
	}

	public static void updateChatMsgTime(JSONObject jsonObject) {
		OffLineDB.updateChatMsgTime(jsonObject);
	}

	public static int getNewDazhaohuMsgCount() {
		return OffLineDB.getNewDazhaohuMsgCount();
	}

	public static JSONArray getNewDazhaohuMsgList() {
		return OffLineDB.getNewDazhaohuMsgList();
	}

	public static int getNewTongzhiMsgCount() {
		return OffLineDB.getNewTongzhiMsgCount();
	}

	public static int getNewShenqingMsgCount() {
		return OffLineDB.getNewShenqingMsgCount();
	}

	public static void updateGroupInfoSwitchList(String groupId, int addType) {
		OffLineDB.updateGroupInfoSwitchList(groupId, addType);
	}

	/**
	 * The single friend object and the add type go to OffLineDB as one ContentValues tagged with
	 * the current user, with addType under friendUpdateType.
	 */
	public static void updateFriendList(JSONObject jsonObject, int addType) {
		ContentValues values = new ContentValues();
		values.put("userid_", LocalBusiness.getUserId());
		values.put("friendObject", jsonObject.toString());
		values.put("friendUpdateType", addType);
		OffLineDB.updateFriendList(values);
	}

	public static void deleteChatMsg(String fromId) {
		OffLineDB.deleteChatMsg(fromId);
	}

	/**
	 * Builds a conversation summary from its last stored entry. Type 3 reads a friend conversation
	 * by sender id and type 4 a group by group id; any other type leaves the id empty and reads
	 * the friend table. An empty history deletes the summary for that id instead.
	 */
	public static void updateMsg(int type, ChatEntity chatEntity) {
		if (chatEntity != null) {
			String talkId = "";
			int contentType = 0;
			switch(type) {
				case 3 :
					talkId = chatEntity.getFromId();
					contentType = 0;
					break;
				case 4 :
					talkId = chatEntity.getGroupId();
					contentType = 1;
					break;
			}
			List<ChatEntity> list = getHistoryTalk(talkId, contentType);
			JSONObject msgJsonObject = new JSONObject();
			try {
				if (list != null && list.size() > 0) {
					// The last element in stored order is used, not the latest by time.
					ChatEntity chatEntity2 = list.get(list.size() - 1);
					msgJsonObject.putOpt("type", type + "");
					msgJsonObject.putOpt("fromId", talkId + "");
					msgJsonObject.putOpt("time", chatEntity2.getChatTime() + "");
					msgJsonObject.putOpt("msgid", chatEntity2.getMsid());
					// Type 3 shows the bare placeholder or content; type 4 puts the sender name
					// and a colon in front, e.g. Ann:[image].
					if (chatEntity2.isImag()) {
						if (type == 3) {
							msgJsonObject.putOpt("msg", "[image]");
						} else {
							msgJsonObject.putOpt("msg", chatEntity2.getName() + ":[image]");
						}
					} else if (chatEntity2.isVoice()) {
						if (type == 3) {
							msgJsonObject.putOpt("msg", "[voice]");
						} else {
							msgJsonObject.putOpt("msg", chatEntity2.getName() + ":[voice]");
						}
					} else {
						if (type == 3) {
							msgJsonObject.putOpt("msg", chatEntity2.getContent());
						} else {
							msgJsonObject.putOpt("msg", chatEntity2.getName() + ":" + chatEntity2.getContent());
						}
					}
					updateChatMsg(msgJsonObject);
				} else {
					deleteChatMesStateByChatoId(talkId);
				}
			} catch (Exception e) {
			}
		}
	}
}
