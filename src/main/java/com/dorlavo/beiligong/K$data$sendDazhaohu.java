/*
 * Holds one key constant whose value repeats its full name exactly.
 */
package com.dorlavo.beiligong;

public final class K$data$sendDazhaohu {
    public static final String src_id_s = "src_id_s";
}
