package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.NavigationDataModel;
import com.ralnoro.analytics.cmpfunceditor.utils.FullNameHelper;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;

import java.beans.PropertyChangeEvent;
import java.util.Observable;
import java.util.logging.Level;

/**
 * Base class for the summary of an ETS entity. Observers are notified of
 * property changes through {@link PropertyChangeEvent}s.
 */
public abstract class ETSEntitySummary extends Observable implements Cloneable
{
    // property names
    public static final String PARENT_PROPERTY = "Parent";
    public static final String NAME_PROPERTY = "Name";
    public static final String ORIGINAL_NAME_PROPERTY = "Original Name";
    public static final String LIBRARY_NAME_PROPERTY = "Library Name";
    public static final String DATASET_NAME_PROPERTY = "Dataset Name";
    public static final String PACKAGE_NAME_PROPERTY = "Package Name";
    public static final String LABEL_PROPERTY = "Label";
    public static final String TIMESTAMP_PROPERTY = "Timestamp";
    public static final String PATH_PROPERTY = "Path";
    public static final String TYPE_PROPERTY = "Type";
    public static final String ENCRYPTED_PROPERTY = "Encrypted";
    public static final String CONVERTED_TEMP_92DS_PROPERTY = "ConvertedFor92 DataSet";

    /**
     * Multiplier that turns the server's seconds into milliseconds in getTimestamp.
     */
    protected static final long MILLSECS_TO_SECS = 1000;
    //
    // The timestamp on the ETS server is the number of seconds from the epoch
    // of the SAS system which is 01JAN1960. The Java epoch is 01JAN1970 so
    // we subtract a constant value in milliseconds from the returned timestamp to get
    // the timestamp in the Java epoch. The value of the constant is 3653 days which
    // is the number of days between the SAS and Java epoch
    //
    protected static final long JAVA_TO_SAS_EPOCH = 315619200000L;

    protected String _name;
    protected String _origName;
    protected boolean _isNew;
    protected String _libraryName;  // library properties
    protected String _label;
    protected String _path;
    protected double _timestamp;
    /**
     * Null means the encrypted state was never set; isEncrypted then reports false.
     */
    protected Boolean _encrypted = null;
    protected transient String _compareDS; // dataset used for model differences
    /**
     * Not notified to observers; both setIsPre92 and setPre92 assign it silently.
     */
    protected boolean _isPre92 = false; // datasets have SAS format date values iff true

    /**
     * Starts as an empty string rather than null, so get92TmpConvertedLibDS and
     * getPrimaryAlternateQueryLibDS never return null unless null is set explicitly.
     */
    private String _temp92ds = "";  // used to store temp dataset if "this" is pre 9.2

    protected DataModelManager _manager;
    protected boolean _destroyed = false;

    /**
     * Counter shared by every entity type; each construction and each clone takes the next value
     * for _id, starting at 0.
     */
    private static int TOPIDNUM = 0;
    public int _id;

    static
    {
        // Runs once when the class loads, so ResourceManager can resolve the FCmp keys used here,
        // such as the encrypted-item message, before any instance exists.
        ResourceManager.loadBundle(FCmpDataKeys.class);
    }

    /**
     * Protected constructor.
     * @param dmm The data model to which the created entity summary belongs.
     * @param libraryName the name of the library associated with the entity's dataset
     */
    protected ETSEntitySummary(DataModelManager dmm, String libraryName)
    {
        // setup library info
        _id = TOPIDNUM++;
        _libraryName = libraryName;

        _manager = dmm;
    }

    /**
     * Set the external representation of name for this item.
     *
     * @param name name for this item
     */
    public final void setName(String name)
    {
        String oldName = _name;
        _name = name;
        // Observable only delivers notifyObservers after setChanged, so these two calls must stay
        // together and in this order. An event is sent even when the value is unchanged.
        setChanged();
        notifyObservers(new PropertyChangeEvent(this, NAME_PROPERTY, oldName,
            _name));
    }
    /**
     * Set the internal representation of name for this item.
     *
     * If the property is set, this value will always identify the activitiy.
     *
     * Use {@link #setName(String)} to change the external representation
     *
     * @param originalName name for this item. Possibly, but not necessarily, the same as
     * name.
     */
    public final void setOriginalName(String originalName)
    {
        String oldOrigName = _origName;
        _origName = originalName;
        setChanged();
        notifyObservers(new PropertyChangeEvent(this,
            ORIGINAL_NAME_PROPERTY, oldOrigName, _origName));
    }

