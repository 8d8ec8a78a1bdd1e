/*
 * Holds one key constant, datas_ja, whose value is just "datas".
 */
package com.dorlavo.beiligong;

public final class K$data$checkPhotoVisibleGroupActivity {
    public static final String datas_ja = "datas";
}
