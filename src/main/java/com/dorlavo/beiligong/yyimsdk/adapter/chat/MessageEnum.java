/*
 * Maps a message's numeric type and direction to an ordinal, which the chat adapter uses as both
 * its list view type and its row-cache key. Types with two variants split on direction 1 versus
 * any other value. Types 16, 32 and 1001 ignore direction, and unknown types fall back to
 * UNDEFIND_MESSAGE_ENUM.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat;

/**
 * Declaration order fixes the ordinals returned below, so inserting or reordering constants
 * renumbers the view types.
 */
public enum MessageEnum {
	AUDIO_LEFT_MESSAGE_ENUM,
	AUDIO_RIGHT_MESSAGE_ENUM,
	FILE_LEFT_MESSAGE_ENUM,
	FILE_RIGHT_MESSAGE_ENUM,
	IMAGE_LEFT_MESSAGE_ENUM, 
	IMAGE_RIGHT_MESSAGE_ENUM, 
	LOCALTION_LEFT_MESSAGE_ENUM,
	LOCALTION_RIGHT_MESSAGE_ENUM,
	MIXED_PUB_MESSAGE_ENUM, 
	SINGLE_PUB_MESSAGE_ENUM, 
	SHARE_LEFT_MESSAGE_ENUM,
	SHARE_RIGHT_MESSAGE_ENUM,
	TEXT_LEFT_MESSAGE_ENUM, 
	TEXT_RIGHT_MESSAGE_ENUM, 
	VOIP_LEFT_MESSAGE_ENUM,
	VOIP_RIGHT_MESSAGE_ENUM,
	PROMPT_MESSAGE_ENUM,
	UNDEFIND_MESSAGE_ENUM;
	
	// messageDirection为1表示发送的消息
	public static int getMessageType(int messagetype,int messageDirection){
		// Example: type 8 with direction 1 returns IMAGE_RIGHT_MESSAGE_ENUM, ordinal 5; with
		// direction 0 it returns ordinal 4.
		switch (messagetype) {
		case 2:
			if(messageDirection == 1){
				return TEXT_RIGHT_MESSAGE_ENUM.ordinal();
			}else{
				return TEXT_LEFT_MESSAGE_ENUM.ordinal();
			}
		case 16:
			return SINGLE_PUB_MESSAGE_ENUM.ordinal();
		case 32:
			return MIXED_PUB_MESSAGE_ENUM.ordinal();
		case 8:
			if(messageDirection == 1){
				return IMAGE_RIGHT_MESSAGE_ENUM.ordinal();
			}else{
				return IMAGE_LEFT_MESSAGE_ENUM.ordinal();
			}
		case 1002:
			if(messageDirection==1){
				return VOIP_RIGHT_MESSAGE_ENUM.ordinal();
			}
			else{
				return VOIP_LEFT_MESSAGE_ENUM.ordinal();
			}
		case 128:
			if(messageDirection == 1){
				return LOCALTION_RIGHT_MESSAGE_ENUM.ordinal();
			}else{
				return LOCALTION_LEFT_MESSAGE_ENUM.ordinal();
			}
		case 64:
			if(messageDirection == 1){
				return AUDIO_RIGHT_MESSAGE_ENUM.ordinal();
			}else{
				return AUDIO_LEFT_MESSAGE_ENUM.ordinal();
			}
		case 4:
			if(messageDirection == 1){
				return FILE_RIGHT_MESSAGE_ENUM.ordinal();
			}else{
				return FILE_LEFT_MESSAGE_ENUM.ordinal();
			}
		case 256:
			if(messageDirection == 1){
				return SHARE_RIGHT_MESSAGE_ENUM.ordinal();
			}else{
				return SHARE_LEFT_MESSAGE_ENUM.ordinal();
			}
		case 1001:
			return PROMPT_MESSAGE_ENUM.ordinal();
		default:
			return UNDEFIND_MESSAGE_ENUM.ordinal();
		}
	}
}
