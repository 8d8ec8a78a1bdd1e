/*
 * Holds eleven key constants, all with distinct values; some keep the full name, such as
 * selectMember_ja, while others drop the suffix, such as bitmap_bt valued "bitmap".
 */
package com.dorlavo.beiligong;

public final class K$data$selectContact {
    
    public static final String selectMember_ja = "selectMember_ja";
    
    public static final String banSelectIds_list = "banSelectIds";
    public static final String useBanSelectIds_i = "useBanSelectIds";
    
    public static final String want_to_send_resource_s = "want_to_send_resource_s";
    
    /**
     * src_type and srcType_i are two separate keys, "src_type" and "srcType_i", and are never
     * interchangeable.
     */
    public static final String src_type = "src_type";
    public static final String bitmap_bt = "bitmap";

    public static final String pagefrom_s = "pagefrom";
    public static final String xuanChuLiFangShi_i = "xuanChuLiFangShi";
    public static final String srcType_i = "srcType_i";
    
    public static final String showbottom_i = "showbottom";
    public static final String singleselect_i = "singleselect";
}
