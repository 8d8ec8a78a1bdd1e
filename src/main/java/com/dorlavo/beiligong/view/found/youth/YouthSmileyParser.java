package com.dorlavo.beiligong.view.found.youth;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.view.huihua.SmileyParser;

/** The emoticon parser of the youth feed, photo comments and group posts: SmileyParser under its own singleton. */
public class YouthSmileyParser extends SmileyParser {

	private static YouthSmileyParser sYouthInstance;

	private YouthSmileyParser(Context context, DisplayMetrics metrics) {
		super(context, metrics);
	}

	public static void init(Context context, DisplayMetrics metrics) {
		sYouthInstance = new YouthSmileyParser(context, metrics);
	}

	public static YouthSmileyParser getInstance() {
		if (sYouthInstance == null) {
			init(MyApplication.context, MyApplication.context.getResources().getDisplayMetrics());
		}
		return sYouthInstance;
	}
}
