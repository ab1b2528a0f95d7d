/*
 * Loads a campaign group by a fixed id from a named folder under the configured root folder. It
 * then takes a lock on the group that overrides any existing lock, using a persistence manager
 * bound to the caller's session. It logs the outcome at debug level, releases the lock, and
 * returns whether the lock was obtained.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.rmi.RemoteException;

/**
 * Test helper for overriding the lock on a campaign group.
 */
public class TestCILockManager {

	/**
	 * <p>Gets a lock on a campaign group, overriding any other lock.  Logs
	 * whether or not a lock is obtained.</p>
	 * 
	 * @param sid
	 * @return true if a lock is obtained
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public boolean testOverrideLock( SID sid ) throws ApplicationException, RemoteException
	{
		CampaignGroupServiceInterface campaignGroupService =
			CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl( MASessionHelper.getMAUser( sid ) );
		
		// The folder comes from createFolderDO and is null if the root-folder lookup fails;
		// because the id is fixed, the test needs that group to exist.
		CampaignGroupDO campGroup = campaignGroupService.loadCampaignGroup( sid, "AOSPFJAVKFOCWAAA", createFolderDO( sid, "Campaign Groups Tests" ), false );
		
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO(); 
		// The manager is built on the caller's own persistence session, so the override lock is
		// taken under that session.
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager( psdo );
		boolean result = persistor.checkOutWithOverride( campGroup, "Test override" );
		getLog(sid).debug( result ? "Campaign group locked." : "A lock was not obtained for the campaign group." );
		
		// Release runs whether or not the lock was obtained, so a passing test leaves the group
		// unlocked; it is skipped if checkOutWithOverride throws.
		persistor.releaseObject( campGroup.getId() );
		return result;
	}
	
	private Log getLog(SID sid) {
		return LoggingService.getInstance().getLog(sid, getClass().getName());
	}
	
	private FolderDO createFolderDO(SID sid, String name) {
		FolderDO result = null;
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			// The folder takes the given name with the root folder's full path name as its parent
			// path.
			result = new FolderDO(name, config.getRootFolder(sid).getFullPathName());
		} catch (InfrastructureException e) {
			// Both exception types are logged and swallowed the same way, so the caller gets null
			// instead of an error.
			getLog(sid).warn("Could not get the root folder during a test. Using null FolderDO.", e); //$NON-NLS-1$
		} catch (ApplicationException e) {
			getLog(sid).warn("Could not get the root folder during a test. Using null FolderDO.", e); //$NON-NLS-1$
		}
		return result;
	}
}
