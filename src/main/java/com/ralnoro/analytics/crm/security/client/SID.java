package com.ralnoro.analytics.crm.security.client;

import java.io.Serializable;
import java.util.Collection;

public final class SID implements Serializable {
  private static final long serialVersionUID = 1L;

  private String _sid;

  /**
   * This constructor leaves the value null. equals and hashCode read it directly, so it must be
   * set before the SID is compared or hashed.
   */
  public SID() {
  }

  public SID(String sid) {
    this._sid = sid;
  }

  public String asString() {
    return _sid;
  }

  public int hashCode() {
    return _sid.hashCode();
  }

  public String getSID() {
    return asString();
  }

  public void setSID(String sid) {
    this._sid = sid;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof SID) {
      return _sid.equals(((SID) obj)._sid);
    }
    return false;
  }

  @Override
  public String toString() {
    return _sid;
  }

  /**
   * Returns the string representation of the passed-in SID, or null if the passed id is null.
   */
  public static String toString(SID sid) {
    return (sid != null) ? sid.asString() : null;
  }

  /**
   * Returns a comma-separated string of all SIDS in the given collection. Null elements are ignored.
   */
  public static String toString(Collection<SID> sids) {
    // The collection itself must not be null. An empty one, or one holding only nulls, gives "".
    // Example: [A, null, B] gives "A, B".
    StringBuilder sb = new StringBuilder();
    for (SID sid : sids) {
      if (null == sid)
        continue;

      if (sb.length() > 0)
        sb.append(", ");

      sb.append(toString(sid));
    }
    return sb.toString();
  }

  /**
   * Returns a comma-separated string of all SIDS in the given array. Null elements are ignored.
   */
  public static String toString(SID[] sids) {
    StringBuilder sb = new StringBuilder();
    for (SID sid : sids) {
      if (null != sid) {
        if (sb.length() > 0)
          sb.append(", ");

        sb.append(toString(sid));
      }
    }
    return sb.toString();
  }
}
