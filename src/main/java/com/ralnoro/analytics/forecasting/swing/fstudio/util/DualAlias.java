package com.ralnoro.analytics.forecasting.swing.fstudio.util;

/**
 * The <code>DualAlias</code> interface provides methods for an aliased UI
 * component to represent both as an Alias and an internal name.
 * 
 */
public interface DualAlias {

  /**
   * Returns the internal name that represents the object.
   * 
   * @return String
   */
  public String getInternalName();

  /**
   * Returns a string that represents the value of the <code>Object</code>.The
   * value that is returned is its alias.
   * 
   * @return a string that represents the value of this object.
   */
  public String toString();
}
