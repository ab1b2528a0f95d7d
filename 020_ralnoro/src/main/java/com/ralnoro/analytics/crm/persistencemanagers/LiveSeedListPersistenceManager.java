package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.ejb.IdTracker;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seed list definitions; replace and delete are refused while saved objects or open sessions still
 * use the list.
 */
public class LiveSeedListPersistenceManager extends DefinitionPersistenceManager implements SeedListPersistenceInterface {

    public LiveSeedListPersistenceManager(PersistenceSessionDO pSessionDO) throws ApplicationException {
        super(pSessionDO);
    }

    /**
     * @return "CISeedList"
     */
    protected String getPublicType() {
        return "CISeedList";
    }
    
    @Override
    protected long getCiObjectType() { return 170018L; }
    
    
    
    /**
     * Create a MALWDefinitionIO.
     * 
     * @param pBaseDO the object that will be contained by the MALWDefinitionIO
     * @param pId object id
     * @param pName object name
     * @param pDescription object description
     * @param pFolderIF folder interface
     * @return the new MALWDefinitionIO
     * @throws ApplicationException
     * @throws RemoteException
     */
    protected MASmartObjectIOInterface createMI(BaseDO pBaseDO, String pId, String pName, String pDescription, FolderInterface pFolderIF) throws ApplicationException, RemoteException {
        // Only SeedListDO is accepted; any other BaseDO fails the cast with ClassCastException.
        SeedListDO seedListDO = (SeedListDO)pBaseDO;
        MALWDefinitionIO mi = new MALWDefinitionIO(seedListDO, pFolderIF);
        return mi;
    }
    
    
    /**
     * @return List of BaseDOs of all the objects that reference pSeedListId.
     * @param pSeedListId The Id (and path) of the seed list to find references to.
     */
    public List<BaseDO> getReferencingObjectsConciseDOs(String pSeedListId) throws ApplicationException {
        try {
            List<String> refList = new ArrayList<String>();
            // References are found through the custom association named for this seed list id;
            // only the ids of the referencing objects are kept.
            List<AssociationDO> refObjs = MAOMRQueries.getAssociations(getRepository().getServer(), "CISeedList", pSeedListId, null, null, SeedListDO.getCustomAssocName(pSeedListId));
            for (AssociationDO refObj : refObjs) {
                CIReferenceDO ref = refObj.getReferencedObject();
                refList.add(ref.getId());
            }

            List<BaseDO> retList = new ArrayList<BaseDO>();
            List<String> referencingObjectsGUIDs = refList;

            // Campaigns and campaign selections share one retrieval template, and export and
            // communication definitions share another.
            Map<String, String> templateMap = new HashMap<String, String>();
            templateMap.put("CICampaign", "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
            templateMap.put("CICampaign_Selection", "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
            templateMap.put("CIExportDefinition", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
            templateMap.put("CICommunicationDefinition", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, null, templateMap, getRepository().getServer());


            for (MASmartObjectIOInterface mi : miList) {
                // A shared definition is expanded into its per-business-context copies; copies
                // without a concise are skipped.
                if (mi.getPublicType().equals("CISharedDefinition")) {
                    List<MALWDefinitionIO> bcMIs = MAOMRQueries.getBcMIs(getRepository().getServer(), mi.getId());
                    for (MALWDefinitionIO bcMI : bcMIs) {
                        BaseDO concise = bcMI.getConcise();
                        if (concise != null) {
                            retList.add(concise);
                        }
                    }
                } else {
                    
                	// A flow's concise is turned into a campaign concise so callers get campaign
                	// objects for CICampaign references.
                	BaseDO conciseDO = (BaseDO)mi.getConcise();
                	//a campaign and a flow have the same publicType name CICampaign
                	//both campaign and flow are managed by same object flowDO
                	//however this branch of code treats specifically objects with CICampaign
                	//eg: campaign
                	//so create campaignDO from FlowDO in such cases
                	
                	
                	if(conciseDO instanceof FlowConciseInfoDO){
                		//create campaignDO from flowDO
                		conciseDO = (CampaignConciseInfoDO) new CampaignConciseInfoDO((FlowConciseInfoDO)conciseDO);
                	}
                	
                	retList.add( conciseDO);
                }
            }
            return retList;
        } catch (RemoteException e) {
            // Remote and service failures are both wrapped in ApplicationException.
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        }
    }


    /**
     * Used to discern whether a seed list is in use.
     */
    public int getUsageCount(String seedListId) throws ApplicationException {

        // Sums three counts: groups and campaigns in the session repository, plus groups in the
        // foundation repository. For example, 2 + 1 + 1 gives 4.
        try {
            int usageCount = 0;

            OMIRepositoryInterface repos = (OMIRepositoryInterface) getRepository();

            StringBuffer filterString = new StringBuffer("<XMLSelect search=\"");
            // Matches objects that own a custom association whose group carries an extension named
            // with the seed list id.
            filterString.append("*[ReferencedObjects/CustomAssociation/OwningObject/Group/Extensions/Extension[@Name='" + seedListId + "']]");
            filterString.append("\"/>");
            // we need to suppress security here so we don't get a protection violation if we don't have permission to view things in the foundation repository.
            Filter filter = new Filter();
            filter.setExplicitSearchString("omi", filterString.toString());
            filter.setOMRFlags(128);
            filter.setType("Group");
            int groupCountInBCRepo = repos.getCountNoSecurity(filter, "");

            // The same filter is reused with only the type changed, so campaigns are matched by
            // the same search.
            filter.setType("TransformationActivity");
            int campaignCount = repos.getCountNoSecurity(filter, "");

            //we need to do the same thing in the foundation repository
            OMIRepositoryInterface foundationRepository = (OMIRepositoryInterface) getFoundationRepository();
            int groupCountInFoundationRepo = 0;
            // The foundation repository is queried only when it exists and has a different URL, so
            // one repository is never counted twice; only groups are counted there.
            if (foundationRepository != null && !foundationRepository.getUrl().equals(repos.getUrl())) {
                Filter filterForFoundation = new Filter();
                // A separate Filter keeps the foundation query independent of the one used above.
                filterForFoundation.setExplicitSearchString("omi", new String(filterString));
                filterForFoundation.setOMRFlags(128);
                filterForFoundation.setType("Group");
                groupCountInFoundationRepo = foundationRepository.getCountNoSecurity(filterForFoundation, "");
            }
            getLog().debug("seed list " + seedListId + " usage count " + repos + " " + foundationRepository + " " + groupCountInBCRepo + " " + campaignCount + " " + groupCountInFoundationRepo);

            usageCount = groupCountInBCRepo + campaignCount + groupCountInFoundationRepo;
            return usageCount;

        } catch (RemoteException re) {
            throw new ApplicationException(re);
        } catch (ServiceException se) {
            throw new ApplicationException(se);
        }
    }
    
    
    /**
     * In this class validation of deletion means checking to make sure that there isn't a node open using the seed list and that the seed list
     * isn't referenced by any objects.
     * @param guid the guid of the object being deleted.
     * @param name the display name of the object being deleted.
     * @param replace whether this is a replace or a delete
     */
    public void validateDeletion(String guid, String name, boolean replace) throws ApplicationException {
              
        // Problems from both checks are collected so a single UserException can report them
        // together.
        ProblemReport pr = null; 
        MAProblem problem = null;
        
        //check whether anything in the BC or foundation repository reference this object.
        int persistenceUsageCount = getUsageCount(guid);
        if(persistenceUsageCount > 0) {
	        
	        // The replace flag only picks the error code; the count is passed as the message
	        // argument.
	        if(replace) {
	            problem = new MAProblem("userException", ErrorCode.CANNOT_REPLACE_SEED_LIST_INUSE_SAVED_REFERENCES, 
	                  name, 
	                  name, 
	                  new String[]{Integer.toString(persistenceUsageCount)});
	        } else {
	        	problem = new MAProblem("userException", ErrorCode.CANNOT_DELETE_SEED_LIST_INUSE_SAVED_REFERENCES, 
		                  name, 
		                  name, 
		                  new String[]{Integer.toString(persistenceUsageCount)});
	        }
	        pr = ProblemReport.addProblem(problem, pr);
      }
      
      //check whether any open flows reference this object
      Set<SessionListItemDO> sessionUsageByCommNodes = IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).getSessionsUsingBaseObject(guid);
      if (!sessionUsageByCommNodes.isEmpty()) {
         // The user names are listed one per line, including a trailing newline.
         StringBuffer sb = new StringBuffer();
         for (SessionListItemDO session : sessionUsageByCommNodes) {
            sb.append(session.getUserName() );
            sb.append("\n");
         }
         if(replace) {
           problem = new MAProblem("userException", ErrorCode.CANNOT_REPLACE_SEED_LIST_INUSE_OPEN, name, name, new String[]{sb.toString()});
         } else{
           problem = new MAProblem("userException", ErrorCode.CANNOT_DELETE_SEED_LIST_INUSE_OPEN, name, name, new String[]{sb.toString()});
         }
         pr = ProblemReport.addProblem(problem, pr);  
      }
      
      // Throws only when at least one check found a use; otherwise deletion may go ahead.
      if(pr != null) {
          throw new UserException(pr);
      }
      
   }

}
