package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.FCmpDataKeys;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.utils.FullNameHelper;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;

import java.beans.PropertyChangeEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;

/**
 * Base for all entity summaries. Each setter reports its change to Observers as a
 * PropertyChangeEvent. setChanged must come before notifyObservers, since Observable delivers
 * nothing while its changed flag is clear.
 */
public abstract class IETSEntitySummary extends ETSEntitySummary {
	
	static {
		// Runs once when the class loads, before any instance exists.
		ResourceManager.loadBundle(FCmpDataKeys.class);
	}

	protected IETSEntitySummary(DataModelManager dmm, String libraryName) {
		super(dmm, libraryName);
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#cleanup()
	 */
	public void cleanup() {
		try {
			deleteObservers();
		} catch (Exception e) {
			// getFullName runs before _manager is cleared below.
			AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "Error in cleanup of observers for entity " + getFullName(), e);
		}
		// After cleanup, getDataModelManager returns null. Calls that use it, such as isModifiable
		// in the subclasses, then throw NullPointerException.
		_manager = null;
		_destroyed = true;
	}
	
	/**
	 * Returns whether cleanup() has been run on this entity.
	 */
	public boolean hasBeenDestroyed() {
		return _destroyed;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getIdentifyingInfoHack()
	 */
	public String[] getIdentifyingInfoHack() {
		return LocationHelper.getIdentifyingInfoHack(this);
	}

	/**
	 * Returns the library name, or WORK when none has been set.
	 */
	public String getLibraryName() {
		// Only null maps to WORK. An empty string is returned unchanged.
		if (_libraryName == null)
			return "WORK";
		return _libraryName;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getPrimaryAlternateQueryLibDS()
	 */
	public String getPrimaryAlternateQueryLibDS() {
		return get92TmpConvertedLibDS();
	}

	/**
	 * This determines if the impl is modifiable by the containing dataset for the
	 * impl.
	 * 
	 * @return true if the impl is modifiable
	 */
	protected abstract boolean isModifiable();

	/**
	 * Obtains the key used to retrieve i18N text for this impl, of the form
	 * FCmp.ETSEntitySummary.&lt;type&gt;.label.txt
	 */
	public abstract String getResourceKey();
	
	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#toString()
	 */
	public String toString() {
		String s = getName();
		if (_label != null && _label.trim().length() > 0) {
			s = s + " " + _label;
		}
		return s;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		// The type is compared only when the other entity reports one. Name, library and full name
		// are compared ignoring case, and the manager must be the same instance.
		if (! (other instanceof ETSEntitySummary))
			return false;
		
		ETSEntitySummary otherGuy = (ETSEntitySummary)other;
		ETSEntitySummaryType type = otherGuy.getType();
		if (type != null && !type.equals(getType()))
				return false;
		
		if (StringUtility.compareIgnoreCase(otherGuy.getName(), getName()) != 0)
			return false;
		if (StringUtility.compareIgnoreCase(getLibraryName(), otherGuy.getLibraryName()) != 0)
			return false;
		
		if (StringUtility.compareIgnoreCase(getFullName(), otherGuy.getFullName()) != 0)
			return false;
		
		return getDataModelManager() == otherGuy.getDataModelManager();
	}
	
	/**
	 * Alerts observers of the change between the old and new value.
	 * 
	 * @param property
	 *            the name of the property as defined by this class
	 * @param oldValue
	 *            the old value of the property
	 * @param newValue
	 *            the new value of the property
	 */
	protected void sendChangeEvent(String property, Object oldValue, Object newValue) {
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, property, oldValue, newValue));
	}

	/**
	 * Alerts observers of the change between the old and new value.
	 * 
	 * @param property
	 *            the name of the property as defined by this class
	 * @param oldValue
	 *            the old value of the property
	 * @param newValue
	 *            the new value of the property
	 */
	protected void sendChangeEvent(String property, double oldValue, double newValue) {
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, property, new Double(oldValue), new Double(newValue)));
	}

	/**
	 * Alerts observers of the change between the old and new value.
	 * 
	 * @param property
	 *            the name of the property as defined by this class
	 * @param oldValue
	 *            the old value of the property
	 * @param newValue
	 *            the new value of the property
	 */
	protected void sendChangeEvent(String property, boolean oldValue, boolean newValue) {
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, property, new Boolean(oldValue), new Boolean(newValue)));
	}

	/**
	 * This determines the type for this elements. This allows the UI to behave
	 * differently based on the type of object this element represents.
	 * 
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getType()
	 */
	public abstract ETSEntitySummaryType getType();

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#deleteObserver(java.util.Observer)
	 */
	public void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#addObserver(java.util.Observer)
	 */
	public void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	protected static boolean getBooleanProperty(MappedList properties, String propertyName) {
		boolean value = false;
		try {
			Object obj = properties.get(propertyName);
			// A Boolean is used as is, and a Double counts as true only when exactly 1.0. A
			// missing key or any other type gives false.
			if (obj != null && obj instanceof Boolean)
				value = ((Boolean) obj).booleanValue();
			else if (obj != null && obj instanceof Double)
				value = ((Double) obj).doubleValue() == 1.0;
		} catch (ClassCastException cce) {
			// ignore
		}
		return value;
	}

}
