/*
 * Keeps the IM client's settings in the shared YYIMPreferenceConfig store through getter and
 * setter pairs, each tied to a fixed string key. Some keys end with the current session's user id,
 * so each signed-in user gets separate notification and message-version values. The other keys are
 * global. A getter falls back to a built-in default when its key has never been written. Custom
 * app and enterprise keys take precedence over the configured ones, and getFullAccount combines
 * both into the login id. The only state held in the object itself is the message notify listener.
 */
package com.galnovex.sns.im.core;

import android.net.Uri;
import android.text.TextUtils;

import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.message.YYMessageNotifyListener;

/**
 * @Description: Im 系统配置选项
 */
public class YYIMSettings {

    /**
     * Held only in this instance's memory and never written to preferences, so it must be set
     * again whenever a new YYIMSettings instance is used.
     */
    private YYMessageNotifyListener messageNotifyListener;

    /**
     * 새 메시지 수신음
     */
    public boolean isNewmsgRingmode() {
        // The key is built from the current session's user id, so calling this before a user is
        // set reads a different entry. If getUserId returns null, Java string concatenation
        // produces the literal suffix null. The value defaults to true when nothing has been
        // stored.
        String userId = YYIMSessionManager.getInstance().getUserId();
        return YYIMPreferenceConfig.getInstance().getBoolean("SETTING_RINGMODE_" + userId, true);
    }

    public void setNewmsgRingmode(boolean def) {
        // Writes to the same per-user key that isNewmsgRingmode reads, so the setting only affects
        // the user who is signed in when this is called.
        String userId = YYIMSessionManager.getInstance().getUserId();
        YYIMPreferenceConfig.getInstance().setBoolean("SETTING_RINGMODE_" + userId, def);
    }

    /**
     * 새 메시지 알림 설정
     */
    public boolean isNewmsgRemind() {
        String userId = YYIMSessionManager.getInstance().getUserId();
        return YYIMPreferenceConfig.getInstance().getBoolean("NEWMSG_REMIND_" + userId, true);
    }

    public void setNewmsgRemind(boolean def) {
        String userId = YYIMSessionManager.getInstance().getUserId();
        YYIMPreferenceConfig.getInstance().setBoolean("NEWMSG_REMIND_" + userId, def);
    }

    public Uri getNewmsgRingUri() {
        String userId = YYIMSessionManager.getInstance().getUserId();
        String uriStr = YYIMPreferenceConfig.getInstance().getString("NEWMSG_RINGURI_" + userId, "");
        // Both an unset key (the empty-string default) and an explicitly stored empty string give
        // null, so callers must handle null rather than an empty Uri.
        if (TextUtils.isEmpty(uriStr)) {
            return null;
        } else {
            return Uri.parse(uriStr);
        }
    }

    public void setNewmsgRingUri(String uri) {
        String userId = YYIMSessionManager.getInstance().getUserId();
        // The raw string is stored without checking and is only parsed into a Uri when
        // getNewmsgRingUri reads it back.
        YYIMPreferenceConfig.getInstance().setString("NEWMSG_RINGURI_" + userId, uri);
    }

    /**
     * 새 메시지 진동 설정
     */
    public boolean isNewmsgVibration() {
        String userId = YYIMSessionManager.getInstance().getUserId();
        // Like the other per-user notification flags, vibration defaults to true for a user who
        // has never changed it.
        return YYIMPreferenceConfig.getInstance().getBoolean("NEWMSG_VIBRATION_" + userId, true);
    }

    public void setNewmsgVibration(boolean def) {
        String userId = YYIMSessionManager.getInstance().getUserId();
        YYIMPreferenceConfig.getInstance().setBoolean("NEWMSG_VIBRATION_" + userId, def);
    }

    /**
     * 새 메시지 미리보기 설정
     */
    public boolean isNewmsgPreview() {
        String userId = YYIMSessionManager.getInstance().getUserId();
        return YYIMPreferenceConfig.getInstance().getBoolean("NEWMSG_PREVIEW_" + userId, true);
    }

    public void setNewmsgPreview(boolean preview) {
        String userId = YYIMSessionManager.getInstance().getUserId();
        YYIMPreferenceConfig.getInstance().setBoolean("NEWMSG_PREVIEW_" + userId, preview);
    }

