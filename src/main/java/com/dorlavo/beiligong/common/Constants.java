package com.dorlavo.beiligong.common;

import android.os.Environment;

/** App-wide flags shared between screens. */
public class Constants {

	/** Which part a group screen reloads when shown again (0 = nothing; 1-5, 10 set by the editing screens). */
	public static int IF_REFRESH = 0;

	/** First start of the app (set by MyApplication from pref FirstLog.isFirstLog; the splash then shows the guide). */
	public static boolean IS_FIRSTLOG = false;

	/** 1 while QunDetailActivity's refresh thread (MyThread) may run. */
	public static int IS_THREAD_RUN = 0;

	/** Folder for downloaded activity sign-up sheets (Excel). */
	public static final String EXCELDOWNLOADPATH = Environment.getExternalStorageDirectory() + "/beiligong/excel/";
}
