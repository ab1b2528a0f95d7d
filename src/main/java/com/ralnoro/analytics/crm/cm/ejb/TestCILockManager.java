/*
 * Tries to override someone else's lock on one campaign group. It loads the group by a fixed id
 * through the campaign group service, opens a CampaignGroupPersistenceManager on the session's
 * persistence session and calls checkOutWithOverride. It then logs the outcome, releases the
 * object and returns whether the lock was obtained.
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
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.rmi.RemoteException;

/**
 * This class provides test methods for exercising the locking functionality of DAO and 
 * CI layer.
 */
public class TestCILockManager {

    /**
     * Test overriding someone's lock. 
     * @param sid
     * @return true if the lock was obtained
     * @throws ApplicationException
     * @throws RemoteException 
     */
    public boolean testOverrideLock(SID sid) 
    throws ApplicationException, RemoteException 
    {
        // The service implementation is chosen for the MA user tied to this session.
        CampaignGroupServiceInterface campaignGroupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));

        // createFolderDO may return null, and that null is passed to the load as it is.
        CampaignGroupDO campGroup = campaignGroupService.loadCampaignGroup(sid, "AOSPFJAVKFOCWAAA", createFolderDO(sid, "Campaign Groups Tests"), false);

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        // The manager is bound to the session's own persistence session, so the checkout and
        // release below run on the same session.
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        boolean result = persistor.checkOutWithOverride(campGroup, "Test override");
        getLog(sid).debug( result ? "Campaign group locked." : "A lock was not obtained for the campaign group." );
        // The release runs whether or not the lock was obtained, but an exception from
        // checkOutWithOverride skips it.
        persistor.releaseObject( campGroup.getId() );
        return result;
    }
    
    /**
     * Each call looks the log up again, scoped to the session and named after this class.
     */
    private Log getLog(SID sid) {
    	return LoggingService.getInstance().getLog(sid, getClass().getName());
    }
    /**
     * Builds a folder with the given name under the root folder's full path; if either exception
     * occurs, it logs a warning and returns null.
     */
    private FolderDO createFolderDO(SID sid, String name){    
        MAConfigLocal config;
        FolderDO result = null;
        try {
            config = MAConfigLocalFactory.getMAConfig();
            result =  new FolderDO(name, config.getRootFolder(sid).getFullPathName());
        } catch (InfrastructureException e) {
        	getLog(sid).warn("Could not get the root folder during a test. Using null FolderDO.",e);
        } catch (ApplicationException e) {
        	getLog(sid).warn("Could not get the root folder during a test. Using null FolderDO.",e);
        }
        return result;
    }
}
