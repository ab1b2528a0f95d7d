package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Task Specification to delete a content metadata smart object matching passed in criteria.
 */
public class TaskMetaDeleteContentSmartObject extends BaseInfoServiceTask
{
	/** Type of the content object, e.g. a Report, Entitlement */
	private String _contentType;
	
	/** The path to the Documents folder (full folder path, e.g. /User folders/My Folder) */
	private String _folderPathToContent;
	
	/** The token used to identify the content smart object to delete, e.g. entitlement name, report name */
	private String _objectName;

	/** The token used to identify the content smart object to delete, e.g. entitlement id, report id */
	private String _externalIdentityId;
	
	/** Alternative token, this is the list of data to use to identify the REPORTs to delete */
	private Collection _itemsToDelete;

	
	/**
	 * Builds a delete for one object identified by its external id. The name is kept, but only the
	 * database key is used for matching.
	 */
	public TaskMetaDeleteContentSmartObject(JobInterface owningJob, String contentType, String folderPathToContent, String objectName, String externalIdentityId)
	{
		super(owningJob);
		_contentType = contentType;
		_folderPathToContent = folderPathToContent;
		_objectName = objectName;
		_externalIdentityId = externalIdentityId;
	}

	/**
	 * Builds a delete for a batch of objects. Every element must be a SmartObjectInfo, or the cast
	 * in the loop fails and is wrapped as a QueuingException.
	 */
	public TaskMetaDeleteContentSmartObject(JobInterface owningJob, String contentType, String folderPathToContent, Collection itemsToDelete)
	{
		super(owningJob);
		_contentType = contentType;
		_folderPathToContent = folderPathToContent;
		_itemsToDelete = itemsToDelete;
	}

	/**
	 * Sources are checked in a fixed order: the external id first, then the explicit list, then
	 * the inter task result.
	 */
	@Override
	public void doExecute() throws QueuingException
	{
		Collection smartObjInfo;
		// If we were constructed with an external identity, we'll use that to do a search for smart objects
		if (_externalIdentityId != null)
		{
			smartObjInfo = new ArrayList(1);
			// The object name is passed in here but is ignored by the search, which only uses the database key.
			smartObjInfo.add(new SmartObjectInfo(_externalIdentityId, _objectName));
		}
		else if (_itemsToDelete != null)
		{
			smartObjInfo = _itemsToDelete;
		}
		else
		{
			// The earlier result is removed once it is read, so a later run of this class does not
			// delete the same objects again.
			smartObjInfo = (Collection) getInterTaskResult(getClass().getName());
			removeInterTaskResult(getClass().getName());
		}
			
		// A null or empty collection does nothing, not even a repository lookup.
		if ((smartObjInfo != null) && (smartObjInfo.isEmpty() == false))
		{
			deleteSmartObjects(smartObjInfo);
		}
	}
	
	private void deleteSmartObjects(Collection smartObjInfo) throws QueuingException
	{
		try
		{
			ExecContext userCredential = _userServerResources.getUserCredential();
			
			// Get the information service
			RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);
			
			// Get the DOCUMENTS folder where this object may be stored
			FolderInterface objectParentFolder = getContentFolder(_folderPathToContent, _contentType, userCredential);

			Iterator itr = smartObjInfo.iterator();
			while (itr.hasNext() == true)
			{
				SmartObjectInfo info = (SmartObjectInfo) itr.next();
				
				// Try to find this object
				BaseDocumentSmartObjectStubInterface smartObj = (BaseDocumentSmartObjectStubInterface) MetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(userCredential, reposIfc, _contentType, null,  info.getDatabaseKey(), objectParentFolder, false);
				// An object that is not found is skipped, so deleting an object that is already
				// gone is not an error.
				if (smartObj != null)
				{
					smartObj.delete();
				}
			}
		}
		catch (Exception e)
		{
			// Any failure stops the loop, and objects deleted before the failure stay deleted.
			throw new QueuingException("Failed to delete list of metadata objects of type [" + _contentType + "]", e);
		}		
	}
}
