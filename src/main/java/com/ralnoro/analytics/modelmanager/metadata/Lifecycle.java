package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Lifecycle is an abstraction that represents the sequence of milestones
 * necessary to transition a model from development to production.  It is the glue
 * that relates many different Milestones together.
 *
 *
 */
public class Lifecycle extends MMFolder implements LifecycleInterface {

    private static final long serialVersionUID = 1;

    /**
     * Repository attribute holding the next task id to hand out. It is read and advanced only in
     * getNextTaskId.
     */
    static final private String KEY_NEXT_TASKID = "NextTaskId";

	/**
	 * Maps participant names to userids.
	 */
	private Map participants = null;
	/**
	 * Maps participant userids to names.
	 */
	private Map participantsById = null;

	/**
	 * Participant map keys as a list, built once and reused; see getParticipants.
	 */
	private List participantsList = null;


    /**
     * Constructor method for Lifecycle.
     */
    public Lifecycle() throws RemoteException {
        super();
    }

    /**
     * Constructor method for Lifecycle.
     *
     * @param locator A locator as either a UUID or URN, or instance of
     *  <code>ReferenceInterface</code> that identifies the metadata object.
     * @param def The instance's template.
     */
    public Lifecycle(Object locator, Class def) throws RemoteException {
        super(locator,def);
    }

    /**
     * Constructor method for Lifecycle.
     *
     * @param locator A locator as either a UUID or URN, or instance of
     *  <code>ReferenceInterface</code> that identifies the metadata object.
     */
    public Lifecycle(Object locator) throws RemoteException {
        super(locator);
    }

    /**
     * Constructor method for Lifecycle.
     *
     * @param def The instance's template.
     */
    public Lifecycle(Class def) throws RemoteException {
        super(def);
    }

    /**
     * Returns the type of this metadata object in a locale-independent format.
     *
     * @return The metadata object's type.
     */
    public String getType() throws RemoteException {
        return LIFECYCLE_TYPE;
    }

    /**
     * <p>Gets extended properties of this model object from the metadata repository.
     *
     * <p><b>Supported Metadata Properties</b>
     * <table border cellspacing="0" width="80%">
     *  <tr>
     *      <td align="left"><tt>KEY_VERSION </tt></td>
     *      <td align="left"><tt>KEY_IS_DEFAULT </tt></td>
     *  </tr>
     * </table>
     *
     * @return properties <code>Map</code> of generic metadata properties (includes the super class properties),
     * keys are Lifecycle constants
     */
    public Map getProperties()
    	throws RemoteException, ServiceException {
        // add Lifecycle specific properties to common object properties
        Map properties = super.getProperties();

        properties.put(KEY_VERSION, getVersionNumber());
        properties.put(KEY_IS_DEFAULT, isDefault());

        return properties;
    }

    /**
     * <p>Sets properties of this Lifecycle in the metadata repository.
     *
     * <p><b>Supported Metadata Properties</b>
     * <table border cellspacing="0" width="80%">
     *  <tr>
     *      <td align="left">none
     *  </tr>
     * </table>
     *
     * @param properties map of properties to save to the repository.
     * @throws RemoteException on failure in the RMI link.
     * @exception ServiceException A metadata service exception has occurred.
     */
    public void setProperties(Map properties)
    	throws RemoteException, ServiceException {
        // Captured first so the history entry names the keys exactly as the caller supplied them.
        String props = properties.keySet().toString();

        // pull out key-attributes and reset them to string format
        Long value = (Long)properties.remove(KEY_VERSION);
        if ( value != null ) {
            properties.put(KEY_VERSION, value.toString());
        }
        Boolean bool = (Boolean)properties.remove(KEY_IS_DEFAULT);
        if ( bool != null ) {
            properties.put(KEY_IS_DEFAULT, bool.toString());
        }

        // write out updated meta-object, then record the change in the history
        super.setProperties(properties);
        // Checked after the converted entries are put back, so only an empty map skips the history
        // entry.
        if (properties.size() > 0)
            this.addHistory(RB.getStringResource("set.properties.txt"),
                    Message.format(RB.getResources(), "set.properties.mmfolder.object.txt", getName(), props));
    }

	/**
	 * Uses a lock on in-memory data structure to increment 
	 * <code>NextTaskId</code> attribute in metadata repository.
	 * <p>
	 * @return Next sequential number to represent a unique {@link MilestoneAction#getTaskId()} for this lifecycle.
	 * 
	 * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
	 */
	synchronized Integer getNextTaskId() throws RemoteException, ServiceException {
		// Returns the stored value and saves value + 1. With 7 stored, this returns 7 and leaves
		// "8". update writes the new value before refresh reloads it, so the next call reads the
		// advanced number. The lock only covers callers sharing this Lifecycle instance.
		final int val = getInteger(KEY_NEXT_TASKID);
		Integer retval = new Integer(val);
		setMMAttribute(KEY_NEXT_TASKID, Integer.toString(val+1));
		super.update();
		super.refresh();
		return retval;
	}
    /**
     * <p>Gets the <code>isDefault</code> attribute for this Lifecycle.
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
	public Boolean isDefault() throws RemoteException {
		String val = getMMAttribute(KEY_IS_DEFAULT);
		// Only a case-insensitive "true" counts. A missing or other value gives FALSE, never null.
		return (val != null && "true".equalsIgnoreCase(val)) ? Boolean.TRUE: Boolean.FALSE;
	}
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
     * @return integer number representing the version number.
     * @throws RemoteException on failure in the RMI link.
     */
    public Long getVersionNumber()
        throws RemoteException {
        return super.getLong(KEY_VERSION);
    }