    /**
     * Set the database key of this item: its original name, the key of its row.
     * @param key the key
     */
    public final void setDBKey(String key)
    {
        setOriginalName(key);
    }

    /**
     * @return the database key of this item (its original name)
     */
    public String getDBKey()
    {
        return _origName;
    }

    /**
     * @return the path of this item
     */
    public String getPath()
    {
        return _path;
    }

    /**
     * sets the path of this item
     * @param newpath the new path
     */
    public final void setPath(String newpath)
    {
        String oldPath = _path;
        _path = newpath;
        setChanged();
        notifyObservers(new PropertyChangeEvent(this, PATH_PROPERTY, oldPath, _path));
    }

    /**
     * set the library name of the item's dataset
     * @param libraryName the library name
     */
    public void setLibraryName(String libraryName)
    {
        _libraryName = libraryName;
    }

    /**
     * Whether the dataset holding this item may be written.
     * @return true here; summaries that know their dataset tell
     */
    protected boolean isModifiable()
    {
        return true;
    }

    /**
     * @return true if the item may not be modified
     */
    public final boolean isReadOnly()
    {
        return !isModifiable();
    }

    /**
     * assign a label property to the item
     * @param label label property to assign for item
     */
    public final void setLabel(String label)
    {
        String oldLabel = _label;
        // Null becomes an empty label and surrounding blanks are trimmed. The old value in the
        // event may still be null.
        label = (label != null) ? label.trim() : "";
        _label = label;
        setChanged();
        notifyObservers(new PropertyChangeEvent(this, LABEL_PROPERTY, oldLabel,
            _label));
    }

    /**
     * set the timestamp indicating the last time the activity was changed
     * @param timestamp timestamp indicating the last time an update to the
     * item was applied
     */
    public final void setTimestamp(double timestamp)
    {
        // PropertyChangeEvent carries objects, so both timestamps are boxed.
        Double oldTimeStamp = new Double(_timestamp);
        _timestamp = timestamp;
        setChanged();
        notifyObservers(new PropertyChangeEvent(this, TIMESTAMP_PROPERTY,
            oldTimeStamp, new Double(_timestamp)));
    }

    /**
     * Unlike the other setters, this sends no change event.
     */
    protected final void setIsPre92(boolean isPre92)
    {
        _isPre92 = isPre92;
    }

    /**
     * called to clean resources owned by the entity prior to destruction.
     */
    public void cleanup()
    {
        // be sure to remove all observers from this objects list of observers

        try
        {
            // Kept in a try so that a failure here still clears the manager and marks the entity
            // destroyed. The log line runs while _manager is still set.
            deleteObservers();
        } 
        catch (Exception e)
        {
            AbstractSystemManager.getInstance().getLogger().log(
            Level.SEVERE,
            "Error in cleanup of observers for entity " + getFullName(), e);
        }
        // From here on getDataModelManager returns null, so getNavigationModel and
        // getETSLibrarySummary throw NullPointerException on a cleaned-up entity.
        _manager = null;

        // mark as destroyed for debugging purposes
        _destroyed = true;
    }

    /**
     * convenience method to determine whether object has been marked as destroyed.
     * @return true if this object has been marked as destroyed.
     */
    public boolean hasBeenDestroyed()
    {
        return _destroyed;
    }

    /**
     * set the data model that the activity summary belongs to.
     * @param manager the data model the activity summary belongs to.
     */
    protected final void setDataModelManager(DataModelManager manager)
    {
        _manager = manager;
    }

    /**
     * Get the data model that is the owner of this item.
     *
     * @return data model owner of this item
     */
    public final DataModelManager getDataModelManager()
    {
        return _manager;
    }

    /**
     * Get the navigation model in which this item exists
     * @return navigation model of the owning data model
     */
    protected final NavigationDataModel getNavigationModel()
    {
        return getDataModelManager().getNavigationModel();
    }

