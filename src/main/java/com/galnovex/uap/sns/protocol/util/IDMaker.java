package com.galnovex.uap.sns.protocol.util;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Packet / message id generator: a random prefix per process plus a counter.
 */
public class IDMaker {

	private static final String PREFIX = UUID.randomUUID().toString().substring(0, 8);
	private static final AtomicLong COUNTER = new AtomicLong();

	public static String makeId() {
		return PREFIX + "-" + Long.toString(System.currentTimeMillis(), 36) + "-" + COUNTER.incrementAndGet();
	}
}
