/*
 * Checked exception that carries no message or cause and has only a no-argument constructor.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

public class DataSetReadProtectedException extends Exception {
  /**
   * Constructor for DataSetReadProtectedException.
   */
  public DataSetReadProtectedException() {
    super();
  }

}
