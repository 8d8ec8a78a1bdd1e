/*
 * Gzip codec that encodes a string as UTF-8 and deflates it into a single in-memory gzip stream,
 * then reverses this by inflating and decoding the bytes as UTF-8. Null input gives null output,
 * and an I/O failure during the work is caught, so the caller also gets null.
 */
package com.galnovex.uap.sns.protocol.parser.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompress implements Compress{

    @Override
    public byte[] compress(String str) {
        ByteArrayOutputStream byteOutput = null;
        GZIPOutputStream output = null;
        byte[] data = null;
        if(str == null) {
            return data;
        }
        try {
            byteOutput = new ByteArrayOutputStream();
            output = new GZIPOutputStream(byteOutput);
            output.write(str.getBytes("utf-8"));
            // finish() writes the gzip trailer before the buffer is read; without it the returned
            // bytes would be an incomplete stream.
            output.finish();
            data = byteOutput.toByteArray();
        } catch (IOException e) {
            // ignored, the result stays null
        } finally {
            if(output!=null) {
                try {
                    output.close();
                } catch (IOException e1) {
                    throw new RuntimeException(e1);
                }
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so this step does not throw in practice.
        if(byteOutput!=null){
            try {
                byteOutput.close();
            } catch (IOException e) {
            	 throw new RuntimeException(e);
            }
        }
        return data;
    }

    @Override
    public String deCompress(byte[] compressed) {
        ByteArrayInputStream byteInput = null;
        ByteArrayOutputStream byteOutput = null;
        GZIPInputStream input = null;
        String str = null;
        if(compressed == null) {
            return str;
        }
        try {
            byteOutput =  new ByteArrayOutputStream();
            byteInput = new ByteArrayInputStream(compressed);
            input = new GZIPInputStream(byteInput);
            // Reads in chunks of up to 1024 bytes until read returns -1, writing only the count
            // actually read, so a short final chunk adds no stale bytes.
            byte[] buffer = new byte[1024];
            int offset = -1;
            while((offset = input.read(buffer)) != -1) {
                byteOutput.write(buffer, 0, offset);
            }
            // Decodes the whole buffer at once, so multibyte UTF-8 characters split across chunks
            // still come out whole.
            str = byteOutput.toString("utf-8");
        } catch (IOException e) {
            // ignored, the result stays null
        } finally {
            // A failure to close turns into an unchecked exception, even after the data was read
            // successfully.
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if(byteInput != null) {
                try {
                    byteInput.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if(byteOutput != null) {
                try {
                    byteOutput.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return str;
    }
}
