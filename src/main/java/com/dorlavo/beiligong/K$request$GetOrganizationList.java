package com.dorlavo.beiligong;

public final class K$request$GetOrganizationList{
		// type 0学院 1部门 2其他
		public final static String categoryid_s = "categoryid";
		/**
		 * type_i takes the three codes noted above, and categoryid_s is a separate key.
		 */
		public final static String type_i = "type";
	}
