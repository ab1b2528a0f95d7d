package com.ralnoro.analytics.crm.app.dualselector;

import java.util.EventObject;

/**
 *
 * Event generated during updates to a JTree
 *
 */
public class DualSelectorTreeEvent extends EventObject {

	/**
	 * Holds the updating flag supplied by the source when the event was built.
	 */
	private boolean _updating;

	/**
	 * Construct a new DualSelectorTreeEvent
	 * 
	 * @param source
	 *            The object reference that is the source of the event (typically 'this')
	 */
	public DualSelectorTreeEvent(Object source, boolean updating) {
		super(source);
		_updating = updating;
	}

	/**
	 * Whether the tree is updating
	 */
	public boolean isUpdating() {
		return _updating;
	}
}
