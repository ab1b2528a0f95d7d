/*
 * Callback through which DateSelectorView reports the chosen row indices.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector;

public interface DateSelectorObserver
{
  public void sendNotify(int[] selectedIndex);
}
