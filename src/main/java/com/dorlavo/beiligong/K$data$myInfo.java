/*
 * Declares an empty final class with no constants or methods.
 */
package com.dorlavo.beiligong;

public final class K$data$myInfo {
}
