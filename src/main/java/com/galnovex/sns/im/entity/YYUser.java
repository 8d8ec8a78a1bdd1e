/*
 * Represents a user profile built empty, from a database row, from a vCard entity or from a vCard
 * packet, and written back as ContentValues or a VCardEntity. Only the bare jid and the full name
 * are plain fields; every other profile value sits in BaseEntity's field map under its column-name
 * key and is read back by typed getters that cast the stored object. Ids are kept bare in memory
 * and converted to full form by JUMPHelper.getFullId whenever they leave as a row or a vCard.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardEntity;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardPacket;

import org.jump.util.StringUtils;

public class YYUser extends BaseEntity implements BaseColumns, IUser{
	/**
	 * 用户jid
	 */
	public static final String USER_ID = "jid";

	/**
	 * 用户全名
	 */
	public static final String NAME = "fn";

	/**
	 * 公司
	 */
	public static final String ORG_NAME = "org_name";

	/**
	 *  部门信息
	 */
	public static final String ORG_UNIT = "org_unit";

	/**
	 *  用户描述信息
	 */
	public static final String DESC = "desc";

	/**
	 *  用户在企业内职务
	 */
	public static final String DUTY = "title";

	/**
	 * 用户邮箱地址
	 */
	public static final String EMAIL = "email";

	/**
	 * 用户头像
	 */
	public static final String AVATAR = "avatar";

	/**
	 * 用户信息时间
	 */
	public static final String DATE = "date";

	/**
	 *  用户手机号
	 */
	public static final String PHONE = "phone";

	/**
	 *  用户固定电话
	 */
	public static final String TELPHONE = "telphone";

	/**
	 * 用户地址
	 */
	public static final String ADDRESS = "address";

	/**
	 * 用户工号
	 */
	public static final String JOB_NUM = "job_num";

	/**
	 *用户性别
	 */
	public static final String GENDER = "gender";

	/**
	 *部门id
	 */
	public static final String ORG_ID = "org_id";

	private static final long serialVersionUID = -4481992961150841055L;

	/**
	 * 用户jid，仅包含用户名和域名
	 */
	private String userId;

	/**
	 * 用户全名
	 */
	private String name;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * PHONE goes to the vCard mobile and TELPHONE to the vCard telephone, the same pairing the two
	 * vCard constructors read in, so a round trip keeps each number in its slot; getTelPhone reads
	 * PHONE and getMobile reads TELPHONE.
	 */
	public VCardEntity toVcardEntity(){
		VCardEntity entity = new VCardEntity();
        entity.setEmail(this.getEmail());
        entity.setMobile(this.getTelPhone());
        entity.setNickname(this.getName());
        entity.setPhoto(this.getAvatar());
        entity.setTelephone(this.getMobile());
		// The vCard username is the full id, while userId itself stays bare.
		entity.setUsername(JUMPHelper.getFullId(getId()));
        entity.setOrganization(this.getOrg_name());
        entity.setGender(this.getGender());
        entity.setRemarks(this.getDesc());
        entity.setLocation(this.getAddress());
        entity.setNumber(this.getJobNum());
        entity.setOrgId(this.getOrgId());
        entity.setPosition(this.getDuty());
		return entity;
	}

	public YYUser() {
	}

	/**
	 * Column values are copied as read, without the empty-to-"" normalization the vCard
	 * constructors apply; only the stored jid is converted, back to a bare id.
	 */
	public YYUser(Cursor cursor) {
		userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID));
		name = YMDbUtil.getString(cursor, NAME);
		setFieldValue(ORG_NAME, YMDbUtil.getString(cursor, ORG_NAME));
		setFieldValue(ORG_UNIT, YMDbUtil.getString(cursor, ORG_UNIT));
		setFieldValue(DESC, YMDbUtil.getString(cursor, DESC));
		setFieldValue(DUTY, YMDbUtil.getString(cursor, DUTY));
		setFieldValue(EMAIL, YMDbUtil.getString(cursor, EMAIL));
		setFieldValue(AVATAR, YMDbUtil.getString(cursor, AVATAR));
		setFieldValue(DATE, YMDbUtil.getLong(cursor, DATE));
		setFieldValue(PHONE, YMDbUtil.getString(cursor, PHONE));
		setFieldValue(TELPHONE, YMDbUtil.getString(cursor, TELPHONE));
		setFieldValue(ADDRESS, YMDbUtil.getString(cursor, ADDRESS));
		setFieldValue(JOB_NUM, YMDbUtil.getString(cursor, JOB_NUM));
		setFieldValue(GENDER, YMDbUtil.getString(cursor, GENDER));
		setFieldValue(ORG_ID, YMDbUtil.getString(cursor, ORG_ID));
	}

	/**
	 * Each optional vCard field that is null or empty is stored as "", ORG_UNIT is always "", and
	 * DATE is the current time, so the date records when this profile was built rather than
	 * anything on the card; the nickname is copied as is and may be null.
	 */
	public YYUser(VCardEntity entity) {
		userId = JUMPHelper.getBareId(entity.getUsername());
		name = entity.getNickname();

		setFieldValue(ORG_UNIT, "");
		setFieldValue(ORG_NAME, TextUtils.isEmpty(entity.getOrganization()) ? "" : entity.getOrganization());
		setFieldValue(DESC, TextUtils.isEmpty(entity.getRemarks()) ? "" : entity.getRemarks());
		setFieldValue(DUTY, TextUtils.isEmpty(entity.getPosition()) ? "" : entity.getPosition());
		setFieldValue(EMAIL, TextUtils.isEmpty(entity.getEmail()) ? "" : entity.getEmail());
		setFieldValue(AVATAR, TextUtils.isEmpty(entity.getPhoto()) ? "" : entity.getPhoto());
		setFieldValue(DATE, System.currentTimeMillis());
		setFieldValue(PHONE, TextUtils.isEmpty(entity.getMobile()) ? "" : entity.getMobile());
		setFieldValue(TELPHONE, TextUtils.isEmpty(entity.getTelephone()) ? "" : entity.getTelephone());
		setFieldValue(GENDER, TextUtils.isEmpty(entity.getGender()) ? "" : entity.getGender());
		setFieldValue(JOB_NUM, TextUtils.isEmpty(entity.getNumber()) ? "" : entity.getNumber());
		setFieldValue(ADDRESS, TextUtils.isEmpty(entity.getLocation()) ? "" : entity.getLocation());
		setFieldValue(ORG_ID, TextUtils.isEmpty(entity.getOrgId()) ? "" : entity.getOrgId());

	}

	/**
	 * The user id comes from the sender address, or from the recipient when the sender is empty,
	 * either one passed through StringUtils.parseBareName; the other fields follow the same
	 * empty-to-"" rule as the VCardEntity constructor.
	 */
	public YYUser(VCardPacket packet) {
		userId = TextUtils.isEmpty(packet.getFrom()) ? StringUtils.parseBareName(packet.getTo()) : StringUtils.parseBareName(packet.getFrom());
		name = packet.getVcard().getNickname();

		setFieldValue(ORG_UNIT, "");
		setFieldValue(ORG_NAME, TextUtils.isEmpty(packet.getVcard().getOrganization()) ? "" : packet.getVcard().getOrganization());
		setFieldValue(DESC, TextUtils.isEmpty(packet.getVcard().getRemarks()) ? "" : packet.getVcard().getRemarks());
		setFieldValue(DUTY, TextUtils.isEmpty(packet.getVcard().getPosition()) ? "" : packet.getVcard().getPosition());
		setFieldValue(EMAIL, TextUtils.isEmpty(packet.getVcard().getEmail()) ? "" : packet.getVcard().getEmail());
		setFieldValue(AVATAR, TextUtils.isEmpty(packet.getVcard().getPhoto()) ? "" : packet.getVcard().getPhoto());
		setFieldValue(DATE, System.currentTimeMillis());
		setFieldValue(PHONE, TextUtils.isEmpty(packet.getVcard().getMobile()) ? "" : packet.getVcard().getMobile());
		setFieldValue(TELPHONE, TextUtils.isEmpty(packet.getVcard().getTelephone()) ? "" : packet.getVcard().getTelephone());
		setFieldValue(GENDER, TextUtils.isEmpty(packet.getVcard().getGender()) ? "" : packet.getVcard().getGender());
		setFieldValue(JOB_NUM, TextUtils.isEmpty(packet.getVcard().getNumber()) ? "" : packet.getVcard().getNumber());
		setFieldValue(ADDRESS, TextUtils.isEmpty(packet.getVcard().getLocation()) ? "" : packet.getVcard().getLocation());
		setFieldValue(ORG_ID, TextUtils.isEmpty(packet.getVcard().getOrgId()) ? "" : packet.getVcard().getOrgId());

	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Typed getters cast the stored object to String, so a value of another type put under one of
	 * these keys would fail here with ClassCastException.
	 */
	public String getAvatar() {
		return (String) getFieldValue(AVATAR);
	}

	public void setAvatar(String avatar) {
		setFieldValue(AVATAR, avatar);
	}

	public String getAddress() {
		return (String) getFieldValue(ADDRESS);
	}

	public void setAddress(String address) {
		setFieldValue(ADDRESS, address);
	}

	public String getDuty() {
		return (String) getFieldValue(DUTY);
	}

	public void setDuty(String duty) {
		setFieldValue(DUTY, duty);
	}

	public String getOrg_name() {
		return (String) getFieldValue(ORG_NAME);
	}

	public void setOrg_name(String org_name) {
		setFieldValue(ORG_NAME, org_name);
	}

	public String getOrgId() {
		return (String) getFieldValue(ORG_ID);
	}

	public void setOrgId(String orgId) {
		setFieldValue(ORG_ID, orgId);
	}

	public String getDesc() {
		return  (String) getFieldValue(DESC);
	}

	public void setDesc(String desc) {
		setFieldValue(DESC, desc);
	}

	public String getEmail() {
		return (String) getFieldValue(EMAIL);
	}

	public void setEmail(String email) {
		setFieldValue(EMAIL, email);
	}

	public String getGender() {
		return (String) getFieldValue(GENDER);
	}

	public void setGender(String gender) {
		setFieldValue(GENDER, gender);
	}

	public String getJobNum() {
		return (String) getFieldValue(JOB_NUM);
	}

	public void setJobNum(String jobNum) {
		setFieldValue(JOB_NUM, jobNum);
	}

	/**
	 * Returns the TELPHONE value; the PHONE value comes from getTelPhone.
	 */
	public String getMobile() {
		return (String) getFieldValue(TELPHONE);
	}

	public void setMobile(String mobile) {
		setFieldValue(TELPHONE, mobile);
	}

	public String getTelPhone() {
		return (String) getFieldValue(PHONE);
	}

	public void setTelPhone(String telPhone) {
		setFieldValue(PHONE, telPhone);
	}

	public String getOrg_unit() {
		return (String) getFieldValue(ORG_UNIT);
	}

	public void setOrg_unit(String org_unit) {
		setFieldValue(ORG_UNIT, org_unit);
	}

	/**
	 * Unboxes the stored Long; the three data constructors each store a DATE, and with the empty
	 * constructor it must be set through setDate before this is called.
	 */
	public long getDate() {
		return (Long) getFieldValue(DATE);
	}

	public void setDate(long date) {
		setFieldValue(DATE, date);
	}

	@Override
	public String getId() {
		return getUserId();
	}

	@Override
	public String getIcon() {
		return getAvatar();
	}

	@Override
	public String toString() {
		// Prints only the id and name; the field map is left out.
		return "YYUser{" + "userId='" + userId + '\'' + ", name='" + name + '\'' + '}';
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
		result = 31 * result + (getName() != null ? getName().hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object o) {
        if (this == o) {
			return true;
		}
        if (!(o instanceof YYUser)) {
			return false;
		}
        // Beyond whatever BaseEntity.equals compares, only userId and name are checked here,
        // matching hashCode; the other profile values in the field map are not compared directly.
        if (!super.equals(o)) {
			return false;
		}
        YYUser user = (YYUser) o;
		if (getUserId() != null ? !getUserId().equals(user.getUserId()) : user.getUserId() != null) {
			return false;
		}
		if (getName() != null ? !getName().equals(user.getName()) : user.getName() != null) {
			return false;
		}
		return true;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();

		// Stored in full form; the Cursor constructor converts it back to bare.
		values.put(USER_ID, JUMPHelper.getFullId(getUserId()));
		values.put(NAME, name);
		values.put(ORG_NAME, getOrg_name());
		values.put(ORG_UNIT, getOrg_unit());
		values.put(DESC, getDesc());
		values.put(DUTY, getDuty());
		values.put(EMAIL, getEmail());
		values.put(AVATAR, getAvatar());
		// getDate unboxes the stored value, so DATE must have been set before a row is built.
		values.put(DATE, getDate());
		// PHONE is written from getTelPhone and TELPHONE from getMobile, so each column gets back
		// the same key the Cursor constructor read it into.
		values.put(PHONE, getTelPhone());
		values.put(TELPHONE, getMobile());
		values.put(ADDRESS, getAddress());
		values.put(JOB_NUM, getJobNum());
		values.put(GENDER, getGender());
		values.put(ORG_ID, getOrgId());

		return values;
	}
}
