/*
 * Holds two constants naming the name and cities keys.
 */
package com.dorlavo.beiligong;

public final class K$other$city{
		public final static String name_s = "name";
		public final static String cities_ja  = "cities";
	}