    /**
     * 앱 키(클라이언트)
     * 프로그램에서 앱 키를 설정하면 설정 파일의 앱 키보다 우선 사용되며, 커스텀 앱 키로 들어가야 함
     *
     * @return
     */
    public String getAppKey() {
        // A non-empty custom app key always wins. For example, with CUSTOM_APPKEY "app1" and
        // APP_KEY "app0" the result is "app1". With an empty custom key the result is "app0", or
        // "" if APP_KEY is unset too.
        String appkey = getCustomAppkey();
        return TextUtils.isEmpty(appkey) ?
                YYIMPreferenceConfig.getInstance().getString("APP_KEY", "") :
                appkey;
    }

    /**
     * 保存临时 AppKey
     *
     * @param appkey
     */
    public void setAppkeyTemp(String appkey) {
        // Stored under its own key, separate from CUSTOM_APPKEY and APP_KEY, so it has no effect
        // on getAppKey.
        YYIMPreferenceConfig.getInstance().setString("APPKEY_TEMP", appkey);
    }

    public String getAppkeyTemp() {
        return YYIMPreferenceConfig.getInstance().getString("APPKEY_TEMP", "");
    }

    public void setCustomAppkey(String appkey) {
        YYIMPreferenceConfig.getInstance().setString("CUSTOM_APPKEY", appkey);
    }

    public void setCustomEtpkey(String etpKey) {
        YYIMPreferenceConfig.getInstance().setString("CUSTOM_ETPKEY", etpKey);
    }

    public void setCustomAppAndEtpkey(String etpAndAppkey) {
        // The argument must be non-null. It is split on a literal dot, and the first part becomes
        // the app key and the second the enterprise key. "app1.corp1" stores app1 and corp1, and
        // "a.b.c" stores a and b and ignores c. Because split drops trailing empty parts, "app1."
        // yields one element and nothing is stored.
        String[] sps = etpAndAppkey.split("\\.");
        int len = sps.length;
        // With fewer than two parts both existing custom keys are left unchanged rather than
        // cleared.
        if (len >= 2) {
            setCustomAppkey(sps[0]);
            setCustomEtpkey(sps[1]);
        }
    }

    public String getCustomAppkey() {
        return YYIMPreferenceConfig.getInstance().getString("CUSTOM_APPKEY", "");
    }

    public String getCustomEtpkey() {
        return YYIMPreferenceConfig.getInstance().getString("CUSTOM_ETPKEY", "");
    }

    public String getAppIdentify() {
        return YYIMPreferenceConfig.getInstance().getString("APP_IDENTIFY", "");
    }

    public void setAppIdentify(String appIdentify) {
        YYIMPreferenceConfig.getInstance().setString("APP_IDENTIFY", appIdentify);
    }

    public boolean isLoadChatGroupByVersion() {
        // Defaults to true when the flag has never been set.
        return YYIMPreferenceConfig.getInstance().getBoolean("GALNOVEX_IM_LOAD_CHATGROUP_BY_VERSION", true);

    }

    public void setLoadChatGroupByVersion(boolean enable) {
        YYIMPreferenceConfig.getInstance().setBoolean("GALNOVEX_IM_LOAD_CHATGROUP_BY_VERSION", enable);
    }

    /**
     * 企业 key，优先使用自定义的 etpKey
     *
     * @return
     */
    public String getEtpKey() {
        // Follows the same precedence as getAppKey: a non-empty CUSTOM_ETPKEY overrides the
        // configured ETP_KEY.
        String etpkey = getCustomEtpkey();
        return TextUtils.isEmpty(etpkey) ?
                YYIMPreferenceConfig.getInstance().getString("ETP_KEY", "") :
                etpkey;
    }

    /**
     * 返回完整的包含appkey的登录ID
     *
     * @param userId
     * @return
     */
    String getFullAccount(String userId) {
        // The suffix is appended only when the enterprise key, the app key and userId are all
        // non-empty. Otherwise userId is returned unchanged, which may be null or empty. For
        // example, user "u1" with app key "app1" and enterprise key "corp1" becomes
        // "u1.app1.corp1". The keys are resolved through getAppKey and getEtpKey, so custom keys
        // apply here too.
        if (!TextUtils.isEmpty(getEtpKey()) && !TextUtils.isEmpty(getAppKey()) && !TextUtils.isEmpty(userId))
            userId += "." + getAppKey() + "." + getEtpKey();
        return userId;

    }

    /**
     * 頻道聊天域名前缀
     *
     * @return
     */
    public String getChatGroupDomainPrefix() {
        return YYIMPreferenceConfig.getInstance().getString("CHATGROUP_DOMAIN_PREFIX", "conference");
    }

