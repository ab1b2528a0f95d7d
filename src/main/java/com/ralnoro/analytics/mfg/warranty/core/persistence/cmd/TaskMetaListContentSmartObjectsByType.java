package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.warranty.metadata.FindBySmartObjectDocumentTypeFilter;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Task Specification to retrieve a list of the available content metadata smart object of type contentType .
 * <p>
 * This command implementation stores the retrieved database ID's for the retrieved objects in
 * the Inter Task map under the result name returned by getResultName().
 */
public class TaskMetaListContentSmartObjectsByType extends BaseInfoServiceTask
{
	/** The path to the Documents folder (full folder path, e.g. /User folders/My Folder) */
	private String _folderPathToContent;
	
	/** Type of the content object, e.g. a Report, Entitlement */
	private String _contentType;

	public TaskMetaListContentSmartObjectsByType(JobInterface owningJob, String contentType, String folderPathToContent)
	{
		super(owningJob);
		_folderPathToContent = folderPathToContent;
		_contentType = contentType;
	}
	
	@Override
	public String getResultName()
	{
		// Later tasks read the key list under this name, so changing it breaks them.
		return "itcListedMetadataObjects";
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
			
			// Filter the smart objects on the content type
			FindBySmartObjectDocumentTypeFilter filter = new FindBySmartObjectDocumentTypeFilter(_contentType);
			// The item type depends on this flag: BrowseMetadata when true, stubs when false. With
			// false, only the stub branch below runs.
			boolean useBrowse = false;
			boolean searchAllFolders = true;
			List smartObjects = MetadataUtils.getNameOrderedFolderBasedSmartObjects(userCredential, reposIfc, objectParentFolder, filter, useBrowse, searchAllFolders);
			
			// Grab the actual database key associated with this document, we'll provide it to searchers
			// Use the retrieval mechanism defined by the useBrowse boolean
			List databaseKeys = new ArrayList();
			// Produces one key per object, in the same name order as the list.
			for (int i = 0; i < smartObjects.size(); i++)
			{
				Object smartObject = smartObjects.get(i);
				String databaseKey = null;
				
				if (useBrowse == true)
				{
					BrowseMetadata browse = (BrowseMetadata) smartObject;
					List externalIdentities = (List) browse.get("ExternalIdentities");
					if (externalIdentities == null)
					{	// We don't expect this if the search was successful, so throw a state exception
						throw new IllegalStateException("Failed to find expected ExternalIdentity in Document");
					}
					// Only the first external identity is used. An empty list throws an
					// IndexOutOfBoundsException here instead of the state exception.
					BrowseMetadata extIdentBrowse = (BrowseMetadata) externalIdentities.get(0);
					if (extIdentBrowse == null)
					{	// We don't expect this if the search was successful, so throw a state exception
						throw new IllegalStateException("Failed to find expected ExternalIdentity in Document");					
					}
					databaseKey = (String) extIdentBrowse.get("Identifier");
					// Null and empty keys are both rejected.
					if ((databaseKey == null) || (databaseKey.length() == 0))
					{	// We don't expect this if the search was successful, so throw a state exception
						throw new IllegalStateException("Found empty or null ExternalIdentifier key in Document");
					}
				}
				else
				{
					// A single object that is not a stub aborts the whole listing. On this path
					// the key is added without a null check.
					if (smartObject instanceof BaseDocumentSmartObjectStubInterface)
					{
						BaseDocumentSmartObjectStubInterface stub = (BaseDocumentSmartObjectStubInterface) smartObject;
						databaseKey = stub.getDatabaseKey();
					}
					else
					{
						throw new WarrantyException(ErrorCode.CONFIGURATION_INVALID_INFORMATION_SERVICE);
					}
					
				}
				// Add to our list of external identities
				databaseKeys.add(databaseKey);
			}

			// Store the keys as this task's inter task result
			insertInterTaskResult(databaseKeys);
		}
		catch (Exception e)
		{
			// Any failure is wrapped here, and no partial key list is stored.
			throw new QueuingException("Failed to retrieve a list of metadata objects of type ["+_contentType+"]",e);
		}
		
	}
}
