package com.galnovex.sns.im.core;

/**
 * Default values of the SDK settings.
 */
public interface YYIMConfigConstants {

	/** Offline messages are synchronised with the other clients of the user unless switched off. */
	boolean GALNOVEX_IM_DEFAULT_ENABLE_MESSAGE_SYNC = true;
}
