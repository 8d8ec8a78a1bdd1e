/*
 * Holds a single string constant whose value is type.
 */
package com.dorlavo.beiligong;

public final class DataCannotLookPhotoMemberActivity {
	/**
	 * 区分选择不让哪些人看到的场景
	 */
	static public final String type_i="type";
}
