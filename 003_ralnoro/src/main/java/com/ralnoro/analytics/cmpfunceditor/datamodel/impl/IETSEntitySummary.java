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
public abstract class IETSEntitySummary extends Observable implements Cloneable, ETSEntitySummary {
	
	protected static final long MILLSECS_TO_SECS = 1000;

	/**
	 * This is the SAS Epoch to Java Epoch millisec increment. SAS epoch is time
	 * from January 1, 1960 Java epoch is from January 1, 1970 There are 3653
	 * days of difference between these two dates. Thus 3653*24*60*60*1000
	 */
	protected final static long JAVA_TO_SAS_EPOCH = 3653L * 24L * 60L * 60L * 1000L;

	/**
	 * The name of the SAS impl
	 */
	protected String _name;

	/**
	 * The name of the SAS impl, this is used to identify the SAS impl in the
	 * database that holds the data for all of the SAS impls in the SAS session.
	 * It is the database key for this SAS impl.
	 */
	protected String _dbKeyValue_;

	/**
	 * Used to determine if this element is coming from a new dataset or not
	 */
	protected boolean _isNew;

	/**
	 * The path of this SAS impl.
	 */
	protected String _path;

	/**
	 * The label of this object.
	 */
	protected String _label;

	/**
	 * The SAS-based timestamp value for this object.
	 */
	protected double _timestamp;

	/**
	 * Indicates whether this entity summary points to an encrypted impl or not.
	 */
	protected boolean _encrypted = false;

	/**
	 * The private copy of the contents of the object as retrieved from the impl in
	 * the currently open Compare dataset.
	 */
	protected transient String _compareDS;

	/**
	 * The flag that determines if this impl is a 9.13 flavor or 9.2 flavor. A
	 * true here indicates that this is a 9.13 flavor of the Compare metadata
	 * table.
	 */
	protected boolean _isPre92 = false;

	/**
	 * Empty rather than null, so the converted-name checks treat it as "not converted yet".
	 */
	private String _temp92ds = "";

	protected DataModelManager _manager;

	protected String _libraryName = null;

	protected boolean _destroyed = false;

	private static int TOPIDNUM = 0;

	/**
	 * Advanced for every construction and every clone, so a clone gets its own _id.
	 */
	public int _id = TOPIDNUM++;

	/**
	 * Set only by the constructor. A clone keeps the same id as its source.
	 */
	public int id;

	static int count = 0;

	static {
		// Runs once when the class loads, before any instance exists.
		ResourceManager.loadBundle(FCmpDataKeys.class);
	}

