/*
 * Tracks three access control entries on one metadata object, found by exact name: read-write,
 * read-only and no-access. setupExistingACEs or stripIdentitiesFromACEs first scans the object's
 * current entries and holds on to those whose name matches. createAndAddNewACEs then builds and
 * attaches only the entries the scan did not find, so calling it before a scan adds all three even
 * if they already exist. The identity accessors return the members of whichever entries are held.
 * Debug text goes to the platform logger, or to standard output when none can be obtained.
 */
package com.ralnoro.analytics.crm.persistence.permissions;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRAccessControlEntry;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.security.Permission;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

class AccessControlEntries {

    /**
     * Exact entry names matched in assignACE and given to created entries; the GRANT/DENY words
     * here are only part of the name, and the real permissions come from OMRPermissions.
     */
    private static final String GRANT_READWRITE = "Marketing Automation GRANT ReadMetadata GRANT WriteMetadata";

    private static final String GRANT_READ = "Marketing Automation GRANT ReadMetadata DENY WriteMetadata";

    private static final String GRANT_ZILCH = "Marketing Automation DENY ReadMetadata DENY WriteMetadata";
    
    private static final String GRANT_VIEW_IN_PORTAL = "Marketing Automation GRANT ViewInPortal";
    
    public static final String READMETADATA = "ReadMetadata";

    public static final String WRITEMETADATA = "WriteMetadata";

    public static final String VIEWINPORTAL = "Read"; //Yes, the name is Read.

    public static final String READ = "Read";
    

    /**
     * Each held entry stays null until a scan finds its name or createAndAddNewACEs creates it; a
     * later match with the same name replaces an earlier one.
     */
    private AccessControlEntryInterface readWrite = null;

    private AccessControlEntryInterface readOnly = null;

    private AccessControlEntryInterface noAccess = null;
    
    private MetadataInterface metadata = null;
    
    private LoggerInterface logger = null;
    
    public AccessControlEntries(MetadataInterface metadata) {
    	super();
    	if (metadata == null) {
    		throw new IllegalArgumentException("Metadata cannot be null.");
    	}
    	
    	this.metadata = metadata;
    }


	/**
	 * This will remove all users for every ACE on this metadata.
	 */
    public void stripIdentitiesFromACEs() throws RemoteException, ServiceException {
        List existingACEs = metadata.getAccessControls();

        // Walking backwards means that, when two entries share a name, the one earliest in the
        // list is assigned last and is the one kept.
        for (int i = existingACEs.size() - 1; i >= 0; i--) {
            AccessControlEntryInterface ace = (AccessControlEntryInterface) existingACEs.get(i);
            removeIdentities(ace);
            assignACE(ace);
        }
    }



	public void setupExistingACEs() throws RemoteException, ServiceException {
    	List existingACEs = metadata.getAccessControls();
    	
        // Forward order here, so with duplicate names the last matching entry in the list is the
        // one kept.
        for (Iterator it = existingACEs.iterator(); it.hasNext(); ) {
            AccessControlEntryInterface ace = (AccessControlEntryInterface) it.next();
            assignACE(ace);
        }
    }

	/**
	 * Helper method to remove all identities from an ACE.
	 */
    private void removeIdentities(AccessControlEntryInterface ace)
                                                                  throws RemoteException,
                                                                                  ServiceException {

    	List identities = ace.getIdentities();
    	
    	// An entry with no identity list is left as is.
    	if (identities == null) {
    		return;
    	}
    	
        // Goes from the end so that, if removeIdentity shrinks this same list, the lower indexes
        // still to be visited do not shift.
        for (int index = identities.size() - 1; index >= 0; index--) {
            IdentityInterface identity = (IdentityInterface) identities.get(index);
            debug(MessageFormat.format("Removing the identity {0} from metadata {1} for ACE {2}", identity.getName(), metadata.getName(), ace.getName()));
            ace.removeIdentity(identity);
        }
    }

    private void assignACE(AccessControlEntryInterface ace)  throws RemoteException {
        // compareTo returning 0 is an exact, case-sensitive match; a null entry name throws a
        // NullPointerException here.
        if (ace.getName().compareTo(GRANT_READWRITE) == 0) {
            readWrite = ace;
        } else if (ace.getName().compareTo(GRANT_READ) == 0) {
            readOnly = ace;
        } else if (ace.getName().compareTo(GRANT_ZILCH) == 0) {
            noAccess = ace;
        }

        // ACEs with any other name are left alone.
        else {
        	debug(MessageFormat.format("ACE {0} was found for metadata {1} and will be ignored", ace.getName(), metadata.getName()));
        }
    }
    
