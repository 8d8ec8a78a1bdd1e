package unnamed;

/**
 * Entry point of the framework settings: PropertyConfig.configure(props) is Constants2.configure.
 */
public final class PropertyConfig extends Constants2 {
}
