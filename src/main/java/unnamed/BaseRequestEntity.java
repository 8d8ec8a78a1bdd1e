package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One model request: its business type, parameters and callback.
 * Keys starting with "_@" are client flags (not sent), keys starting with "Img_P" are image parts.
 */
public abstract class BaseRequestEntity<T> {
	protected final T businessType;
	protected final PageParams requestParam = new PageParams();
	protected final ListParams listRequestParams;
	final BusinessCallback<T> callback;
	private int imageCount;

	public BaseRequestEntity(T businessType, BusinessCallback<T> callback) {
		this(businessType, callback, null);
	}

	public BaseRequestEntity(T businessType, BusinessCallback<T> callback, ListParams listRequestParams) {
		this.businessType = businessType;
		this.callback = callback;
		this.listRequestParams = listRequestParams;
	}

	/** Last step before sending: set "_@url" and finish the parameters. */
	public abstract void onStartBusiness();

	public PageParams getRequestParam() {
		return requestParam;
	}

	public T getBusinessType() {
		return businessType;
	}

	public void addImageByteParam(byte[] data) {
		requestParam.put("Img_P" + imageCount++, data);
	}

	public void addImageFilePathParam(String path) {
		requestParam.put("Img_P" + imageCount++, path);
	}

	/** Adds the sent parameters once more as one JSON text under jsonParamKey (the plain fields stay). */
	protected void buildRequest(PageParams param, String jsonParamKey) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, Object> e : param.entrySet()) {
				String k = e.getKey();
				if (!k.startsWith("_@") && !k.startsWith("Img_P") && !k.equals(jsonParamKey)) {
					json.put(k, e.getValue());
				}
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		param.put(jsonParamKey, json.toString());
	}
}
