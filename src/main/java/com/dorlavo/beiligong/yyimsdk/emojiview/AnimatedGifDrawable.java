/*
 * Decodes a GIF stream into the frames of an AnimationDrawable. It keeps its own current-frame
 * index, which the owner steps with nextFrame instead of using the drawable's built-in animation.
 * Each step calls an optional listener so the owner can redraw. getDrawable and getFrameDuration
 * both read that same index.
 */
package com.dorlavo.beiligong.yyimsdk.emojiview;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

@SuppressLint("NewApi")
public class AnimatedGifDrawable extends AnimationDrawable {
    public interface UpdateListener {
        public void update();
    }

    private UpdateListener mListener;
    /**
     * This index refers to the frames added in the constructor, and nextFrame wraps it back to
     * zero after the last one.
     */
    private int mCurrentIndex = 0;

    public AnimatedGifDrawable(Resources res, int size, InputStream is,
            UpdateListener listener) {
        mListener = listener;
        GifDecoder decoder = new GifDecoder();
        decoder.read(is);

        for (int i = 0; i < decoder.getFrameCount(); i++) {
            Bitmap bitmap = decoder.getFrame(i);
            BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
            // Bounds start 4 pixels in and reach 8 past the width. Example: size 20 gives (4, 0,
            // 28, 20). A size of 0 or less uses the bitmap's own width and height instead.
            if (size > 0) {
                drawable.setBounds(4, 0, size + 4 * 2, size);
            } else {
                drawable.setBounds(4, 0, bitmap.getWidth() + 4 * 2, bitmap.getHeight());
            }
            // Each frame's delay comes from the decoder, and getFrameDuration later reads it back
            // by index.
            addFrame(drawable, decoder.getDelay(i));
            if (i == 0) {
                if (size > 0) {
                    drawable.setBounds(4, 0, size + 4 * 2, size);
                } else {
                    drawable.setBounds(4, 0, bitmap.getWidth() + 4 * 2, bitmap.getHeight());
                }
            }
        }
    }

    public Drawable getDrawable() {
        return getFrame(mCurrentIndex);
    }

    public int getFrameDuration() {
        return getDuration(mCurrentIndex);
    }

    public void nextFrame() {
        // The modulo needs at least one decoded frame, because zero frames would divide by zero
        // here.
        mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
        if (mListener != null) {
            mListener.update();
        }
    }
}
