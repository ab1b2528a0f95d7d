/*
 * Maps event entries to symbol names on top of SelectionMapping, and offers the keys either as
 * entries or as their plain event names.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class EventMap extends SelectionMapping {

  public void addEvent(EventEntry ee, String symbolName) {
    addMapping(ee, symbolName);
  }

  public List getEventEntries() {
    return getKeys();
  }

  public String getSymbolNameFor(EventEntry ee) {
    return (String) getMapping(ee);
  }
  
  public List getEventNames() {
    return asList(getKeys());
  }

  /**
   * The list comes from Arrays.asList, so it has a fixed size: adding or removing throws
   * UnsupportedOperationException.
   */
  public List getSymbolNames() {
    Collection col = getValues();
    return Arrays.asList(col.toArray()); 
  }
  
  private List asList(Collection collection) {
    return asList(collection.iterator());
  }
  
  /**
   * Every key must be an EventEntry, or the cast throws ClassCastException.
   */
  private List asList(Iterator iter) {
    List ans = new ArrayList();
    while (iter.hasNext()) {
      EventEntry ee = (EventEntry) iter.next();
      ans.add(ee.eventName());
    }
    return ans;
  }
  
}
