/*
 * Contract for turning a string into compressed bytes and back again.
 */
package com.galnovex.uap.sns.protocol.parser.compress;

public interface Compress {

    byte[] compress(String str);

    String deCompress(byte[] compressed);
}
