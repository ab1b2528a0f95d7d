package com.ralnoro.analytics.forecasting.swing.fstudio.common.views;

import java.awt.Component;

// This interface describes a view which uses a tree selection to
// switch card views.  

public interface SelectableCardView
{
  public Component getViewComponent();
  public CardViewable[] getCards();
  public String[] getSelectionKeys();
  /**
   * In DefaultSelectableCardView, key is the DualAlias internal name a card was added under.
   */
  public void select(String key);
  public void clear();
}
