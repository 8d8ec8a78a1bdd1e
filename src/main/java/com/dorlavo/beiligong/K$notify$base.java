/*
 * Holds one string constant, zBase_jo, whose value is just "z".
 */
package com.dorlavo.beiligong;

public final class K$notify$base{
		public final static String zBase_jo = "z";
	}