    public void createAndAddNewACEs() throws RemoteException, ServiceException 
    {
    	OMRPermissions permissions = new OMRPermissions();
    	// Each call keeps an entry that is already held and creates only missing ones. For
    	// example, if the scan found just the read-only entry, two new entries are added and
    	// readOnly is returned unchanged.
    	readWrite = createAccessControlEntry(readWrite, GRANT_READWRITE, permissions.read(), permissions.write());
    	readOnly = createAccessControlEntry(readOnly, GRANT_READ, permissions.read(), permissions.denyWrite());
    	noAccess = createAccessControlEntry(noAccess, GRANT_ZILCH, permissions.denyRead(), permissions.denyWrite());
    }
    
    private AccessControlEntryInterface createAccessControlEntry(AccessControlEntryInterface ace, String gran, Permission ... permissions) throws RemoteException, ServiceException 
    {
    	// An existing entry is returned as is, without checking which permissions it carries.
    	if (ace != null) 
    	{
    		return ace;
    	}
    	RepositoryInterface repository = (RepositoryInterface) metadata.getRepository();
    	// The new entry lives in the same repository as the metadata object and gets the
    	// permissions in argument order before it is attached.
    	ace = new OMRAccessControlEntry(repository, gran, null);
    	
    	for (Permission permission : permissions) {
    		ace.addPermission(permission);
    	}
    	debug(MessageFormat.format("Creating Access Control Entry {0} on metadata object {1}", gran, metadata.getName()));
    	metadata.addAccessControl(ace);
    	return ace;
    }
    
    public List readWriteIdentities() throws RemoteException, ServiceException {
    	// Returns null, not an empty list, when no entry with that name is held; the same holds
    	// for the two methods below.
    	return (this.readWrite == null) ? null : this.readWrite.getIdentities();
    }
    
    public List readOnlyIdentities() throws RemoteException, ServiceException {
    	return (this.readOnly == null) ? null : this.readOnly.getIdentities();
    }
    
    public List deniedIdentities() throws RemoteException, ServiceException {
    	return (this.noAccess == null) ? null : this.noAccess.getIdentities();
    }
    
    /**
     *  A helper class to hold the various permissions of an ACE.
     *
     */
    private static class OMRPermissions
    {
    	/**
    	 * One OMRPermissions is made per createAndAddNewACEs call, so the same Permission objects
    	 * are shared between entries; denyWrite, for instance, goes to both the read-only and the
    	 * no-access entry.
    	 */
    	private Permission read = new Permission("GRANT", READMETADATA, null);
    	private Permission write = new Permission("GRANT", WRITEMETADATA, null);
    	private Permission denyRead = new Permission("DENY", READMETADATA, null);
    	private Permission denyWrite  = new Permission ("DENY", WRITEMETADATA, null);
    	private Permission viewInPortal  = new Permission ("GRANT", READ, null);
    	
    	public OMRPermissions()
    	{
    		super();
    	}
    	
    	public Permission read()
    	{
    		return this.read;
    	}

		public Permission write() 
		{
	        return this.write; 
		}

		public Permission denyRead() 
		{
	        return this.denyRead;
		}

		public Permission denyWrite() 
		{
	        return this.denyWrite;
		}
	
		public Permission viewInPortal() 
		{
	        return this.viewInPortal;
		}
		
    }
    
    private void debug(String message)
    {
    	// getLog is called on every message, so a logger that becomes available later is picked
    	// up.
    	if (getLog() == null)
    	{
    		System.out.println(message);
    	}else
    	{
    		getLog().debug(message);
    	}
    }
    
    private LoggerInterface getLog()
    {
    	try
    	{
    		// The logger is looked up once and cached. After a failed lookup it stays null, so the
    		// next call tries again and this message falls back to standard output.
    		if (logger != null)
    		{
    			return logger;
    		}
			logger = CorePlatformServices.getLoggingService().getLogger(AccessControlEntries.class.getName());
		} 
    	catch (Exception e) {
    		System.out.println("There was a problem getting the logger in AccessControlEntries.");
			e.printStackTrace();
		}
    	
    	return this.logger;
    }
}
