/*
 * Serializable user card with thirteen string fields and no logic. VCardPacket and
 * RosterVCardsPacket carry it.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.vcard;

import java.io.Serializable;

/**
 * User card.
 */
public class VCardEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Username and nickname are separate fields, and both are named in VCardPacket.VCardFields.
	 */
	private String username;
	private String nickname;
	private String email;
	private String mobile;
	private String telephone;
	/**
	 * A free string, not an enum, so its values are not checked here.
	 */
	private String gender;
	private String location;
	/**
	 * A string, so leading zeros or other characters stay as given.
	 */
	private String number;
	/**
	 * orgId is the only field here that VCardPacket.VCardFields does not list, while organization
	 * is listed.
	 */
	private String orgId;
	private String organization;
	private String photo;
	private String position;
	private String remarks;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
