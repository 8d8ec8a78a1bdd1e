package unnamed;

import java.util.HashMap;

/**
 * Parameter bags of the pages, keyed by page key (= the page's Activity class name, see PageDataKey).
 * A caller fills the bag of the page it is about to open; the page reads it as BasePage.selfData.
 * PageNavigator drops the bag when the page is closed.
 */
public final class PageRouter {
	/**
	 * Static, so a bag outlives its page until removePage or clearPages is called.
	 */
	private static final HashMap<String, PageParams> pages = new HashMap<String, PageParams>();
	private static String currentPage;

	/** The bag of the page, created when absent. */
	public static PageParams paramsFor(String pageKey) {
		// Asking for a page key creates its bag, so callers never get null.
		PageParams params = pages.get(pageKey);
		if (params == null) {
			params = new PageParams();
			pages.put(pageKey, params);
		}
		return params;
	}

	public static void removePage(String pageKey) {
		pages.remove(pageKey);
	}

	public static void clearPages() {
		pages.clear();
	}

	public static void setCurrentPage(String pageKey) {
		currentPage = pageKey;
	}
}
