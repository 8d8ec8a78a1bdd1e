package com.dorlavo.beiligong.utils;

/** Name under which AddDontaiActivity uses BitmapUtil.saveBitmap. */
public class BitmapTools extends BitmapUtil {
}
