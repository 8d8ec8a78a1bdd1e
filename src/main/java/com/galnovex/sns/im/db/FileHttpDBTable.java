package com.galnovex.sns.im.db;

import android.net.Uri;

/**
 * HTTP transfer state of files (resumable uploads) (table file_http, created by {@link BaseSqLiteOpenHelper}).
 */
public class FileHttpDBTable extends YYIMDBTable {

	public static final String AUTHORITY = "com.galnovex.sns.im.provider.FileHttp";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/file_http");

	public static final String[] ALL_COLUMNS = { _ID, "ID", "STATE", "MD5" };

	public FileHttpDBTable() {
		super("file_http");
	}

	public static String tableColumn(String column) {
		return "file_http." + column;
	}
}
