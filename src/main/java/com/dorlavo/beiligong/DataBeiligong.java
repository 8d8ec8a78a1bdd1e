/*
 * A final class with no members at all; it cannot be extended.
 */
package com.dorlavo.beiligong;

public final class DataBeiligong {
}
