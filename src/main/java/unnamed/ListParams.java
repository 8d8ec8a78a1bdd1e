package unnamed;

/**
 * Extra settings of a list request, given to EBusinessType.createModel(handle, listParams).
 */
public class ListParams {
	/** cache policy; when set it replaces the request's "_@cacheType" */
	public CacheType cacheType;
}
