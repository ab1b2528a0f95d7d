/*
 * Adapts a RemoteInputStream to InputStream by fetching up to 500000 bytes per remote call and
 * serving reads from that local buffer. Every read goes through read(byte[], int, int), which
 * calls getMore when the buffer runs out. After an empty fetch, eof is set and stays set.
 */
package com.ralnoro.apps.session.util;

import com.ralnoro.apps.session.RemoteInputStream;

import java.io.IOException;
import java.io.InputStream;

public class SASInputStream extends InputStream
{
  private RemoteInputStream m_delegate = null;
  private byte[] buffer;
  private int bufferLength;
  private int bufferOffset;
  private final byte[] singleByte = new byte[1];
  private boolean eof;

  public SASInputStream(RemoteInputStream delegate)
  {
    this.m_delegate = delegate;
  }

  public int available() throws IOException
  {
    // The first call fetches a chunk, so it can block on the remote stream.
    if (this.buffer == null)
      getMore();
    return this.bufferLength - this.bufferOffset;
  }

  public void close() throws IOException
  {
    if (this.m_delegate == null) {
      return;
    }
    try {
      this.m_delegate.close();
      this.m_delegate = null;
      this.buffer = null;
      return;
    }
    catch (Exception e) {
    }
    // The delegate is cleared only after a successful close, so a failed close can be tried again.
    throw new IOException();
  }

  private void getMore()
    throws IOException
  {
    if (this.eof) { this.bufferLength = 0;
      this.bufferOffset = 0;
      return;
    }
    // getRc is the number of valid bytes; zero or less marks the end of the stream.
    ByteArrayWrapper chunk = this.m_delegate.read(500000);
    this.buffer = chunk.getBytes();
    this.bufferLength = chunk.getRc();
    this.bufferOffset = 0;
  }

  public void mark(int readLimit) {
    try {
      this.m_delegate.mark(readLimit);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public boolean markSupported()
  {
    return false;
  }

  public int read()
    throws IOException
  {
    if (read(this.singleByte, 0, 1) > 0) {
      // Masking gives 0–255, so a byte of 0xFF is not mistaken for the -1 end value.
      return this.singleByte[0] & 0xFF;
    }
    return -1;
  }

  public int read(byte[] bytes)
    throws IOException
  {
    return read(bytes, 0, bytes.length);
  }

  public int read(byte[] bytes, int offset, int length)
    throws IOException
  {
    if (this.eof) {
      return -1;
    }
    if (bytes == null) {
      return -1;
    }
    int i;
    for (i = 0; i < length; i++) {
      if (this.bufferOffset >= this.bufferLength) {
        getMore();
        // Example: asking for 10 bytes when 4 remain returns 4; the next call returns -1.
        if (this.bufferLength <= 0) {
          this.eof = true;
          if (i == 0) {
            return -1;
          }
          return i;
        }
      }
      bytes[(i + offset)] = this.buffer[this.bufferOffset];
      this.bufferOffset += 1;
    }
    return i;
  }

  public void reset() throws IOException
  {
    try {
      this.m_delegate.reset();
      return;
    }
    catch (Exception e) {
      throw new IOException();
    }
  }
  public long skip(long count) throws IOException {
    if (count <= 0) {
      return 0;
    }
    // Skipping reads through a buffer of at most 8192 bytes, so it consumes locally buffered data
    // the same way read does.
    byte[] skipBuffer = new byte[(int)Math.min(count, 8192)];
    long skipped = 0;
    while (skipped < count) {
      int n = read(skipBuffer, 0, (int)Math.min(count - skipped, skipBuffer.length));
      if (n <= 0) {
        break;
      }
      skipped += n;
    }
    return skipped;
  }
}
