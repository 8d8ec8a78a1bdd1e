/*
 * Serializable chat message model, mostly plain fields with accessors. voiceFilePath also serves
 * as the cache key for a sent image. setSendBitmap assigns a "chatEntityImg_" key and stores the
 * bitmap in ImageMemoryCache and FileCache. getSendBitmap reads memory first, then the file, and
 * refills memory on a file hit. setUrl keeps the raw JSON text and pulls its "thumb" field into
 * thumbImgUrl, which has no setter of its own. timestamp starts at construction time.
 */
package com.dorlavo.beiligong;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.Serializable;

import org.json.JSONObject;

import unnamed.FileCache;
import unnamed.ImageMemoryCache;
import unnamed.LogUtil;

/**
 * chat相信内容
 */
public class ChatEntity implements Serializable {

	private String chatTime;
	private boolean isComeMsg;
	private String content;
	private String bigImagUrl;
	private boolean isVoice;//是否是语音
	private int voiceTime;// 语音时长
	private String url;
	/**
	 * Stays -1 until setId is called.
	 */
	private int id = -1;
	private  String name;//名字
	private String fromId;//用户id
	private String touxiangurl;
	private  String session;
	//是否是聊天总图片
	private boolean isImag;
	public boolean isImag() {
		return isImag;
	}

	public void setImag(boolean isImag) {
		this.isImag = isImag;
	}

	//图片url
	private  String thumbImgUrl;

	private  int msid;
	
	private  String groupId;
	private String userImage;
	
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	private  int position;

	private  boolean isDownLoadSuccess;

	//发送消息语音用来保存语音路径
	private  String voiceFilePath;
	//发送消息图片用来保存图片缓存
	public Bitmap getSendBitmap() {
		LogUtil.verbose("chatimg","getSendBitmap  voiceFilePath = "+voiceFilePath);
		// A null or empty path returns null before either cache is touched.
		if (TextUtils.isEmpty(voiceFilePath)){
			return null;
		}
		Bitmap sendBitmap = null;
		//1.先从缓存中找出来
		sendBitmap = ImageMemoryCache.getInstance().get(voiceFilePath);
		LogUtil.infoWithTag("chatimg", "getSendBitmap 2 bitmap="+sendBitmap);
		//2.缓存里面没有 去文件中找
		if (sendBitmap ==  null) {
			try {
				// A FileNotFoundException leaves sendBitmap null. decodeStream also yields null
				// for data it cannot decode.
				sendBitmap = BitmapFactory.decodeStream(FileCache.open(voiceFilePath));
				LogUtil.infoWithTag("chatimg", "getSendBitmap 3 bitmap="+sendBitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				LogUtil.warnWithTag("chatimg", "getSendBitmap 4 FileNotFoundException");
			}
			// Only a decoded bitmap is cached, so a miss is retried from the file on the next
			// call.
			if (sendBitmap != null) {
				ImageMemoryCache.getInstance().put(voiceFilePath, sendBitmap);
			}
		}
		return sendBitmap;
	}

	public  Bitmap getMinSendBitmap() {
		return null;
	}

	public void setSendBitmap(Bitmap sendBitmap) {
		LogUtil.verbose("chatimg","setSendBitmap" + sendBitmap);
		// Once a "chatEntityImg_" key is assigned, later calls return early and the first bitmap
		// is kept. A path without that prefix, such as a voice file path, is overwritten by the
		// new key.
		if (voiceFilePath != null && voiceFilePath.startsWith("chatEntityImg_")) {
			return;
		}
		// Key is the prefix followed by the current epoch milliseconds.
		voiceFilePath  ="chatEntityImg_"+System.currentTimeMillis();
		LogUtil.debugWithTag("chatimg", "setSendBitmap -- voiceFilePath="+voiceFilePath);
		// The put and the file save both happen only when nothing is already cached under this
		// key.
		if (ImageMemoryCache.getInstance().get(voiceFilePath) == null) {
			ImageMemoryCache.getInstance().put(voiceFilePath, sendBitmap);
			FileCache.save(sendBitmap, voiceFilePath);
			LogUtil.debugWithTag("chatimg", "setSendBitmap --3");
		}
	}

	private int step;

	/**
	 * Creation time in epoch milliseconds. setTimestamp(0) leaves it unchanged.
	 */
	private long timestamp = System.currentTimeMillis();




	public String getBigImagUrl() {
		return bigImagUrl;
	}

	public void setBigImagUrl(String bigImagUrl) {
		this.bigImagUrl = bigImagUrl;
	}

	public String getChatTime() {
		return chatTime;
	}

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}

	public boolean isComeMsg() {
		return isComeMsg;
	}

	public void setComeMsg(boolean isComeMsg) {
		this.isComeMsg = isComeMsg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isVoice() {
		return isVoice;
	}

	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}

	public int getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}
	
	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return id;
	}
	public void setVoiceFilePath(String voiceFilePath) {
		this.voiceFilePath = voiceFilePath;
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		LogUtil.infoWithTag("netImg2", "thumbImgurl = "+url);
		// A null or empty url is ignored, so the previous url and thumbImgUrl stay.
		if (!TextUtils.isEmpty(url)){
			this.url = url;
			try {
				// url must be JSON object text. If parsing fails, url is still stored but
				// thumbImgUrl keeps its old value. A missing "thumb" key gives an empty string
				// from optString.
				JSONObject jsonObject = new JSONObject(url);
				this.thumbImgUrl = jsonObject.optString("thumb");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDownLoadSuccess() {
		return isDownLoadSuccess;
	}

	public void setDownLoadSuccess(boolean isDownLoadSuccess) {
		this.isDownLoadSuccess = isDownLoadSuccess;
	}
	
	

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getMsid() {
		return msid;
	}

	public void setMsid(int msid) {
		this.msid = msid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		// Zero is treated as unset, keeping the construction-time value.
		if (timestamp != 0) {
			this.timestamp = timestamp;
		}
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getThumbImgUrl() {
		return thumbImgUrl;
	}

	public String getTouxiangurl() {
		return touxiangurl;
	}

	public void setTouxiangurl(String touxiangurl) {
		this.touxiangurl = touxiangurl;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
}
