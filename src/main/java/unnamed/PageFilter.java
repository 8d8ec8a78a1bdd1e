package unnamed;

/** Hook around page changes, created by NetManager.createPageFilter() (class configurable under "pageFillterClass"). */
public interface PageFilter {
}
