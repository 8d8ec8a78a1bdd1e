package com.dorlavo.beiligong.camera.video.view;

import java.io.IOException;

/**
 * Playback controls for a video view; playVideo can fail with IOException for the given path.
 */
public interface VideoPlayerOperation {
	
	/**
	 * @param videoPath 视频路径
	 */
	public void playVideo(String videoPath) throws IOException;
	/**暂停播放*/
	public void pausedPlay();
	/**恢复播放*/
	public void resumePlay();
	/**判断视频是否处于播放状态*/
	public boolean isPlaying();
	/**停止播放*/
	public void stopPlay();
	/**获取当前播放位置*/
	public int getCurrentPosition();
	/**快进、快退播放内容*/
	public void seekPosition(int msec);
}
