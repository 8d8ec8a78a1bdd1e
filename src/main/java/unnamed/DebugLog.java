package unnamed;

/**
 * Log switch set by MyApplication.
 */
public final class DebugLog {
	public static boolean enabled;
}
