package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Map;

/**
 * Key constants shared by general-property maps. MMContent.getGeneralProperties fills every key
 * except KEY_USER_NAME. Its setGeneralProperties applies only KEY_DESCRIPTION and drops the other
 * keys it names. The strings are the actual map keys, so code that uses a literal, such as "UUID"
 * in place of KEY_GUID, depends on these values staying fixed. Note that KEY_GUID is "UUID", not
 * "GUID".
 */
public interface MMMetadataInterface extends MetadataInterface {
    /** Metadata key for accessing name of metadata object. */
    static final public String KEY_NAME = "Name";

    /** Metadata key for accessing creation date of metadata object. */
    static final public String KEY_CREATION_DATE = "CreationDate";

    /** Metadata key for accessing last modification date of metadata object. */
    static final public String KEY_MODIFICATION_DATE = "ModificationDate";

    /** Metadata key for accessing description of metadata object. */
    static final public String KEY_DESCRIPTION = "Description";

    /**
     * Metadata key for accessing owner of metadata object.
     */
    static final public String KEY_OWNER = "Owner";

    /** Metadata key for accessing unique key of metadata object within repository. */
    static final public String KEY_GUID = "UUID";

    /** Metadata key for accessing the path of metadata object. */
    static final public String KEY_SMM_PATH = "SMMPath";

    /** Metadata key for accessing the entitiy URL attribute of file. */
    static final public String KEY_URL = "URL";

    /** Metadata key for accessing id portion of metadata object's resource. */
    static final public String KEY_ENTITY_KEY = "EntityKey";

    /** Metadata key for accessing id of model repository for this metadata object. */
    static final public String KEY_REPOS_ID = "ReposId";

    /** Metadata key for accessing the username that owns the repository. */
    static final public String KEY_USER_NAME = "UserName";

    /**
     * <p> Gets general properties of this model object from the metadata repository.
     *
     * @return Map general properties map (all keys begin with <param>KEY_</param>)
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory.
     */
    Map getGeneralProperties()throws RemoteException, ServiceException;

    /**
     * <p> Sets "General" properties of this model object in the metadata repository.
     *
     * @param properties general properties (all keys begin with <param>KEY_</param>)
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory.
     */
    void setGeneralProperties(Map properties) throws RemoteException, ServiceException;

    /**
     * Gets a Comparator intended to be used for sorting
     * a collection of the child objects of this object.
     * @return Comparator
     * @throws RemoteException on failure in the RMI link.
     */
    Comparator getComparator() throws RemoteException;
}
