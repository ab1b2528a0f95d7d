/*
 * List-data event that also carries the objects affected by the change, so listeners can see what
 * was added, removed or replaced without reading the model.
 */
package com.ralnoro.analytics.cmpfunceditor.utils;

import javax.swing.event.ListDataEvent;

@SuppressWarnings(value = { "serial" })
public class ObjectListDataEvent extends ListDataEvent
{

	// ====================================================================
	// instance variables
	// ====================================================================
	private Object[] _impactedObjects = null;

	// ====================================================================
	// constructors / accessors
	// ====================================================================	
	public ObjectListDataEvent(Object source, int type, int index0, int index1) {
		super(source, type, index0, index1);
	}

	// The array is stored as given, not copied; the four-argument form leaves it null.
	public ObjectListDataEvent(Object source, int type, int index0, int index1, 
								Object[] impactedObjects) {
		this(source, type, index0, index1);
		_impactedObjects = impactedObjects;
	}

	public Object[] getImpactedObjects() {
		return _impactedObjects;
	}
}
