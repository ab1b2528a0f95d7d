package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The class designed to abstract the sequence of milestones
 * necessary to transition a model from development to production
 *
 *
 */
public interface LifecycleInterface extends MMFolderInterface {

	/**
	 * Returned by Lifecycle.getType to identify lifecycle folders.
	 */
	static final public String LIFECYCLE_TYPE = "Lifecycle";

    /**
     * Stored as a string attribute. Lifecycle reads it back as a Long, and setProperties converts
     * a Long value to its string form before saving.
     */
    static final public String KEY_VERSION = "Version";
    /**
     * Stored as the string "true" or "false". Lifecycle.isDefault treats only a case-insensitive
     * "true" as true; a missing value reads as false.
     */
    static final public String KEY_IS_DEFAULT = "IsDefault";
    
    /**
     * Attribute holding a map of participant names to user ids. Lifecycle loads it once per
     * instance and caches both the name list and a reverse id-to-name map.
     */
    static final public String KEY_PARTICIPANTS = "Participants";
	
    /**
     * <p>Gets properties of this model object from the metadata repository.  This Map includes
     * the super class properties.
     *
     * <p><b>Supported Metadata Properties</b>
     * <table border cellspacing="0" width="80%">
     *  <tr>
     *      <td align="left"><tt>KEY_VERSION</tt></td>
     *      <td align="left"><tt>KEY_IS_DEFAULT</tt>
     *  </tr>
     * </table>
     *
     * @return Map properties, keys are Lifecycle constants
     */
	Map getProperties() throws RemoteException, ServiceException;

 	/**
	 * <p>Sets properties of this lifecycle in the metadata repository.
     *
     * <p><b>Supported Metadata Properties</b>
     * <table border cellspacing="0" width="80%">
     *  <tr>
     *      <td align="left">none
     *  </tr>
     * </table>
     *
	 * @param properties Map of properties to save to the repository.
	 * @throws RemoteException on failure in the RMI link.
	 * @throws ServiceException on failure in the MetadataFactory.
	 */
    void setProperties(Map properties) throws RemoteException, ServiceException;

	/**
	 * <p>Gets the <code>version</code> attribute for this Lifecycle.
     *
     * <p><b>Supported Metadata Properties</b>
     * <table border cellspacing="0" width="80%">
     *  <tr>
     *      <td align="left">none
     *  </tr>
     * </table>
	 *
	 * @return integer number representing the version number
	 * @throws RemoteException on failure in the RMI link.
	 */
    Long getVersionNumber() throws RemoteException;

	/**
	 * <p>Gets the <code>isDefault</code> attribute for this Lifecycle.  This flag determines
	 * whether this Lifecycle is the default.
     *
     * <p><b>Supported Metadata Properties</b>
     * <table border cellspacing="0" width="80%">
     *  <tr>
     *      <td align="left">none
     *  </tr>
     * </table>
	 *
	 * @return true if this is the default lifecycle.
	 * @throws RemoteException on failure in the RMI link.
	 */
     Boolean isDefault() throws RemoteException;

	/**
	 * Gets texual name of user whose id matches that passed in.
	 * @param id User id to use to search participants list.
	 * @return Name of participant in current participants list.
	 * @throws RemoteException on failure in the RMI link.
	 */
	String getParticipant(final String id) throws RemoteException;
	/**
	 * Gets list of users that could participate in projects.
	 * @return List of String user ids.
	 * @throws RemoteException on failure in the RMI link.
	 */
	List getParticipants() throws RemoteException, ServiceException;

   /**
	 * <p>Retrieves all known milestone folders associated with
     * this lifecycle.  Milestones are ordered according to
     * a unique milestone id.
	 *
	 * @return list of milestones for this lifecycle, ordered by milestone id
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory.
	 */
    List getMilestones() throws RemoteException, ServiceException;

	/**
	 * Gets the specified milestone action.
	 * @param taskId Unique id for a milestone action withing this lifecycle.
	 * @return MilestoneAction with the given id or <b>null</b> if not found.
	 * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory.
	 */
    MilestoneAction getMilestoneAction(Integer taskId) throws RemoteException, ServiceException;
}
