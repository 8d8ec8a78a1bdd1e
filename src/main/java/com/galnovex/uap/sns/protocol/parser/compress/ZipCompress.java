/*
 * Zip codec that stores a string's UTF-8 bytes as one entry named "0" in an in-memory zip archive,
 * and reads a string back from the first entry. Null input returns null, and an I/O error during
 * the work leaves the result null rather than raising it.
 */
package com.galnovex.uap.sns.protocol.parser.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompress implements Compress {

    @Override
    public byte[] compress(String str) {
        ZipOutputStream zipOutput = null;
        ByteArrayOutputStream byteOutput = null;
        byte[] compressed = null;

        if(str == null) {
            return compressed;
        }

        try {
            byteOutput = new ByteArrayOutputStream();
            zipOutput = new ZipOutputStream(byteOutput);
            // A zip archive needs a named entry to hold data; decompression never checks this
            // name.
            zipOutput.putNextEntry(new ZipEntry("0"));
            zipOutput.write(str.getBytes("utf-8"));
            zipOutput.closeEntry();
            // finish() writes the central directory after the entry is closed, so the bytes form a
            // complete archive before they are copied out.
            zipOutput.finish();
            compressed = byteOutput.toByteArray();
        } catch (IOException e) {
            // ignored, the result stays null
        } finally {
            if(zipOutput!=null){
                try {
                    zipOutput.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        if(byteOutput != null) {
            try {
                byteOutput.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return compressed;
    }

    @Override
    public String deCompress(byte[] compressed) {
        ByteArrayInputStream byteInput = null;
        ByteArrayOutputStream byteOutput = null;
        ZipInputStream zipInput = null;
        String str = null;
        if(compressed == null) {
            return str;
        }
        try {
            byteOutput =  new ByteArrayOutputStream();
            byteInput = new ByteArrayInputStream(compressed);
            zipInput = new ZipInputStream(byteInput);
            // Positions the stream at the first entry, and later entries are never read; if the
            // archive has no entry, read returns -1 at once and the result is an empty string.
            zipInput.getNextEntry();
            byte[] buffer = new byte[1024];
            int offset = -1;
            // Copies until the end of the current entry, writing only the bytes that each read
            // returned.
            while((offset = zipInput.read(buffer)) != -1){
                byteOutput.write(buffer, 0, offset);
            }
            // Decoding the collected bytes in one step keeps multibyte characters that were split
            // across 1024-byte chunks intact.
            str = byteOutput.toString("utf-8");
        } catch (IOException e) {
            // ignored, the result stays null
        } finally {
            if(zipInput != null) {
                try {
                    zipInput.close();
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
