/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorlavo.beiligong;

public final class K$request$HuodongTypes{// 上传字段为空
	}
