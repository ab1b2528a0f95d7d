package com.ralnoro.analytics.forecasting.swing.framework.views;

import java.util.ArrayList;

/**
 * Abstract implementation of a View that handles taking up the main content
 * window of the interface. Responsible for firing events denoting full-screen
 * expansion status.
 */
public abstract class AbstractFullScreenView
    extends
        AbstractView
    implements
        FullScreenView {

  /** Keep track of full-screen expansion status. */
  protected boolean _isFullScreen = false;

  /** 
   * Adds a listener for full-screen expansions. Registration checks are
   * performed so that a particular listener is registered only once.
   */
  public void addFullScreenExpansionListener(FullScreenExpansionListener lis) {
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
   * Returns true if the view is in a full-screen state and false otherwise.
   */
  public boolean isFullScreen() {
    return _isFullScreen;
  }

  /**
   * Removes a listener for full-screen expansions. 
   */
  public void removeFullScreenExpansionListener(FullScreenExpansionListener lis) {
    // Does nothing for null or when no listener was ever added.
    if ((lis != null) && (_listenerList != null))
      _listenerList.remove(lis);
  }

  /**
   * Custom code defined by sub-classes related to full-screen event handling.
   * This method is called by the <i>toggle</i> method after internal flags for
   * the full-screen status have been set. Sub-classes may use this method to
   * further define the semantics of full-screen expansion.
   *
   * @see #toggle
   */
  protected abstract void doCustomToggle();

  /**
   * Toggles the view's full-screen status between true and false. The method
   * provides a skeletal framework to handle the status toggling but leaves
   * it to individual concrete view types to customize full-screen event
   * processing.
   */
  public void toggle() {
    // The flag flips before doCustomToggle and the listeners run, so both see the new state
    // through isFullScreen.
    _isFullScreen = !_isFullScreen;
    doCustomToggle();
    fireViewToggled();
  }

  /**
   * Notifies a <i>FullScreenExpansionListener</i> that the view's full-screen
   * status has been toggled.
   */
  protected void fireViewToggled() {
    // notify listeners and allow them to perform the action
    if ((_listenerList != null) && (_listenerList.size() > 0)) {
      // Listeners are copied to an array first, so one that adds or removes listeners during its
      // callback does not disturb this loop.
      FullScreenExpansionListener[] listeners
          = (FullScreenExpansionListener[]) _listenerList.toArray(new FullScreenExpansionListener[0]);
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].doFullScreenExpansion(this);
      }
    }
  }

  /**
   * A list of full-screen expansion event listeners.
   */
  private ArrayList _listenerList;
}
