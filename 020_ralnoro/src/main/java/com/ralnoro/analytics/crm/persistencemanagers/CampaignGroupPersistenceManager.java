/*
 * Persists campaign groups, which are stored as metadata Group objects with public type
 * CICampaignGroup, and supplies the type-specific hooks the base persistence manager calls: public
 * type, object type, templates, folder path, repository, and management-object creation and
 * loading. Every query here runs against the BC data repository returned by getRepository. It also
 * finds groups whose notes mark them optimize-ready and that pass folder, count and WriteMetadata
 * checks. It builds concise info lists whose ownership flag is set from the session user before an
 * optional canned filter code is applied.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Campaign group persistence
 *
 */
public class CampaignGroupPersistenceManager extends MAPersistenceManager {

    /**
     * CampaignGroup Persistence manager constructor.
     * 
     * @param persistenceSessionDO Persistence Session context
     * @throws ApplicationException
     */
    public CampaignGroupPersistenceManager( PersistenceSessionDO persistenceSessionDO ) throws ApplicationException {
        super( persistenceSessionDO );
    }

    /**
     * Get list of campaign group assoc'd campaign associations that meet below criteria:
     *  a) FROM: CICampaignGroup TO: CICampaign_Selection
     *
     * @return (List) of campaign group to campaign association objects.
     *
     */
    public List<AssociationDO> getAllCampaignGroupCampaignAssociations() throws ApplicationException {
        
        // Finds associations from CICampaignGroup objects to CICampaign_Selection objects in the
        // BC data repository.
        return
            MAOMRQueries.getAssociations( getRepository(),
                                          "CICampaignGroup",
                                          "CICampaign_Selection" );
    }
    
    /* ===================================================================
         Overrides of base class methods 
         =================================================================== */
    protected String getPublicType() {
        return "CICampaignGroup"; 
    }
    
    protected long getCiObjectType() {
        return 170012L;
    }
    
    protected String getMetadataObjectType() {
        return "Group";
    }
    
    protected String getConciseFilterOMRTemplate() {
        return "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";
    }
    
    /**
     * Uses the full path of the group's own folder, or the session's data folder path when the
     * object is null or has no folder. A non-null argument must be a CampaignGroupDO, or the cast
     * fails.
     */
    protected String getFolderNameFromObject( BaseDO campaignGroupDO ) {
        if (campaignGroupDO != null) {
            FolderDO campaignGroupFolder = ((CampaignGroupDO)campaignGroupDO).getFolder();
            if (campaignGroupFolder != null) {
                return campaignGroupFolder.getFullPathName();
            }
        }
        return getPersistenceSessionDO().getDataFolderPath();
    }
    
    protected RepositoryInterface getRepository() throws ApplicationException {
        return getBCDataRepository();
    }
    
    protected boolean isFolderConfigurable() {
        return true;
    }
    
    protected boolean checkInAfterSaving() {
        return false;
    }

    /**
     * Wraps the group and its target folder in an MALWDefinitionIO; the id, name and description
     * arguments are not used here.
     */
    protected MASmartObjectIOInterface createMI( BaseDO baseDO, String id, String campaignGroupName, String description, FolderInterface newOMRfi ) throws ApplicationException, RemoteException {
        CampaignGroupDO campGroupDO = (CampaignGroupDO)baseDO;
        MALWDefinitionIO mi = new MALWDefinitionIO( campGroupDO, newOMRfi );
        return mi;
    }

    protected BaseDO loadObjectByMI( MASmartObjectIOInterface mi, boolean readOnly ) throws ApplicationException {
        // Delegates loading to the base class and only narrows the result, so an object that is
        // not a CampaignGroupDO fails the cast.
        CampaignGroupDO campGroupDO = (CampaignGroupDO)super.loadObjectByMI( mi, readOnly );
        return campGroupDO;
    }


