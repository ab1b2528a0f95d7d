package com.ralnoro.analytics.timeseries.commons;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading, copying and closing streams.
 */
public abstract class StreamUtility
{
    /** Closes the stream, ignoring null and failures. */
    public static void close(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException ex)
            {
                // nothing left to do with it
            }
        }
    }

    /** Copies every byte through the buffer and returns the count; the streams stay open. */
    public static long copyBinaryContents(InputStream from, OutputStream to, byte[] buffer) throws IOException
    {
        long count = 0;
        for (int n; (n = from.read(buffer)) > 0;)
        {
            to.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /** The text of the stream in the encoding (UTF-8 when null), closing it when asked. */
    public static String getTextContents(InputStream in, String encoding, boolean close) throws IOException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copyBinaryContents(in, bytes, new byte[8192]);
            return bytes.toString(encoding == null ? "UTF-8" : encoding);
        }
        finally
        {
            if (close)
            {
                close(in);
            }
        }
    }
}
