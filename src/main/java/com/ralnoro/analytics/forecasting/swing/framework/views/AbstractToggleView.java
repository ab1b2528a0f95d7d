package com.ralnoro.analytics.forecasting.swing.framework.views;

import java.util.ArrayList;

/**
 * This class implements the ToggleView interface.  It
 * also provides the basic infrastructure for an application
 * that wants to supports toggling views.
 *<p>
 * This class is abstract because it doesn't define the Component
 * returned by <code>getViewComponent()</code>.  Subclasses must
 * define the view component that the application will display.
 *<p>
 * Each toggle switches the selected state of the view and notifies
 * the registered ToggleListeners.  The subclasses of this object
 * can hook into the toggling action for a view through the
 * protected method doCustomToggle().
 */
public abstract class AbstractToggleView extends AbstractView implements ToggleView {
    
    /** The flag that holds the toggle state of a view. */
    protected boolean _isSelected;

    /** The list of listeners. */
    private ArrayList _listenerList;
    
    /**
     * Constructs an instance.
     */
    public AbstractToggleView() {
        // The listener list is created on the first addToggleListener call.
        super();
        
        _isSelected = false;
    }
    
    /**
     * Adds a listener to the list that is notified each time a
     * change to the toggle state occurs.  This is the convenience
     * method used by applications to hook into the firing of events
     * that result when a view is toggled.
     *
     * @param	lis	com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener
     */
    public void addToggleListener(ToggleListener lis) {
        // Null listeners are ignored, and a listener equal to one already held is not added again.
        // The notification order follows the order of registration.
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
     * @return	boolean - true means the view is toggled, false otherwise.
     */
    public boolean isSelected() {
        return _isSelected;
    }
    
    /**
     * Removes a listener from the list that is notified each time a
     * change to the toggle state occurs.
     *
     * @param	lis	com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener
     */
    public void removeToggleListener(ToggleListener lis) {
        if (lis != null && _listenerList != null) {
            // Does nothing for an unknown listener or while no list exists.
            _listenerList.remove(lis);
        }
    }
    
    /**
     * Provides an abstract method for subclasses to provide custom
     * toggle behaviour.  It is called after the toggle state has
     * changed and before the listeners are notified.
     */
    protected abstract void doCustomToggle();
    
    /**
     * Toggles the state of the view, then calls doCustomToggle()
     * so that subclasses can add custom toggling behaviour, and
     * finally notifies the listeners.
     */
    public void toggle() {
        // Flipped before the hook and the listeners run, so both read the new state from
        // isSelected.
        _isSelected = !_isSelected;
        doCustomToggle();
        fireViewToggled();
    }
    
    /**
     * Notifies any objects that want to have notice that a 
     * toggling change has occurred.
     */
    protected void fireViewToggled() {
        if (_listenerList != null && _listenerList.size() > 0) {
            // A snapshot is taken so that a listener adding or removing listeners during the loop
            // affects only later toggles.
            ToggleListener[] listeners = (ToggleListener[]) _listenerList.toArray(new ToggleListener[0]);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].viewToggled(this);
            }
        }
    }
}
