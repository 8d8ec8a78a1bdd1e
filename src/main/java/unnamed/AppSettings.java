package unnamed;

/**
 * Same switch as DebugConfig: AppSettings.debug is DebugConfig.debug.
 */
public final class AppSettings extends DebugConfig {
}
