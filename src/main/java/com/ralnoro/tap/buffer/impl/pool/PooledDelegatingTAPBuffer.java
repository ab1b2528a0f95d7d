/*
 * Wraps a buffer borrowed from a commons-pool ObjectPool and hands it back to the pool on close.
 * After that the wrapper holds no buffer: the state checks report closed, unreadable and
 * unwritable, and the stream and reset calls throw IllegalStateException. Closing the input stream
 * from getInputStream also closes the wrapper.
 */
package com.ralnoro.tap.buffer.impl.pool;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.tap.buffer.TAPBuffer;
import com.ralnoro.tap.buffer.impl.DelegatingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.pool.ObjectPool;

/**
 * Delegates and returns the TAPBuffer to the pool as soon as the associated InputStream is closed
 */
class PooledDelegatingTAPBuffer implements TAPBuffer
{

  private final ObjectPool _pool;

  private TAPBuffer _delegate;

  public PooledDelegatingTAPBuffer(ObjectPool pool, TAPBuffer delegate)
  {
    super();
    this._pool = pool;
    this._delegate = delegate;
  }

  private void checkDelegate()
  {
    if (_delegate == null)
    {
      throw new IllegalStateException("TAPBuffer closed!");
    }
  }

  public void close() throws IOException
  {
    // _delegate is cleared only after returnObject succeeds, so later closes do nothing and the
    // buffer goes back to the pool once.
    if (_delegate != null)
    {
      try
      {
        _pool.returnObject(_delegate);
      }
      catch (IOException e)
      {
        throw e;
      }
      catch (RTDMException e)
      {
        throw e;
      }
      catch (RuntimeException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        // Other checked exceptions from the pool are wrapped in RTDMException; the catches above
        // pass the rest through unchanged.
        throw new RTDMException(e);
      }
      _delegate = null;
    }
  }

  public InputStream getInputStream()
  {
    checkDelegate();
    final PooledDelegatingTAPBuffer outer = this;
    return new DelegatingInputStream(_delegate.getInputStream())
    {
      protected void closeInternal(InputStream delegate) throws IOException
      {
        outer.close();
      }
    };
  }

  public OutputStream getOutputStream()
  {
    checkDelegate();
    // The output stream is not wrapped, so closing it leaves the buffer borrowed.
    return _delegate.getOutputStream();
  }

  public boolean isClosed()
  {
    if (_delegate == null)
    {
      return true;
    }
    return _delegate.isClosed();
  }

  public boolean isReadable()
  {
    if (_delegate == null)
    {
      return false;
    }
    return _delegate.isReadable();
  }

  public boolean isWritable()
  {
    if (_delegate == null)
    {
      return false;
    }
    return _delegate.isWritable();
  }

  public void reset()
  {
    checkDelegate();
    _delegate.reset();
  }

}