    /**
     * SSL短连接端口
     *
     * @return
     */
    public int getSSLShortServletPort() {
        // Only a getter is defined here, so the value changes only when another part of the
        // program writes SSL_SERVLET_PORT. The default is 443.
        return YYIMPreferenceConfig.getInstance().getInt("SSL_SERVLET_PORT", 443);
    }

    /**
     * 短连接端口
     *
     * @return
     */
    public int getServletPort() {
        return YYIMPreferenceConfig.getInstance().getInt("SERVLET_PORT", 80);
    }

    /**
     * 長連域名
     *
     * @return
     */
    public String getImServer() {
        // Like the other server address getters, this returns the stored value if present and
        // otherwise the built-in default host.
        return YYIMPreferenceConfig.getInstance().getString("IM_SERVER", "stellar.vendor.example");
    }

    public String getImServerName() {
        return YYIMPreferenceConfig.getInstance().getString("IM_SERVER_NAME", "im.vendor.example");
    }

    /**
     * 长连端口，默认5227
     *
     * @return
     */
    public String getImServerPort() {
        // Stored and returned as a String, unlike the int ports, so callers must convert it to a
        // number themselves. The default is "5227".
        return YYIMPreferenceConfig.getInstance().getString("IM_SERVER_PORT", "5227");
    }

    public void setAppVersion(int version) {
        YYIMPreferenceConfig.getInstance().setInt("APP_VERSION", version);
    }

    /**
     * app版本号
     *
     * @return
     */
    public int getAppVersion() {
        // Returns -1 when setAppVersion has never been called, so -1 means no version has been
        // recorded.
        return YYIMPreferenceConfig.getInstance().getInt("APP_VERSION", -1);
    }

    public void setCompanyIdentifer(String identifer) {
        YYIMPreferenceConfig.getInstance().setString("COMPANY_IDENTIFER", identifer);
    }

    public String getCompanyIdentifer() {
        return YYIMPreferenceConfig.getInstance().getString("COMPANY_IDENTIFER", "");
    }

    /**
     * 文件上传服务
     *
     * @return
     */
    public String getUploadFileServer() {
        return YYIMPreferenceConfig.getInstance().getString("UPLOAD_FILE_SERVER", "http://up.im.vendor.example/sysadmin/rest/resource");
    }

    /**
     * 文件下载服务
     *
     * @return
     */
    public String getDownloadFileServer() {
        return YYIMPreferenceConfig.getInstance().getString("DOWNLOAD_FILE_SERVER", "http://down.im.vendor.example/sysadmin/rest/resource");
    }

    /**
     * 获取音视频会议信息地址
     *
     * @return
     */
    public String getConferenceUrl() {
        return YYIMPreferenceConfig.getInstance().getString("CONFERENCE_URL", "http://open.conference-vendor.example/httpIntf/createConference.do");
    }

    public void setConferenceUrl(String url) {
        YYIMPreferenceConfig.getInstance().setString("CONFERENCE_URL", url);
    }

    /**
     * 獲取IM音視訊會議地址
     *
     * @return
     */
    public String getIMConferenceUrl() {
        return YYIMPreferenceConfig.getInstance().getString("IM_CONFERENCE_URL", "http://im.vendor.example/sysadmin/rest/user/voip/make");
    }

    /**
     * 获取多端同步用服务地址  用于同步用户所有端的最新消息读取位置
     *
     * @return
     */
    public String getMessageVersionServer() {
        return YYIMPreferenceConfig.getInstance().getString("MESSAGE_VERSION_SERVER", "http://im.vendor.example/sysadmin/rest/version");
    }

    /**
     * 獲取群聊版本
     *
     * @return
     */
    public String getGroupMessageVersionServer() {
        return YYIMPreferenceConfig.getInstance().getString("GROUP_MESSAGE_VERSION_SERVER", "http://im.vendor.example/sysadmin/rest/user/muc/version");
    }

    /**
     * 获取FileServer ad目录
     *
     * @return
     */
    public String getFileServer() {
        return YYIMPreferenceConfig.getInstance().getString("FILE_SERVER", "http://im.vendor.example/sysadmin/rest/resource");
    }

    /**
     * 获取修改密码服务 ad目录
     *
     * @return
     */
    public String getModifyPasswordServlet() {
        return YYIMPreferenceConfig.getInstance().getString("MODIFY_PASSWORD_SERVLET", "http://im.vendor.example/sysadmin/rest/user");
    }

