/*
 * Stores flows as TransformationActivity metadata through MAPersistenceManager, working on
 * CampaignBundle objects that wrap a FlowDO. On save, createMI stamps the session's business
 * context id on the flow and wraps the bundle in an MAFlowIO. On load, the result is cast back to
 * a bundle, and locking uses its FlowDO. The concise-list methods query by GUID, by folder or by
 * business context with one shared OMR template. Except for the GUID lookup, they drop entries
 * from another business context or entries failing a canned filter based on the session user and
 * isEditable.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Title:         FlowPersistenceManager.java

 * Description:   Class which provides Persistence functions for Flows
 */
public class FlowPersistenceManager extends MAPersistenceManager {

  public FlowPersistenceManager(PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException{
    super(persistenceSessionDO);
  }

  protected String getPublicType() {
    return "CIDiagram";
  }

  protected String getMetadataObjectType() {
    return "TransformationActivity";
  }

  /**
   * Uses the folder path of the bundle's FlowDO. When there is no object or no folder, it falls
   * back to the session's data folder path. A non-null baseDO must be a CampaignBundle, or the
   * cast throws.
   */
  protected String getFolderNameFromObject(BaseDO baseDO) {
    String fullPathName = "";
    if (baseDO != null){
      CampaignBundle bundle = (CampaignBundle) baseDO;
      FlowDO flowDO = (FlowDO) bundle.getFlowDO();
      FolderDO folderDO = flowDO.getFolder();
      if (folderDO != null){
        fullPathName = folderDO.getFullPathName();
        return fullPathName;
      }
    }
    return getPersistenceSessionDO().getDataFolderPath();
  }

  protected boolean isFolderConfigurable() {
    return true;
  }

  /**
   * Returns getBCDataRepository(). The four-argument getFilteredConciseInfoList handles a null
   * result by finding the repository through a folder.
   */
  protected RepositoryInterface getRepository(){
	return getBCDataRepository();
  }

  protected String getConciseFilterOMRTemplate() {
    // Besides each TransformationActivity, the template asks the query for its notes, trees,
    // steps, referenced objects, owning custom associations, and group trees and extensions.
    return "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>";
  }

  protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name,
      String description, FolderInterface newOMRfi)
  throws ApplicationException, RemoteException{

    CampaignBundle bundleDO = (CampaignBundle) baseDO;
    FlowDO flowDO = bundleDO.getFlowDO();
    // Requires a session business context; if there is none, getId() is called on null and throws
    // NullPointerException.
    flowDO.setBusinessContextId(getPersistenceSessionDO().getBusinessContext().getId());

    // create the flow contents object
		MAFlowIO maFlowIO = new MAFlowIO(bundleDO, newOMRfi);

		return maFlowIO;
  }

  protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException {
    // The loaded object must be a CampaignBundle. The override only narrows the type.
    CampaignBundle bundleDO = (CampaignBundle)super.loadObjectByMI(mi,readOnly);
    return bundleDO;
  }

  protected LockableDO getLockableDOFromLoadedDO(BaseDO loadedDO) {
    CampaignBundle bundleDO = (CampaignBundle)loadedDO;
    // Locking acts on the contained FlowDO, not on the bundle wrapper.
    LockableDO lockableDO = (LockableDO)bundleDO.getFlowDO();
    return lockableDO;
  }

  protected boolean checkInAfterSaving(){
    return false;
  }

