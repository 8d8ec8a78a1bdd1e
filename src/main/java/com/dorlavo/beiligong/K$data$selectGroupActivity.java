/*
 * Holds two keys; data_bt's value "bitmap" matches selectContact's bitmap_bt constant.
 */
package com.dorlavo.beiligong;

public final class K$data$selectGroupActivity {
    
    public static final String data_bt = "bitmap";
    public static final String pagefrom_s = "pagefrom";
}
