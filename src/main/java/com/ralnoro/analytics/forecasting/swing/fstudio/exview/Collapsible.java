/*
 * Contract for views that switch between collapsed and expanded states and report whether
 * switching is allowed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

public interface Collapsible 
{

  public void collapse();
  
  public void expand();
  
  public boolean isCollapsed();
  
  public boolean isCollapsible();
}
