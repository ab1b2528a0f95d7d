package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.ItemSelectable;

/**
 * This model holds a collection of "connected" ListChoices, a given selection on any one affecting the contents of
 * those "downstream" (sort of like cascading combo box's, but in this case, all are selectable as opposed to just the
 * first).
 */
public interface MultiListChoiceModel extends ItemSelectable
{

  /**
   * The number of ListChoices.
   * 
   * @return the number of choice lists
   */
  public int getSize();

  /**
   * The ListChoiceModel for that list, is affected by selections on all lists "upstream".
   * 
   * @param index the position from the left, 0-based.
   * @return the choice list
   */
  public ListChoiceModel getList(int index);

  /**
   * The currently selected item on a given list.
   * 
   * @param index the position from the left.
   * @return the selection
   */
  public Object getSelectedItem(int index);

  /**
   * The currently selected items on all lists.
   * 
   * @return the selections
   */
  public Object[] getSelectedItems();

  /**
   * Selects an item on the given list.
   * 
   * @param index the position from the left
   * @param itemIndex the item to select
   */
  public void setSelectedItem(int index, int itemIndex);

  /**
   * Selects an item on the given list.
   * 
   * @param index the position from the left
   * @param item the item to select
   */
  public void setSelectedItem(int index, Object item);

  /**
   * The selected items along the "diagonal".
   * 
   * @param indices the items to select
   */
  public void setSelectedItems(int[] indices);

  /**
   * The selected items along the "diagonal".
   * 
   * @param items the items to select
   */
  public void setSelectedItems(Object[] items);

  /**
   * The name for the given list.
   * 
   * @param index the position from the left.
   * @return the name
   */
  public String getName(int index);

  /**
   * The names of the lists.
   * 
   * @return the names
   */
  public String[] getNames();

  /**
   * Returns all the paths through every choice list.
   * 
   * @return the paths
   */
  public Object[][] getAllCombinations();

  /**
   * Returns the paths that begin with the current selections of the first lists.
   * 
   * @param start the number of leading lists whose selections form the path prefix
   * @param count the path depth passed on to the data tree
   * @return the paths
   */
  public Object[][] getAllCombinations(int start, int count);
}
