package com.dorlavo.beiligong.utils;

import com.dorlavo.beiligong.ChatEntity;

import java.util.Comparator;

/** Orders chat records by their time (chatTime, milliseconds as text). */
public class AlphaComparator implements Comparator<ChatEntity> {

	@Override
	public int compare(ChatEntity a, ChatEntity b) {
		try {
			return Long.valueOf(a.getChatTime()).compareTo(Long.valueOf(b.getChatTime()));
		} catch (NumberFormatException e) {
			return String.valueOf(a.getChatTime()).compareTo(String.valueOf(b.getChatTime()));
		}
	}
}
