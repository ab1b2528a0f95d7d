package com.ralnoro.analytics.forecasting.swing.framework.views;

import java.util.ArrayList;

/**
 * Abstract implementation of a View that can be toggled among selected and
 * deselected states. Responsible for firing events denoting selection status.
 */
public abstract class AbstractToggleView
    extends
        AbstractView
    implements
        ToggleView {

  /** Keep track of toggling status. */
  protected boolean _isSelected = false;

  /** 
   * Adds a listener for view toggling. Registration checks are performed
   * so that a particular listener is registered only once.
   */
  public void addToggleListener(ToggleListener lis) {
    // Null listeners are ignored; the list is created on the first add, so a view with no
    // listeners allocates none.
    if (lis != null) {
      if (_listenerList == null) {
        // handle the very first listener
        _listenerList = new ArrayList();
        _listenerList.add(lis);
      } else {
        // handle additional listeners
        if (!_listenerList.contains(lis))
          _listenerList.add(lis);
      }
    }
  }

  /**
   * Returns true if the view is in a selected state and false otherwise.
   */
  public boolean isSelected() {
    return _isSelected;
  }

  /**
   * Removes a listener for view toggling. 
   */
  public void removeToggleListener(ToggleListener lis) {
    // Does nothing for null or when no listener was ever added.
    if ((lis != null) && (_listenerList != null))
      _listenerList.remove(lis);
  }

  /**
   * Custom code defined by sub-classes related to view toggling event handling.
   * This method is called by the <i>toggle</i> method after internal flags for
   * the selection status have been set. Sub-classes may use this method to
   * further define the semantics of view selection and deselection states.
   *
   * @see #toggle
   */
  protected abstract void doCustomToggle();

  /**
   * Toggles the view's selection status between true and false. The method
   * provides a skeletal framework to handle the status toggling but leaves
   * it to individual concrete view types to customize selection event
   * processing.
   */
  public void toggle() {
    // The flag flips before doCustomToggle and the listeners run, so both see the new state
    // through isSelected.
    _isSelected = !_isSelected;
    doCustomToggle();
    fireViewToggled();
  }

  /**
   * Notifies a <i>ToggleListener</i> that the view's selection status has been
   * toggled.
   */
  protected void fireViewToggled() {
    // notify listeners and allow them to perform the action
    if ((_listenerList != null) && (_listenerList.size() > 0)) {
      // The array copy lets a listener add or remove listeners during its callback without
      // disturbing this loop.
      ToggleListener[] listeners
          = (ToggleListener[]) _listenerList.toArray(new ToggleListener[0]);
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].viewToggled(this);
      }
    }
  }
  /**
   * A list of view toggle event listeners.
   */
  private ArrayList _listenerList;
}
