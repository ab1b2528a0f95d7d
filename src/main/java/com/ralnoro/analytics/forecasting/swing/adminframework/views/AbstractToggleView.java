/*
 * Base toggle view that holds the selected flag and a lazily created list of toggle listeners.
 * toggle flips the flag first, then runs the subclass's doCustomToggle, then notifies every
 * listener, so both the hook and the listeners see the new state through isSelected.
 */
package com.ralnoro.analytics.forecasting.swing.adminframework.views;

import java.util.ArrayList;

public abstract class AbstractToggleView extends AbstractView implements ToggleView {

    public AbstractToggleView() {
	super();
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleView#addToggleListener(com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleListener)
     */
    public void addToggleListener(ToggleListener lis) {
	// Null listeners are ignored and a listener already present is not added again, so each
	// registered listener is notified once per toggle.
	if (lis != null) {
	    if (_listenerList == null) {
		_listenerList = new ArrayList();
		_listenerList.add(lis);
	    } else {
		if (!_listenerList.contains(lis)) {
		    _listenerList.add(lis);
		}
	    }
	}
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleView#isSelected()
     */
    public boolean isSelected() {
	return _isSelected;
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleView#removeToggleListener(com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleListener)
     */
    public void removeToggleListener(ToggleListener lis) {
	if (lis != null) {
	    if (_listenerList != null) {
		_listenerList.remove(lis);
	    }
	}
    }

    /**
     * This method should not change state of oficial state or notify listeners.
     * Perform methods that are specific to how this view will be toggled.
     */
    protected abstract void doCustomToggle();

    /**
     * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleView#toggle()
     */
    public void toggle() {
	_isSelected = !_isSelected;
	doCustomToggle();
	fireViewToggled();

    }

    protected void fireViewToggled() {
	if (_listenerList != null && _listenerList.size() > 0) {
	    // Listeners are called from an array copy, so a listener may add or remove listeners
	    // during notification without disturbing this loop.
	    ToggleListener[] listeners = (ToggleListener[]) _listenerList.toArray(new ToggleListener[0]);
	    for (int i = 0; i < listeners.length; i++) {
		listeners[i].viewToggled(this);
	    }
	}
    }

    protected boolean _isSelected = false;

    private ArrayList _listenerList;
}
