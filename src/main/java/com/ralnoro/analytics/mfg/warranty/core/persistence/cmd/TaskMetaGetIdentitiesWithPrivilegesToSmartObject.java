/*
 * Looks up one content smart object by its external identity inside the content folder and prints
 * each of its access control entries to standard output. The user credential, the repository and
 * the folder are resolved in turn, and each feeds the lookup. Any failure is rethrown as a
 * QueuingException naming the content type, including a lookup that returns something other than a
 * document smart object.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.List;

/**
 * Task Specification to print the access controls of a content metadata smart object.
 */
public class TaskMetaGetIdentitiesWithPrivilegesToSmartObject extends BaseInfoServiceTask
{
	/** Type of the content object, e.g. a Report, Entitlement */
	private String _contentType;
	
	/** The path to the Documents folder (full folder path, e.g. /User folders/My Folder) */
	private String _folderPathToContent;
	
	/** External Identity to contentType mapping */
	private String _externalIdentityId;
	

	/**
	 * Unlike the constructors of the other tasks in this package, this one takes the folder path
	 * before the content type, so callers must pass arguments in this order.
	 */
	public TaskMetaGetIdentitiesWithPrivilegesToSmartObject(JobInterface owningJob, String folderPathToContent, String contentType, String externalIdentityId)
	{
		super(owningJob);
		_contentType = contentType;
		_folderPathToContent = folderPathToContent;
		_externalIdentityId = externalIdentityId;
	}
	
	@Override
	public void doExecute() throws QueuingException
	{
		try
		{
			ExecContext userCredential = _userServerResources.getUserCredential();
			
			// Get the information service
			RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);
			
			FolderInterface objectParentFolder = getContentFolder(_folderPathToContent, _contentType, userCredential);

			// The name is left null, so the lookup is driven by the external identity alone.
			String objectName = null;
			MetadataInterface smartObj = MetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(userCredential, reposIfc, _contentType, objectName, _externalIdentityId, objectParentFolder, true);
			// instanceof is false for null, so an object that is not found also falls to the error
			// branch.
			if (smartObj instanceof BaseDocumentSmartObjectStubInterface)
			{
				BaseDocumentSmartObjectStubInterface sos = (BaseDocumentSmartObjectStubInterface) smartObj;

				List identies = sos.getAccessControls();
				for (int i = 0; i < identies.size(); i++)
				{
					Object obj = identies.get(i);
					System.out.println("Obj: " + obj);
				}
				
				
				return;
			}
			else
			{
				// The catch block below wraps this exception, so callers only ever see a
				// QueuingException.
				throw new WarrantyException(ErrorCode.CONFIGURATION_INVALID_INFORMATION_SERVICE);
			}
			
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to get identities belonging to metadata object of type ["+_contentType+"]",e);			
		}
	}
	
}