    /**
     * 自动同意加好友
     *
     * @return
     */
    public boolean getAutoAcceptRosterInvite() {
        // Auto-accept and auto-refuse are independent flags with separate keys, both defaulting to
        // false. Nothing here stops both from being true at once.
        return YYIMPreferenceConfig.getInstance().getBoolean("AUTO_ACCEPT_ROSTER", false);
    }

    public void setAutoAcceptRosterInvite(boolean accept) {
        YYIMPreferenceConfig.getInstance().setBoolean("AUTO_ACCEPT_ROSTER", accept);
    }

    /**
     * 自动回绝加好友
     *
     * @return
     */
    public boolean getAutoRefuseRosterInvite() {
        return YYIMPreferenceConfig.getInstance().getBoolean("AUTO_REFUSE_ROSTER", false);
    }

    public void setAutoRefuseRosterInvite(boolean accept) {
        YYIMPreferenceConfig.getInstance().setBoolean("AUTO_REFUSE_ROSTER", accept);
    }

    /**
     * 设置云盘公共管理员标记
     *
     * @param id
     * @param personalCenterNum
     */
    public void setCloudDiskPublicManagerMark(int id, String personalCenterNum) {
        // The setter and isCloudDiskPublicManager both pass the id through JUMPHelper.getFullId
        // before building the key, so both refer to the same entry.
        personalCenterNum = JUMPHelper.getFullId(personalCenterNum);
        YYIMPreferenceConfig.getInstance().setInt("CLOUD_DISK_PUBLIC_MANAGER_" + personalCenterNum, id);
    }

    public boolean isCloudDiskPublicManager(String personalCenterNum) {
        personalCenterNum = JUMPHelper.getFullId(personalCenterNum);
        boolean isManager = false;
        int id = YYIMPreferenceConfig.getInstance().getInt("CLOUD_DISK_PUBLIC_MANAGER_" + personalCenterNum, 0);
        // Only a stored value of exactly 1 counts as manager. The default 0, used when nothing is
        // stored, and any other number both return false.
        if (id == 1)
            isManager = true;
        return isManager;
    }

    public void setUserLoadedInCustomer(boolean value) {
        // This flag and the other *LoadedInCustomer flags are global rather than per user, and
        // each defaults to false when read.
        YYIMPreferenceConfig.getInstance().setBoolean("USER_LOADED_IN_CUSTOMER", value);

    }

    public boolean getUserLoadedInCustomer() {
        return YYIMPreferenceConfig.getInstance().getBoolean("USER_LOADED_IN_CUSTOMER", false);
    }

    public void setRosterLoadedInCustomer(boolean value) {
        YYIMPreferenceConfig.getInstance().setBoolean("ROSTER_LOADED_IN_CUSTOMER", value);
    }

    public boolean getRosterLoadedInCustomer() {
        return YYIMPreferenceConfig.getInstance().getBoolean("ROSTER_LOADED_IN_CUSTOMER", false);
    }

    public void setTokenLoadedInCustomer(boolean value) {
        YYIMPreferenceConfig.getInstance().setBoolean("TOKEN_LOADED_IN_CUSTOMER", value);
    }

    public boolean getTokenLoadedInCustomer() {
        return YYIMPreferenceConfig.getInstance().getBoolean("TOKEN_LOADED_IN_CUSTOMER", false);
    }

    public void setChatGroupLoadedInCustomer(boolean value) {
        YYIMPreferenceConfig.getInstance().setBoolean("CHATGROUP_LOADED_IN_CUSTOMER", value);
    }

    public boolean getChatGroupLoadedInCustomer() {
        return YYIMPreferenceConfig.getInstance().getBoolean("CHATGROUP_LOADED_IN_CUSTOMER", false);
    }

    /**
     * 获取是否是单向订阅模型
     *
     * @return
     */
    public boolean isOneWayRosterRelationship() {
        // Defaults to false when setIsOneWayRosterRelationship has never been called.
        return YYIMPreferenceConfig.getInstance().getBoolean("ONE_WAY_RELATIONSHIP", false);
    }

    /**
     * 设置单向订阅模型
     *
     * @param flag
     */
    public void setIsOneWayRosterRelationship(boolean flag) {
        YYIMPreferenceConfig.getInstance().setBoolean("ONE_WAY_RELATIONSHIP", flag);
    }

