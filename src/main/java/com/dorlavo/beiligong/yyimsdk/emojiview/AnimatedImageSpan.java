/*
 * An inline text span that animates a frame-based drawable: a handler loop advances one frame per
 * frame duration, pauses itself when the span was not drawn since the previous frame, and draw()
 * restarts the paused loop. getSize and draw both use the current frame's bounds.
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
    /** 上一帧后是否又画过：没画过（已不在屏上）就停下，再画时接着播 */
    private boolean mDrawn = true;
    /**
     * Holds the paused frame runnable so draw() can repost it; null while the loop is running.
     */
    private Runnable mStopped;

    public AnimatedImageSpan(final Drawable d) {
        mDrawable = d;

        // Bound to the constructing thread's looper, so the span must be created on a looper
        // thread.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDrawn) {
                    mStopped = this;
                    return;
                }
                mDrawn = false;
                ((AnimatedGifDrawable) mDrawable).nextFrame();
                handler.postDelayed(this, ((AnimatedGifDrawable) mDrawable).getFrameDuration());
            }
        });
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        mDrawn = true;
        if (mStopped != null) {
            // Clearing mStopped right after posting keeps later draws from starting a second loop.
            new Handler().post(mStopped);
            mStopped = null;
        }
        Drawable b = getDrawable();
        canvas.save();

        // Places the frame's bottom edge on the line bottom; baseline alignment lifts it by the
        // font descent.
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
            // Reserves the frame's full height above the baseline and nothing below it.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return rect.right;
    }
}
