/*
 * Pages a conversation's history backwards for display. The full history is loaded and sorted
 * once, and each getMore call adds up to 20 older entries to the front of the caller's list.
 */
package com.dorlavo.beiligong.db;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.utils.AlphaComparator;

import java.util.Collections;
import java.util.List;

public class ListHistoryCache {
	private int size;
	private int count = 20;
	private String id;
	private int type;
	public List<ChatEntity> all;
	private AlphaComparator mAppComparator;

	public ListHistoryCache(int size, String id, int type) {
		super();
		this.size = size;
		this.id = id;
		this.type = type;
		mAppComparator = new AlphaComparator();
	}

	public boolean getMore(List<ChatEntity> list) {
		if (all == null) {
			// 得到所有的数据
			all = Facade4db.getHistoryTalk(id, type);
			Collections.sort(all, mAppComparator);
		}
		if (all.size() == 0) {
			return false;
		} else {
			// start counts entries not yet shown: with 45 loaded and size 20, start is 25, indices
			// 24 down to 5 are added, and the call returns true.
			int start = all.size() - size;
			int addCount = 0;
			for (int i = start - 1; i >= 0 && addCount + 1 <= count; i--) {
				list.add(0, all.get(i));
				addCount++;
			}
			size = list.size();
			if (addCount == count) {
				return true;
			} else {
				return false;
			}
		}
	}
}
