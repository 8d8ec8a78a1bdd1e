/*
 * Caches byte arrays by string key in a memory LRU bounded by total bytes and, when disk caching
 * is on, in one file per key under a folder of the app's cache directory. Reads check memory, then
 * disk, and copy a disk hit into memory; writes go to both, and disk errors are ignored.
 */
package com.galnovex.sns.im.cache;

import android.content.Context;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Byte cache: a memory LRU cache and, when enabled, one file per key in the app's cache folder.
 */
public class BaseFileCache {

	private final LruCache<String, byte[]> memCache;
	private final File diskDir;

	public BaseFileCache(CacheParams params) {
		memCache = new LruCache<String, byte[]>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, byte[] value) {
				// Entries are measured in bytes, so memCacheSize is a byte budget, not an entry
				// count.
				return value.length;
			}
		};
		diskDir = params.diskCacheEnabled ? new File(params.context.getCacheDir(), params.dirName) : null;
	}

	private File file(String key) {
		try {
			StringBuilder sb = new StringBuilder();
			// The file name is the 32-character hex MD5 of the UTF-8 key, so any key, even a URL
			// with slashes, gives a flat name.
			for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return new File(diskDir, sb.toString());
		} catch (Exception e) {
			// If hashing fails, the key's hashCode names the file, so different keys may then
			// share a file.
			return new File(diskDir, String.valueOf(key.hashCode()));
		}
	}

	public byte[] getFromMemCache(String key) {
		return memCache.get(key);
	}

	/** From memory, else from disk; null when not cached. */
	public byte[] getFromCache(String key) {
		byte[] data = memCache.get(key);
		// Disk is read only after a memory miss and with disk enabled.
		File f = diskDir == null || data != null ? null : file(key);
		if (f != null && f.isFile()) {
			try {
				InputStream in = new FileInputStream(f);
				try {
					data = new byte[(int) f.length()];
					// Loops because read may return fewer bytes than asked; it stops at the file
					// length or at end of stream.
					for (int off = 0, n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; off += n) {
					}
				} finally {
					in.close();
				}
				memCache.put(key, data);
			} catch (IOException e) {
				// A read error reports the key as not cached.
				data = null;
			}
		}
		return data;
	}

	public void addToCache(String key, byte[] data) {
		memCache.put(key, data);
		// The folder is made on first write; if that fails, only memory keeps the data.
		if (diskDir != null && (diskDir.isDirectory() || diskDir.mkdirs())) {
			try {
				OutputStream out = new FileOutputStream(file(key));
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} catch (IOException ignored) {
			}
		}
	}

	public void clearCache() {
		memCache.evictAll();
		// listFiles gives null when the folder doesn't exist yet, and then nothing is deleted.
		File[] files = diskDir == null ? null : diskDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** Settings of a cache: memory size (bytes, default 1/8 of the heap) and the disk folder. */
	public static class CacheParams {

		final Context context;
		final String dirName;
		/**
		 * An eighth of the maximum heap: a 64 MB heap gives 8 MB.
		 */
		public int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		public boolean diskCacheEnabled = true;

		public CacheParams(Context context, String dirName) {
			this.context = context;
			this.dirName = dirName;
		}
	}
}
