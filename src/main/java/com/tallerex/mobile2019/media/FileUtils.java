/*
 * Static helpers that write a byte array or an input stream to a file through buffered streams,
 * replacing any existing content. Both propagate IOException to the caller.
 */
package com.tallerex.mobile2019.media;

import com.tallerex.mobile2019.logging.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private static final AppLog log = AppLog.forClass(FileUtils.class);

    public static void writeBytes(byte[] data, File file) throws IOException {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(data);
        }
    }

    public static void copyStreamToFile(InputStream inputStream, File file) throws IOException {
        // The stream is wrapped only if it is not already buffered; because it is a try resource,
        // the caller's stream is closed when the copy ends.
        try (InputStream in = inputStream instanceof BufferedInputStream ? inputStream : new BufferedInputStream(inputStream);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            byte[] buffer = new byte[1024];
            int i;
            // The file is copied in 1024-byte chunks until read returns -1, and only i bytes are
            // written so the last partial chunk is not padded.
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
        }
    }
}
