/*
 * Describes one variable: its names, type, length, editability and named string properties.
 */
package com.ralnoro.analytics.spkviewer;

public interface VariableAttribute
{
  public String getName();
  
  public String getDisplayName();

  public String getType();

  public int getLength();

  public boolean isEditable();

  public void setEditable(boolean editable);

  public String getProperty(String name);
}
