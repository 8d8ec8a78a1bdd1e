package unnamed;

/** Page data by page key: the same bags as PageRouter. */
public final class PageDataStore {
	public static PageParams get(String pageKey) {
		return PageRouter.paramsFor(pageKey);
	}
}
