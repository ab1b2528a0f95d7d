package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.ci.services.common.permissions.PermissionSet;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * This class holds the info that is necessary to migrate shared definitions
 * across SAS releases and hopefully across SAS repositories
 */
public class MigrationStatus implements Serializable {

    /**
     * the class/serial UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The current version of the migration data
     */
    private static final int CURRENT_VERSION = 1;


    /**
     * true if there's new data that needs to be saved to the file
     */
    private transient boolean needsToBeSaved;

    /**
     * the key to this map is the surrogate key number and the value is the processing control response
     * This list looks like:
     * {
     *   00000000022648_00000000000421 => 22648/421
     *   00000000022648_00000000000433 => 22648/433
     * }
     */
    private TreeMap<String, ResponseListItemDO> responseSurrogateKeys;


    /**
     * information about the shared definitions in a matrix of class name vs resource name
     */
    private final TreeMap<String, TreeMap<String, SharedDefinitionInfo>> sharedDefinitions;


    /**
     * a mapping of permission sets that need to be restored vs the class of shared definition whose
     * permissions should be migrated. It looks like:
     * {
     *   ExternalFile => ( user1 => permission-set1,
     *                     user2 => permission-set2
     *   ),
     *   SharedDefinition => ( user3 => permission-set3,
     *                         user4 => permission-set4
     *   )
     * }
     */
    private final TreeMap<String, TreeMap<String, PermissionSet>> permissionsToRestore;


    /**
     * the most recently saved version of the migration data
     */
    private int savedVersion;


    /**
     * construct the migration status with initial values
     */
    public MigrationStatus() {
        // needsToBeSaved is transient, so an instance read back from a serialized stream also
        // starts with it false.
        needsToBeSaved = false;
        responseSurrogateKeys = new TreeMap<>();
        sharedDefinitions = new TreeMap<>();
        permissionsToRestore = new TreeMap<>();
        // savedVersion is serialized, so data written under another CURRENT_VERSION keeps its own
        // number and isOldMigrationData reports it.
        savedVersion = CURRENT_VERSION;
    }


    /**
     * @return true if any data has been added to the migration status and hasn't been saved yet
     */
    public synchronized boolean needsToBeSaved() {
        return needsToBeSaved;
    }


    /**
     * @post clear the flag indicating that the migration data needs to be saved
     */
    public synchronized void clearNeedsToBeSaved() {
        needsToBeSaved = false;
    }


    /**
     * @return true if the data this object was loaded from wasn't compatible with this code
     */
    public boolean isOldMigrationData() {
        return (CURRENT_VERSION != savedVersion);
    }


    /**
     * @param responses
     *            the surrogate keys of the processing responses
     */
    public synchronized void setResponseSurrogateKeys(Map<String,ResponseListItemDO> responses) {
        if (null == responses) {
            // A null set is stored as null and read back by getResponseSurrogateKeys as an empty
            // map, and it always marks the data as changed.
            responseSurrogateKeys = null;
        } else {
            boolean isDirectReference = (responses instanceof TreeMap);
            TreeMap<String,ResponseListItemDO> convertedMap = (isDirectReference)?
                (TreeMap<String,ResponseListItemDO>)responses:
                new TreeMap<String, ResponseListItemDO>(responses);

            // Comparison walks both maps in sorted key order, so an equal incoming map leaves the
            // flag unset and keeps the held instance.
            if (isMapEqual(responseSurrogateKeys, convertedMap)) {
                return;
            }

            // A caller's TreeMap is copied before being kept, so later changes to it do not reach
            // this object; a map of any other type was already copied into convertedMap.
            responseSurrogateKeys = (isDirectReference)?
                new TreeMap<String, ResponseListItemDO>(responses):convertedMap;
        }

        needsToBeSaved = true;
    }