    /**
     * 查询频道成员信息
     *
     * @return
     */
    public boolean getChatGroupMemberLoadedInCustomer() {
        return YYIMPreferenceConfig.getInstance().getBoolean("MEMBER_LOADED_IN_CUSTOMER", false);
    }

    /**
     * 设置频道成员信息
     *
     * @param value
     */
    public void setChatGroupMemberLoadedInCustomer(boolean value) {
        YYIMPreferenceConfig.getInstance().setBoolean("MEMBER_LOADED_IN_CUSTOMER", value);
    }

    public long getMessageVersion() {
        // Kept per user through the session user id suffix, and -1 when that user has no stored
        // version.
        return YYIMPreferenceConfig.getInstance().getLong("MESSAGE_VERSION_" + YYIMSessionManager.getInstance().getUserId(), -1L);
    }

    public void setMessageVersion(long newVersion) {
        YYIMPreferenceConfig.getInstance().setLong("MESSAGE_VERSION_" + YYIMSessionManager.getInstance().getUserId(), newVersion);
    }

    /**
     * 获取群组信息最大同步时间
     *
     * @param groupNum
     */
    public long getGroupMaxTs(String groupNum) {
        groupNum = JUMPHelper.getFullId(groupNum);
        // The group id is normalized through JUMPHelper.getFullId before use. The result is -1
        // when no timestamp has been recorded for the group.
        return YYIMPreferenceConfig.getInstance().getLong("GALNOVEX_IM_GROUP_MAX_TS_" + groupNum, -1L);
    }

    /**
     * 设置群组信息最大同步时间
     *
     * @param maxTs
     * @param groupNum
     */
    public void setGroupMaxTs(long maxTs, String groupNum) {
        groupNum = JUMPHelper.getFullId(groupNum);
        // This read goes through getGroupMaxTs, so the existing value is -1 for a group with no
        // record.
        long ts = getGroupMaxTs(groupNum);
        // The stored timestamp only ever increases. For example, if 100 is stored, 90 or 100 is
        // ignored and 120 is written. On a first write against -1, any value of 0 or more is
        // stored.
        if (maxTs > ts) {
            YYIMPreferenceConfig.getInstance().setLong("GALNOVEX_IM_GROUP_MAX_TS_" + groupNum, maxTs);
        }

    }

    /**
     * 设置同步离线消息开关
     *
     * @param isEnabled
     */
    public void enableMessageSync(boolean isEnabled) {
        YYIMPreferenceConfig.getInstance().setBoolean("GALNOVEX_IM_ENABLE_MESSAGE_SYNC", isEnabled);
    }

    /**
     * 是否同步离线消息
     *
     * @return
     */
    public boolean isEnableMessageSync() {
        // When the key is unset, the default comes from YYIMConfigConstants instead of a literal
        // value.
        return YYIMPreferenceConfig.getInstance().getBoolean("GALNOVEX_IM_ENABLE_MESSAGE_SYNC", YYIMConfigConstants.GALNOVEX_IM_DEFAULT_ENABLE_MESSAGE_SYNC);
    }

    /**
     * 获取账号标识
     *
     * @return
     */
    public String getAccountIdentify() {
        // Reads the same APP_IDENTIFY key as getAppIdentify, so the two getters return the same
        // value and each setter overwrites the other's value.
        return YYIMPreferenceConfig.getInstance().getString("APP_IDENTIFY", "");

    }

    public void setAccountIdentify(String accountIdentify) {
        YYIMPreferenceConfig.getInstance().setString("APP_IDENTIFY", accountIdentify);
    }

    /**
     * 获取是否是SSL链接
     *
     * @return
     */
    public boolean isSLLConnect() {
        // Defaults to true, so an SSL connection is reported unless IS_SLL_CONNECT has been stored
        // as false.
        return YYIMPreferenceConfig.getInstance().getBoolean("IS_SLL_CONNECT", true);
    }

    /**
     * 获取SSL socket port
     *
     * @return
     */
    public int getSLLSocketPort() {
        // Stored under its own key, separate from the String port returned by getImServerPort, and
        // defaults to 5223.
        return YYIMPreferenceConfig.getInstance().getInt("IM_SSL_SERVER_PORT", 5223);
    }

    public void setMessageNotifyListener(YYMessageNotifyListener listener) {
        // Replaces any earlier listener. Passing null clears it, and getMessageNotifyListener then
        // returns null.
        this.messageNotifyListener = listener;
    }

    public YYMessageNotifyListener getMessageNotifyListener() {
        return messageNotifyListener;
    }

}
