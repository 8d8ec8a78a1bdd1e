package com.dorlavo.beiligong.utils;

/** Name under which PersonalDetailInfoActivity uses BitmapUtil. */
public class ImageUtil extends BitmapUtil {
}