  /**
   * Looks flows up by GUID with the same template as getConciseFilterOMRTemplate, written inline,
   * and skips entries with null concise info. This overload applies no business context check and
   * no canned filter. RemoteException is wrapped in ApplicationException.
   */
  public List<FlowConciseInfoDO> getFilteredConciseInfoList(List<String> guids) throws ApplicationException {
		try {
			List<FlowConciseInfoDO> listToReturn = new ArrayList<FlowConciseInfoDO>();

			List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(guids, "TransformationActivity", "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>", getRepository());

	    	for (MASmartObjectIOInterface mi : miList) {
	    		FlowConciseInfoDO conciseDO = (FlowConciseInfoDO)mi.getConcise();
	    		if (conciseDO != null) {
	    			listToReturn.add(conciseDO);
	    		}
	    	}

	    	return listToReturn;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
  /**
   * Passes a null BusinessContextDO, so the session data folder is used when getRepository()
   * returns null.
   */
  public List<FlowConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode) throws ApplicationException {
	  return getFilteredConciseInfoList(bcId, folderDO, filterCode, null);
  }

  /**
   * A folder with a non-empty path lists the flows in that folder. Otherwise, flows are listed by
   * bcId. bcDO is read only when getRepository() returns null; without it the session's data
   * folder is used.
   */
  public List<FlowConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode, BusinessContextDO bcDO) throws ApplicationException {
    try {

      List<FlowConciseInfoDO> retList=new ArrayList<FlowConciseInfoDO>();

      List<MASmartObjectIOInterface> miList;

      //if a folder is specified
      //then the caller is requesting the flows in a data folder
      if (null != folderDO && !folderDO.getFullPathName().equals("")) {
        //resolve the folder
        String folderPath = folderDO.getFullPathName();

        // get the folder interface
        FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), folderPath);

        // A folder request uses the repository that owns the resolved folder, not getRepository().
        miList = MAOMRQueries.getMIList(fi.getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), folderPath, false);
      }

      else {
        //the folder is null so this is a request for all the flows for
        //the specified bc
        RepositoryInterface repository = getRepository();

        if (null == repository){

            //we need to use the Root data folder from the BC object
            //to find the repository
            String rootDataFolderPath = (bcDO != null) ? bcDO.getRootDataFolderPath() : getPersistenceSessionDO().getDataFolderPath();

            FolderInterface fi=OMRFolderUtil.getOMRFolderInterface(getServerInterface(), rootDataFolderPath);

          	repository = fi.getRepository();
        }

        // Queries by bcId. The loop below still checks each entry's own business context id.
        miList = MAOMRQueries.getMIListFromBC(repository, getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcId);

      }

  	  FlowConciseInfoDO conciseDO;

      for(MASmartObjectIOInterface mi : miList){
        conciseDO=(FlowConciseInfoDO)mi.getConcise();
        if (null == conciseDO){
          continue;
        }
        // Entries with a null business context id are kept, and entries with a different id are
        // dropped, in folder mode too. If bcId is null, every entry with a non-null id is dropped.
        // A null filterCode skips the canned filter.
        String conciseBCId=conciseDO.getBusinessContextId();
        // remove if the concise belongs to different business context
        // or if the filter criteria has any conflict
        if (((null != conciseBCId) && (!conciseBCId.equals(bcId))) ||
            ((null != filterCode) && (!passesFilterCriteria(conciseDO, filterCode)))) {
          // do not add this concise to the return list
        }

        else {
        	retList.add(conciseDO);
        }
      }

      return retList;

    } catch (RemoteException e) {
      throw new ApplicationException(e);
    }

  }

  /**
   * Calls the inherited getConciseInfoList instead of the override below, so the result is not
   * narrowed to the session business context.
   */
  public List<FlowConciseInfoDO> getConciseInfoListForMigration() throws ApplicationException {
    return super.getConciseInfoList();
  }

  public List<FlowConciseInfoDO> getConciseInfoList() throws ApplicationException {
	// Requires a session business context, or this line throws NullPointerException.
	String bcId = getPersistenceSessionDO().getBusinessContext().getId();
    return MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcId);
  }

  /**
   * Empty override: flows get no validity check at this level.
   */
  protected void assertValid(BaseDO baseDO, FolderInterface newOMRfi) throws ApplicationException {
  }

  /**
   * CannedFilter2 keeps only flows owned by the session user. CannedFilter3 keeps those for which
   * isEditable is false, and CannedFilter4 those for which it is true. Any other code keeps
   * everything. A session MA user is required.
   */
  private boolean passesFilterCriteria(FlowConciseInfoDO concise, String filterCriteria) throws ApplicationException {
    String curUserName=getPersistenceSessionDO().getMAUser().getUserName();

    if (filterCriteria.equals("CannedFilter2")) {
      if (!curUserName.equals(concise.getOwner())){
        return false;
      }
    }
    else if (filterCriteria.equals("CannedFilter3")) {
      if (isEditable(concise.getId())){
      return false;
    }
    }
    else if (filterCriteria.equals("CannedFilter4")) {
      if (!isEditable(concise.getId())){
      return false;
    }
    }

    return true;
  }



}
