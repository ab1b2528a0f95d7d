/*
 * A list model that also acts as an ItemSelectable. It holds the data, plus sorted lists of
 * selected and disabled row indices. Selection and enable changes notify item listeners, but only
 * when the stored index set actually changes. Data or mode changes notify list data listeners with
 * a contents-changed event. Selections and disabled rows are stored by position, so replacing the
 * data clears both, and every contents change also clears the selection. In single mode, selecting
 * a row first deselects the previously selected one.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;

import java.awt.AWTEventMulticaster;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SelectableItemListModel implements ListModel, ItemSelectable
{
  /**
   * The values equal ListSelectionModel's SINGLE_SELECTION and MULTIPLE_INTERVAL_SELECTION; the
   * mode field starts at 0, so a new model uses single selection.
   */
  public static final int SINGLE_SELECTION = 0x0;
  public static final int MULTIPLE_INTERVAL_SELECTION = 0x2;
  
  private int _mode;
  
  private EventListenerList _listeners;
  
  private ItemListener _itemListener;
  
  private List _data;
  
  /**
   * Integer indices of selected rows, kept sorted ascending; because they are positions, they are
   * cleared whenever the data changes.
   */
  private List _selected;
  
  /**
   * Integer indices of disabled rows, kept sorted ascending; rows not listed count as enabled.
   */
  private List _disabled;
  
  private boolean _caseSensitive;
  
  public SelectableItemListModel()
  {
    _data = new CaseInsensitiveList();
    
    _selected = new ArrayList();
    _disabled = new ArrayList();
    
    // The flag starts false, so this call takes the change branch and clears any comparator on the
    // data list.
    setCaseSensitive(true);
  }
  
  public SelectableItemListModel(Object[] data)
  {
    this();
    
    setData(data);
  }
  
  public SelectableItemListModel(Vector data)
  {
    this();
    
    setData(data);
  }
  
  public boolean isCaseSensitive()
  {
    return (_caseSensitive);
  }
  
  public void setCaseSensitive(boolean caseSensitive)
  {
    if (_caseSensitive != caseSensitive)
    {
      _caseSensitive = caseSensitive;
      
      // Case-insensitive mode installs the locale-aware comparator from StringOp on the data list;
      // case-sensitive mode removes it.
      if (!_caseSensitive)
      {
        ((CaseInsensitiveList) _data).setComparator(StringOp.getLocaleAwareCaseInsensitiveComparator());
      }
      else
      {
        ((CaseInsensitiveList) _data).setComparator(null);
      }
    }
  }
  
  public void setData(Vector data)
  {
    int size = getSize();
    
    _data.clear();
    
    _selected.clear();
    
    _disabled.clear();
    
    _data.addAll(data);
    
    // Notifies over the larger of the old and new sizes so every row that may have changed is
    // covered, e.g. 10 old rows replaced by 4 fire a change from 0 to 10.
    size = Math.max(size, getSize());
    
    fireListDataChanged(0, size);
  }
  
  public void setData(Object[] data)
  {
    int size = getSize();
    
    // Reset data.
    _data.clear();
    
    // Reset selected.
    _selected.clear();
    
    // Reset disabled.
    _disabled.clear();
    
    // A null or empty array leaves the model empty but still notifies listeners.
    if (data != null && data.length > 0)
    {
      _data.addAll(Arrays.asList(data));
    }
    
    size = Math.max(size, getSize());
    
    fireListDataChanged(0, size);
  }
  
  public void setSelectionMode(int mode)
  {
    // Two selection modes supported: single and multiple intervals.
    
    if (mode != SINGLE_SELECTION && mode != MULTIPLE_INTERVAL_SELECTION)
    {
      // Any other mode is rejected, with the value as the message.
      throw new IllegalArgumentException(mode + "");
    }
    
    if (_mode != mode)
    {
      _mode = mode;
      
      // A mode change drops the selection, since several selected rows would not fit single mode.
      _selected.clear();
      
      fireListDataChanged(0, getSize());
    }
  }
  
  public int getSelectionMode()
  {
    return (_mode);
  }
  
  private void fireListDataChanged(int index0, int index1)
  {
    // Every contents change also clears the selection, without firing item events.
    _selected.clear();
    
    if (_listeners != null)
    {
      Object[] listeners = _listeners.getListenerList();
      
      ListDataEvent e = null;
      
      // EventListenerList stores type and listener pairs; walking backward in steps of two
      // notifies the most recently added listener first, and the event is built only once, at the
      // first match.
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
        if (listeners[i] == ListDataListener.class)
        {
          if (e == null)
          {
            e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1);
          }
          
          ((ListDataListener) listeners[i + 1]).contentsChanged(e);
        }
      }
    }
  }
  
  public void addListDataListener(ListDataListener l)
  {
    // The listener list is created on the first registration.
    _listeners = (_listeners == null) ? new EventListenerList() : _listeners;
    
    _listeners.add(ListDataListener.class, l);
  }
  
  public Object getElementAt(int index)
  {
    return (_data.get(index));
  }
  
  public int getSize()
  {
    return (_data.size());
  }
  
  public void removeListDataListener(ListDataListener l)
  {
    if (_listeners != null)
    {
      _listeners.remove(ListDataListener.class, l);
    }
  }
  
  public void addItemListener(ItemListener l)
  {
    // The AWT multicaster chains the listeners into one, or returns null once all are removed.
    _itemListener = AWTEventMulticaster.add(_itemListener, l);
  }
  
  public void removeItemListener(ItemListener l)
  {
    _itemListener = AWTEventMulticaster.remove(_itemListener, l);
  }
  
  public Object[] getSelectedObjects()
  {
    int size = _selected.size();
    
    if (size == 0)
    {
      // Returns null, not an empty array, when nothing is selected; getSelectedIndicies does the
      // same.
      return (null);
    }
    
    Object[] objects = new Object[size];
    
    for (int i = 0; i < size; i++)
    {
      Integer integer = (Integer) _selected.get(i);
      
      // Objects come back in ascending row order because the index list is kept sorted.
      objects[i] = getElementAt(integer.intValue());
    }
    
    return (objects);
  }
  
  public void setSelectedObjects(final Object[] objects)
  {
    // Deselects the current items first, firing events, then selects the new ones; in single mode
    // only the last object found stays selected, e.g. [a, b] leaves b.
    Object[] selected = getSelectedObjects();
    
    int i;
    
    for (i = 0; selected != null && i < selected.length; i++)
    {
      setSelected(selected[i], false);
    }
    
    for (i = 0; objects != null && i < objects.length; i++)
    {
      // Objects not in the data are skipped.
      setSelected(objects[i], true);
    }
  }
  
  public int[] getSelectedIndicies()
  {
    int size = _selected.size();
    
    if (size == 0)
    {
      return (null);
    }
    
    int[] indicies = new int[size];
    
    for (int i = 0; i < size; i++)
    {
      Integer integer = (Integer) _selected.get(i);
      
      indicies[i] = integer.intValue();
    }
    
    return (indicies);
  }
  
  public void setSelectedIndicies(int[] indicies)
  {
    int[] index = getSelectedIndicies();
    
    int i;
    
    for (i = 0; index != null && i < index.length; i++)
    {
      setSelected(index[i], false);
    }
    
    for (i = 0; indicies != null && i < indicies.length; i++)
    {
      setSelected(indicies[i], true);
    }
  }
  
  public boolean isSelected(int index)
  {
    Integer integer = new Integer(index);
    
    return (_selected.contains(integer));
  }
  
  public boolean isSelected(Object object)
  {
    // An object not found in the data counts as not selected; isEnabled(Object) likewise reports
    // false.
    int index = _data.indexOf(object);
    
    if (index >= 0)
    {
      return (isSelected(index));
    }
    
    return (false);
  }
  
  public void clearAllSelected()
  {
    // Clears the selection without firing item events or list data events.
    _selected.clear();
  }
  
  public void setSelected(Object object, boolean selected)
  {
    int index = _data.indexOf(object);
    
    if (index >= 0)
    {
      setSelected(index, selected);
    }
  }
  
  public void setSelected(int index, boolean selected)
  {
    switch (getSelectionMode())
    {
        // Multiple mode changes only the one index, leaving other selected rows in place.
        case MULTIPLE_INTERVAL_SELECTION:
        {
          fireItemEvent(index, selected);
          break;
        }
        
        default:
        {
          if (selected)
          {
            // Fire a state change for unselected item.
            Integer integer = _selected.size() > 0 ? (Integer) _selected.get(0) : null;
            
            // In single mode only the first stored index is deselected before the new one is
            // selected; re-selecting the current row fires no deselection.
            if (integer != null && integer.intValue() != index)
            {
              fireItemEvent(integer.intValue(), false);
            }
            
            fireItemEvent(index, true);
          }
          else
          {
            fireItemEvent(index, false);
          }
          break;
        }
    }
  }
  
  protected void fireItemEvent(int index, boolean selected)
  {
    Object item = getElementAt(index);
    
    Integer integer = new Integer(index);
    
    // Count before the change; an event fires only if the count differs afterwards, so selecting
    // an already selected row or deselecting an unselected one is silent.
    int size = _selected.size();
    
    if (selected && !isSelected(index))
    {
      _selected.add(integer);
      
      Collections.sort(_selected);
    }
    else if (!selected && isSelected(index))
    {
      // Removes by Integer value, not by position in the list.
      _selected.remove(integer);
    }
    
    if (_itemListener != null && size != _selected.size())
    {
      ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
      
      _itemListener.itemStateChanged(e);
    }
  }
  
  public boolean isEnabled(int index)
  {
    Integer integer = new Integer(index);
    
    return (!_disabled.contains(integer));
  }
  
  public boolean isEnabled(Object object)
  {
    int index = _data.indexOf(object);
    
    if (index >= 0)
    {
      return (isEnabled(index));
    }
    
    return (false);
  }
  
  public void enableAll()
  {
    // Re-enables every row without firing item events.
    _disabled.clear();
  }
  
  public void setEnabled(Object object, boolean enabled)
  {
    int index = _data.indexOf(object);
    
    if (index >= 0)
    {
      setEnabled(index, enabled);
    }
  }
  
  public void setEnabled(int index, boolean enabled)
  {
    Object item = getElementAt(index);
    
    Integer integer = new Integer(index);
    
    int size = _disabled.size();
    
    if (!enabled && isEnabled(index))
    {
      _disabled.add(integer);
      
      Collections.sort(_disabled);
    }
    else if (enabled && !isEnabled(index))
    {
      _disabled.remove(integer);
    }
    
    // As with selection, listeners hear of the change only when the disabled count actually
    // changes.
    if (_itemListener != null && size != _disabled.size())
    {
      // Enable changes are reported with ITEM_STATE_CHANGED as the state value, unlike selection
      // events, which carry SELECTED or DESELECTED.
      ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.ITEM_STATE_CHANGED);
      
      _itemListener.itemStateChanged(e);
    }
  }
}
