/*
 * Declares native voice-decoding functions from the AmrCodec library, which loads once when the
 * class initializes. The nb and wb variants each get an int handle from their init call and pass
 * it to decode and destroy.
 */
package com.velrarix.project;

/**
 * 语音的解码
 */
public class AmrCodec {

    static {
        System.loadLibrary("AmrCodec");
    }

    public static native int nbInit();

    public static native int wbInit();

    public static native void nbDestroy(int handle);

    public static native void wbDestroy(int handle);

    public static native int nbDecode(int handle, byte[] input, int inputLength, byte[] output, int outputLength);

    public static native int wbDecode(int handle, byte[] input, int inputLength, byte[] output, int outputLength);

}
