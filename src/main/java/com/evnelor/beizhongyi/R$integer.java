/*
 * Holds the ID of one integer resource, type byte 0x0b, entry 0.
 */
package com.evnelor.beizhongyi;

public final class R$integer {
    public static final int default_circle_indicator_orientation = 0x7f0b0000;
}