    /**
     * Get the campaign groups ready for optimization
     *
     * @return List of concise objects
     * @throws ApplicationException
     */
    public List getCampaignGroupsReadyForOptimization()
            throws ApplicationException {

        // Searches once for optimize-ready groups, then drops any group that fails a check, in
        // order: note id sanity and WriteMetadata on the group, folder location, first campaign
        // association present, campaign count match, and WriteMetadata on every campaign.
        try {
            MetadataServerInterface server = (MetadataServerInterface)getRepository().getServer();
            List<CampaignGroupConciseInfoDO> campGroupList = new ArrayList<CampaignGroupConciseInfoDO>();

            // Root against which each group's folder path is compared below.
            String rootDataFolder = getPersistenceSessionDO().getDataFolderPath();

            Filter campaignGroupFilter = new Filter();
            campaignGroupFilter.setOMRFlags( 67109252 );
            campaignGroupFilter.setType( "Group" );
            campaignGroupFilter.setOMRTemplate( "<Templates><Group><CustomAssociations/><Trees/><Notes/></Group> " +
                                                "<CustomAssociation><AssociatedObjects/></CustomAssociation>" +
                                                "<Tree><ParentTree/></Tree>" +
                                                "</Templates>" );
            // Limits the search to CICampaignGroup objects whose note text holds the
            // optimizeStatus key with value optimizeReady.
            campaignGroupFilter.setExplicitSearchString( "omi", "<XMLSelect search=\"*[@PublicType='CICampaignGroup'][Notes/TextStore[@StoredText?':MAKey:_optimizeStatus:MAValue:optimizeReady:']]\"/>" );

            List<MALWDefinitionIOInterface> campaignGroups = getRepository().search( campaignGroupFilter );

            for ( MALWDefinitionIOInterface campaignGroupMI : campaignGroups ) {
                if ( !campaignGroupMI.isNoteIdSane() || !campaignGroupMI.isAuthorized( "WriteMetadata" ) ) {
                    continue;
                }

                Group campGroupEntity = (Group)campaignGroupMI.getRepositoryEntity();

                // Filter by campaign group folder and make sure it can be updated
                AssociationList treeList = campGroupEntity.getTrees();

                // A group with no tree has no folder to check, so it is skipped; otherwise only
                // the first tree is used.
                if ( treeList.size() == 0 ) {
                    continue;
                }

                Tree tree = (Tree)treeList.get( 0 );
                // Builds the full folder path by walking up parent trees and prepending each name
                // with a backslash. For example, tree Groups under CI under Data gives
                // "Data\CI\Groups".
                StringBuffer path = new StringBuffer( tree.getName() );

                while ( tree.getParentTree() != null ) {
                    tree = tree.getParentTree();
                    path.insert( 0, tree.getName() + "\\" );
                }

                String campaignGroupFolder = path.toString();

                // Keeps groups in the root data folder or below it. Appending the backslash stops
                // root "Data" from matching a sibling folder such as "Data2".
                if ( !campaignGroupFolder.equals( rootDataFolder ) &&
                     !campaignGroupFolder.startsWith( rootDataFolder + "\\" ) ) {
                    continue;
                }

                // Get the campaigns and make sure they can all be updated
                if ( campGroupEntity.getCustomAssociations().size() == 0 ) {
                    continue;
                }

                // Only the group's first custom association is treated as its campaign link.
                CustomAssociation ca = (CustomAssociation)campGroupEntity.getCustomAssociations().get( 0 );

                Filter campaignFilter = new Filter();
                campaignFilter.setOMRFlags( 384 );
                campaignFilter.setType( "TransformationActivity" );
                // Counts CICampaign objects whose referenced custom association has this
                // association's FQID; the count below is taken without security filtering.
                campaignFilter.setExplicitSearchString( "omi", "<XMLSelect search=\"*[@PublicType='CICampaign'][ReferencedObjects/CustomAssociation[@ID='" + ca.getFQID() + "']]\"/>" );

                // We must check that the number of campaigns that we can see is the same as the number found in the system
                int totalCount = server.getCountNoSecurity( campaignFilter, null );
                List<TransformationActivity> campaigns = ca.getAssociatedObjects();
                int viewableCount = campaigns.size();

                // A smaller visible list than the unfiltered count means some campaigns are hidden
                // from this user. For example, a total of 3 with 2 viewable causes the group to be
                // skipped.
                if ( totalCount != viewableCount ) {
                    continue;
                }

                boolean ableToSeeCamp = true;
                // Stops at the first campaign the user cannot write, and that drops the whole
                // group.
                for ( TransformationActivity campaign : campaigns ) {
                    String resource = "OMSOBJ:TransformationActivity/" + campaign.getFQID();

                    if ( !server.isAuthorized( null, resource, "WriteMetadata" ) ) {
                        ableToSeeCamp = false;
                        break;
                    }
                }

                if ( !ableToSeeCamp ) {
                    continue;
                }

                // passes filters so add to return list
                campGroupList.add( (CampaignGroupConciseInfoDO)campaignGroupMI.getConcise() );
            }

            // May be empty when no group passes every check.
            return campGroupList;

        } catch( java.rmi.RemoteException e ) {
            // Remote, service and metadata failures are all rethrown wrapped in an
            // ApplicationException.
            throw new ApplicationException( e );
        } catch (ServiceException e) {
            throw new ApplicationException( e );
        } catch (MdException e) {
            throw new ApplicationException( e );
        }
    }

