/*
 * The request parameter set for one business type. Before sending, it drops the internal
 * cache-type entry when a cache type was given. It then has the base class build the request under
 * the JSON key "p". Finally it sets the target URL to the port URL followed by the business type's
 * string form.
 */
package com.dorlavo.beiligong.inject;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.im.UrlConst;

import unnamed.BaseRequestEntity;
import unnamed.ListParams;

/**
 *	请求参数组
 */
public class RequestEntity extends BaseRequestEntity<EBusinessType> {

	public static final boolean is2DES = false;
	public static final String key = "CHANGEME";
	public static final String jsonParamKey = "p";
	public static final String pkey = "p";

	public RequestEntity(EBusinessType businessType, IBusinessHandle iBusinessHandle) {
		super(businessType, iBusinessHandle);
	}
	
	public RequestEntity(EBusinessType businessType, IBusinessHandle iBusinessHandle, ListParams listRequestParams) {
		super(businessType, iBusinessHandle, listRequestParams);
	}
	
	@Override
	public void onStartBusiness() {
		if (listRequestParams != null && listRequestParams.cacheType != null) {
			// Entries prefixed with _@ are internal settings, not values to send.
			requestParam.remove("_@cacheType");
		}
	
		buildRequest(requestParam, jsonParamKey);

		// The URL is set after buildRequest, so it is not part of the built parameters.
		requestParam.put("_@url", UrlConst.getPortUrl()+businessType);
	}
	
}
