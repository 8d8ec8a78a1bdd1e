/*
 * Holds five keys; postionlist_ja and postionlist_jo have different values, and positonname's
 * value is spelled "positionname".
 */
package com.dorlavo.beiligong;

public final class K$data$postionlist {
    
    public static final String postionlist_ja = "postionlist";
    public static final String shoucang = "shoucang";
    public static final String companyname = "companyname";
    public static final String positonname = "positionname";
    public static final String postionlist_jo = "postionlist_jo";
}
