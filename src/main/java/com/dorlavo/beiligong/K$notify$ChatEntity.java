/*
 * Holds twenty-one string key constants with distinct values, each the name minus its suffix
 * except msid_i and bigUrl_s.
 */
package com.dorlavo.beiligong;

public final class K$notify$ChatEntity {

    public static final String fromId_s = "fromId";
    /**
     * The value is "msgid", not "msid", so look it up by this constant rather than by its name.
     */
    public static final String msid_i = "msgid";
    public static final String id_i = "id";
    public static final String session_s = "session";
    public static final String content_s = "content";
    public static final String step_i = "step";
    // 发送时间
    public static final String timestamp_l = "timestamp";
    public static final String chatTime_s = "chatTime"; //这个时间是将这堆数据转化成时间格式了
    // 是否有图片
    public static final String isImag_b = "isImag";
    // 是否下载成功
    public static final String isDownLoadSuccess_b = "isDownLoadSuccess";
    // 图片小地址
    public static final String url_s = "url";
    // 大地址
    public static final String bigUrl_s = "bigUrl_s";
    public static final String name_s = "name";
    // 用户头像
    public static final String touxiangurl_s = "touxiangurl";
    /**
     * userImage_s and touxiangurl_s are distinct keys, "userImage" and "touxiangurl", not
     * interchangeable.
     */
    public static final String userImage_s = "userImage";
    
    public static final String isComeMsg_b = "isComeMsg";
    
    /**
     * Same value, "groupId", as the groupDetail keys of this name.
     */
    public static final String groupId_s = "groupId";
    
    public static final String isVoice_b = "isVoice";
    // 语音存储在本地的地址
    public static final String voiceFilePath_s = "voiceFilePath";
    // 语音时间
    public static final String voiceTime_i = "voiceTime";
    
    /**
     * Like the other _b keys here, the value drops the suffix: "isHasLook".
     */
    public static final String isHasLook_b = "isHasLook";
}
