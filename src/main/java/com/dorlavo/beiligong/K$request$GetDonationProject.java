/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorlavo.beiligong;

public final class K$request$GetDonationProject{// 得到威海的捐款项目
	}
