/*
 * Loads the smart objects of one public type from the current user's repository. A caller sets the
 * type with setPublicType, runs the inherited execute(), which sets the user context and then
 * calls doExecute, and reads the result with getObjects. Three type names are accepted, and each
 * maps to its own content folder, whose objects are listed in no fixed order.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;

public class FetchObjectsForPublicTypeExecutor extends InfoServiceExecutorBase
{
	private String objectType;
	private List<BaseDocumentSmartObjectStubInterface> metadataObjects;
	

	/**
	 * Must be set before execute(); a null type fails on the first comparison and reaches the
	 * caller as a PAMException.
	 */
	public void setPublicType(String objectType)
	{
		this.objectType = objectType;
	}
	

	
	public List<BaseDocumentSmartObjectStubInterface> getObjects()
	{
		return metadataObjects;
	}

	
		
	public void doExecute() throws PAMException
	{
		fetchAuthorizedPublicTypeObjects(user, objectType);
	}
	
	
	protected void fetchAuthorizedPublicTypeObjects(UserContextInterface user, String objectType) throws PAMException
	{
		try
		{
			RepositoryInterface reposIfc = PAMMetadataUtils.getUserFoundationRepository(user);
						
			FolderInterface objectParentFolder;	
			
			// Matching ignores case, but the folder is looked up by the canonical spelling, so any
			// casing of a supported name reaches the same folder.
			if (objectType.equalsIgnoreCase("PredictiveAssetMaintenanceDataSelectionDefinition"))
			{	
				objectParentFolder = PAMMetadataUtils.getContentFolder(null, "PredictiveAssetMaintenanceDataSelectionDefinition", user);
	
				metadataObjects = PAMMetadataUtils.getUnorderedFolderBasedSmartObjectList(reposIfc, objectParentFolder);
				
			} else {
			
				if (objectType.equalsIgnoreCase("PredictiveAssetMaintenanceAnalyticalCase"))
				{
					objectParentFolder = PAMMetadataUtils.getContentFolder(null, "PredictiveAssetMaintenanceAnalyticalCase", user);
					
					metadataObjects = PAMMetadataUtils.getUnorderedFolderBasedSmartObjectList(reposIfc, objectParentFolder);
					
				} else {
				
					if (objectType.equalsIgnoreCase("PredictiveAssetMaintenanceTagExplorer"))
					{
						objectParentFolder = PAMMetadataUtils.getContentFolder(null, "PredictiveAssetMaintenanceTagExplorer", user);
						
						metadataObjects = PAMMetadataUtils.getUnorderedFolderBasedSmartObjectList(reposIfc, objectParentFolder);
											
					} else {
						// This is caught below, so callers receive it wrapped in a PAMException
						// rather than as an IllegalArgumentException.
						throw new IllegalArgumentException("unsupported public object type: " + objectType); 
					}
				}
			}
			
		} catch (Exception e) {
			throw new PAMException("Failed to retrieve objects from metadata server", e);
		}

	}

	
}