    /**
     * Test whether this item is one that has been created by the use but not yet
     * saved.
     * @return true if this item is one that has been created by the user but not
     * yet saved.
     */
    public final boolean isNew()
    {
        return _isNew;
    }

    /**
     * set whether the item is one that has been created by the use but not yet
     * saved.
     * @param b true if the item is new
     */
    public final void setNew(boolean b)
    {
        _isNew = b;
    }

    /**
     * Return name of this entity
     * @return name of this entity
     */
    public final String getName()
    {
        return _name;
    }

    public String[] getIdentifyingInfoHack(){
        return LocationHelper.getIdentifyingInfoHack(this);
    }
    
    public final ETSLibrarySummary getETSLibrarySummary()
    {
        // Requires a data model manager; fails after cleanup.
        return _manager.getETSLibrarySummary(getLibraryName());
    }

    /**
     * returns the library name of the underlying ETS dataset in which the activity resides.
     * @return the library name of the underlying ETS dataset, or WORK if none is set.
     */
    public String getLibraryName()
    {
        // Only the getter falls back to WORK. The field stays null, and clone copies the null.
        if (_libraryName == null) return "WORK";
        else return _libraryName;
    }

    /**
     * Get the original name of the entity for look up
     *
     * @return original name, but return name if original is null.
     */
    public String getOriginalKey()
    {
        // Until setOriginalName is called, the lookup key follows the current name and changes on
        // every rename.
        if(_origName == null) return getName();
        else return _origName;
    }
    /**
     * This is the original name of the function.  This can be used as a lookup key.
     *
     * @return a key that can be used by other objects to reference an object of
     * this type
     */
    public final String getLookupName()
    {
        return getOriginalKey();
    }


    /**
     * return the name of a temporary dataset related to this package to be used with ETS jobs.
     * @return the dataset library.name combination for the temporary dataset.
     */
    public final String get92TmpConvertedLibDS()
    {
        return  _temp92ds;
    }

    /**
     * return the full ds.name combination for the primary DS to be used for alt key
     * queries to ETS
     * @return the full ds.name combination for the primary DS to be used for alt key
     * queries to ETS
     */
    public String getPrimaryAlternateQueryLibDS()
    {
        // Subclasses may override this. The base version returns the temporary converted dataset,
        // which is empty until set.
        return get92TmpConvertedLibDS();
    }
    /**
     * return the label assigned to the activity
     * @return the label assigned to the activity
     */
    public final String getLabel()
    {
        return _label;
    }

    /**
     * Get the time stamp value in SAS terms.
     * Use {@link #getTimestamp} to retrieve the Java timestamp value for the
     * file modification time.
     *
     * @return time stamp associated with the activity in SAS terms.
     * @see #getTimestamp
     */
    public final double getSasTimestamp()
    {
        return _timestamp;
    }

    /**
     * Get the timestamp of the most recent file modification on the server,
     * converted to the Java epoch in milliseconds.
     *
     * @return timestamp value for the most recent distinct file modification
     * @see #getSasTimestamp()
     */
    public final long getTimestamp()
    {
        // Seconds are scaled to milliseconds and truncated before the epoch shift. Example: a SAS
        // value of 315619200.0 gives 315619200000 - 315619200000 = 0, the Java epoch. A value of
        // 315619200.0009 also gives 0.
        return (long)(_timestamp * MILLSECS_TO_SECS) - JAVA_TO_SAS_EPOCH;
    }

    /**
     * return whether the data points to datasets that have SAS format date values
     * in numeric representation
     * @return true if this object has data pointing to datasets that are pre 92
     */
    public final boolean isPre92()
    {
        return _isPre92;
    }

    /**
     * set whether the data points to datasets that have SAS format date values
     * in numeric representation to true or false
     * @param b true if this object has data pointing to datasets that are pre 92.
     */
    public final void setPre92(boolean b)
    {
        _isPre92 = b;
    }

