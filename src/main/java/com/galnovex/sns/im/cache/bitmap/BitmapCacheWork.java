/*
 * Extends FileCacheWork so that each clear, close, flush and disk-init step runs the superclass
 * step first and then the same step on the data process handler. Both handler getters throw a
 * RuntimeException when the superclass has none set. A process handler must therefore be installed
 * before any of these lifecycle calls. setBitmapCache wraps the given params in a new
 * BaseFileCache and hands it to setFileCache.
 */
package com.galnovex.sns.im.cache.bitmap;

import android.content.Context;

import com.galnovex.sns.im.cache.BaseFileCache;
import com.galnovex.sns.im.cache.BaseFileCache.CacheParams;
import com.galnovex.sns.im.cache.FileCacheWork;
import com.galnovex.sns.im.cache.ICacheCallBackHandler;
import com.galnovex.sns.im.cache.ICacheDataProcessHandler;

public class BitmapCacheWork extends FileCacheWork {
	
	private Context context;
	
	public BitmapCacheWork(Context context){
		this.context = context;
	}
	
	@Override
	protected void clearCacheInternal() {
		super.clearCacheInternal();
		getProcessDataHandler().clearCacheInternal();
	}

	@Override
	protected void closeCacheInternal() {
		super.closeCacheInternal();
		getProcessDataHandler().closeCacheInternal();
	}

	@Override
	protected void flushCacheInternal() {
		super.flushCacheInternal();
		getProcessDataHandler().flushCacheInternal();
	}

	@Override
	public ICacheCallBackHandler getCallBackHandler(){
		ICacheCallBackHandler cacheCallBack = super.getCallBackHandler();
		if(cacheCallBack == null){
			// Throwing here rather than returning null lets the lifecycle overrides dereference
			// the handler directly.
			throw new RuntimeException("CacheCallBackHandler can not be null!");
		}
		return cacheCallBack;
	}
	
	@Override
	public ICacheDataProcessHandler getProcessDataHandler(){
		ICacheDataProcessHandler processHandler = super.getProcessDataHandler();
		if(processHandler == null){
			throw new RuntimeException("CacheDataProcessHandler can not be null!");
		}
		return processHandler;
	}

	@Override
	protected void initDiskCacheInternal() {
		super.initDiskCacheInternal();
		getProcessDataHandler().initDiskCacheInternal();
	}

	
	/**
	 * Each call builds a fresh BaseFileCache from the params; nothing is reused from an earlier
	 * call.
	 */
	public void setBitmapCache(CacheParams cacheParams) {
		BaseFileCache fileCache = new BaseFileCache(cacheParams);
		setFileCache(fileCache);
	}

}
