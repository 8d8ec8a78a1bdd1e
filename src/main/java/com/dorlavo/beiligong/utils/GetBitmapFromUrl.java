package com.dorlavo.beiligong.utils;

/** Created per row by PhotosNewAdapter, which loads its images through ImageLoader; no member is used. */
public class GetBitmapFromUrl {
}
