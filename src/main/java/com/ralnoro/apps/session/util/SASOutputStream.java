/*
 * Passes writes on to a RemoteOutputStream and rethrows any failure as IOException with the same
 * message. flush does nothing, so data reaches the remote only through write and close.
 */
package com.ralnoro.apps.session.util;

import com.ralnoro.apps.session.RemoteOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class SASOutputStream extends OutputStream
{
  private RemoteOutputStream m_delegate = null;

  public SASOutputStream(RemoteOutputStream delegate) {
    this.m_delegate = delegate;
  }

  public void close()
    throws IOException
  {
    try
    {
      this.m_delegate.close();
      return;
    }
    catch (Exception e) {
      System.out.println(e);
      e.printStackTrace();
      throw new IOException(e.getMessage());
    }
  }

  public void flush()
  {
  }

  public void write(byte[] bytes, int offset, int length)
    throws IOException
  {
    // A whole array is passed as it is; a slice is first copied into an array of exact length. For
    // example, offset 2 and length 3 of a 10-byte array send a 3-byte copy, so the remote always
    // gets offset 0.
    if ((offset == 0) && (length == bytes.length)) {
      try {
        this.m_delegate.write(bytes, offset, length);
      } catch (Exception e) {
        throw new IOException(e.getMessage());
      }
    }
    else
    {
      byte[] copy = new byte[length];
      System.arraycopy(bytes, offset, copy, 0, length);
      try
      {
        this.m_delegate.write(copy, 0, length);
      } catch (Exception e) {
        throw new IOException(e.getMessage());
      }
    }
  }
  public void write(int value) throws IOException {
    try {
      this.m_delegate.write(value);
      return;
    }
    catch (Exception e) {
      throw new IOException(e.getMessage());
    }
  }
}
