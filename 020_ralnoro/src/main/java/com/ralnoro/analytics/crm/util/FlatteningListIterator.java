/*
 * Walks a List depth-first and returns only leaf elements: any element that is itself a List or
 * Iterator is descended into rather than returned. A stack holds one iterator per nesting level.
 * moveToNext pops exhausted levels and pushes new ones until it parks a leaf in _next. hasNext and
 * next both call it, so either may be called first.
 */
package com.ralnoro.analytics.crm.util;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

public class FlatteningListIterator implements Iterator {
  public FlatteningListIterator(List object) {
    _iterators.push(object.iterator());
  }
  
  
  public boolean hasNext() {
    moveToNext();
    
    return _next != _blank;    
  }

  public void remove() {
  }

  // Advances to the next leaf element, descending into nested lists and iterators.
  private void moveToNext() {
    if (_next != _blank) {
      return;
    }
    
    if (_iterators.empty()) {
      return;
    }
    
    if (!((Iterator)_iterators.peek()).hasNext()) {
      _iterators.pop();
      moveToNext();
      return;
    }
    
    Object next = ((Iterator)_iterators.peek()).next();
    
    if (next instanceof Iterator) {
      _iterators.push((Iterator)next);
      moveToNext();
      return;
    }
    
    if (next instanceof List) {
      _iterators.push(((List)next).iterator());
      moveToNext();
      return;
    }
    
    _next = next;
  }
  
  public Object next() {  
    moveToNext();
    
    if (_next == _blank) {
      throw new NoSuchElementException();
    }
    
    Object next = _next;
    _next = _blank;
    
    return next;    
  }
  
  /**
   * Sentinel meaning no element is buffered; being a private instance, a null element still counts
   * as a real value. Example: [1, [2, [3]], 4] yields 1, 2, 3, 4.
   */
  private final Object _blank = new Object();
  private final Stack  _iterators = new Stack();
  private Object       _next = _blank;

}
