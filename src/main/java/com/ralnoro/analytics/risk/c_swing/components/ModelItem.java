/*
 * Contract for tree items that carry a separate full name.
 */
package com.ralnoro.analytics.risk.c_swing.components;

public interface ModelItem {
  public void setFullName(String fullName); 
  public String getFullName();  
}
