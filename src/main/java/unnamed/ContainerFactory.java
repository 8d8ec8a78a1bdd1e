/*
 * Returns a new PageParams built with 10 as its only constructor argument.
 */
package unnamed;

public final class ContainerFactory {
    public static PageParams createContainer() {
        return new PageParams(10);
    }
}
