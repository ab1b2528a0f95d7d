/*
 * Contract for one card: the component it displays and the name it goes by.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.views;

import java.awt.Component;

public abstract interface CardViewable
{
  public void setCardInfo();
  public Component getViewComponent();
  public String getCardName();
}