    /**
     * set whether this entity is encrypted.
     * @param b  true = entity is encrypted
     */
    public void setEncrypted(boolean b)
    {
        Boolean oldB = _encrypted;
        // Autoboxed. On the first call the old value in the event is null.
        _encrypted = b;
        setChanged();
        notifyObservers(new PropertyChangeEvent(this, ENCRYPTED_PROPERTY,
            oldB, _encrypted));
    }

    /**
     * get whether this entity is encrypted
     * @return  true = entity is encrypted
     */
    public boolean isEncrypted()
    {
        if (_encrypted == null)
        {
            return false;
        }
        else
        {
            return _encrypted.booleanValue();
        }
    }

    /**
     * set the name of a temp dataset used to store temp content with a 9.1.3 spec.
     * @param l The library/dataset combination to be used with the new 92 spec.
     */
    public final void set92TmpConvertedLibDS(String l)
    {
        String old92ConvertedLibDS = _temp92ds;
        _temp92ds = l;
        setChanged();
        notifyObservers(new PropertyChangeEvent(this,
                CONVERTED_TEMP_92DS_PROPERTY,
                old92ConvertedLibDS, _temp92ds));
    }
    
    /**
     * convenience method to return the full name representation of the activity.
     * @return the full name representation of the activity
     */
    public final String getFullName()
    {
        return FullNameHelper.constructFullName(this);
    }

    /**
     * Subclass should override this method to provide a resource key
     * @return resource key for this class, used to get a resource in the resource bundle.
     */
    public abstract String getResourceKey();
    
    /**
     * Return the localized message shown for an encrypted item.
     * @return the message for an encrypted item
     */
    public static final String getEncryptedMessage()
    {
        // Needs the FCmpDataKeys bundle loaded by the static block above.
        String msg = ResourceManager.getString("FCmp.ETSEntitySummary.error.encryptedItem.label.txt");
        return msg;
    }

    /**
    * return a description of the object
    * @return the name of the object, followed by its label if it has one
    */
    public String toString()
    {
        String retval = getName();
        // A label of only blanks is left out of the text.
        if ( (_label != null) && (_label.trim().length() > 0) )
        {
            retval += " " + _label;
        }
        return retval;
    }


    /*
     * Entities are equal when type, name (ignoring case), library, full name
     * and data model manager match.
     **/
    public boolean equals(Object o) {
        // Also rejects null, since instanceof is false for null.
        if (!(o instanceof ETSEntitySummary)) {
            return (false);
        }
        ETSEntitySummary entity = (ETSEntitySummary) o;

        String name = entity.getName();
        ETSEntitySummaryType type = entity.getType();
        // Type and name are compared only when the argument has them. A null type or name on the
        // argument skips that check. Names match ignoring case.
        if (type != null && !type.equals(this.getType())) {
          return false;
        } else if (name != null && !name.equalsIgnoreCase(this.getName())) {
          return false;
        } else if (!this.getLibraryName().equals(entity.getLibraryName())) {
            return false;
        } else if (!this.getFullName().equals(entity.getFullName())) {
            return false;
        } else if (this.getDataModelManager() != entity.getDataModelManager()) {
            return false;
        }
        return true;
      }

    /*
     * Hash code consistent with equals: built from the library name and full name,
     * which equals always compares. Case is ignored because subclasses compare them ignoring case.
     **/
    public int hashCode() {
        return 31 * getLibraryName().toUpperCase().hashCode() + getFullName().toUpperCase().hashCode();
    }


    /**
     * Implement Cloneable API by returning a copy of the instance
     *
     * @return clone of this instance
     */
    public Object clone()
    {
        // The class implements Cloneable, so Object.clone does not throw here and the null return
        // is not reached.
        ETSEntitySummary retval = null;
        try
        {
            // get the clone from the super class
            retval = (ETSEntitySummary)super.clone();

            // get a new ID
            retval._id = TOPIDNUM++;

            // set the values
            retval._name = _name;
            // These assignments repeat the field copy Object.clone already made. The new _id is
            // the only field that differs from the source. The id field is copied unchanged.
            retval._origName = _origName;
            retval._isNew = _isNew;
            retval._label = _label;
            retval._timestamp = _timestamp;
            retval._encrypted = _encrypted;
            retval._compareDS = _compareDS;
            retval._isPre92 = _isPre92;
            retval._temp92ds = _temp92ds;
            retval._manager = _manager;
            retval._libraryName = _libraryName;
        }
        catch (CloneNotSupportedException cnse)
        {
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,
                    cnse.getMessage(), cnse);
        }

