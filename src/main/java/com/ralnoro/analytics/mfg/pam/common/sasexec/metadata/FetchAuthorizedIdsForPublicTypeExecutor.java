package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;

public class FetchAuthorizedIdsForPublicTypeExecutor extends InfoServiceExecutorBase
{
	private String objectType;
	/**
	 * Static, so one lock is shared by every instance: fetches from different executors run one at
	 * a time across the whole JVM.
	 */
	private static Object lockObject = new Object();
		
	private List<String> authorizedIds;
	

	
	/**
	 * Sets the type of the object
	 * @param objectType type (class not name) of the smart object
	 */
	public void setObjectType(String objectType)
	{
		this.objectType = objectType;
	}
	

	
	/**
	 * Gets the authorized IDs
	 * @return List&lt;String&gt; List of metadata object IDs (externalIds)
	 */
	public List<String> getAuthorizedIds()
	{
		return authorizedIds;
	}

	
		
	/**
	 * Thread-safe method (with object lock) to fetch the authorized IDs for the public type
	 * @return none
	 * @see InfoServiceExecutorBase#doExecute()
	 * @see #fetchAuthorizedIdsForPublicObjectType(UserContextInterface,String)
	 */
	public void doExecute() throws PAMException
	{
		synchronized (lockObject)
		{
			// The result replaces any list from an earlier run. It is read afterwards through
			// getAuthorizedIds.
			authorizedIds = fetchAuthorizedIdsForPublicObjectType(user, objectType);
		}
	}
	
	
	
	/**
   * Fetch current authorized IDs
   * @param user User metadata context
   * @param objectType Smart object type (class, not name)
   * @return List<String> List of authorized IDs
   * @see PAMMetadataUtils#findAccessibleContentSmartObjectExternalIdsByType
   */
	protected List<String> fetchAuthorizedIdsForPublicObjectType(UserContextInterface user, String objectType) throws PAMException
	{
		List<String> ids = null;
		
		try
		{
			RepositoryInterface reposIfc = PAMMetadataUtils.getUserFoundationRepository(user);
			
			// No folder path is passed, so the content folder is located from the object type and
			// user alone.
			FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(null, objectType, user);
			
			ids = PAMMetadataUtils.findAccessibleContentSmartObjectExternalIdsByType(reposIfc, objectParentFolder);
			
		} catch (Exception e) {
			// Any failure, including a lookup failure, reaches the caller as a PAMException. The
			// execute method then wraps it once more.
			throw new PAMException("Failed to retrieve objects from metadata server", e);
		}

		
		return ids;
	}

	
}
