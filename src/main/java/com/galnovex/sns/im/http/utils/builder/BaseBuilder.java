package com.galnovex.sns.im.http.utils.builder;

import com.galnovex.sns.im.http.Request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects url, headers, params and files of a request.
 */
public class BaseBuilder {

	private final String method;
	private String url;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, File[]> files = new LinkedHashMap<String, File[]>();
	String content;
	String mediaType;

	public BaseBuilder(String method) {
		this.method = method;
	}

	public BaseBuilder url(String url) {
		this.url = url;
		return this;
	}

	public BaseBuilder addHeader(String key, String value) {
		headers.put(key, value);
		return this;
	}

	public BaseBuilder addParams(String key, String value) {
		params.put(key, value);
		return this;
	}

	/** Adds a file part named name (the file name sent is the file's own). */
	public BaseBuilder addFile(String name, String fileName, File file) {
		files.put(name, new File[] { file });
		return this;
	}

	public Request build() {
		return new Request(method, url, headers, params, files, content, mediaType);
	}
}
