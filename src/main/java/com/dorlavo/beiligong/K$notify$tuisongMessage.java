/*
 * Holds one string constant naming the msg key and nothing else.
 */
package com.dorlavo.beiligong;

public final class K$notify$tuisongMessage{
		public final static String msg_jo = "msg";
	}
