package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * Task Specification to rename a content metadata smart object matching passed in criteria.
 * <p>
 * We need separate description and OMR names on the object.  The OMR name is computed from the
 * new name and the database key, while the new name itself is kept as the description.
 */
public class TaskMetaRenameContentSmartObject extends BaseInfoServiceTask
{
	/** Type of the content object, e.g. a Report, Entitlement */
	private String _contentType;
	
	/** The path to the config folder (full folder path, e.g. /User folders/My Folder) */
	private String _folderPathToContent;
	
	/** External Identity to contentString and contentType mapping */
	private String _externalIdentityId;
	
	/** The new name the smart object is to take */
	private String _objectNewName;

	
	/**
	 * The external identity comes before the new name. Swapping them compiles but looks up the
	 * wrong object.
	 */
	public TaskMetaRenameContentSmartObject(JobInterface owningJob, String contentType, String folderPathToContent, String externalIdentityId, String objectNewName)
	{
		super(owningJob);
		_contentType = contentType;
		_folderPathToContent = folderPathToContent;
		_objectNewName = objectNewName;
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
			
			// Get the DOCUMENTS folder where this object may be stored
			FolderInterface objectParentFolder = getContentFolder(_folderPathToContent, _contentType, userCredential);

			// Try to find the object
			String objectName = null;
			// The name is null, so the match is made only by the external identity.
			MetadataInterface smartObj = MetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(userCredential, reposIfc, _contentType, objectName, _externalIdentityId, objectParentFolder, true);
			if (smartObj instanceof BaseDocumentSmartObjectStubInterface)
			{
				BaseDocumentSmartObjectStubInterface swaSmartObject = (BaseDocumentSmartObjectStubInterface) smartObj;
				
	        	// Get the current Name and a computed kosher name
				String currentKosherOMRName = swaSmartObject.getName();
				// The OMR name is derived from both the new name and the database key, and the new
				// name itself goes into the description.
				String newKosherOMRName = SmartObjectUtil.getWarrantyOMRName(_objectNewName, swaSmartObject.getDatabaseKey());

				// The comparison is case-sensitive, so a rename that only changes letter case
				// still updates the name and the description.
				if (currentKosherOMRName.equals(newKosherOMRName) == false)
				{
					// Name and description are both set before the single update() call that
					// writes them.
					swaSmartObject.setName(newKosherOMRName);
					swaSmartObject.setDescription(_objectNewName);
	        		swaSmartObject.update();
				}
			}
			else
			{
				// A missing object, or one of another type, raises this error, which is then
				// wrapped in a QueuingException.
				throw new WarrantyException(ErrorCode.CONFIGURATION_INVALID_INFORMATION_SERVICE);
			}
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to rename a metadata object of type ["+_contentType+"]",e);
		}
	}
}
