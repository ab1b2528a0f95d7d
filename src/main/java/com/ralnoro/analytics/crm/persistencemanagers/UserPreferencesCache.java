package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * The user preferences for each user are (inexpensively) cached here. 
 * Currently they consist of a short list of recently used object references
 * and a preferred business context for each user.
 * <p>
 * Note that any changes made here are not stored anywhere permanent
 * and they will be lost when the application is restarted.
 * <p>
 * Each user's object list is limited to MAX_SIZE entries.
 */
public class UserPreferencesCache
{
    /**
     * Per-user cap on the recent-object list. addObject drops the oldest entries beyond it.
     */
    private static final int MAX_SIZE = 10;
    
    private static final UserPreferencesCache _singleton = new UserPreferencesCache();
    /**
     * Both maps are keyed by user name, not by MAUser. They are only touched from synchronized
     * methods; getObjectList is private and called only from them.
     */
    private Map _objectMap = new HashMap();
    private Map _preferredBusinessContexts = new HashMap();
    
    /**
     * Private so the singleton must be used.
     */
    private UserPreferencesCache()
    {
    }
        
    public static UserPreferencesCache getInstance()
    {
        return _singleton;
    }
    
    // Places object at the front of the object list.
    public synchronized void addObject(MAUser user, ObjectRefDO objRef)
    {
        // The list is most-recent first. Removing before inserting moves an existing reference to
        // the front instead of duplicating it. For example, a full list of 10 plus a new entry
        // gives 11, and the last, least recent, entry is dropped.
        List list = getObjectList(user);
        list.remove(objRef); //to move an object to the front we remove it in case it already is in the list.
        list.add(0, objRef);
        while (list.size() > MAX_SIZE) //remove objects until we are down to the max size
        {
            list.remove(list.size()-1);
        }
    }
    
    /**
     * Removes all instances of objects that have this ID.
     */
    public synchronized void removeObject(String objectId)
    {
        // Scans every user's list because references are not indexed by ID. Iterator.remove lets
        // entries be deleted mid-iteration without ConcurrentModificationException.
        Iterator listIter = _objectMap.values().iterator();
        while (listIter.hasNext())
        {
            List objList = (List) listIter.next();
            Iterator objIter = objList.iterator();
            while (objIter.hasNext())
            {
                ObjectRefDO obj = (ObjectRefDO) objIter.next();
                if (objectId.equals(obj.getId()))
                {
                    objIter.remove();
                }
            }
        }        
    }
    
    /**
     * Removes all objects that belong to this BC. This removes the object
     * regardless of what user created it.
     */
    public synchronized void removeObjects(String bctxName)
    {
        Iterator listIter = _objectMap.values().iterator();
        while (listIter.hasNext())
        {
            List objList = (List) listIter.next();
            Iterator objIter = objList.iterator();
            while (objIter.hasNext())
            {
                ObjectRefDO obj = (ObjectRefDO) objIter.next();
                if (bctxName.equals(obj.getBusinessContextName()))
                {
                    objIter.remove();
                }
            }
        }
        
        //any user's preferred BC that is this BC should be removed as well.
        listIter = _preferredBusinessContexts.values().iterator();
        // Removing through the values() iterator deletes that user's whole entry from the map.
        while (listIter.hasNext())
        {
            String prefBctxName = (String) listIter.next();
            if (bctxName.equals(prefBctxName))
            {
                listIter.remove();
            }
        }   
    }

    /**
     * Removes all objects of this user that refer to this BC.
     */
    public synchronized void removeObjects(String userName, String bctxName)
    {
        //remove all object reference that this user has referring to this BC
        MAUser user = new MAUser(userName, null, null, null, null, null);
        // Only the user name is read from this MAUser, so the other fields can be null. For an
        // unknown user this creates and stores an empty list.
        Iterator usersObjects = getObjectList(user).iterator();
        while (usersObjects.hasNext())
        {
            ObjectRefDO obj = (ObjectRefDO) usersObjects.next();
            if (bctxName.equals(obj.getBusinessContextName()))
            {
                usersObjects.remove();
            }
        }
        
        //if this user has this BC as preferred BC we should remove it as well.
        String prefBctxName = getPreferredBusinessContext(user);
        if (bctxName.equals(prefBctxName))
        {
            removePreferredBusinessContext(user);
        }
    }
    
    // Gets the user's objects that belong to the user's current BC
    public synchronized List getAllObjects(MAUser user)
    {
        ArrayList rv = new ArrayList();
        List objects = getObjectList(user);
        Iterator itr = objects.iterator();
        while (itr.hasNext())
        {
            ObjectRefDO objRef = (ObjectRefDO) itr.next();
            // Keeps only references whose business context name matches the user's current one;
            // the user must have a business context. The result is a new list, so callers can
            // change it without affecting the cache.
            if (objRef.getBusinessContextName().equals(user.getBusinessContext().getName()))
            {
                rv.add(objRef);
            }
        }
        return rv;
    }
    
    /**
     * The first access for a user stores an empty list, so even a read leaves an entry in the map.
     */
    private List getObjectList(MAUser user)
    {
        String userName = user.getUserName();
        List rval = (List) _objectMap.get(userName);
        if (rval == null)
        {
            rval = new ArrayList();
            _objectMap.put(userName, rval);
        }
        return rval;
    }
    
    public synchronized String getPreferredBusinessContext(MAUser user)
    {
        String userName = user.getUserName();
        String bctxName = (String) _preferredBusinessContexts.get(userName);
        return bctxName;
    }    
    
    public synchronized void setPreferredBusinessContext(MAUser user, String bctxName)
    {
        String userName = user.getUserName();
        _preferredBusinessContexts.put(userName, bctxName);
    }
    
    public synchronized void removePreferredBusinessContext(MAUser user)
    {
        String userName = user.getUserName();
        _preferredBusinessContexts.remove(userName);
    }
    
    /**
     * Empties both maps. Nothing here is persisted, so this matches the state after a restart.
     */
    public synchronized void clear()
    {
        _objectMap.clear();
        _preferredBusinessContexts.clear();
    }
}
