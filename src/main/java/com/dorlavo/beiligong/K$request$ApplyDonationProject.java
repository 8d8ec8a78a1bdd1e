/*
 * Holds six key-name constants: four describing the project application, then the userid and token
 * pair.
 */
package com.dorlavo.beiligong;

public final class K$request$ApplyDonationProject{
		public final static String projectname_s = "projectname";
		public final static String description_s = "description";
		public final static String applicant_s = "applicant";
		public final static String tel_s = "tel";
		
		public final static String token_s = "token";
		public final static String userid_s = "userid";
	}
