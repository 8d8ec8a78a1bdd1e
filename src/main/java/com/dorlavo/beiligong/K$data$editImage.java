package com.dorlavo.beiligong;

public final class K$data$editImage {

    public static String type_i = "type";
    public static String image_b = "image";
    public static String catagray_i = "cata";
}