	/**
	 * Gets texual name of user whose id matches that passed in.
	 * @param id User id to use to search participants list.
	 * @return Name of participant in current participants list.
	 * @throws RemoteException on failure in the RMI link.
	 */
	public String getParticipant(final String id) throws RemoteException {

		// The id-to-name map is built once per instance and never rebuilt. getParticipants runs
		// first, which loads the participants field read below.
		if (participantsById == null)
		{
			List tmpPart = getParticipants();
			if (tmpPart.size() < 1)
			{
				// With no participants the cache stays null, so the next call tries again. This
				// path returns "", while an unknown id returns null.
				return "";
			}
			participantsById = new HashMap();
			Iterator itr = tmpPart.iterator();
			while (itr.hasNext())
			{
				String name = (String)itr.next();
				String key = (String)participants.get(name);
				participantsById.put(key, name);
			}
		}
		return (String)participantsById.get(id);
	}
	/**
	 * Gets list of users that could participate in projects.
	 * @return List of String user ids.
	 * @throws RemoteException on failure in the RMI link.
	 */
	public List getParticipants() throws RemoteException {
		// Lists the participant map keys. A non-empty result comes from Arrays.asList and is
		// fixed-size, so callers cannot add or remove entries; an empty result is an ArrayList.
		if (participantsList == null)
		{
			final Set pts = getParticipantMap().keySet();
			if (pts == null || pts.isEmpty())
			{
				participantsList = new ArrayList();
			}
			else
			{
				participantsList = Arrays.asList((String[])pts.toArray(new String[0]));
			}
		}
		return participantsList;
	}
    /**
     * <p>Retrieves all known <param>Milestone</param> objects associated with this lifecycle.
     *
     * @return list of milestones for this lifecycle, sorted by milestone id.
	 * @exception ServiceException A metadata service exception has occurred.
     * @throws RemoteException on failure in the RMI link.
     */
    public List getMilestones() throws ServiceException, RemoteException {
        // The folder is refreshed first so subfolders added since the last load are seen. Every
        // subfolder must be a FolderInterface. Only those typed "Milestone" are kept, then they
        // are sorted by milestone id.
        List milestones = new ArrayList();
        Iterator subFolders = null;
        Object obj = null;

        // retrieve fresh version of folder
        this.refresh();

        // get a list of all subfolders
        subFolders = super.getSubfolders().iterator();

        // iterate through and extract all milestone specific information
        while (subFolders.hasNext()) {
            obj = subFolders.next();
            if ("Milestone".equals(((FolderInterface)obj).getType())) {
                milestones.add((MilestoneInterface)obj);
            }
        }

        // sort milestones based on their milestone id
        Collections.sort(milestones, new MilestoneComparator());

        return milestones;
    }

    /**
     * Gets a Comparator intended to be used for sorting
     * a collection of the child objects of this object.
     * @return Comparator
     */
    public Comparator getComparator() throws RemoteException {
        return new MilestoneComparator();
    }

	/**
	 * Gets the specified milestone action.
	 * @param taskId Unique id for a milestone action withing this lifecycle.
	 * @return MilestoneAction with the given id or <b>null</b> if not found.
	 * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
	 */
    public MilestoneAction getMilestoneAction(Integer taskId)
    	throws RemoteException, ServiceException {
    	
        // Searches every action of every milestone, in milestone-id order, and returns the first
        // whose task id equals taskId. A null taskId never matches.
        final Iterator i = this.getMilestones().iterator();
        
        while( i.hasNext() ) {
        	final Milestone m = (Milestone)i.next();
        	final Iterator j = m.getMilestoneActions().iterator();
        	while( j.hasNext() ) {
        		final MilestoneAction a = (MilestoneAction)j.next();
        		if( a.getTaskId().equals(taskId) )
        			return a;
        	}
        }
        
        return null;
    }

	/**
	 * Gets map of known participants, name as key, and userid as value.
	 * @return Map of <code>String</code> user names, and <code>String</code> user ids.
	 * @throws RemoteException on failure in the RMI link.
	 */
	private Map getParticipantMap() throws RemoteException {
		// Read from the repository on first use and kept for the life of this instance.
		if (participants == null) {
			participants = super.getMap(KEY_PARTICIPANTS);
		}
		return participants;
	}



    /**
    * Comparator used for comparing two objects so we can sort
    * Milestone folders.  Milestones are sorted based on the milestone
    * id value.
    *
    */
    public class MilestoneComparator implements Comparator {
    	/**
    	 * Compares milestones according to their <param>milestoneID</param> attribute.
    	 * @return a negative value if the first milestone has an id less than the second; 0 if ids are equal
    	 * or cannot be compared; and a positive value if the first milestone has an id greater than the second.
    	 */
        public int compare(Object obj1, Object obj2) {
    		// Pairs that are not both milestones, or whose ids cannot be read remotely, compare as
    		// equal. Sorting still completes, and those pairs keep their relative order.
    		if ((obj1 instanceof MilestoneInterface) && (obj2 instanceof MilestoneInterface)) {
    			try {
    				return ((MilestoneInterface) obj1).getMilestoneId().compareTo(((MilestoneInterface)obj2).getMilestoneId());
    			} catch (RemoteException re) {
    				//do nothing
    			}
    		}

    		return 0;
    	}
    }
}
