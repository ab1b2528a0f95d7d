/*
 * Forwards reads, skips and availability checks to a wrapped stream until close. Close drops the
 * reference and passes the wrapped stream to the subclass's closeInternal, and from then on each
 * forwarding call throws IOException.
 */
package com.ralnoro.tap.buffer.impl;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that reads from another; closing it hands the other to closeInternal, once.
 */
public abstract class DelegatingInputStream extends InputStream
{
    private InputStream _delegate;

    public DelegatingInputStream(InputStream delegate)
    {
        _delegate = delegate;
    }

    protected abstract void closeInternal(InputStream delegate) throws IOException;

    /**
     * Every forwarding method goes through here, so a closed stream fails before it touches the
     * wrapped one.
     */
    private InputStream delegate() throws IOException
    {
        if (_delegate == null) {
            throw new IOException("Stream closed");
        }
        return _delegate;
    }

    @Override
    public int read() throws IOException
    {
        return delegate().read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        return delegate().read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException
    {
        return delegate().skip(n);
    }

    @Override
    public int available() throws IOException
    {
        return delegate().available();
    }

    @Override
    public void close() throws IOException
    {
        if (_delegate != null) {
            InputStream delegate = _delegate;
            // The field is cleared before closeInternal runs, so a second close does nothing even
            // when the first closeInternal threw.
            _delegate = null;
            closeInternal(delegate);
        }
    }
}
