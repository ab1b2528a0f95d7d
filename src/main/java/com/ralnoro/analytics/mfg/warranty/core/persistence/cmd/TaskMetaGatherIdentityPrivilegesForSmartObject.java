package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Get Info Service Identity Privileges associated with an Information Service
 * SmartObject.
 * <p>
 * In order for the calling job to understand how recorded privileges
 * should be managed with regard to this smart object these methods 
 * provide access to the current list of privileges.
 * <p>
 * <p>The itrName_PrivsListForSmartObject key identifies the information 
 * service identity ids associated to this smart object.
 * <p>The itrName_SharedFlagForSmartObject key identifies the shared status
 * of the smart object
 */
public class TaskMetaGatherIdentityPrivilegesForSmartObject extends BaseInfoServiceTask
{
	/** Type of the content object, e.g. a Report, Entitlement, etc */
	private String _contentType;
	
	/** The path to the smart objects folder (full path e.g. /User folders/My Folder) */
	private String _folderPathToContent;
	
	/** The token used to identify the content smart object to look up, e.g. report name */
	private String _objectName;
	
	/** If available, the external identifier.  Otherwise null, it will be initialized from itr when job is run */
	private String _externalIdentityId;
	
	/** Inter task result name to access list of privileges for this smart object */
	public static final String ITRNAME_PRIVS_LIST_FOR_SMART_OBJECT = "itrName_PrivsListForSmartObject";

	/** Inter task result name to access list of shared flag for smart object */
	public static final String ITRNAME_SHARED_FLAG_FOR_SMART_OBJECT = "itrName_SharedFlagForSmartObject";
	
	/**
	 * The external identity may be null. In that case it is read at run time from the
	 * "itrReportIdForAnalysisId" inter task result.
	 */
	public TaskMetaGatherIdentityPrivilegesForSmartObject(JobInterface owningJob, String contentType, String folderPathToContent, String objectName, String externalIdentityId)
	{
		super(owningJob);
		_contentType = contentType;
		_folderPathToContent = folderPathToContent;
		_objectName = objectName;
		_externalIdentityId = externalIdentityId;
	}


	@Override
	public void doExecute() throws QueuingException
	{
		try
		{			
			// Get the user credential for this command to work in
			ExecContext userCredential = _userServerResources.getUserCredential();
			
			// Without a passed in external identity, take the report ID from the inter task results
			if (_externalIdentityId == null)
			{	// We should get the itr value, if forgotten to set, that's a program error
				// so we throw a state exception.
				ID id  = (ID) getInterTaskResult("itrReportIdForAnalysisId");
				// If that result is missing, the state exception below is thrown and wrapped in a
				// QueuingException. The key is stored in the field, so running the same instance
				// again reuses it instead of reading the result again.
				_externalIdentityId = (id == null) ? null : id.getInternalRep();
				if (_externalIdentityId == null)
				{
					throw new IllegalStateException("Failed to find a report ID to use to look up smart object");
				}
			}

			// Get the identity privileges associated with this smart object.
			List foundSmartObjects = new ArrayList();
			// foundSmartObjects is an output parameter filled by this call. If nothing matched,
			// the get(0) below throws and the task fails.
			List privileges = MetadataUtils.getSmartObjectExplicitPrivilegeIdentities(userCredential, _folderPathToContent, _contentType, 
					_objectName, _externalIdentityId, foundSmartObjects);
			
			// At this point we should have the smart object instance we are interested in
			// and the list of privileges associated with it.
			BaseDocumentSmartObjectStubInterface smartObj = (BaseDocumentSmartObjectStubInterface) foundSmartObjects.get(0);
			// The flag is boxed because inter task results hold objects.
			Boolean shared = new Boolean(smartObj.getIsShared());

			// Insert ITRs
			insertInterTaskResult(ITRNAME_PRIVS_LIST_FOR_SMART_OBJECT, privileges);
			insertInterTaskResult(ITRNAME_SHARED_FLAG_FOR_SMART_OBJECT, shared);
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to rename a metadata object of type ["+_contentType+"]",e);
		}
	}

}
