/*
 * A single shared list of IUIControlListener objects, all told together to lock or unlock the UI.
 * getInstance creates the instance lazily on first call.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.ArrayList;
import java.util.List;

public class UIController {

	private static UIController _instance = null;
	
	private List _listeners = new ArrayList();
	
	protected UIController() {
		
	}
	
	public static UIController getInstance() {
		if(_instance == null) {
			_instance = new UIController();
		}
		return _instance;
	}
	
	public void addListener(IUIControlListener listener) {
		_listeners.add(listener);
	}
	
	public void removeListener(IUIControlListener listener) {
		_listeners.remove(listener);
	}
	
	/**
	 * Listeners are called from the last added to the first. Going backward by index also means
	 * that a listener removing itself during the call does not cause another listener to be
	 * skipped.
	 */
	public void lockUI(boolean lock) {
		for(int i=_listeners.size()-1; i >= 0; i--) {
			((IUIControlListener)_listeners.get(i)).lockUI(lock);
		}
	}
	
}