    /**
     * @param one
     *            the first map to compare
     * @param two
     *            the second map to compare
     * @return true if the maps contain the same number of items and the elements are in the same order
     */
    private <K, V> boolean isMapEqual(TreeMap<K, V> one, TreeMap<K, V> two) {
        if ((null == one) || (null == two)) {
            return (one == two);
        }

        // Equal sizes guarantee iterTwo has an entry for every step of iterOne in the loop below.
        if (one.size() != two.size()) {
            return false;
        }

        Iterator<Entry<K, V>> iterOne = one.entrySet().iterator();
        Iterator<Entry<K, V>> iterTwo = two.entrySet().iterator();
        while (iterOne.hasNext()) {
            Entry<K, V> entryOne = iterOne.next();
            Entry<K, V> entryTwo = iterTwo.next();
            if (!isEqual(entryOne.getKey(), entryTwo.getKey())) {
                return false;
            }

            if (!isEqual(entryOne.getValue(), entryTwo.getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * @param one
     *            the first object to compare
     * @param two
     *            the second object to compare
     * @return true if the objects are equal
     */
    private <T> boolean isEqual(T one, T two) {
        if ((null == one) || (null == two)) {
            return (one == two);
        }

        return one.equals(two);
    }


    /**
     * @return the surrogate keys of the processing responses
     */
    public synchronized Map<String,ResponseListItemDO> getResponseSurrogateKeys() {
        // The held map itself is returned, not a copy, so changes made through it do not set
        // needsToBeSaved.
        return (null == responseSurrogateKeys)?
            new TreeMap<String,ResponseListItemDO>():responseSurrogateKeys;
    }


    /**
     * @pre !clazz.equals(null) && !resourceName.equals(null)
     * @param clazz
     *            the shared definition class to check
     * @param resourceName
     *            the name of the shared definition to check
     * @return true if info about this definition has been persisted either from a previously extracted rep or
     *         from a creation in the last save request
     */
    public synchronized boolean containsSharedDefinition(@NonNull Class<?> clazz, String resourceName) {
        // Entries are keyed by the class name, so classes with the same name share one entry.
        TreeMap<String,SharedDefinitionInfo> sdiMap = sharedDefinitions.get(clazz.getName());
        return ((null != sdiMap) && sdiMap.containsKey(resourceName));
    }


    /**
     * @pre !clazz.equals(null) && !resourceName.equals(null)
     * @param clazz
     *            the shared definition class to check
     * @param resourceName
     *            the name of the shared definition to check
     * @return the reference data or null if this definition doesn't exist in the map
     */
    public synchronized SharedDefinitionInfo getSharedDefinitionInfo(@NonNull Class<?> clazz, String resourceName) {
        TreeMap<String,SharedDefinitionInfo> sdiMap = sharedDefinitions.get(clazz.getName());
        return (null == sdiMap)?null:sdiMap.get(resourceName);
    }


    /**
     * if the definition already exists and the shared definition info is different than what is already in the map,
     * then indicated that the migration data has been changed
     *
     * @pre !clazz.equals(null) && !resourceName.equals(null)
     * @param clazz
     *            the shared definition class to be added
     * @param resourceName
     *            the name of the resource to be added
     * @param sharedDefinition
     *            the shared definition info being added (or null to delete the info)
     */
    public synchronized void putSharedDefinitionInfo(
        @NonNull Class<?> clazz, String resourceName, SharedDefinitionInfo sharedDefinition)
    {
        TreeMap<String,SharedDefinitionInfo> sdiMap = sharedDefinitions.get(clazz.getName());
        if (null == sdiMap) {
            sdiMap = new TreeMap<>();
            // The inner map is created even when the call only removes info, leaving an empty
            // class entry behind.
            sharedDefinitions.put(clazz.getName(), sdiMap);
        }

        if (null == sharedDefinition) {
            // Removing info that is not present leaves the flag unchanged.
            if (null != sdiMap.get(resourceName)) {
                sdiMap.remove(resourceName);
                needsToBeSaved = true;
            }
        } else if (!sharedDefinition.equals(sdiMap.get(resourceName))) {
            sdiMap.put(resourceName, sharedDefinition);
            needsToBeSaved = true;
        }
    }


    /**
     * @return a description of all the shared definitions
     */
    @Override
    public synchronized String toString() {
        StringBuilder builder = new StringBuilder(1024);
        builder.append(getClass().getName()).append("\nneedsToBeSaved: ").append(needsToBeSaved);
        builder.append("\nresponseSurrogateKeys: {").append("   size: ").append(getResponseSurrogateKeys().size());
        for (Entry<String, ResponseListItemDO> e : getResponseSurrogateKeys().entrySet()) {
            ResponseListItemDO v = e.getValue();
            // An entry with a null value prints its surrogate key as null.
            Long sk = (v == null)?null:v.getSurrogateKeyNbr();
            builder.append("\n   ").append(e.getKey()).append(" => ").append(sk);
        }

        builder.append("\n}");
        return builder.toString();
    }


    /**
     * @pre the identifier, userid, and permissions does not equal null
     * @param identifier
     *            the identifier to identify the permissions
     * @param userid
     *            the userid to save the permissions for
     * @param permissions
     *            the permissions to save
     */
    public synchronized void savePermissionsToRestore(String identifier, String userid, PermissionSet permissions)
    {
        TreeMap<String,PermissionSet> permissionsByUserid = permissionsToRestore.get(identifier);
        if (null == permissionsByUserid) {
            permissionsByUserid = new TreeMap<>();
            permissionsToRestore.put(identifier, permissionsByUserid);
        }

        // The first permission set saved for a user wins; later calls for that user change nothing
        // and do not set the flag.
        PermissionSet permissionSet = permissionsByUserid.get(userid);
        if (null == permissionSet) {
            permissionsByUserid.put(userid, permissions);
            needsToBeSaved = true;
        }
    }


    /**
     * @param identifier
     *            the identifier to identify the permissions
     * @return the permissions to restore for this identifier.  This map looks like:
     *         { user1 => permissions1, user2 => permissions2 }
     */
    public synchronized Map<String,PermissionSet> getPermissionsToRestore(String identifier) {
        // Returns null for an identifier never saved, and otherwise the held map itself.
        return permissionsToRestore.get(identifier);
    }

}
