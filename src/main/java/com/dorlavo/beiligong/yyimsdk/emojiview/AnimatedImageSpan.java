/*
 * Draws an animated GIF inline in text by always drawing the current frame of an
 * AnimatedGifDrawable. A Handler advances the frame and re-posts itself after each frame's
 * duration. The current frame's bounds set both the span's width and the height it reserves on the
 * line.
 */
package com.dorlavo.beiligong.yyimsdk.emojiview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

public class AnimatedImageSpan extends DynamicDrawableSpan {
    Drawable mDrawable;

    /**
     * d must be an AnimatedGifDrawable, because every use casts it. new Handler() binds to the
     * calling thread's Looper, so the span has to be built on a thread that has one.
     */
    public AnimatedImageSpan(final Drawable d) {
        mDrawable = d;

        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((AnimatedGifDrawable) mDrawable).nextFrame();
                // The delay is read after nextFrame, so the loop waits for the duration of the
                // frame that was just made current.
                handler.postDelayed(this, ((AnimatedGifDrawable) mDrawable).getFrameDuration());
            }
        });
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Puts the frame's bottom on the line bottom, and for baseline alignment lifts it by the
        // font descent. Example: bottom 50, bounds bottom 20 and descent 5 give transY 25.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return ((AnimatedGifDrawable) mDrawable).getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
            int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable b = getDrawable();
        Rect rect = b.getBounds();

        if (fm != null) {
            // Reserves height equal to the frame's bottom above the baseline and none below, so
            // the line grows to fit the image.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        // The width is the right edge of the bounds, which includes the 4-pixel left offset and
        // the extra right padding set by AnimatedGifDrawable.
        return rect.right;
    }
}
