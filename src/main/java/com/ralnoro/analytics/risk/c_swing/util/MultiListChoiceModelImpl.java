/*
 * Drives a chain of choice lists from a search tree, where list i shows the keys of the node
 * reached by following the selections of lists 0 to i-1. The constructor builds every list by
 * walking down from the root along each list's first selection. A listener on each list pushes a
 * new selection one level down by refilling the next list with the child node's keys. Only a
 * selection on the last list notifies this model's own ItemListeners, and the event's item is the
 * array of all current selections.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.EventListenerList;

public class MultiListChoiceModelImpl implements MultiListChoiceModel
{
  private ObjectSearchTree data;
  private int listCount;
  private ListChoiceModelImpl[] lists;
  /**
   * Nodes whose keys fill the lists; activeNodes[i] is the node reached through the selections of
   * the lists above i.
   */
  private ObjectSearchTreeNode[] activeNodes;
  private String[] names;
  private EventListenerList listenerList = new EventListenerList();

  public MultiListChoiceModelImpl(ObjectSearchTree data, int levels, String[] listNames)
  {
    if (null != listNames && levels != listNames.length)
    {
      throw new IllegalArgumentException("wrong number of names");
    }

    this.data = data;
    listCount = levels;
    lists = new ListChoiceModelImpl[levels];
    activeNodes = new ObjectSearchTreeNode[levels];
    names = new String[levels];

    if (0 == levels)
    {
      return;
    }

    Object next = data;
    int i = 0;

    // Each pass fills level i from the current node. A null node gives an empty list and a null
    // next node, so every list below stays empty. If the value under a key is not a node, the cast
    // fails and the tree is reported as too shallow.
    do
    {
      ObjectSearchTreeNode node;
      try
      {
        node = (ObjectSearchTreeNode) next;
      }
      catch (ClassCastException ex)
      {
        throw new IllegalArgumentException("tree does not have enough levels");
      }

      Comparable[] keys = node != null ? node.getKeys() : new Comparable[0];
      lists[i] = new ListChoiceModelImpl(keys);
      activeNodes[i] = node;
      names[i] = null == listNames ? null : listNames[i];

      // The listener is added after the list is built, so the first selection read next is
      // followed by this loop rather than by propagateSelection.
      lists[i].addItemListener(new SelectionPropagationListener(i));

      Comparable selected = (Comparable) lists[i].getSelectedItem();
      if (selected != null)
      {
        next = node.get(selected);
      }
      else
      {
        next = null;
      }
    }
    while (++i < levels);
  }

  public MultiListChoiceModelImpl(ObjectSearchTree data, int levels)
  {
    this(data, levels, null);
  }

  private class SelectionPropagationListener implements ItemListener
  {
    private int myIndex;

    public SelectionPropagationListener(int i)
    {
      myIndex = i;
    }

    /**
     * Only SELECTED changes are acted on, and items that are neither Comparable nor null are
     * ignored.
     */
    public void itemStateChanged(ItemEvent e)
    {
      if (ItemEvent.SELECTED == e.getStateChange())
      {
        Object selection = e.getItem();
        if (selection instanceof Comparable)
        {
          Comparable choice = (Comparable) selection;
          propagateSelection(choice, myIndex);
        }
        else if (selection == null)
        {
          propagateSelection(null, myIndex);
        }
      }
    }
  }

  /**
   * At the last level this fires the model's own event. Above it, a non-null choice moves
   * activeNodes[level + 1] to the child under that key and refills the next list, while a null
   * choice leaves the lower levels as they are. If refilling a list fires its own SELECTED event,
   * that list's listener repeats this step one level down.
   */
  protected void propagateSelection(Comparable choice, int level)
  {
    if (listCount - 1 == level)
    {
      fireItemSelected();
    }
    else
    {
      if (choice != null) {
        ObjectSearchTreeNode next = (ObjectSearchTreeNode) activeNodes[level]
          .get(choice);
        activeNodes[level + 1] = next;
        lists[level + 1].reset(next.getKeys());
      }
    }
  }

  /**
   * Reset to use new data tree (of the same depth).
   */
  public void reset(ObjectSearchTree data, String[] listNames)
  {
    // The depth stays at the constructor's level count. Only the root list is refilled here; the
    // lower lists change through propagation from it.
    int levels = listCount;
    if (null != listNames && levels != listNames.length)
    {
      throw new IllegalArgumentException("wrong number of names");
    }

    this.data = data;
    if (null != listNames)
    {
      // Without new names, the previous names are kept.
      System.arraycopy(listNames, 0, names, 0, levels);
    }

    if (0 == levels)
    {
      return;
    }

    ObjectSearchTreeNode node;
    try
    {
      node = (ObjectSearchTreeNode) data;
    }
    catch (ClassCastException ex)
    {
      throw new IllegalArgumentException("tree does not have enough levels");
    }
    activeNodes[0] = node;
    lists[0].reset(node.getKeys());
  }

  public ListChoiceModel getList(int index)
  {
    return lists[index];
  }

  public Object getSelectedItem(int index)
  {
    return lists[index].getSelectedItem();
  }

  public Object[] getSelectedItems()
  {
    Object[] result = new Object[listCount];
    for (int i = 0; i < listCount; i++)
    {
      result[i] = lists[i].getSelectedItem();
    }
    return result;
  }

  public Object[] getSelectedObjects()
  {
    return getSelectedItems();
  }

  public void setSelectedItem(int level, int itemIndex)
  {
    lists[level].setSelectedItem(itemIndex);
  }

  public void setSelectedItem(int level, Object item)
  {
    lists[level].setSelectedItem(item);
  }

  public void setSelectedItems(int[] itemIndices)
  {
    if (itemIndices.length != listCount)
    {
      throw new IllegalArgumentException("wrong number of indices");
    }

    // Levels are set from the top down because a selection on one level can refill the lists below
    // it, which would overwrite any selection made there first.
    for (int i = 0; i < listCount; i++)
    {
      lists[i].setSelectedItem(itemIndices[i]);
    }
  }

  public void setSelectedItems(Object[] items)
  {
    if (items.length != listCount)
    {
      throw new IllegalArgumentException("wrong number of items");
    }

    for (int i = 0; i < listCount; i++)
    {
      lists[i].setSelectedItem(items[i]);
    }
  }

  public int getSize()
  {
    return listCount;
  }

  public String getName(int level)
  {
    return names[level];
  }

  public String[] getNames()
  {
    return names;
  }

  public void addItemListener(ItemListener l)
  {
    listenerList.add(ItemListener.class, l);
  }

  public void removeItemListener(ItemListener l)
  {
    listenerList.remove(ItemListener.class, l);
  }

  protected void fireItemSelected()
  {
    ItemEvent selectionEvent = null;
    Object[] listeners = listenerList.getListenerList();
    // The listener array holds class/listener pairs, hence the step of 2. The event is built once,
    // on the first ItemListener found, and shared by all of them.
    for (int i = 0; i < listeners.length; i += 2)
    {
      if (ItemListener.class == listeners[i])
      {
        if (null == selectionEvent)
        {
          selectionEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
              getSelectedItems(), ItemEvent.SELECTED);
        }
        ((ItemListener) listeners[i + 1]).itemStateChanged(selectionEvent);
      }
    }
  }

  /**
   * Returns all the paths through every choice list.
   */
  public Object[][] getAllCombinations()
  {
    // Passes the full depth to the tree.
    return data.getPaths(listCount);
  }

  /**
   * Returns the paths that begin with the current selections of the first start lists.
   */
  public Object[][] getAllCombinations(int start, int count)
  {
    // The current selections of the first start lists form the path prefix, so start 2 with
    // selections X and Y asks the tree for paths that begin X, Y. A start larger than the list
    // count throws ArrayIndexOutOfBoundsException.
    Comparable[] keys = new Comparable[start];
    for (int i = 0; i < start; i++)
    {
      keys[i] = (Comparable) lists[i].getSelectedItem();
    }
    return data.getPathsFrom(keys, count);
  }
}
