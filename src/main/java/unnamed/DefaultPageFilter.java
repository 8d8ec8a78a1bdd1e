package unnamed;

/** The PageFilter used when none is configured: lets every page change through. */
public class DefaultPageFilter implements PageFilter {
}
