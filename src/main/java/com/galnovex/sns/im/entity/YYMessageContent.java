/*
 * Holds the payload of one chat message of a numeric type and converts it to and from the JSON
 * text sent on the wire. Before sending, check makes sure the fields that the type needs are set.
 * parseContent serializes an instance by its type code, and parseMessage rebuilds an instance from
 * JSON text plus a type code, using toMap to unpack custom content. For each type, the two parsers
 * mostly read and write the same keys. Every constructor stamps dateline from the local clock, and
 * every field, dateline included, takes part in equals and hashCode.
 */
package com.galnovex.sns.im.entity;

import android.text.TextUtils;

import com.galnovex.sns.im.exception.YYIMMessageException;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.message.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYMessageContent implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances be read back while the field layout stays
	 * compatible; changing the value makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = -2701148918287399827L;

	private static final String TAG = "YMMessageContent";
	
	// 原文标识
	public static final int COMPRESS_MARK = 0;
	/**
	 * Values for the original field: 0 for a compressed image and 1 for one sent as is; type 8
	 * messages carry the value under the "original" key.
	 */
	public static final int ORIGINAL_MARK = 1;

	public static final Integer DEFAULT_TIME_ZONE = 8;

	/**
	 * Holds the body under "content" for types 2, 1002 and 1001; check rejects those types when it
	 * is null or empty.
	 */
	private String message;
	/**
	 * Path of a file on this device. Only check reads it, for types 4, 8, 64 and 128; neither
	 * parser reads or writes it.
	 */
	private String localFilePath;

	/**
	 * Type code that selects the branch in check, parseContent and parseMessage; it is 0 after the
	 * no-argument constructor, and check rejects 0 as unknown.
	 */
	private int type;

	// 附件相关属性
	private String attachId;
	/**
	 * fileExtension, fileName and fileSize travel under the keys "type", "name" and "size" inside
	 * the nested content object, and the attachment id above travels as "path".
	 */
	private String fileExtension;
	private long fileSize;
	private String fileName;
	/**
	 * Written and read under "duration", for type 64 only.
	 */
	private int duration;
	/**
	 * Address and coordinates belong to type 128; when parseMessage finds no coordinate key it
	 * stores NaN.
	 */
	private String address;
	private double latitude;
	private double longitude;
	// 公众号用到的内容
	YYMessagePubContent messagePubContent;
	/**
	 * Articles of a type 32 message, kept in array order; each element maps to one object in the
	 * JSON array.
	 */
	List<YYMessagePubContent> pubContentMap;
    // 是否原图
	private int original;
	// @用户列表
	private List<String> atUser;
	// 分享内容
	private String shareTitle;
	private String shareDesc;
	private String shareUrl;
	private String shareImageUrl;
	
	// 图文、语音、文件、视频、分享摘要信息
	private String extend;
	// 通知消息
	private String oppId; // 被操作人
	/**
	 * Serialized under the key "invitedId" in both directions, not under its own name.
	 */
	private String operhand; // 操作者
	private String oppContent;
	// 自定义消息
	private Map<?, ?> customMap; // 自定义内容
	private int customType; // 自定义消息类型

	// 时间设置为本地时间
	private long dateline;

	/**
	 * Every constructor stamps dateline with the current epoch milliseconds, so two otherwise
	 * identical contents created in different milliseconds are not equal under equals.
	 */
	public YYMessageContent() {
		dateline = System.currentTimeMillis();
	}
	
	public YYMessageContent(int type) {
		this.type = type;
		dateline = System.currentTimeMillis();
	}

	public YYMessageContent(String message, int type) {
		this.message = message;
		this.type = type;
		dateline = System.currentTimeMillis();
	}

	/**
	 * Throws YYIMMessageException when the field that the type needs is null or empty, and for any
	 * type code not listed here.
	 */
	public static void check(YYMessageContent messageContent) throws YYIMMessageException {
		switch (messageContent.getType()) {
		case 2:
			// 文本消息
		case 1002:
			// 会议通知消息,与文本的存放格式是一样的
		case 1001:
			// Types 2, 1002 and 1001 reach this test by fall-through; TextUtils.isEmpty treats
			// null and "" alike.
			if (TextUtils.isEmpty(messageContent.getMessage())) {
				throw new YYIMMessageException("text message is empty!");
			}
			break;
		case 4:
			// 图片消息
			if (TextUtils.isEmpty(messageContent.getLocalFilePath())) {
				throw new YYIMMessageException("image message file is empty!");
			}
			break;
		// Types 4, 8, 64 and 128 all need a local file path, and that includes the location type.
		case 8:
			// 原图消息
			if (TextUtils.isEmpty(messageContent.getLocalFilePath())) {
				throw new YYIMMessageException("image message file is empty!");
			}
			break;
		case 64:
			// 语音消息
			if (TextUtils.isEmpty(messageContent.getLocalFilePath())) {
				throw new YYIMMessageException("audil message file is empty!");
			}
			break;
		case 128:
			// 地理位置消息
			if (TextUtils.isEmpty(messageContent.getLocalFilePath())) {
				throw new YYIMMessageException(
						"location message file is empty!");
			}
			break;
		case 256:
			// 链接消息
			if (TextUtils.isEmpty(messageContent.getShareUrl())) {
				throw new YYIMMessageException("share message url is empty");
			}
			break;
		// Types 16, 32 and 512 pass without any field test.
		case 16:
			// 单条图文消息，没什么好校验的
			break;
		case 32:
			// 多条条图文消息，没什么好校验的
			break;
		case 512:
			// 自定义消息
			break;
		// Any other code throws, including 0 from the no-argument constructor.
		default:
			throw new YYIMMessageException("unknown message type!");
		}
	}
	
    /**
     * Builds JSON text for the content's type. Unlisted types give "{}", type 32 gives a bare
     * array, and any exception gives "".
     */
    public static String parseContent(YYMessageContent messageContent) {
        JSONObject jsonMessage = new JSONObject();
        JSONObject jsonContent = new JSONObject();
        try {
            switch (messageContent.getType()) {
            // Text and meeting invites share one flat layout: content, extend, and an "atuser"
            // array that is written only when the list is non-null, so an empty list gives [].
            // Under org.json a null value leaves its key out.
            case 2:
                // 文本消息
            case 1002:
                // 会议邀请消息

                jsonMessage.put("content", messageContent.getMessage());
                jsonMessage.put("extend", messageContent.getExtend());
                JSONArray ja = new JSONArray();
                if(messageContent.getAtUser() != null) {
                    for (String atuser: messageContent.getAtUser()) {
                        ja.put(atuser);
                    }
                    jsonMessage.put("atuser", ja);
                }
                
                break;
            // Image metadata goes into a nested object under "content".
            case 4:
                // 图片消息
                jsonContent.put("path", messageContent.getAttachId());
                jsonContent.put("type", messageContent.getFileExtension());
                jsonContent.put("name", messageContent.getFileName());
                jsonContent.put("size", messageContent.getFileSize());
                jsonMessage.put("content", jsonContent);
                break;
            // Same nested layout as type 4, plus the "original" flag.
            case 8:
                // 原图
                jsonContent.put("path", messageContent.getAttachId());
                jsonContent.put("type", messageContent.getFileExtension());
                jsonContent.put("name", messageContent.getFileName());
                jsonContent.put("size", messageContent.getFileSize());
                jsonMessage.put("content", jsonContent);
                jsonContent.put("original", messageContent.getOriginal());
                break;
            // Same nested layout as type 4, plus the duration of the clip.
            case 64:
                // 语音消息
                jsonContent.put("path", messageContent.getAttachId());
                jsonContent.put("type", messageContent.getFileExtension());
                jsonContent.put("name", messageContent.getFileName());
                jsonContent.put("size", messageContent.getFileSize());
                jsonContent.put("duration", messageContent.getDuration());
                jsonMessage.put("content", jsonContent);
                
                break;
            // Coordinates and address go into the nested object together with the attachment
            // fields.
            case 128:
                // 地理位置消息
                jsonContent.put("latitude", messageContent.getLatitude());
                jsonContent.put("longitude", messageContent.getLongitude());
                jsonContent.put("address", messageContent.getAddress());
                jsonContent.put("path", messageContent.getMessage());
                jsonContent.put("type", messageContent.getFileExtension());
                jsonContent.put("name", messageContent.getFileName());
                jsonContent.put("size", messageContent.getFileSize());
                jsonContent.put("path", messageContent.getAttachId());
                jsonMessage.put("content", jsonContent);
                
                break;
            // The share fields are nested under "content", while extend sits beside them at the
            // top level.
            case 256:
                // 链接消息
                jsonContent.put("shareTitle", messageContent.getShareTitle());
                jsonContent.put("shareDesc", messageContent.getShareDesc());
                jsonContent.put("shareUrl", messageContent.getShareUrl());
                jsonContent.put("shareImageUrl",
                        messageContent.getShareImageUrl());
                jsonMessage.put("content", jsonContent);
                jsonMessage.put("extend", messageContent.getExtend());
                
                break;
            // The article fields go at the top level with no "content" wrapper, and the source URL
            // passes through UrlUtils.plusProtal. A null article throws a NullPointerException,
            // which the catch below turns into "".
            case 16:
                // 公众号单图文消息
                YYMessagePubContent pubContent = messageContent.getMessagePubContent();
                jsonMessage.put("contentSourceUrl", UrlUtils.plusProtal(pubContent.getContentSourceUrl()));
                jsonMessage.put("digest", pubContent.getDigest());
                jsonMessage.put("showCoverPic", pubContent.isShowCoverPic());
                jsonMessage.put("thumbId", pubContent.getCoverThumbId());
                jsonMessage.put("title", pubContent.getTitle());
                jsonMessage.put("extend", pubContent.getExtend());
                break;
            // Returns a JSON array straight away instead of an object, with one entry per article
            // and no digest. A null list ends in the catch below and gives "".
            case 32:
                JSONArray array = new JSONArray();
                List<YYMessagePubContent> messagePubContents = messageContent
                        .getPubContentMap();
                
                for (YYMessagePubContent msgContent : messagePubContents) {
                    JSONObject contentJSONObject = new JSONObject();
                    contentJSONObject.put("contentSourceUrl", UrlUtils.plusProtal(msgContent.getContentSourceUrl()));
                    contentJSONObject.put("showCoverPic",
                            msgContent.isShowCoverPic());
                    contentJSONObject.put("thumbId", msgContent.getCoverThumbId());
                    contentJSONObject.put("title", msgContent.getTitle());
                    contentJSONObject.put("extend", msgContent.getExtend());

                    array.put(contentJSONObject);
                }
                return array.toString();
                
                // 自定义消息
            case 512:
                // The custom map becomes a JSONObject under "content", and the custom type is
                // written beside it at the top level.
                jsonContent = new JSONObject(messageContent.getCustomMap());
                jsonMessage.put("content", jsonContent);
                jsonMessage.put("customType",
                        messageContent.getCustomType());
                break;
            // Notice message: the operator field goes out as "invitedId".
            case 1001:
                // 通知消息
                jsonMessage.put("content", messageContent.getMessage());
                jsonMessage.put("oppId", messageContent.getOppId());
                jsonMessage.put("invitedId", messageContent.getOperHand());
                jsonMessage.put("oppContent", messageContent.getOppContent());
                break;
            // Unlisted type codes leave jsonMessage empty, which gives "{}".
            default:
                break;
            }

            return jsonMessage.toString();

        } catch (Exception e) {
        }

        // Reached only after an exception, so callers get "" and never null.
        return "";
    }
    
    /**
     * Returns null for null or empty text. Otherwise it returns an instance with msgType set; an
     * unlisted type leaves every other field at its default. On JSONException it returns a blank
     * instance of type 0, and the type is lost.
     */
    public static YYMessageContent parseMessage(String content, int msgType) {
        YYMessageContent messageContent = null;
        if (content != null && content.length() > 0) {
            messageContent = new YYMessageContent();
            messageContent.setType(msgType);
            try {
                switch (msgType) {
                case 2:
                    // 文本消息
                case 1002:
                    // 会议通知消息,与文本的存放格式是一样的
                    
                    JSONObject jsonObject = new JSONObject(content);
                    // optString gives "" for a missing key, so message and extend become "" rather
                    // than null.
                    messageContent
                            .setMessage(jsonObject.optString("content"));
                    messageContent
                            .setExtend(jsonObject.optString("extend"));
                    // When the key is missing, atUser stays null; an empty array gives an empty
                    // list instead.
                    JSONArray jsonArray = jsonObject.optJSONArray("atuser");
                    
                    List<String> array = new ArrayList<String>();
                    if (jsonArray != null) {
                        for (int i = 0 ; i < jsonArray.length(); i++) {
                            array.add(jsonArray.optString(i));
                        }
                        
                        messageContent.setAtUser(array);
                    }
                    
                    break;
                case 4:
                    // 图片消息
                    jsonObject = new JSONObject(content);
                    
                    // "content" may be a nested object or a string holding JSON, because optString
                    // returns an object's JSON text. A missing content gives "", and parsing ""
                    // throws JSONException, which sends control to the fallback below.
                    jsonObject = new JSONObject(jsonObject.optString("content"));
                    messageContent.setAttachId(jsonObject.optString("path"));
                    messageContent.setFileExtension(jsonObject
                            .optString("type"));
                    messageContent.setFileName(jsonObject.optString("name"));
                    messageContent
                            .setFileSize(jsonObject.optLong("size"));
                    
                    break;
                case 8:
                    // 图片消息
                    jsonObject = new JSONObject(content);
                    // Same two-level unwrap as type 4; optInt gives 0 for a missing "original".
                    jsonObject = new JSONObject(jsonObject.optString("content"));
                    messageContent.setAttachId(jsonObject.optString("path"));
                    messageContent.setFileExtension(jsonObject
                            .optString("type"));
                    messageContent.setFileName(jsonObject.optString("name"));
                    messageContent.setFileSize(jsonObject.optLong("size"));
                    messageContent.setOriginal(jsonObject.optInt("original"));
                    
                    break;
                case 64:
                    // 语音消息
                    jsonObject = new JSONObject(content);
                    
                    jsonObject = new JSONObject(jsonObject.optString("content"));
                    
                    messageContent.setAttachId(jsonObject.optString("path"));
                    messageContent.setFileExtension(jsonObject
                            .optString("type"));
                    messageContent.setFileName(jsonObject.optString("name"));
                    messageContent
                            .setFileSize(jsonObject.optLong("size"));
                    // optInt gives 0 when "duration" is absent.
                    messageContent.setDuration(jsonObject.optInt("duration"));
                    
                    break;
                case 128:
                    // 地址位置消息
                    jsonObject = new JSONObject(content);
                    jsonObject = new JSONObject(jsonObject.optString("content"));
                    messageContent.setAttachId(jsonObject.optString("path"));
                    messageContent.setFileExtension(jsonObject
                            .optString("type"));
                    messageContent.setFileName(jsonObject.optString("name"));
                    messageContent
                            .setFileSize(jsonObject.optLong("size"));
                    // optDouble gives NaN for a missing key, and the value is boxed to fit the
                    // Double setter.
                    messageContent.setLongitude(jsonObject
                            .optDouble("longitude"));
                    messageContent.setLatitude(jsonObject
                            .optDouble("latitude"));
                    messageContent.setAddress(jsonObject
                            .optString("address"));
                    
                    break;
                case 256:
                    // 链接消息
                    jsonObject = new JSONObject(content);
                    // extend is read from the outer object before jsonObject is replaced by the
                    // nested content.
                    messageContent
                            .setExtend(jsonObject.optString("extend"));
                    
                    jsonObject = new JSONObject(jsonObject.optString("content"));
                    messageContent.setShareTitle(jsonObject.optString("shareTitle"));
                    messageContent.setShareDesc(jsonObject.optString("shareDesc"));
                    // Both URLs pass through UrlUtils.plusProtal on the way in, just as article
                    // URLs do.
                    messageContent.setShareUrl(UrlUtils.plusProtal(jsonObject.optString("shareUrl")));
                    messageContent.setShareImageUrl(UrlUtils.plusProtal(jsonObject.optString("shareImageUrl")));
                    
                    break;
                case 16:
                    // 单条图文消息
                    jsonObject = new JSONObject(content);
                    
                    // Type 16 reads flat top-level keys, and its extend is copied onto the message
                    // as well.
                    YYMessagePubContent messagePubContent = new YYMessagePubContent();
                    messagePubContent.setContentSourceUrl(UrlUtils
                            .plusProtal(jsonObject.optString("contentSourceUrl")));
                    messagePubContent
                            .setDigest(jsonObject.optString("digest"));
                    messagePubContent.setShowCoverPic(jsonObject
                            .optBoolean("showCoverPic"));
                    messagePubContent.setCoverThumbId(jsonObject
                            .optString("thumbId"));
                    messagePubContent.setTitle(jsonObject.optString("title"));
                    messagePubContent.setExtend(jsonObject
                            .optString("extend"));
                    
                    messageContent.setMessagePubContent(messagePubContent);
                    messageContent.setExtend(messagePubContent.getExtend());
                    break;
                case 32:
                    // 多条图文消息
                    List<YYMessagePubContent> contents = new ArrayList<YYMessagePubContent>();
                    // For type 32 the whole text must be a JSON array; an object here throws
                    // JSONException.
                    JSONArray jsonarray = new JSONArray(content);
                    String extend = "";
                    for (int i = 0; i < jsonarray.length(); i++) {
                        jsonObject = jsonarray.optJSONObject(i);
                        
                        messagePubContent = new YYMessagePubContent();
                        
                        messagePubContent.setContentSourceUrl(UrlUtils
                                .plusProtal(jsonObject
                                        .optString("contentSourceUrl")));
                        messagePubContent.setShowCoverPic(jsonObject
                                .optBoolean("showCoverPic"));
                        messagePubContent.setCoverThumbId(jsonObject
                                .optString("thumbId"));
                        messagePubContent.setTitle(jsonObject
                                .optString("title"));
                        messagePubContent.setExtend(jsonObject
                                .optString("extend"));
                        
                        // extend ends up taken from the last article whose showCoverPic is true.
                        // For flags false, true, true it comes from the third article; if every
                        // flag is false it stays "".
                        if (messagePubContent.isShowCoverPic()) {
                            extend = messagePubContent.getExtend();
                        }

                        contents.add(messagePubContent);

                    }

                    messageContent.setPubContentMap(contents);
                    messageContent.setExtend(extend);
                    
                    break;
                case 512:
                    
                    jsonObject = new JSONObject(content);

                    // getInt throws JSONException when "customType" is missing or not numeric,
                    // which throws away the whole parse.
                    messageContent.setCustomType(jsonObject
                            .getInt("customType"));
                    // The custom payload is parsed from the "content" string or object and then
                    // flattened by toMap.
                    messageContent.setCustomMap(toMap(new JSONObject(jsonObject
                            .optString("content"))));
                    
                    break;
                    
                case 1001:
                    jsonObject = new JSONObject(content);
                    
                    messageContent
                            .setMessage(jsonObject.optString("content"));
                    messageContent.setOppId(jsonObject.optString("oppId"));
                    messageContent.setOperHand(jsonObject
                            .optString("invitedId"));
                    messageContent.setOppContent(jsonObject
                            .optString("oppContent"));

                    break;
                }
            } catch (JSONException e) {
                // Logs the error and replaces the result with a blank instance, which has type 0
                // and a new dateline.
                YYIMLogger.d(TAG, "parse message error!", e);
                messageContent = new YYMessageContent();
            }
        }
        
        return messageContent;
    }
    
    /**
     * Copies only the top level. Nested objects and arrays stay in the map as JSONObject and
     * JSONArray values, and the HashMap does not keep key order.
     */
    private static Map<Object, Object> toMap(JSONObject jsonObj) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        for (Iterator<String> iter = jsonObj.keys(); iter.hasNext();) {
            String key = iter.next();
            Object value = jsonObj.opt(key);
            map.put(key, value);
        }
        return map;
    }

	/**
	 * Compares every field, dateline included. Coordinates use Double.compare, so NaN equals NaN
	 * (the value optDouble gives for an absent key), while 0.0 and -0.0 differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof YYMessageContent)) {
			return false;
		}

		YYMessageContent that = (YYMessageContent) o;

		if (getDateline() != that.getDateline()) {
			return false;
		}
		if (getType() != that.getType()) {
			return false;
		}
		if (getFileSize() != that.getFileSize()) {
			return false;
		}
		if (getDuration() != that.getDuration()) {
			return false;
		}
		if (Double.compare(that.getLatitude(), getLatitude()) != 0) {
			return false;
		}
		if (Double.compare(that.getLongitude(), getLongitude()) != 0) {
			return false;
		}
        if (getOriginal() != that.getOriginal()) {
            return false;
        }
        if (getCustomType() != that.getCustomType()) {
            return false;
        }
                
        if (getMessage() != null ? !getMessage()
				.equals(that.getMessage()) : that.getMessage() != null) {
			return false;
		}
        
		if (getLocalFilePath() != null ? !getLocalFilePath()
				.equals(that.getLocalFilePath())
				: that.getLocalFilePath() != null) {
			return false;
		}
		if (getAttachId() != null ? !getAttachId()
				.equals(that.getAttachId())
				: that.getAttachId() != null) {
			return false;
		}
		if (getFileExtension() != null ? !getFileExtension().equals(
				that.getFileExtension()) : that.getFileExtension() != null) {
			return false;
		}
		if (getFileName() != null ? !getFileName().equals(
				that.getFileName()) : that.getFileName() != null) {
			return false;
		}
		if (getAddress() != null ? !getAddress()
				.equals(that.getAddress()) : that.getAddress() != null) {
			return false;
		}
		if (getMessagePubContent() != null ? !getMessagePubContent().equals(
				that.getMessagePubContent()) : that.getMessagePubContent() != null) {
			return false;
		}
		if (getPubContentMap() != null ? !getPubContentMap().equals(
				that.getPubContentMap()) : that.getPubContentMap() != null) {
			return false;
		}
		if (getAtUser() != null ? !getAtUser().equals(
				that.getAtUser()) : that.getAtUser() != null) {
			return false;
		}
		if (getShareTitle() != null ? !getShareTitle().equals(
				that.getShareTitle()) : that.getShareTitle() != null) {
			return false;
		}
		if (getShareDesc() != null ? !getShareDesc().equals(
				that.getShareDesc()) : that.getShareDesc() != null) {
			return false;
		}
		if (getShareUrl() != null ? !getShareUrl().equals(
				that.getShareUrl()) : that.getShareUrl() != null) {
			return false;
		}
		if (getShareImageUrl() != null ? !getShareImageUrl().equals(
				that.getShareImageUrl()) : that.getShareImageUrl() != null) {
			return false;
		}
		if (getExtend() != null ? !getExtend().equals(
				that.getExtend()) : that.getExtend() != null) {
			return false;
		}
		if (getOppId() != null ? !getOppId().equals(
				that.getOppId()) : that.getOppId() != null) {
			return false;
		}
		// Reads the field directly; this gives the same value as getOperHand.
		if (operhand != null ? !operhand.equals(
				that.operhand) : that.operhand != null) {
			return false;
		}
		if (getOppContent() != null ? !getOppContent().equals(
				that.getOppContent()) : that.getOppContent() != null) {
			return false;
		}
		 if (getCustomMap() != null ? !getCustomMap().equals(
                 that.getCustomMap()) : that.getCustomMap() != null) {
             return false;
         }

		return true;
	}

	public String getAddress() {
		return address;
	}

	public List<String> getAtUser() {
		return atUser;
	}

	public String getAttachId() {
		return attachId;
	}
	
	public Map<?, ?> getCustomMap() {
        return customMap;
    }
	
	public int getCustomType() {
        return customType;
    }

	public long getDateline() {
		return dateline;
	}

	public int getDuration() {
		return duration;
	}

	public String getExtend() {
		return extend;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	/** File size as int (image viewer). */
	public int getSize() {
		return (int) fileSize;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMessage() {
		return message;
	}

	public YYMessagePubContent getMessagePubContent() {
		return messagePubContent;
	}
	
	public String getOperHand() {
		return operhand;
	}

	public String getOppContent() {
		return oppContent;
	}

	public String getOppId() {
		return oppId;
	}

	public int getOriginal() {
		return original;
	}

	public List<YYMessagePubContent> getPubContentMap() {
		return pubContentMap;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getType() {
		return type;
	}

	/**
	 * Hashes the same fields as equals, so equal contents give equal hashes. Doubles go through
	 * doubleToLongBits, which matches Double.compare on NaN and signed zero.
	 */
	@Override
	public int hashCode() {
	    int result = (getMessage() != null ? getMessage()
				.hashCode() : 0);
		result = 31 * result
				+ (getLocalFilePath() != null ? getLocalFilePath()
						.hashCode() : 0);
		// Folds the long's high half into its low half; for 0x100000002 this gives 0x100000002 ^ 1
		// = 0x100000003, which casts to 3.
		result = 31 * result + (int) (getDateline() ^ (getDateline() >>> 32));
		result = 31 * result + getType();
		result = 31 * result
				+ (getAttachId() != null ? getAttachId()
						.hashCode() : 0);
		result = 31
				* result
				+ (getFileExtension() != null ? getFileExtension().hashCode()
						: 0);
		result = 31 * result + (int) (getFileSize() ^ (getFileSize() >>> 32));
		result = 31 * result
				+ (getFileName() != null ? getFileName().hashCode() : 0);
		result = 31 * result + getDuration();
		result = 31 * result
				+ (getAddress() != null ? getAddress()
						.hashCode() : 0);
		long temp;
		temp = Double.doubleToLongBits(getLatitude());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(getLongitude());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31
				* result
				+ (getMessagePubContent() != null ? getMessagePubContent()
						.hashCode() : 0);
		result = 31
				* result
				+ (getPubContentMap() != null ? getPubContentMap()
						.hashCode() : 0);
		result = 31 * result + getOriginal();
		result = 31 * result
				+ (getAtUser() != null ? getAtUser()
						.hashCode() : 0);
		result = 31
				* result
				+ (getShareTitle() != null ? getShareTitle()
						.hashCode() : 0);
		result = 31
				* result
				+ (getShareDesc() != null ? getShareDesc()
						.hashCode() : 0);
		result = 31
				* result
				+ (getShareUrl() != null ? getShareUrl()
						.hashCode() : 0);
		result = 31
				* result
				+ (getShareImageUrl() != null ? getShareImageUrl()
						.hashCode() : 0);
		result = 31 * result
				+ (getExtend() != null ? getExtend().hashCode() : 0);
		result = 31 * result
				+ (getOppId() != null ? getOppId().hashCode() : 0);
		result = 31 * result
				+ (operhand != null ? operhand.hashCode() : 0);
		result = 31 * result
				+ (getOppContent() != null ? getOppContent().hashCode() : 0);
		result = 31 * result
				+ (getCustomMap() != null ? getCustomMap().hashCode() : 0);
        result = 31 * result + getCustomType();

		return result;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAtUser(List<String> atUser) {
		this.atUser = atUser;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}
	
	public void setCustomMap(Map<?, ?> customMap) {
        this.customMap = customMap;
    }
	
	public void setCustomType(int customType) {
        this.customType = customType;
    }

	/**
	 * Overrides the timestamp set by the constructor, and so changes the result of equals and
	 * hashCode.
	 */
	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * The Double argument is unboxed, so passing null throws a NullPointerException.
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	/**
	 * Unboxed like setLatitude; parseMessage passes NaN here when the key is absent.
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessagePubContent(YYMessagePubContent messagePubContent) {
		this.messagePubContent = messagePubContent;
	}
	
	public void setOperHand(String operhand) {
		this.operhand = operhand;
	}

	public void setOppContent(String oppContent) {
		this.oppContent = oppContent;
	}

	public void setOppId(String oppId) {
		this.oppId = oppId;
	}

	public void setOriginal(int original) {
		this.original = original;
	}

	public void setPubContentMap(List<YYMessagePubContent> pubContentMap) {
		this.pubContentMap = pubContentMap;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Lists every field, with string fields wrapped in single quotes so that null and empty values
	 * are easy to tell apart.
	 */
	@Override
	public String toString() {
		return "YYMessageContent{" + "message='" + message + '\''
				+ ", localFilePath='" + localFilePath + '\'' + ", dateline="
				+ dateline + ", type=" + type + ", attachId='" + attachId
				+ '\'' + ", fileExtension='" + fileExtension + '\''
				+ ", fileSize=" + fileSize + ", fileName='" + fileName + '\''
				+ ", duration=" + duration + ", address='" + address + '\''
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", messagePubContent=" + messagePubContent
				+ ", pubContentMap=" + pubContentMap + ", original=" + original
				+ ", atUser=" + atUser + ", shareTitle='" + shareTitle + '\''
				+ ", shareDesc='" + shareDesc + '\'' + ", shareUrl='"
				+ shareUrl + '\'' + ", shareImageUrl='" + shareImageUrl + '\''
				+ ", extend='" + extend + '\'' + ", oppId='" + oppId + '\''
				+ ", operhand='" + operhand + '\'' + ", oppContent='"
				+ oppContent + '\'' + ", customMap=" + customMap
				+ ", customType=" + customType + '}';
	}
}
