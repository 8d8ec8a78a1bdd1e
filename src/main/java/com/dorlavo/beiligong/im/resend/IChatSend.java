/*
 * Declares a voice-send request that takes an int type, plus a tip display.
 */
package com.dorlavo.beiligong.im.resend;

public interface IChatSend {

	public int sendVoiceReq(int type);

	public void showTip();
}
