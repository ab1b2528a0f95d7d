/*
 * Holds one override value at a time ID, with a flag for unsaved change and a lock level, and
 * sorts points by time ID alone. A point with no override carries NaN.
 */
package com.ralnoro.analytics.forecasting;

import java.io.Serializable;

public class OverridePoint implements Comparable, Serializable {

  public static final double DEFAULT_OVERRIDE = Double.NaN;
  public static final int DEFAULT_LOCKLEVEL = 0;

  protected double timeID = 0.0;
  protected double override = Double.NaN;
  protected boolean modified;
  protected int lockLevel = DEFAULT_LOCKLEVEL;

  public OverridePoint() {
    super();
  }

  public OverridePoint(double timeID, double override) {
    super();
    this.timeID = timeID;
    this.override = override;
    modified = true;
  }

  public OverridePoint(double timeIDValue, double value, boolean flag) {
    super();
    timeID = timeIDValue;
    override = value;
    modified = flag;
  }

  /**
   * A negative lock is replaced by the default, so -3 becomes 0.
   */
  public OverridePoint(double timeIDValue, double value, boolean flag, int lock) {
    super();
    timeID = timeIDValue;
    override = value;
    modified = flag;
    lockLevel = ((lock<0) ? DEFAULT_LOCKLEVEL : lock);
  }

  /**
   * A null source leaves the defaults: time 0, NaN override, unmodified, lock 0.
   */
  public OverridePoint(OverridePoint op) {
    if (op != null) {
      timeID = op.timeID;
      override = op.override;
      modified = op.modified;
      lockLevel = op.lockLevel;
    }
  }

  public double getTimeIDValue() {
    return timeID;
  }

  public void setTimeIDValue(double timeIDValue) {
    timeID = timeIDValue;
  }

  public double getOverride() {
    return override;
  }

   /**
    * This method only ever raises the flag: going from 5.0 to 5.0 leaves it as it was, going from
    * 5.0 to 6.0 sets it, and only setModified(false) clears it.
    */
   public void setOverride(double value) {
     // NaN is handled apart because it never equals itself. Going from NaN to NaN leaves modified
     // unchanged, and any move to or from NaN sets it. Between two numbers, an equal value leaves
     // the flag unchanged.
     if (Double.isNaN(override)) {
       if (!Double.isNaN(value))
         modified = true;
     }
     else {
       if (Double.isNaN(value))
         modified = true;
       else
         modified |= (override != value);
     }
     override = value;
   }

   /**
    * Compares time IDs only, so points with equal times but different values compare as 0. Any
    * point orders after null, and an argument that is not an OverridePoint throws
    * ClassCastException at the cast.
    */
   public int compareTo(Object other) {
      OverridePoint jo = (OverridePoint) other;
      int rc = 0;
      if (jo == null)
        rc = 1;
      else if (getTimeIDValue() < jo.getTimeIDValue())
        rc = -1;
      else if (getTimeIDValue() > jo.getTimeIDValue())
        rc = 1;
      return (rc);
    }

  public String toString() {
    return "time=" +timeID + " override=" + override + " lock=" + lockLevel;
  }

  public void setModified(boolean flag) {
    modified = flag;
  }

  public boolean isModified() {
    return modified;
  }

  public int getLockLevel() {
    return lockLevel;
  }

  public void setLockLevel(int level) {
    lockLevel = level;
  }

}
