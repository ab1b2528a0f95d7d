/*
 * Persists seed list definitions through DefinitionPersistenceManager and answers where each one
 * is used. Creating one wraps the SeedListDO in an MALWDefinitionIO. Referencing objects are found
 * through the custom associations owned by the seed list, and usage is counted with an XML search
 * over the BC repository and, when it is a different repository, the foundation repository.
 * validateDeletion combines that count with the open sessions that use the list. After each save,
 * fixUp records the calculated items the seed list references.
 */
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
import com.ralnoro.analytics.crm.persistence.metadata.CalculatedItemIO;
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

public class LiveSeedListPersistenceManager extends DefinitionPersistenceManager implements SeedListPersistenceInterface {

    public LiveSeedListPersistenceManager(PersistenceSessionDO persistenceSessionDO)
            throws ApplicationException {
        super(persistenceSessionDO);
    }

    @Override
    protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name,
            String description, FolderInterface newOMRfi) throws ApplicationException,
            RemoteException {
        // baseDO must be a SeedListDO; the cast throws otherwise.
        SeedListDO seedListDO = (SeedListDO) baseDO;
        MALWDefinitionIO mi = new MALWDefinitionIO(getPublicType(), seedListDO, id, name, description, newOMRfi);
        return mi;
    }

    @Override
    protected String getPublicType() {
        return "CISeedList";
    }

    @Override
    protected long getCiObjectType() {
        return 170018L;
    }
    	
    /**
     * Given the GUID of a seed list, returns the concise DOs of the objects
     * that reference it.
     */
    @Override
	public List<BaseDO> getReferencingObjectsConciseDOs(String seedListId) throws ApplicationException {
        try {
        	List<String> refList = new ArrayList<String>();
            // this walks over all CustomAssociations where the owning object is CISeedList
            // with GUID=seedListId and returns the 'ReferencedObjects'
            List<AssociationDO> refObjs = MAOMRQueries.getAssociations(
                    getRepository(), "CISeedList", seedListId, null, null,
                    SeedListDO.getCustomAssocName(seedListId));
            
            for (AssociationDO refObj : refObjs) {
                CIReferenceDO ref = refObj.getReferencedObject();
                // Each association adds one GUID, so an object referenced through several
                // associations is listed more than once.
                refList.add(ref.getId());
            }

            List<BaseDO> retList = new ArrayList<BaseDO>();
            List<String> referencingObjectsGUIDs = refList;
            
            // OMR template per public type
            Map<String,String> templateMap = new HashMap<String,String>();
            // Keys are public types. Both campaign types get the transformation-activity template,
            // and the export and communication definitions get the Group template.
            templateMap.put("CICampaign","<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
            templateMap.put("CICampaign_Selection","<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
        	templateMap.put("CIExportDefinition","<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
        	templateMap.put("CICommunicationDefinition","<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
            
            // Null is passed in place of a single metadata type, with the per-type template map.
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, null, templateMap, getRepository());
            
            for (MASmartObjectIOInterface mi : miList) {
            	// A shared definition is expanded into its per-business-context MIs, and each
            	// non-null concise DO among them is added instead of the shared one.
            	if (mi.getPublicType().equals("CISharedDefinition")) {
            		List<MALWDefinitionIO> bcMIs = MAOMRQueries.getBcMIs(getRepository(), mi.getId());
            		for (MALWDefinitionIO bcMI : bcMIs) {
                        BaseDO concise = bcMI.getConcise();
                        if (concise != null) {
                            retList.add(concise);
                        }
            		}
            	} else {
            		BaseDO conciseDO = mi.getConcise();
            		// Flow concise DOs are wrapped as CampaignConciseInfoDO; every other concise
            		// DO is added unchanged.
            		if(conciseDO instanceof FlowConciseInfoDO ){
	            		conciseDO = new CampaignConciseInfoDO((FlowConciseInfoDO)conciseDO);
            		}
                    retList.add(conciseDO);
            	}
            }

            return retList;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Counts the groups and transformation activities that reference the given seed list,
     * including the groups in the foundation repository when it differs from the BC repository.
     */
    @Override
    public int getUsageCount(String seedListId) throws ApplicationException {

        try {
            int usageCount = 0;
            OMIRepositoryInterface repos = (OMIRepositoryInterface) getRepository();
            StringBuffer filterString = new StringBuffer("<XMLSelect search=\"");
            // The seed list GUID is spliced into the search, which matches objects whose
            // referenced CustomAssociation is owned by a Group with an Extension named by that
            // GUID.
            filterString.append("*[ReferencedObjects/CustomAssociation/OwningObject/Group/Extensions/Extension[@Name='"
                    + seedListId + "']]");
            filterString.append("\"/>");

            Filter filter = new Filter();
            filter.setExplicitSearchString("omi", filterString.toString());
            filter.setOMRFlags(128);

            // One filter is reused: only its type changes between the Group count and the
            // TransformationActivity count in the BC repository.
            filter.setType("Group");
            int groupCountInBCRepo = repos.getCountNoSecurity(filter, "");

            filter.setType("TransformationActivity");
            int campaignCount = repos.getCountNoSecurity(filter, "");
            
            int groupCountInFoundationRepo = 0;
            
            // The seed list may reside in the foundation repository
            OMIRepositoryInterface foundationRepository = (OMIRepositoryInterface)getFoundationRepository();
            // The foundation repository is counted only when it exists and has a different URL, so
            // the same repository is not counted twice; only Groups are counted there.
            if (foundationRepository != null && !foundationRepository.getUrl().equals(repos.getUrl())) {	
            	// Get usage count for Foundation repository only if it is a different repository than the BC repository
            	Filter filterForFoundation = new Filter();
            	// A separate filter with a copy of the search string keeps the BC filter
            	// unchanged.
            	filterForFoundation.setExplicitSearchString("omi", new String(filterString));
            	filterForFoundation.setOMRFlags(128);
            	
            	filterForFoundation.setType("Group");
            	groupCountInFoundationRepo = foundationRepository.getCountNoSecurity(filterForFoundation, "");
            }
            
            
            getLog().debug(
                    "seed list " + seedListId + " usage count " + repos + " " + foundationRepository + " " + groupCountInBCRepo 
                    + " " + campaignCount + " " + groupCountInFoundationRepo);

            // Example: 2 groups and 1 transformation activity in the BC repository plus 1 group in
            // a separate foundation repository give 4.
            usageCount = groupCountInBCRepo + campaignCount + groupCountInFoundationRepo;

            return usageCount;

        } catch (RemoteException re) {
            throw new ApplicationException(re);
        } catch (ServiceException se) {
			throw new ApplicationException(se);
		}
    }

    @Override
    public void validateDeletion(String guid, String name, boolean replace) throws ApplicationException {
        // Problems are collected into pr and thrown together at the end, so one failure does not
        // hide the other.
        ProblemReport pr = null;
        
        // Test 1: Currently used by one or more saved objects
        int persistenceUsageCount = getUsageCount(guid);
        if (persistenceUsageCount > 0) {
            MAProblem problem;
            // The replace flag only picks the REPLACE or DELETE error code; the usage count is
            // passed as a message argument.
            if (replace) {
                problem = new MAProblem("userException", ErrorCode.CANNOT_REPLACE_SEED_LIST_INUSE_SAVED_REFERENCES,
                        name, name, new String[] { Integer.toString(persistenceUsageCount) });
            } else {
                problem = new MAProblem("userException", ErrorCode.CANNOT_DELETE_SEED_LIST_INUSE_SAVED_REFERENCES,
                        name, name, new String[] { Integer.toString(persistenceUsageCount) });
            }
            pr = ProblemReport.addProblem(problem, pr);
        }

        // Test 2: Currently in use by other user sessions
        Set<SessionListItemDO> sessionUsageByCommNodes = IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).getSessionsUsingBaseObject(guid);
        if (!sessionUsageByCommNodes.isEmpty()) {
            // List the users of the sessions that use it
            StringBuffer sb = new StringBuffer();
            // User names are joined with a trailing newline each: sessions of users u1 and u2 give
            // "u1\nu2\n".
            for (SessionListItemDO session : sessionUsageByCommNodes) {
                sb.append(session.getUserName());
                sb.append("\n");
            }
            MAProblem problem;
            if (replace) {
                problem = new MAProblem("userException", ErrorCode.CANNOT_REPLACE_SEED_LIST_INUSE_OPEN, name, name, new String[] { sb.toString() });
            } else {
                problem = new MAProblem("userException", ErrorCode.CANNOT_DELETE_SEED_LIST_INUSE_OPEN, name, name, new String[] { sb.toString() });
            }            
            pr = ProblemReport.addProblem(problem, pr);
            
        }
        
        // Throws only when at least one test found usage; otherwise deletion or replacement may go
        // ahead.
        if (pr != null) {
            throw new UserException(pr);
        }
    }

    
    /**
     * Overrides the base implementation to also save the associations between the Seed List and the
     * Calculated Items that it references.
     */
    @Override
    protected void fixUp(BaseDO baseDO, MASmartObjectIOInterface mi) {
        // The base fix-up always runs first; associations are saved only for a SeedListDO with a
        // non-null mi.
        super.fixUp(baseDO, mi);
        if (baseDO instanceof SeedListDO && mi != null) {
            SeedListDO seedListDO = (SeedListDO) baseDO;
            try {
                MAOMRQueries.updateReferencedObjectsListInOMR(
                        seedListDO.getCalculatedItemsReferenced(),
                        mi, CalculatedItemIO.getCustomAssocPrefix());
            } catch (ApplicationException e) {
                // Failures are logged and not rethrown, so the save finishes even if these
                // associations are not stored.
                String msg = "Error encountered saving calculated item associations for SeedList " + seedListDO.getName();
                getLog().error(msg, e);
            }
        }
    }
    
}
