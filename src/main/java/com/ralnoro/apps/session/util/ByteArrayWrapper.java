/*
 * Pairs a byte array with an int code; SASInputStream treats the code as the count of valid bytes
 * in the array.
 */
package com.ralnoro.apps.session.util;

import java.io.Serializable;

public class ByteArrayWrapper
implements Serializable
{
  static final long serialVersionUID = 8861653252183127609L;
  private byte[] m_bytes;
  private int m_rc;

  public ByteArrayWrapper(byte[] bytes, int rc)
  {
    this.m_bytes = bytes;
    this.m_rc = rc;
  }

  public byte[] getBytes() {
    return this.m_bytes;
  }

  public int getRc() {
    return this.m_rc;
  }
}
