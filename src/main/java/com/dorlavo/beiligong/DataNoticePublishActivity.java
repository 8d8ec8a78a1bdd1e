/*
 * Holds one constant equal in value to BeanOrganizationinfo's organizationid.
 */
package com.dorlavo.beiligong;

final public class DataNoticePublishActivity {
	/**
	 * 圈组ID
	 */
	final public static String organizationid_s = "organizationid";
}