    /**
     * Get concise info list for all campaign groups
     *
     * @return List of concise objects
     * @throws ApplicationException
     */
    public List<CampaignGroupConciseInfoDO> getConciseInfoList() throws ApplicationException {
        // A null filter code makes every concise object pass.
        return getConciseInfoListWithFilter(null);
    }


    /**
     * Get persisted concise object, or null if the id is null or no object is found
     *
     * @param id - OMR object id of object to get concise for
     * @return concise object
     */
    public CampaignGroupConciseInfoDO getConciseInfo(String id) throws ApplicationException {
    	CampaignGroupConciseInfoDO cgConciseDO = null;

        try {
        	// A null id returns null without any lookup, and so does an id with no management
        	// object.
        	if ((null != id)){
            MASmartObjectIOInterface mi = getMIFromGUID(id);
            if (mi != null){
            	cgConciseDO = (CampaignGroupConciseInfoDO) mi.getConcise();
            	}
        	}
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        }

        return cgConciseDO;
    }


    /**
     * Get concise info list for all campaign groups. Apply filter criteria before adding each concise to list
     *
     * @param filterCode string representing filter specific code
     * @return list of concise objects that pass the filter
     * @throws ApplicationException
     */
    public List<CampaignGroupConciseInfoDO> getConciseInfoListWithFilter(String filterCode) throws ApplicationException {
        List<CampaignGroupConciseInfoDO> cgConciseDOs = new ArrayList<CampaignGroupConciseInfoDO>();
        // Compared with each concise owner through equals on the user name, so a null owner yields
        // false rather than an exception.
        String curUserName = getPersistenceSessionDO().getMAUser().getUserName();
        List<MASmartObjectIOInterface> miList = getMIList();

        for (MASmartObjectIOInterface mi: miList) {
        	CampaignGroupConciseInfoDO cgConciseDO = null;
            try {
            	// A RemoteException from any object aborts the whole list instead of skipping that
            	// object.
            	cgConciseDO = (CampaignGroupConciseInfoDO) mi.getConcise();
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }
            if (cgConciseDO != null) {
                // Ownership is set before the filter, which reads it.
                cgConciseDO.setIOwn(curUserName.equals(cgConciseDO.getOwner()));
                // Only concise objects that are not null reach the filter.
                if (passesFilterCriteria(mi, cgConciseDO, filterCode)) {
                    cgConciseDOs.add(cgConciseDO);
                }
            }
        }
        return cgConciseDOs;
    }
    
    private boolean passesFilterCriteria (MASmartObjectIOInterface mi, CampaignGroupConciseInfoDO concise, String filterCriteria) throws ApplicationException {
        // CannedFilter2 keeps only owned groups, CannedFilter3 only editable ones and
        // CannedFilter4 only non-editable ones. CannedFilter7 keeps all of them but records
        // editability on each concise object. Any other code passes everything. For example, a
        // group owned by the user under CannedFilter2 matches none of the conditions and falls
        // through to true.
        if (filterCriteria == null) return true;
        
        if (filterCriteria.equals("CannedFilter2") && (!concise.getIOwn())) return false;
        else if (filterCriteria.equals("CannedFilter3")) {
        	if (!isEditable(mi)) return false;
        }
        else if (filterCriteria.equals("CannedFilter4")) {
            if (isEditable(mi)) return false;
        }
        else if (filterCriteria.equals("CannedFilter7")){
        	// The ApplicationException wrapper here is the only part of this method that turns a
        	// failure of isEditable into a different exception type.
        	try{
        	concise.setICanEdit(isEditable(mi));
        	}
        	catch (Exception e){
                throw new ApplicationException(e);
        	}
        }
        return true;    
    }
    
}
