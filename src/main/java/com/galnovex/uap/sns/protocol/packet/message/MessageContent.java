package com.galnovex.uap.sns.protocol.packet.message;

import com.galnovex.uap.sns.protocol.packet.JumpEntity;

import java.util.Date;

import com.alibaba.fastjson.JSON;

/**
 * 消息内容封装类，负责存储各种消息头和消息体内容。
 *
 */
public class MessageContent implements JumpEntity {

	/**
	 * Changing this breaks Java deserialization of instances written with the old value.
	 */
	private static final long serialVersionUID = -7545431282049338433L;

	/**
	 * 扩展字段-badge名
	 */
	public static final String EXTEND_FIELD_BADGE_NAME = "badge";

	/**
	 * These strings match the property names that toJson writes, derived from getContent,
	 * getContentType and getExtend.
	 */
	public static final String EXTEND_FIELD_NAME = "extend";

	public static final String CONTENT_FIELD_NAME = "content";

	public static final String CONTENT_TYPE_FIELD_NAME = "contentType";

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 内容类型
	 */
	private int contentType;

	/**
	 * 发送时间
	 */
	private Long dateline;

	/**
	 * 扩展字段，可写入自定义的json字符串
	 */
	private String extend;

	/**
	 * contentType stays 0, which is not a ContentType value. Passing such an object to a message
	 * packet constructor throws IllegalArgumentException.
	 */
	public MessageContent() {
	}

	/**
	 * 
	 * @param content
	 * @param contentType
	 */
	public MessageContent(String content, int contentType) {
		this(content, contentType, null);
	}

	/**
	 * @param content
	 * @param contentType
	 * @param dateline
	 */
	public MessageContent(String content, int contentType, Long dateline) {
		this(content, contentType, dateline, false);
	}

	/**
	 * @param content
	 * @param contentType
	 * @param dateline
	 * @param autoSetDateline 是否当{@code dateline} 未设置时自动补上时间
	 */
	public MessageContent(String content, int contentType, Long dateline, boolean autoSetDateline) {
		this.content = content;
		this.contentType = contentType;
		// With autoSetDateline, a dateline that is null, 0 or negative becomes the current time in
		// milliseconds. Without it, the value is stored as given. For example, -5 with true
		// becomes now, and -5 with false stays -5.
		if (autoSetDateline && (dateline == null || dateline == 0 || dateline < 0)) {
			this.dateline = new Date().getTime();
		} else {
			this.dateline = dateline;
		}
	}
	
	/**
	 * @param content
	 * @param contentType
	 * @param autoSetDateline 自动补上时间
	 */
	public MessageContent(String content, int contentType,  boolean autoSetDateline) {
		this(content, contentType, null, true);
	}

	/**
	 * @param content
	 * @param extend
	 * @param contentType
	 * @param dateline
	 * @param autoSetDateline 是否当{@code dateline} 未设置时自动补上时间
	 */
	public MessageContent(String content, String extend, Long dateline, int contentType, boolean autoSetDateline) {
		// Argument order differs from the other constructors: extend comes second and contentType
		// comes after dateline.
		this.content = content;
		this.extend = extend;
		this.contentType = contentType;
		if (autoSetDateline && (dateline == null || dateline == 0 || dateline < 0)) {
			this.dateline = new Date().getTime();
		} else {
			this.dateline = dateline;
		}
	}

	/**
	 * dateline is part of equality, so two contents stamped at different moments are never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MessageContent other = (MessageContent) obj;
		if (this.content == null) {
			if (other.content != null)
				return false;
		} else if (!this.content.equals(other.content))
			return false;
		if (contentType != other.contentType)
			return false;
		if (dateline == null) {
			if (other.dateline != null)
				return false;
		} else if (!dateline.equals(other.dateline))
			return false;
		if (extend == null) {
			if (other.extend != null)
				return false;
		} else if (!extend.equals(other.extend))
			return false;
		return true;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the contentType
	 */
	public int getContentType() {
		return contentType;
	}

	/**
	 * @return the dateline
	 */
	public Long getDateline() {
		return dateline;
	}

	/**
	 * @return the extend
	 */
	public String getExtend() {
		return extend;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.content == null) ? 0 : this.content.hashCode());
		result = prime * result + contentType;
		result = prime * result + ((dateline == null) ? 0 : dateline.hashCode());
		result = prime * result + ((extend == null) ? 0 : extend.hashCode());
		return result;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * @param dateline the dateline to set
	 */
	public void setDateline(Long dateline) {
		this.dateline = dateline;
	}

	/**
	 * @param extend the extend to set
	 */
	public void setExtend(String extend) {
		this.extend = extend;
	}

	/**
	 * fastjson serializes through the getters and omits null properties by default, so an unset
	 * extend or dateline is absent from the output.
	 */
	public String toJson() {
		return JSON.toJSONString(this);
	}

	@Override
	public String toString() {
		return "MessageContent [content=" + content + ", contentType=" + contentType + ", dateline=" + dateline + ", extend=" + extend + "]";
	}

}
