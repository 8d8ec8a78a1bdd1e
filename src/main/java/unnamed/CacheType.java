package unnamed;

/**
 * Cache policy of a model request (parameter "_@cacheType" or ListParams.cacheType).
 */
public enum CacheType {
	/** show the cached answer first, then the network answer */
	ShowCacheAndNet,
	/** use the cached answer when there is one, else the network */
	olnyUseCache,
	/** network only, nothing kept */
	noneCache
}