        return retval;
    }


    /**
     * Implement the copyContents API by allowing the caller to reset this instances contents
     * to those from the parameter
     *
     * @param obj Object that this one should look like. The object type has to match that of
     *    the class or subclass of the instance.
     * @see #clone
     */
    public void copyValues(Object obj)
    {
        // check type
        if(!(obj instanceof ETSEntitySummary))
        {
            // A null argument fails the check and then throws NullPointerException from getClass.
            throw new RuntimeException("Cannot copy values into ETSEntitySummary for type <" + obj.getClass().getName() + ">");
        }

        // get the entity and copy its members
        ETSEntitySummary entitySummary = (ETSEntitySummary)obj;

        // Fields are assigned directly, so observers are not notified. _id, id and _libraryName
        // keep this instance's values.
        _name = entitySummary._name;
        _origName = entitySummary._origName;
        _path = entitySummary._path;
        _isNew =  entitySummary._isNew;
        _label = entitySummary._label;
        _timestamp = entitySummary._timestamp;
        _encrypted = entitySummary._encrypted;
        _compareDS = entitySummary._compareDS;
        _isPre92 = entitySummary._isPre92;
        _temp92ds = entitySummary._temp92ds;
        _manager = entitySummary._manager;
    }

    /**
     * Send a notification of a change to all observers
     *
     * @param property property name to change
     * @param oldValue old value
     * @param newValue new value
     */
    protected void sendChangeEvent(String property, Object oldValue, Object newValue)
    {

      // setChanged must come first or Observable drops the notification.
      setChanged();
      notifyObservers(new PropertyChangeEvent(this, property, oldValue, newValue));
    }

    /**
     * Send a notification of a change to all observers
     *
     * @param property property name to change
     * @param oldValue old value
     * @param newValue new value
     */
    protected void sendChangeEvent(String property, double oldValue, double newValue)
    {

      setChanged();
      // Boxed because PropertyChangeEvent takes objects.
      notifyObservers(new PropertyChangeEvent(this, property, new Double(oldValue), new Double(newValue)));
    }

    /**
     * Send a notification of a change to all observers
     *
     * @param property property name to change
     * @param oldValue old value
     * @param newValue new value
     */
    protected void sendChangeEvent(String property, boolean oldValue, boolean newValue)
    {

      setChanged();
      notifyObservers(new PropertyChangeEvent(this, property, new Boolean(oldValue), new Boolean(newValue)));
    }

    /**
     * Get entity type on this object
     *
     * @return entity type
     */
    public abstract ETSEntitySummaryType getType();


    /**
     * Read a boolean property from a mapped list. A Double value of 1 counts as true.
     *
     * @param ml the mapped list holding the property
     * @param propertyName name of the property
     * @return the property value, or false if it is missing or of another type
     */
    protected static boolean getBooleanProperty(MappedList ml, String propertyName)
    {
      // Missing properties and values of other types leave this false.
      boolean value = false;
      try
      {
          Object obj = ml.get(propertyName);
          if (obj != null && obj instanceof Boolean)
          {
              value = ((Boolean)obj).booleanValue();
          }
          else if (obj != null && obj instanceof Double) {
              // Only exactly 1.0 counts as true; 0.5 or 2.0 give false.
              value = ((Double)obj).doubleValue() == 1d;
          }
      }
      catch (ClassCastException cce)
      {
      }
      return value;

    }
    
    /**
     * set the timeStamp variable to be the passed double refering to the Time model was modified
     * 
     * @param timeStamp the time model was modified
     */
    public void setModificationTime( double timeStamp ){
        // Unlike setTimestamp, this sends no change event.
        this._timestamp = timeStamp;
    }

    /**
     * Separate counter that starts at 1 and is set once, when the instance is created. Clones keep
     * the source's value, while _id gets a new one.
     */
    public int id=++count;
    static int count=0;
}
