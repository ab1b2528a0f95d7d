/*
 * Holds only class-wide state: a list that starts empty and a resource bundle field, both shared
 * by every caller.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class IntervalNameHelper
{
  private static ArrayList intervalList = new ArrayList();
  private static ResourceBundle rb;
}
