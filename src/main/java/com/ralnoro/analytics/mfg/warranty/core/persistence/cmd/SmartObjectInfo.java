/*
 * Holds what is needed to create one smart object: a database key, an object name and an optional
 * owning person name. Static helpers build instances from IDs or data filters, using the ID's
 * internal representation as the key. TaskMetaCreateContentSmartObject uses these instances,
 * treating a null owner as the current user.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SmartObjectInfo
{
    private String _databaseKey;
    private String _objectName;
    private String _owningPersonName;

    /**
     * The owner stays null, so the creating task uses the current user as creator.
     */
    public SmartObjectInfo(String databaseKey, String objectName)
    {
        _databaseKey = databaseKey;
        _objectName = objectName;
    }
    
    public SmartObjectInfo(String databaseKey, String objectName, String owningPersonName)
    {
        _databaseKey = databaseKey;
        _objectName = objectName;
        _owningPersonName = owningPersonName;
    }

    public String getDatabaseKey()
    {
        return _databaseKey;
    }

    public String getObjectName()
    {
        return _objectName;
    }
    
    public String getOwningPersonName()
    {
        return _owningPersonName;
    }
        
    /**
     * Every element must be an ID, or the cast throws ClassCastException. The result keeps the
     * input order and size, with null names throughout.
     */
    public static Collection idCollection2SmartObjectInfoCollection( Collection collectionOfIds )
    {
        ArrayList smartObjInfo = new ArrayList( collectionOfIds.size() );
        
        Iterator itr = collectionOfIds.iterator();        
        while( itr.hasNext() )
        {
            // the 'database key' is the internal representation of the id
            ID id = (ID) itr.next();            
            SmartObjectInfo info = id2SmartObjectInfo( id );
            smartObjInfo.add(info);            
        }

        return smartObjInfo;
    }
    
    public static SmartObjectInfo dataFilter2SmartObjectInfo( DataFilter f )
    {
        String databaseKey = f.getId().getInternalRep();
        // Falls back to the key as the name. For example, a filter with no name and internal key
        // "k1" gives name "k1".
        String objectName = (f.getName() != null) ?  f.getName() : databaseKey;
        
        return new SmartObjectInfo(databaseKey, objectName);        
    }

    /**
     * The name is left null and the owner unset.
     */
    public static SmartObjectInfo id2SmartObjectInfo( ID id )
    {
        String databaseKey = id.getInternalRep();
        return new SmartObjectInfo(databaseKey, null);        
    }
    
}
