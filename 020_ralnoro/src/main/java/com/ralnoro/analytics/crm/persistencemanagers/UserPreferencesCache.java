package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A singleton that tracks in memory the most recent objects accessed by each
 * user.
 * 
 * This information is only kept in memory and is not persisted.
 */
public class UserPreferencesCache {
    private static final int MAX_SIZE = 10; // only keep X most recent objects
    
    private static final UserPreferencesCache _singleton = new UserPreferencesCache();
    
    /** Map of List (of ObjectRefDO objects) */
    private Map _objectMap = new HashMap();
    
    /** Map of business contexts */
    private Map _preferredBusinessContexts = new HashMap();

    private UserPreferencesCache() {
        // singleton
    }
    
    public static UserPreferencesCache getInstance() {
        return _singleton;
    }
    
    
    /**
     * Add an object to the list
     */
    public synchronized void addObject(MAUser user, ObjectRefDO objRef) {
        List list = getObjectList(user);
        // Removing any earlier copy first, matched by ObjectRefDO.equals, moves a re-accessed
        // object to the front instead of listing it twice. Because addObject is the only place
        // entries are added, each list holds at most one equal entry.
        list.remove(objRef); // in case it's already there
        list.add(0, objRef); // most recent goes first
        
        // trim list so it's not too big
        while (list.size() > MAX_SIZE) {
            // Drops from the end, where the oldest entry is. With MAX_SIZE 10, adding an eleventh
            // distinct object removes the one then at index 10.
            list.remove(list.size() - 1);
        }
    }

    /**
     * Removes an object from the list of ObjectRefs stored per user.
     */
    public synchronized void removeObject(String objectId) {
        // find each list that has this object in it
        Iterator listIter = _objectMap.values().iterator();
        while (listIter.hasNext()) {
            List objList = (List)listIter.next();
            Iterator objIter = objList.iterator();
            while (objIter.hasNext()) {
                ObjectRefDO obj = (ObjectRefDO)objIter.next();
                
                /* remove the reference when the object removed
                 * has an id equal to the stored reference's id.
                 */
                if (objectId.equals(obj.getId()))
                    objIter.remove();
            }
        }
    }

    /**
     * Removes all objects which are part of the given business context
     */
    public synchronized void removeObjects(String bctxName) {
        // go through each user's list objects references and remove those
        // objects if they match the specified business context
        
        Iterator listIter = _objectMap.values().iterator();
        while (listIter.hasNext()) {
            List objList = (List)listIter.next();
            Iterator objIter = objList.iterator();
            while (objIter.hasNext()) {
                ObjectRefDO obj = (ObjectRefDO)objIter.next();
                if (bctxName.equals(obj.getBusinessContextName())) 
                    objIter.remove();
            }
        }

        // remove any references to the given business context from
        // the preferred business context map.
        
        listIter = _preferredBusinessContexts.values().iterator();
        while (listIter.hasNext()) {
            String prefBctxName = (String) listIter.next();
            // Removing through the values iterator drops the preference of every user who chose
            // this context.
            if (bctxName.equals(prefBctxName))
                 listIter.remove();
        }
    }

    /**
     * Removes all objects which are part of the given business context and for the given
     * userName.
     */
    public synchronized void removeObjects(String userName, String bctxName) {
        // just remove all traces of the given bctx for this user
        
        MAUser user = new MAUser(userName, null, null, null, null, null, null);
        // The MAUser above is built only to carry the name, since both maps key on getUserName.
        Iterator usersObjects = getObjectList(user).iterator();
        while (usersObjects.hasNext()) {
            ObjectRefDO obj = (ObjectRefDO) usersObjects.next();
            if (bctxName.equals(obj.getBusinessContextName())) 
                usersObjects.remove();
        }
        
        // remove the business context reference
        
        String prefBctxName = getPreferredBusinessContext(user);
        // A missing preference gives null, which never matches, so only a preference naming this
        // context is cleared.
        if (bctxName.equals(prefBctxName))
            removePreferredBusinessContext(user);
    }
    
    
    /**
     * Returns List of most recently used objects, most recent first.  
     * 
     * The List will never have more than MAX_SIZE entries.  
     * (It will be empty if this user has never looked at any objects.)
     * 
     * @param user The user for which to retrieve objects.
     * @return List of ObjectRefDO objects, most recently accessed first.
     */
    public synchronized List getAllObjects(MAUser user) {
        // A new list is returned, so callers can change it without touching the cache.
        ArrayList rv = new ArrayList();
        List objects = getObjectList(user);
        
        // make sure only objects in the current bctx are returned
        Iterator itr = objects.iterator();
        while (itr.hasNext()) {
            ObjectRefDO objRef = (ObjectRefDO)itr.next();
            // Only entries from the user's current business context are returned, so fewer than
            // MAX_SIZE may come back while other contexts' entries still fill the stored list. The
            // user must have a business context set.
            if (objRef.getBusinessContextName().equals(user.getBusinessContext().getName()))
                rv.add(objRef);
        }
        return rv;
    }

    
    /**
     * Creates and stores an empty list for a user seen for the first time, so even reads add a map
     * entry. Lists are keyed by user name alone, and every caller already holds this object's
     * lock.
     */
    private List getObjectList(MAUser user) {
        String userName = user.getUserName();
        List rval = (List)_objectMap.get(userName);
        
        if (rval == null) {
            rval = new ArrayList();
            _objectMap.put(userName, rval);
        }
            
        return rval;
    }
    
    /**
     * Gets the name of the business context the specified user prefers to use.
     */
    public synchronized String getPreferredBusinessContext(MAUser user) {
    	String userName = user.getUserName();
        String bctxName = (String)_preferredBusinessContexts.get(userName);
        return bctxName;
    }
    
    /**
     * Keeps track of which business context the specified user prefers to use.
     */
    public synchronized void setPreferredBusinessContext(MAUser user, String bctxName) {
        String userName = user.getUserName();
        _preferredBusinessContexts.put(userName, bctxName);
    }
    
    public synchronized void removePreferredBusinessContext(MAUser user) {
    	String userName = user.getUserName();
    	_preferredBusinessContexts.remove(userName);
    }
    
    /**
     * Erases any objects that might be tracked.
     */
    public synchronized void clear() {
        _objectMap.clear();
        _preferredBusinessContexts.clear();
    }
}
