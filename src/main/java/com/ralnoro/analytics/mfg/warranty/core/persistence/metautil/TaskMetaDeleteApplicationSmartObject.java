/*
 * Runs as a queue task: it finds the smart objects of one software component type in the user's
 * repository and deletes the first one returned. If nothing matches, the task does nothing. Every
 * failure, including a wrong object type, reaches the queue as a QueuingException.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseSoftwareComponentSmartObjectInterface;
import com.ralnoro.analytics.mfg.warranty.metadata.FindBySmartObjectSoftwareComponentTypeFilter;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.RemoteMidTierAppSOImpl;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queue.infoserv.TaskInformationService;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;

import java.util.List;

public class TaskMetaDeleteApplicationSmartObject extends TaskInformationService {

    /**
     * Software component type used to filter the repository lookup.
     */
    private String _objectType;
    
	public TaskMetaDeleteApplicationSmartObject(JobInterface owningJob, String objectType) {
	    
		super(owningJob);

        _objectType = objectType;
	}


    public void doExecute() throws QueuingException {
        
        // Used only in the error message, so the message names this class whatever _objectType is.
        Class appObjectClass = RemoteMidTierAppSOImpl.class;
        
        try {
        
            // _userServerResources comes from TaskInformationService. Its credential picks the
            // repository that is searched.
            ExecContext userCredential = _userServerResources.getUserCredential();
            RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);

            FindBySmartObjectSoftwareComponentTypeFilter filter = new FindBySmartObjectSoftwareComponentTypeFilter(_objectType);
            // The list is unordered, so with several matches index 0 is whichever object the
            // lookup returned first, and one run deletes only that object.
            List smartObjects = MetadataUtils.getUnorderedSmartObjectList(reposIfc, filter); 
            
            BaseSoftwareComponentSmartObjectInterface warrantyApp = null;
            // A null or empty result deletes nothing and raises no error.
            if ((smartObjects != null) && (smartObjects.size() > 0)) {
                Object metaObj = smartObjects.get(0);
                if (!(metaObj instanceof BaseSoftwareComponentSmartObjectInterface)) {
                    // An object of another type is reported as an invalid information service
                    // configuration, and the catch below wraps it as a QueuingException.
                    throw new WarrantyException(ErrorCode.CONFIGURATION_INVALID_INFORMATION_SERVICE);
                }
                
                warrantyApp = (BaseSoftwareComponentSmartObjectInterface) metaObj;
                
                warrantyApp.delete();
            }

        } catch (Exception e) {
            // All exceptions, including WarrantyException, are wrapped so the task reports only
            // QueuingException.
            throw new QueuingException("Failed to delete metadata object of type [" + appObjectClass.getName() + "]", e);
        }
    }

}
