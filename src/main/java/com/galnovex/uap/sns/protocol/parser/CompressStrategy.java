/*
 * Body compression choices. With none, the decoder reads the body as plain UTF-8.
 */
package com.galnovex.uap.sns.protocol.parser;

public enum CompressStrategy {

	none,
	gzip,
	zip
}
