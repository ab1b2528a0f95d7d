package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A container class that holds a smart object information
 */
public class SmartObjectInfo {
    /**
     * Only the constructors set these fields, and there are no setters, so an instance does not
     * change after it is built.
     */
    private String _databaseKey = null;
    private String _objectName = null;
    private String _owningPersonName = null;
    
    /**
     * Constructor specifying the database key and the object name
     * @param databaseKey the database key
     * @param objectName the object name
     */
    public SmartObjectInfo(String databaseKey, String objectName) {
        this._databaseKey = databaseKey;
        this._objectName = objectName;
    }
    
    /**
     * Constructor specifying the database key, the object name and the name of the object's owning person
     * @param databaseKey the database key
     * @param objectName the object name
     * @param owningPersonName the name of the object's owning person
     */
    public SmartObjectInfo(String databaseKey, String objectName, String owningPersonName) {
        this._databaseKey = databaseKey;
        this._objectName = objectName;
        this._owningPersonName = owningPersonName;
    }
        
    /**
     * Gets the database key
     * @return db key
     */
    public String getDatabaseKey() {
        return _databaseKey;
    }
    
    /**
     * Gets the object name
     * @return object name
     */
    public String getObjectName() {
        return _objectName;
    }

    /**
     * Gets the object's owning person
     * @return owning person's name
     */
    public String getOwningPersonName() {
        return _owningPersonName;
    }

    /**
     * Builds one info per id, in the order the collection iterates, each with only the database
     * key set. An empty collection gives an empty list, and a null collection throws at size().
     */
    public static Collection<SmartObjectInfo> idCollection2SmartObjectInfoCollection(Collection<String> collectionOfIds) {
        List<SmartObjectInfo> smartObjInfo = new ArrayList<SmartObjectInfo>(collectionOfIds.size());
        Iterator<String> itr = collectionOfIds.iterator();
        while (itr.hasNext()) {
            String id = itr.next();
            SmartObjectInfo info = SmartObjectInfo.id2SmartObjectInfo(id);
            smartObjInfo.add(info);
        }
        return smartObjInfo;
    }

    public static SmartObjectInfo id2SmartObjectInfo(String id) {
        // The object name and owner stay null. Only the database key is known from an id.
        return new SmartObjectInfo(id, null);
    }
}
