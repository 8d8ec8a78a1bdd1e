/*
 * An empty final class with no members, closed to subclassing.
 */
package com.dorlavo.beiligong;

final public class DataAlumniHui {
}
