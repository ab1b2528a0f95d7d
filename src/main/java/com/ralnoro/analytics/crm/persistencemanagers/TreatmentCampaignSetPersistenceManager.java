package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.TreatmentCampaignSetIO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for persistence functions for treatment campaign sets. The associations
 * from treatment campaign sets to campaign group campaign objects can be retrieved here too.
 */

public class TreatmentCampaignSetPersistenceManager extends MAPersistenceManager {
    /**
     * {@inheritDoc}
     */
    public TreatmentCampaignSetPersistenceManager(final PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /**
     * Find all campaign group campaign associations in association space
     *
     * @return A list of AssociationDO objects
     * @throws ApplicationException
     */
    public List<AssociationDO> getAllCampaignGroupCampaignAssociations() throws ApplicationException {
        // Associations are looked up in getRepository(), which is the BC data repository.
        List<AssociationDO> returnList = MAOMRQueries.getAssociations(getRepository(), "CITreatmentCampaignSet", "CICampaign_DecisionTreatment");

        return returnList;
    }

    /**
     * @return CITreatmentCampaignSet
     */
    protected String getPublicType() {
        return "CITreatmentCampaignSet";
    }

    /**
     * @return 170003
     */
    protected long getCiObjectType() {
        return 170003;
    }

    /**
     * @return Group
     */
    protected String getMetadataObjectType() {
        return "Group";
    }

    /**
     * A method needed by MAOMRQueries to indicate the Optional Metadata to retrieve for concise retrieval of elements.
     * 
     * @return The filter.
     */

    protected String getConciseFilterOMRTemplate() {
        return "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group>" +
                "<CustomAssociation><AssociatedObjects/></CustomAssociation>" +
                "<Tree><ParentTree/></Tree></Templates>";
    }

    /**
     *
     * @param treatmentCampaignSetDO
     * @return
     */
    protected String getFolderNameFromObject(final BaseDO treatmentCampaignSetDO) {
        // A null object, or one without a folder, falls back to the session's data folder path. A
        // DO that is not a TreatmentCampaignSetDO fails the cast.
        if (treatmentCampaignSetDO != null) {
            FolderDO treatmentCampaignSetFolder = ((TreatmentCampaignSetDO) treatmentCampaignSetDO).getFolder();
            if (treatmentCampaignSetFolder != null) {
                return treatmentCampaignSetFolder.getFullPathName();
            }
        }

        return getPersistenceSessionDO().getDataFolderPath();
    }

    /**
     * As a rule all data campaign set objects are handled in the BC data repository.
     * 
     * @return
     * @throws ApplicationException
     */
    protected RepositoryInterface getRepository() throws ApplicationException {
        return getBCDataRepository();
    }

    /**
     * The folder of a treatment campaign set can be changed.
     */
    protected boolean isFolderConfigurable() {
        return true;
    }

    protected boolean checkInAfterSaving() {
        return false;
    }

    protected MASmartObjectIOInterface createMI(final BaseDO baseDO, String guid, String objName, String description, FolderInterface newOMRfi) throws ApplicationException,
            RemoteException {
        // Only the DO and the folder are passed on; guid, objName and description are ignored
        // here.
        MASmartObjectIOInterface mi = new TreatmentCampaignSetIO((TreatmentCampaignSetDO) baseDO, newOMRfi);

        return mi;
    }
    
    /**
     * Returns one concise DO for each object found from the set's referenced-by GUIDs. A
     * RemoteException anywhere aborts the whole list and is wrapped.
     */
    public List<BaseDO> getReferencingObjectsConciseDOs(final TreatmentCampaignSetDO tcsDO) throws ApplicationException {
        try {
            List<BaseDO> retList = new ArrayList<BaseDO>();
            
            final List<String> referencingObjectsGUIDs = tcsDO.getCampaignsReferencedBy();

            // referencing objects can be one of two things

            final List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, null, "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>", getRepository());
            
            // for each one get the concise DO
            for (final MASmartObjectIOInterface mi : miList) {
                final BaseDO conciseDO = mi.getConcise();
                retList.add(conciseDO);
            }
            
            return retList;
        } catch (RemoteException e) {
              throw new ApplicationException(e);
        }
    }

    /**
     * Loads the object through the parent class and returns it as a treatment campaign set.
     */
    protected BaseDO loadObjectByMI(final MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException {
        // If the parent loads an object of another type, the cast throws ClassCastException.
        TreatmentCampaignSetDO campSetDO = (TreatmentCampaignSetDO) super.loadObjectByMI(mi, readOnly);

        return campSetDO;
    }

    /**
     *
     * @param thekey
     * @return
     * @throws ApplicationException
     */
    public String getRepositoryKey(String thekey) throws ApplicationException {
        try {
            MASmartObjectIOInterface si = getMIFromGUID(thekey);

            // An unknown key yields null rather than an exception.
            if (si == null) {
                return null;
            }
            String retVal = si.getReposKey();

            return retVal;
        }
        catch (RemoteException rx) {
            throw new ApplicationException(rx);
        }
        catch (ServiceException sx) {
            throw new ApplicationException(sx);
        }
    }

    /**
     * Get a list of concise treatment campaign set objects in the data folder
     * 
     * @return List of TreatmentCampaignSetConciseInfoDO objects
     * 
     */
    public List<TreatmentCampaignSetConciseInfoDO> getConciseInfoList() throws ApplicationException {
        List<TreatmentCampaignSetConciseInfoDO> returnList = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
        // Passing null selects the session's data folder path.
        String folderPath = this.getFolderNameFromObject(null);

        // A blank path is treated as null, which turns off the folder filter so every set is
        // returned. For example, "  " becomes null and nothing is filtered out.
        if (folderPath != null && folderPath.trim().length() == 0) {
            folderPath = null;
        }

        List<BaseDO> list = MAOMRQueries.getConciseInfoList(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate());

        if (list != null) {
            for (BaseDO baseDO : list) {
                // Casting to Object lets the instanceof check and the cast compile whatever the
                // relation between the two types; elements of other types are skipped.
                if ((Object) baseDO instanceof TreatmentCampaignSetConciseInfoDO) {
                    TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO) (Object) baseDO;
                    boolean add = true;
                    // Items without a folder or path are excluded only while a folder filter is
                    // active.
                    if (folderPath != null) {
                        add = false;
                        FolderDO folder = concise.getFolder();
                        if (folder != null) {
                            String thisPathName = folder.getFullPathName();
                            if (thisPathName != null) {
                                // This is a prefix match: a filter of "A\\B" also admits "A\\B\\C"
                                // and "A\\BC".
                                if (thisPathName.startsWith(folderPath)) {
                                    add = true;
                                }
                            }
                        }
                    }
                    if (add) {
                        returnList.add(concise);
                    }
                }
            }
        }

        return returnList;
    }
}
