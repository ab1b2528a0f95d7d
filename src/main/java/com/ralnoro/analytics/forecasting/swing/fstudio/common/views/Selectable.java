/*
 * Supplies the tree model, selection keys and cards, the same three inputs that
 * DefaultSelectableCardView's constructor takes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.views;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.DualAlias;

import javax.swing.tree.TreeModel;

public interface Selectable
{
  public TreeModel getTreeModel();
  public DualAlias[] getSelectionKeys();
  public CardViewable[] getCards();
}
