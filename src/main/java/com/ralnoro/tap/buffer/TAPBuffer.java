package com.ralnoro.tap.buffer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A buffer that is written through its output stream and read through its input stream, reset for
 * each use and closed when done.
 */
public interface TAPBuffer extends Closeable
{
    void close() throws IOException;

    InputStream getInputStream();

    OutputStream getOutputStream();

    boolean isClosed();

    boolean isReadable();

    boolean isWritable();

    void reset();
}
