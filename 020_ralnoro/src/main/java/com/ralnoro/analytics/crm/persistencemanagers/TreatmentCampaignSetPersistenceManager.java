package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.TreatmentCampaignSetIO;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to handle persistence for treatment campaign sets
 */
public class TreatmentCampaignSetPersistenceManager extends MAPersistenceManager {

    /**
     * Creates a persistence manager for persisting treatment campaign sets.
     * @throws ApplicationException
     */
    public TreatmentCampaignSetPersistenceManager(PersistenceSessionDO ps) throws ApplicationException {
        super(ps);

    }
    
    /**
     * Returns all associations between treatment campaign sets and decision treatment campaigns.
     * @throws ApplicationException
     */
    public List<AssociationDO> getAllCampaignGroupCampaignAssociations() throws ApplicationException {
    	// Returns every such association in the business context data repository, not filtered by
    	// any single campaign set.
    	return MAOMRQueries.getAssociations(getRepository(), "CITreatmentCampaignSet", "CICampaign_DecisionTreatment");
    }

    /**
     * {@inheritDoc}
     * @return CITreatmentCampaignSet
     */
    @Override
    protected String getPublicType() {
        return "CITreatmentCampaignSet";
    }

    /**
     * {@inheritDoc}
     * @return 170003
     */
    @Override
    protected long getCiObjectType() {
        return 170003L;
    }

    /**
     * {@inheritDoc}
     * @return Group
     */
    @Override
    protected String getMetadataObjectType(){
        return "Group";
    }

    /**
     * {@inheritDoc}
     * @return OMR_Template_TreatmentDO_Concise
     */
    @Override
    protected String getConciseFilterOMRTemplate() {
        // The Group entry fetches notes, custom associations and trees; the CustomAssociation
        // entry fetches associated objects, and the Tree entry fetches the parent tree.
        return "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";
    }

    /**
     * {@inheritDoc}
     * @return the folder of the given campaign set, or the session's data folder
     */
    @Override
    protected String getFolderNameFromObject(BaseDO tcsDO) {
        // A non-null argument must be a TreatmentCampaignSetDO. A null argument, or a set with no
        // folder, resolves to the session's data folder.
        TreatmentCampaignSetDO treatmentCampSetDO;
        FolderDO tcsFolder;
        
        // if this is a newly created object then we will want to use the folder from the baseDO
        if (tcsDO != null){
            treatmentCampSetDO = (TreatmentCampaignSetDO) tcsDO;
            tcsFolder = treatmentCampSetDO.getFolder();
            if (tcsFolder != null){
                return tcsFolder.getFullPathName();
            }
        }
       
        // otherwise use the session's data folder
        return getPersistenceSessionDO().getDataFolderPath();
    }

    /**
     * {@inheritDoc}
     * @return getBCDataRepository()
     */
    @Override
    protected RepositoryInterface getRepository() throws ApplicationException {
        return getBCDataRepository();
    }

    /**
     * Treatment Campaign Set folder is Configurable
     * @return true
     */
    @Override
    protected boolean isFolderConfigurable(){
        return true;
    }

    /**
     * override so we don't check in campaign set.
     */
    @Override
    protected boolean checkInAfterSaving() {
        // After a save the campaign set is not checked in.
        return false;
    }

    /**
     * Creates a new TreatmentCampaignSetIO
     *
     * @param baseDO treatment campaign set to persist
     * @param newOMRfi folder of the object
     * @return TreatmentCampaignSetIO for the campaign set
     * @throws ApplicationException
     * @throws RemoteException
     */
    @Override
    protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
        // Only the set and folder are used; the id, name and description arguments are ignored.
        TreatmentCampaignSetDO campSetDO = (TreatmentCampaignSetDO)baseDO;
        TreatmentCampaignSetIO mi = new TreatmentCampaignSetIO(campSetDO, newOMRfi);
        return mi;
    }

    /**
     * Uses the GUIDs of the campaigns referencing the given campaign set to build their concise objects
     * (for warning messages)
     * @param tcsDO Campaign Set DO with the references GUIDs
     * @return List of concise objects of the referencing campaigns
     * @throws ApplicationException 
     */
    public List<BaseDO> getReferencingObjectsConciseDOs(TreatmentCampaignSetDO tcsDO) throws ApplicationException{
        List<BaseDO> retList;

        try{
            retList = new ArrayList<BaseDO>();
            // Referencing campaigns come from the GUIDs held in the DO itself, not from a fresh
            // repository query, so the result is only as current as the DO.
            List<String> referencingObjectsGUIDs = tcsDO.getCampaignsReferencedBy();
            String eMapFilter = null;
            // The template covers TransformationActivity and Group objects, so referencing GUIDs
            // of either class yield a concise object.
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, eMapFilter, "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>", getRepository());
            // One concise object is added per returned IO object, in the order the query returns
            // them.
            for (MASmartObjectIOInterface mi: miList){
                BaseDO conciseDO = mi.getConcise();
                retList.add(conciseDO);
            }
        }catch (RemoteException e1){
            throw new ApplicationException(e1);
        }

        return retList;
    }

    /**
     * Load the treatment campaign set using the IO object.
     *
     * @return loaded campaign set based on id in the IO
     */
    @Override
    protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException {

        // Narrowing the type here makes a wrongly typed object fail with ClassCastException at
        // load time instead of later in the caller.
        TreatmentCampaignSetDO campSetDO = 
            (TreatmentCampaignSetDO)super.loadObjectByMI(mi, readOnly);

        return campSetDO;
    }
}
