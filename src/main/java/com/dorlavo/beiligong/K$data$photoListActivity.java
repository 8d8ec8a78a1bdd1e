/*
 * Holds two keys whose values, "username" and "friendId", do not follow the constant names.
 */
package com.dorlavo.beiligong;

public final class K$data$photoListActivity {
    
    public static final String userName_s = "username";
    public static final String friends_id = "friendId";

}
