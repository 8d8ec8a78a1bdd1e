/*
 * Key names for the detail of one OnlineDiaocha item; unlike the list request, it has no token or
 * userid key.
 */
package com.dorlavo.beiligong;

public final class K$request$OnlineDiaochaDetail {
    public static final String page_i = "page";
    public static final String onlinediaochaid_s = "onlinediaochaid";
}
