package unnamed;

/**
 * The framework's debug switch (NetManager then uses DebugNetConnector).
 */
public class DebugConfig {
	public static boolean debug;
}
