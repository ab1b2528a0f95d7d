package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@code FileUtil} is designed to perform file specific operations.
 */
public class FileUtil {

    /**
     * Converts an {@code InputStream} into a byte array representation.
     * It is recommended that the {@code InputStream} be wrapped in a
     * {@code BufferedInputStream}.
     *
     * @param istream       Stream to convert.
     * @return              Byte array representation of the specified
     *                      stream.
     * @throws IOException  Thrown if an error occurs during the conversion
     *                      process.
     */
    public static byte[] readInputStream(InputStream istream)
    throws IOException {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        try {
            // Try and wrap if not already
            if (!(istream instanceof BufferedInputStream)) {
                // The buffer keeps the byte-at-a-time loop below from hitting the underlying
                // stream once per byte.
                istream = new BufferedInputStream(istream);
            }

            // Read contents.
            int b;
            // Reads to end of stream, so the whole content is held in memory at once.
            while ((b = istream.read()) != -1) {
                ostream.write(b);
            }

            ostream.flush();
            return ostream.toByteArray();
        }
        finally {
            // Close
            try {
                // Closing the buffer wrapper also closes the caller's stream. A close failure is
                // only printed, and the bytes read are still returned.
                istream.close();
                ostream.close();
            }
            catch (IOException e) {
            	e.printStackTrace();
            }
        }
    }

}
