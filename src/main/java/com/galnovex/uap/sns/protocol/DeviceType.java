package com.galnovex.uap.sns.protocol;

/**
 * Client device, the first part of a resource such as "android-v2.3" (see sns.im.util.CommonConstants).
 */
public enum DeviceType {
	android, ios, web, pc, desktop
}
