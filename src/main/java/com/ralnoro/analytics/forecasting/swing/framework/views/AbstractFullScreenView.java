package com.ralnoro.analytics.forecasting.swing.framework.views;

import java.util.ArrayList;

/**
 * This class implements the FullScreenView interface.  It
 * also provides the basic infrastructure for an application
 * that wants to supports expanding views to full screen size.
 *<p>
 * This class is abstract because it doesn't define the Component
 * returned by <code>getViewComponent()</code>.  Subclasses must
 * define the view component that the application will display.
 *<p>
 * Each toggle switches the full screen state of the view and
 * notifies the registered listeners.  Applications that
 * want to hook into the toggling action for a view should call
 * the convenience method addFullScreenExpansionListener(<i>somelistener</i>).
 */
public abstract class AbstractFullScreenView extends AbstractView implements FullScreenView {
    
    /** The flag that indicates whether the view is expanded. */
    protected boolean _isFullScreen;
    
    /** The list of listeners. */
    private ArrayList _listenerList;
    
    /**
     * Constructs an instance.
     */
    public AbstractFullScreenView() {
        // Listener list stays null until the first listener is added.
        super();
        
        _isFullScreen = false;
    }
    
    /**
     * Adds a listener to the list that is notified each time a
     * change to the full screen state occurs.  This is the convenience
     * method used by applications to hook into the firing of events
     * that result when a view is toggled.
     *
     * @param	lis	com.ralnoro.analytics.forecasting.swing.framework.views.FullScreenExpansionListener
     */
    public void addFullScreenExpansionListener(FullScreenExpansionListener lis) {
        // Null is ignored. A listener already present, by equals, is not added twice. Listeners
        // are notified in the order they were added.
        if (lis != null) {
            // check to see if it exists in the list
            if (_listenerList == null) {
                // The listener list hasn't been created yet
                _listenerList = new ArrayList();
                _listenerList.add(lis);
            } else if (!_listenerList.contains(lis)) {
                // The listener list exists, but does not contain
                // the specified listener
                _listenerList.add(lis);
            }
        }
    }
    
    /**
     * Evaluates the toggle state for a view.
     *
     * @return	boolean - true means the view is fullscreen, false otherwise.
     */
    public boolean isFullScreen() {
        return _isFullScreen;
    }
    
    /**
     * Removes a listener from the list that is notified each time a
     * change to the full screen state occurs.
     *
     * @param	lis	com.ralnoro.analytics.forecasting.swing.framework.views.FullScreenExpansionListener
     */
    public void removeFullScreenExpansionListener(FullScreenExpansionListener lis) {
        if (lis != null && _listenerList != null) {
            // Removing a listener that was never added, or before any were added, does nothing.
            _listenerList.remove(lis);
        }
    }
    
    /**
     * Provides an abstract method for subclasses to provide custom
     * toggle behaviour.  It is called after the full screen state
     * has changed and before the listeners are notified.
     */
    protected abstract void doCustomToggle();
    
    /**
     * Toggles the full screen state of the view, then calls
     * doCustomToggle() so that subclasses can add custom toggling
     * behaviour, and finally notifies the listeners.
     */
    public void toggle() {
        // The state is flipped first, so doCustomToggle and the listeners both see the new value
        // through isFullScreen.
        _isFullScreen = !_isFullScreen;
        doCustomToggle();
        fireViewToggled();
    }
    
    /**
     * Notifies any objects that want to have notice that a
     * toggling change has occurred.
     */
    protected void fireViewToggled() {
        if (_listenerList != null && _listenerList.size() > 0) {
            // Listeners are notified from a copy, so one that adds or removes listeners during
            // notification only changes who hears the next toggle.
            FullScreenExpansionListener[] listeners = (FullScreenExpansionListener[]) _listenerList.toArray(new FullScreenExpansionListener[0]);
            for (int i = 0; i < listeners.length; i++) {
                // The view passes itself so the listener can read isFullScreen.
                listeners[i].doFullScreenExpansion(this);
            }
        }
    }
}