	protected IETSEntitySummary(DataModelManager dmm, String libraryName) {
		super();
		this.id = ++count;
		this._libraryName = libraryName;
		this._manager = dmm;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#setName(java.lang.String)
	 */
	public final void setName(String name) {
		String oldName = _name;
		_name = name;
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, "Name", oldName, _name));
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#setDBKey(java.lang.String)
	 */
	public final void setDBKey(String originalName) {
		String oldOrigName = _dbKeyValue_;
		_dbKeyValue_ = originalName;
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, "Original Name", oldOrigName, _dbKeyValue_));
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#setLabel(java.lang.String)
	 */
	public final void setLabel(String label) {
		String oldLabel = _label;
		// A null label is stored as "", other labels are trimmed. The event's old value may still
		// be null.
		label = label != null ? label.trim() : "";
		_label = label;
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, "Label", oldLabel, _label));
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#setTimestamp(double)
	 */
	public final void setTimestamp(double timestamp) {
		// PropertyChangeEvent takes objects, so the primitive values are boxed.
		Double oldTimeStamp = new Double(_timestamp);
		_timestamp = timestamp;
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, "Timestamp", oldTimeStamp, new Double(_timestamp)));
	}

	/**
	 * Sets the flag that determines if the String impl represents a 9.13 flavour
	 * or a 9.2 flavour of the Compare metadata dataset.
	 * 
	 * @param isPre92
	 *            true if a 9.13 flavor or false if a 9.2 flavor
	 */
	protected final void setIsPre92(boolean isPre92) {
		_isPre92 = isPre92;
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

	protected void setDataModelManager(DataModelManager manager) {
		this._manager = manager;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getDataModelManager()
	 */
	public DataModelManager getDataModelManager() {
		return _manager;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#isNew()
	 */
	public final boolean isNew() {
		return _isNew;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#setNew(boolean)
	 */
	public final void setNew(boolean isNew) {
		this._isNew = isNew;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getName()
	 */
	public final String getName() {
		return _name;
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
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getDBKey()
	 */
	public String getDBKey() {
		return _dbKeyValue_;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getPath()
	 */
	public String getPath() {
		return _path;
	}

	/**
	 * sets the path for this entity, which is eventually saved to the last path
	 * for this entity.
	 * 
	 * @param newpath
	 *            the new location to be saved as the path for this entity moving
	 *            forward
	 */
	public final void setPath(String newpath) {
		String oldPath = _path;
		_path = newpath;
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, "Path", oldPath, _path));
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#get92TmpConvertedLibDS()
	 */
	public final String get92TmpConvertedLibDS() {
		return _temp92ds;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getPrimaryAlternateQueryLibDS()
	 */
	public String getPrimaryAlternateQueryLibDS() {
		return get92TmpConvertedLibDS();
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getLabel()
	 */
	public final String getLabel() {
		return _label;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getSasTimestamp()
	 */
	public final double getSasTimestamp() {
		return _timestamp;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getTimestamp()
	 */
	public final long getTimestamp() {
		// _timestamp holds SAS seconds since 1960. Example: 315619200.0 s → 315,619,200,000 ms,
		// minus the offset, gives 0, the Java epoch. The cast truncates fractional milliseconds.
		return (long) (_timestamp * 1000) - JAVA_TO_SAS_EPOCH;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#isPre92()
	 */
	public final boolean isPre92() {
		return _isPre92;
	}

	/**
	 * This determines if the impl is modifiable by the containing dataset for the
	 * impl.
	 * 
	 * @return true if the impl is modifiable
	 */
	protected abstract boolean isModifiable();

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#isReadOnly()
	 */
	public final boolean isReadOnly() {
		boolean ro = !isModifiable();
		return ro;
	}
	
	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#setEncrypted(boolean)
	 */
	public final void setEncrypted(boolean encrypted) {
		Boolean oldB = new Boolean(_encrypted);
		_encrypted = encrypted;
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, "Encrypted", oldB, new Boolean(_encrypted)));
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#isEncrypted()
	 */
	public final boolean isEncrypted() {
		return _encrypted;
	}

	/**
	 * Sets the temp 9.13 to 9.2 converted library and dataset name to the given
	 * input and notifies the observers of the change.
	 * 
	 * @param convertedLibDS
	 *            the new temp 9.13 to 9.2 converted library and dataset name
	 */
	public final void set92TmpConvertedLibDS(String convertedLibDS) {
		String old92ConvertedLibDS = _temp92ds;
		_temp92ds = convertedLibDS;
		setChanged();
		notifyObservers(new PropertyChangeEvent(this, "ConvertedFor92 DataSet", old92ConvertedLibDS, _temp92ds));
	}

	/**
	 * Gets the Full name for this class.
	 * 
	 * @see com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary#getFullName()
	 */
	public final String getFullName() {
		return FullNameHelper.constructFullName(this);
	}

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
	
	public Object clone() {
		IETSEntitySummary retval = null;
		try {
			// Object.clone is shallow and already copies every field, including _libraryName,
			// _destroyed, id and Observable's observer list. The assignments below repeat part of
			// that.
			retval = (IETSEntitySummary) super.clone();
			retval._id = TOPIDNUM++;
			
			retval._name = _name;
			retval._dbKeyValue_ = _dbKeyValue_;
			retval._isNew = _isNew;
			retval._path = _path;
			retval._label = _label;
			retval._timestamp = _timestamp;
			retval._encrypted = _encrypted;
			retval._compareDS = _compareDS;
			retval._isPre92 = _isPre92;
			retval._temp92ds = _temp92ds;
			retval._manager = _manager;
		} catch (CloneNotSupportedException cnse) {
			AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, cnse.getMessage(), cnse);
		}
		return retval;
	}

	public void copyValues(Object obj) {
		// A null argument fails on getClass with NullPointerException, not this RuntimeException.
		if (!(obj instanceof IETSEntitySummary)) {
			throw new RuntimeException("Cannot copy values into ETSEntitySummary for type <" + obj.getClass().getName() + ">");
		}
		IETSEntitySummary entitySummary = (IETSEntitySummary) obj;

		// Copies without notifying observers. _libraryName, _id, id and _destroyed are left as
		// they are.
		this._name = entitySummary._name;
		this._dbKeyValue_ = entitySummary._dbKeyValue_;
		this._isNew = entitySummary._isNew;
		this._path = entitySummary._path;
		this._label = entitySummary._label;
		this._timestamp = entitySummary._timestamp;
		this._encrypted = entitySummary._encrypted;
		this._compareDS = entitySummary._compareDS;
		this._isPre92 = entitySummary._isPre92;
		this._temp92ds = entitySummary._temp92ds;
		this._manager = entitySummary._manager;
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

	public void setLibraryName(String libraryName) {
		this._libraryName = libraryName;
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

	public void setPre92(boolean isPre92) {
		this._isPre92 = isPre92;
	}

}
