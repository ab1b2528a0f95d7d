/*
 * Serves a lazily created list to Swing combo boxes and also lets callers walk that list as a
 * ListIterator. The combo-box reads, getSize and getElementAt, share one iterator over getList()
 * and rewind it to index 0 on every call. Each of those calls also drops the cached copy. The
 * ListIterator methods instead work on an ArrayList snapshot of the list, taken on first use after
 * such a drop, so their cursor is separate from the shared iterator. Selection changes and
 * listener registration go through an EventListenerList created on first use.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ComboBoxModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListIteratorComboBoxModel implements ComboBoxModel, ListIterator
{
  /**
   * Backing list, built on the first getList call by createList, which subclasses can override to
   * supply content.
   */
  private List _list;
  /**
   * Iterator over an ArrayList copy of the backing list; null means the next ListIterator method
   * call must rebuild it.
   */
  private ListIterator _clonedListIterator;
  private ListIterator _listIterator;
  private Object _selectedItem;
  private EventListenerList _listeners;

  /**
   * Returns the one shared iterator over getList(), positioned at index 0. Reusing it also
   * discards the snapshot, so after any getSize or getElementAt call the next ListIterator method
   * starts again from a fresh copy at index 0.
   */
  protected ListIterator getListIterator()
  {
    if (_listIterator != null)
    {
      _clonedListIterator = null;
      rewind(_listIterator);
      return _listIterator;
    }

    _listIterator = createListIterator();
    return _listIterator;
  }

  protected ListIterator createListIterator()
  {
    List list = getList();
    return list.listIterator();
  }

  /**
   * Copies every element into a new ArrayList and caches an iterator over it. getListIterator has
   * just rewound to 0, so start is 0 and the last loop walks the shared iterator back to the
   * beginning; for [a, b, c] it reads a, b, c and then steps back three times. Changes made
   * through remove, set or add land in the copy, not in the backing list.
   */
  protected ListIterator cloneListIterator()
  {
    if (_clonedListIterator == null)
    {
      List list = new ArrayList();
      ListIterator iterator = getListIterator();
      int start = iterator.nextIndex();

      while (iterator.hasPrevious())
        iterator.previous();
      while (iterator.hasNext())
        list.add(iterator.next());
      while (iterator.hasPrevious())
      {
        iterator.previous();
        if (iterator.nextIndex() == start)
          break;
      }
      _clonedListIterator = list.listIterator();
    }
    return _clonedListIterator;
  }

  protected List getList()
  {
    if (_list != null)
      return _list;

    _list = createList();
    return _list;
  }

  protected List createList()
  {
    return new ArrayList();
  }

  protected void rewind(ListIterator listIterator)
  {
    rewind(listIterator, 0);
  }

  /**
   * Moves the iterator to the beginning, then forward until nextIndex equals start. For a list of
   * 3, start 2 stops after two next calls, while start 3 runs off the end and throws
   * IndexOutOfBoundsException("3"). Start 0 on an empty list returns without throwing.
   */
  protected void rewind(ListIterator listIterator, int start)
  {
    if (listIterator == null)
      return;

    while (listIterator.hasPrevious())
      listIterator.previous();
    while (listIterator.hasNext())
    {
      if (listIterator.nextIndex() == start)
        return;
      listIterator.next();
    }

    if (start != 0)
      throw new IndexOutOfBoundsException(String.valueOf(start));
  }

  /** ComboBoxModel Method **/
  public void setSelectedItem(Object anItem)
  {
    // An equal item fires no event. A null current selection never counts as equal, so setting
    // null twice fires twice. The -1, -1 range names no element index and marks this as a
    // selection change.
    if (_selectedItem != null && _selectedItem.equals(anItem))
      return;

    _selectedItem = anItem;
    fireContentsChanged(-1, -1);
  }

  /** ComboBoxModel Method **/
  public Object getSelectedItem()
  {
    return _selectedItem;
  }

  /** ComboBoxModel Method **/
  public int getSize()
  {
    // Counts by walking the whole shared iterator, so each call takes time in proportion to the
    // list length.
    int size = 0;
    ListIterator iterator = getListIterator();

    while (iterator.hasNext())
    {
      iterator.next();
      size++;
    }
    return size;
  }

  /** ComboBoxModel Method **/
  public Object getElementAt(int index)
  {
    // Walks from index 0 up to the requested index; a negative index, or one at or past the size,
    // falls through to the exception.
    ListIterator iterator = getListIterator();
    int i = 0;

    while (iterator.hasNext())
    {
      Object o = iterator.next();
      if (i == index)
        return o;
      i++;
    }

    throw new IndexOutOfBoundsException(String.valueOf(index));
  }

  /** ComboBoxModel Method **/
  public void addListDataListener(ListDataListener l)
  {
    getEventListenerList().add(ListDataListener.class, l);
  }

  /** ComboBoxModel Method **/
  public void removeListDataListener(ListDataListener l)
  {
    getEventListenerList().remove(ListDataListener.class, l);
  }

  /** ListIterator Method **/
  public boolean hasNext()
  {
    return cloneListIterator().hasNext();
  }

  /** ListIterator Method **/
  public Object next()
  {
    return cloneListIterator().next();
  }

  /** ListIterator Method **/
  public boolean hasPrevious()
  {
    return cloneListIterator().hasPrevious();
  }

  /** ListIterator Method **/
  public Object previous()
  {
    return cloneListIterator().previous();
  }

  /** ListIterator Method **/
  public int nextIndex()
  {
    return cloneListIterator().nextIndex();
  }

  /** ListIterator Method **/
  public int previousIndex()
  {
    return cloneListIterator().previousIndex();
  }

  /** ListIterator Method **/
  public void remove()
  {
    cloneListIterator().remove();
  }

  /** ListIterator Method **/
  public void set(Object e)
  {
    cloneListIterator().set(e);
  }

  /** ListIterator Method **/
  public void add(Object e)
  {
    cloneListIterator().add(e);
  }

  /** Fires a contents-changed ListDataEvent **/
  protected void fireContentsChanged(int start, int end)
  {
    EventListener[] listeners = getListDataListener();

    // With no listeners, no event object is built.
    if (listeners == null || listeners.length == 0)
      return;

    // Lazily create the event:
    ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, start, end);
    fireListDataEvent(event);
  }

  /** Returns the listener list, creating it on first use **/
  protected EventListenerList getEventListenerList()
  {
    _listeners = _listeners == null ? new EventListenerList() : _listeners;
    return _listeners;
  }

  /** Returns an array of ListDataListeners **/
  protected EventListener[] getListDataListener()
  {
    return getEventListenerList().getListeners(ListDataListener.class);
  }

  /**
   * Fires an event to all ListDataListeners
   * 
   * @param event the event to fire
   */
  protected void fireListDataEvent(ListDataEvent event)
  {
    if (event == null)
      return;

    EventListener[] listeners = getListDataListener();

    for (int i = 0; i < listeners.length; i++)
    {
      ListDataListener listener = (ListDataListener) listeners[i];

      // Each listener gets the callback that matches the event type; an event of any other type
      // reaches no one.
      switch (event.getType())
      {
        case ListDataEvent.CONTENTS_CHANGED:
          listener.contentsChanged(event);
          break;
        case ListDataEvent.INTERVAL_ADDED:
          listener.intervalAdded(event);
          break;
        case ListDataEvent.INTERVAL_REMOVED:
          listener.intervalRemoved(event);
          break;
      }
    }
  }
}
