/*
 * Base class for request models. init creates a RequestEntity whose callback is this model.
 * Subclasses or callers then add parameters with chained calls before requestData passes the
 * entity to the PortBusiness singleton. Replies reach this model's IBusinessHandle methods first,
 * which forward them to the handle given at init. init must therefore run before any other method,
 * since the fields stay null until then. beforeRequestData lets a subclass cancel a request.
 */
package com.dorlavo.beiligong.model;

import android.content.Context;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.inject.PortBusiness;
import com.dorlavo.beiligong.inject.RequestEntity;
import com.dorlavo.beiligong.utils.log.BaseLog;

import org.json.JSONObject;

import unnamed.ListParams;
import unnamed.LogUtil;
import unnamed.NetManager;
import unnamed.PageParams;

public abstract class BaseModel implements IBusinessHandle {
	public final static String TAG = "BaseModel";

	private Context iContext;
	protected RequestEntity requestEntity;
	private PageParams requestParam;
	private IBusinessHandle iBusinessHandle;

	/**
	 * BaseModel初始化
	 * 
	 * @param businessType
	 *            业务号
	 * @param iBusinessHandle
	 *            对应处理类,通常为请求者对象
	 * @param listParams
	 *            附加参数
	 */
	public final void init(EBusinessType businessType,
			IBusinessHandle iBusinessHandle, ListParams listParams) {
		this.iBusinessHandle = iBusinessHandle;
		// The handle must be non-null, since its context is read at once.
		this.iContext = this.iBusinessHandle.getContext();
		// Passing this rather than the caller routes every reply through this model's callbacks
		// before it is forwarded.
		this.requestEntity = new RequestEntity(businessType, this, listParams);
		this.requestParam = requestEntity.getRequestParam();

		// Runs last, so an overriding onCreate can already use requestEntity and requestParam.
		onCreate();
	}

	/**
	 * Model初始化要做的事
	 */
	protected void onCreate() {
	}

	/**
	 * 添加请求参数
	 */
	public BaseModel putReqParam(String name, int value) {
		requestParam.put(name, value);
		return this;
	}

	/**
	 * 添加请求参数
	 */
	public BaseModel putReqParam(String name, String value) {
		requestParam.put(name, value);
		return this;
	}

	/**
	 * 添加请求参数
	 */
	public BaseModel putReqParam(String name, Object value) {
		requestParam.put(name, value);
		return this;
	}

	/**
	 * 添加图片字节请求参数
	 */
	public BaseModel addImageByteParam(byte[] data) {
		requestEntity.addImageByteParam(data);
		return this;
	}

	/**
	 * 添加图片地址到请求参数
	 */
	public BaseModel addImageFilePathParam(String imgFilePathStr) {
		requestEntity.addImageFilePathParam(imgFilePathStr);
		return this;
	}

	/**
	 * 设置是否加载
	 */
	public BaseModel setisShowLoading(boolean value) {
		// Uses the internal _@ prefix, like _@url and _@cacheType in RequestEntity.
		requestParam.put("_@isShowLoading", value);
		return this;
	}
	public BaseModel batching() {
		// Adds the logged-in user's id and token to the request.
		putReqParam("userid",LocalBusiness.getUserId());
		putReqParam("token",LocalBusiness.getUserToken());
		return this;
	}
	public BaseModel batching(int type) {
		
		return this;
	}
	/**
	 * 请求数据之前做的事,返回 false 则不发出请求
	 */
	protected abstract boolean beforeRequestData(PageParams param);

	/**
	 * 请求数据,无参数
	 */
	public final BaseModel requestData() {
		// Sends the request with a null business key.
		return requestData(null);
	}

	/**
	 * 请求数据
	 */
	public final BaseModel requestData(Object key) {
		// When this returns false, only a warning is logged, nothing is sent, and this is still
		// returned for chaining.
		if (beforeRequestData(requestParam)) {
			PortBusiness.getInstance().startBusiness(requestEntity, key);
		} else {
			LogUtil.warnWithTag(
					"net",
					requestEntity.getBusinessType()
							+ "请求未发出!因为 beforeRequestData 返回 false");
		}

		return this;
	}

	@Override
	public Context getContext() {
		return iContext;
	}

	@Override
	public void onCancel(EBusinessType businessType, Object businessKey) {
		iBusinessHandle.onCancel(businessType, businessKey);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject json, Object businessKey) {
		//若取到缓存,则不显示loading画面
		if (isCache) {
			// A null or empty cache counts as no cache. A cached copy hides the loading view for
			// the next load; no cache shows it.
			String jsonStr = NetManager.getInstance().loadCache(iContext,
					requestParam);
			if (jsonStr != null && !"".equals(jsonStr))
				setisShowLoading(false);
			else 
				setisShowLoading(true);
		}
		
		// The reply is forwarded whether or not it came from the cache.
		iBusinessHandle.onSucceed(businessType, isCache, json, businessKey);
		
		BaseLog.print("onSucceed");
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String code,
			String info, Object businessKey) {
		iBusinessHandle.onErrorResult(businessType, code, info, businessKey);
	}
	
}
