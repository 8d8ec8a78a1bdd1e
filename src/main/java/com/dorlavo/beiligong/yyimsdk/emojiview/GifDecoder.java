/*
 * Samples a GIF decoded by Movie at a fixed 100 ms step, so frame n is the picture at time n*100
 * ms and each delay is 100 ms. read must return STATUS_OK before getFrame is called, because
 * getFrame uses the decoded movie without checking it.
 */
package com.dorlavo.beiligong.yyimsdk.emojiview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.InputStream;

/**
 * 把GIF拆成等间隔的帧（用系统的 {@link Movie} 解码），供 {@link AnimatedGifDrawable} 逐帧播放
 */
public class GifDecoder {

	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	private static final int FRAME_DELAY = 100;

	private Movie movie;

	/** 读入GIF数据，返回 {@link #STATUS_OK} 或 {@link #STATUS_FORMAT_ERROR} */
	public int read(InputStream is) {
		movie = is == null ? null : Movie.decodeStream(is);
		// A null stream, an undecodable stream or a zero width all count as a format error.
		return movie == null || movie.width() <= 0 ? STATUS_FORMAT_ERROR : STATUS_OK;
	}

	public int getFrameCount() {
		if (movie == null || movie.width() <= 0) {
			return 0;
		}
		// A 1250 ms GIF gives 12 frames; one shorter than 100 ms, or with duration 0, still gives
		// 1 frame.
		return Math.max(1, movie.duration() / FRAME_DELAY);
	}

	/** 第n帧的显示时长(ms) */
	public int getDelay(int n) {
		return FRAME_DELAY;
	}

	public Bitmap getFrame(int n) {
		Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
		// Seeks the movie to the frame's time and draws it into a new full-size bitmap, one
		// allocation per call.
		movie.setTime(n * FRAME_DELAY);
		movie.draw(new Canvas(frame), 0, 0);
		return frame;
	}
}
