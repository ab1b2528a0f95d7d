package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * This class supplies the persistence functionality for all central responses
 * objects. It extends the DefinitionPersistenceManager to do this. Like its parent class
 * all transaction information is managed via the PersistenceSessionDO and objects
 * are persisted as metadata.
 */

public class ResponsePersistenceManager extends DefinitionPersistenceManager {


	/**
	 * Constructor
	 * @param persistenceSessionDO
	 * @throws ApplicationException
	 */
	public ResponsePersistenceManager(final PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}

	protected String getPublicType() {
		return "CIResponseDefinition";
	}

	protected long getCiObjectType() {
		return 170002;
	}

	/**
	 * Response definitions of the previous version are kept in a fixed configuration folder.
	 * 
	 * @param notUsed
	 * @return the folder path
	 */
	protected String getPreviousVersionFolderNameFromObject(BaseDO notUsed)
	{
		return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Response Definitions";
	}

	/**
	 * A method needed by MAOMRQueries to indicate the Optional Metadata to retrieve for
	 * concise retrieval of elements.
	 * @return
	 */
	protected String getConciseFilterOMRTemplate(){
		return "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>";
	}

	/**
	 * Central responses are managed in the SAS Foundation repository
	 * @return
	 * @throws ApplicationException
	 */
	protected RepositoryInterface getRepository() throws ApplicationException
	{
		return getFoundationRepository();
	}
	
	
	/**
	 * Get a list of concise response objects
	 * @param useOldFolder if true, search the folder of the previous version only
	 * 
	 * @return List of concise response objects
	 * 
	 */
	public List getConciseInfoList(boolean useOldFolder) throws ApplicationException 
	{
		// When false, this falls through to the whole-repository search below, filtered to the
		// Products folder; when true, only the fixed previous-version folder is searched.
		if(!useOldFolder){
			return getConciseInfoList();
		}
		
		// This class's override ignores its argument, so passing null is fine here.
		String folderName = getPreviousVersionFolderNameFromObject(null);
		
		List retList = MAOMRQueries.getConciseInfoList(getFoundationRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), folderName, false);

		return retList;
		
	}	
	
	/**
	 * Get a list of concise response objects that are in the
	 * <Products>\SAS Customer Intelligence folder
	 * 
	 * 
	 * @return List of ResponseListItemDO objects
	 * 
	 */
	public List getConciseInfoList() throws ApplicationException 
	{
		
		// The query covers the whole repository; the loop below keeps only items whose folder path
		// starts with the Products prefix.
		List retList = MAOMRQueries.getConciseInfoListWholeRepository(getFoundationRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate());
		List returnList = new ArrayList();
		
		if(retList != null){
			
			for (Object thisElement : retList) {
				// Elements of any other type are silently dropped, as are items with no folder or
				// no path.
				if(thisElement instanceof ResponseListItemDO){
					try {
						ResponseListItemDO thisConcise = (ResponseListItemDO) thisElement;
						FolderDO thisFolder = thisConcise.getFolder();
						if(thisFolder != null){
							
							String pathName = thisFolder.getFullPathName();
							
							if(pathName != null){
								// This is a plain prefix match, so any folder whose path begins
								// with this text is accepted, including subfolders.
								if(pathName.startsWith("Products\\SAS Customer Intelligence")){
									returnList.add(thisConcise);
								}
							}
							
						}
						
					} catch (Throwable t) {
						// A failure on one element is logged and only that element is skipped; the
						// remaining elements are still checked.
						this.getLog().error("MAOMRQueries.getConciseInfoListWholeRepository() folder checking error", t);
					}
				}
			
			}
		}
		
		return returnList;
		
	}
	
	/**
	* Get a list of concise response objects with a ReadOnly property set if they are in the
	* <Products>\SAS Customer Intelligence folder
	* 
	* 
	* @return List of ResponseListItemDO objects
	* 
	*/
	public List getConciseInfoListWithReadOnlyFlag() throws ApplicationException 
	{
		return MAOMRQueries.getConciseInfoListWithReadOnlyFlag(getFoundationRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), "Products\\SAS Customer Intelligence",  true);
	}	
	
	
	/**
	 * Updates the Communications connected with the Central Response
	 * @param responseID
	 * @param commAndReplyRefsToSave
	 * @throws ApplicationException 
	 * @throws ServiceException 
	 */
	public void updateCommAndReplyForResponse(String responseID, List<String> commAndReplyRefsToSave) throws ApplicationException, ServiceException
	{
		// The lookup uses getRepository(), which is the Foundation repository for this class.
		MASmartObjectIOInterface si = MAOMRQueries.getMIFromGUID(responseID, "Group", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>", getRepository());
		// The "ReplyComm_Resp_" prefix must match the one used in deleteObject, or references
		// saved here would not be cleared on delete.
		MAOMRQueries.updateReferencedObjectsListInOMRCrossRepo(commAndReplyRefsToSave, si, "ReplyComm_Resp_");

	}
	

	@Override
	protected MASmartObjectIOInterface getMIFromGUID(String guid) throws ApplicationException {
		// If the parent lookup finds nothing, the Foundation repository is queried directly; null
		// is returned only if neither lookup finds the object.
		MASmartObjectIOInterface mi = super.getMIFromGUID(guid);
		
		if(mi == null){
			mi = MAOMRQueries.getMIFromGUID(guid, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
		}
		
		return mi;
	}
	

	@Override
	public void deleteObject(String poGUID) throws ApplicationException {
		// Clear off the references between Comm and Reply objects
		// so clear all References from this object to comms
		try{
			List<String> empty = new ArrayList<String>();
			// The references are cleared before the parent delete; if clearing throws, the object
			// is not deleted.
			MASmartObjectIOInterface si = MAOMRQueries.getMIFromGUID(poGUID, "Group", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>", getRepository());
			MAOMRQueries.updateReferencedObjectsListInOMR(empty, si, "ReplyComm_Resp_");
			
			// now call parent
			super.deleteObject(poGUID);
		} catch(Exception re){
			// An ApplicationException is rethrown unchanged so it is not wrapped twice; every
			// other exception, including runtime ones, is wrapped.
			if(re instanceof ApplicationException){
				throw (ApplicationException) re;
			} else {
				throw new ApplicationException(re);
			}
		}

	}
	
}
