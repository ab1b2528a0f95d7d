package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Used to handle persistence for treatments.
 */
public class TreatmentPersistenceManager extends MAPersistenceManager {

    /**
     * Creates a persistence manager for persisting treatments.
     * @throws ApplicationException
     */
    public TreatmentPersistenceManager(PersistenceSessionDO ps) throws ApplicationException {
        super(ps);
    }

    /**
     * {@inheritDoc}
     * @return CITreatment
     */
    @Override
    protected String getPublicType() {
        return "CITreatment";
    }

    /**
     * {@inheritDoc}
     * @return 170001
     */
    @Override
    protected long getCiObjectType() {
        // Each definition type has its own code: 170001 for treatments here, 170002 for responses
        // and 170003 for campaign sets.
        return 170001L;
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
        // Fetches notes and trees for each Group, plus each tree's parent tree.
        return "<Templates><Group><Notes/><Trees/></Group><Tree><ParentTree/></Tree></Templates>";
    }

    /**
     * {@inheritDoc}
     * @return the folder of the given treatment, or the session's data folder
     */
    @Override
    protected String getFolderNameFromObject(BaseDO treatmentDO) {
        // A non-null argument must be a TreatmentDO. A null argument, or a treatment with no
        // folder, resolves to the session's data folder.
        TreatmentDO unwrappedTreatmentDO;
        FolderDO treatmentFolder;
        
        // if this is a newly created object then we will want to use the folder from the baseDO
        if (treatmentDO != null){
            unwrappedTreatmentDO = (TreatmentDO) treatmentDO;
            treatmentFolder = unwrappedTreatmentDO.getFolder();
            if (treatmentFolder != null){
                return treatmentFolder.getFullPathName();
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
     * Treatment folder is Configurable
     * @return true
     */
    @Override
    protected boolean isFolderConfigurable(){
        return true;
    }


    /**
     * Creates a new MALWDefinitionIO
     * 
     * @param mcDO treatment to persist
     * @param newOMRfi folder of the object
     * @return MALWDefinitionIO for the treatment
     * @throws ApplicationException
     * @throws RemoteException
     */
    @Override
    protected MASmartObjectIOInterface createMI(BaseDO mcDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
        // Treatments are stored through the generic lightweight definition IO, tagged with the
        // CITreatment public type.
        return new MALWDefinitionIO(getPublicType(), mcDO, id, name, description, newOMRfi);
    }
    
    
    /**
	 * Returns a list of LWDefinitionConciseDO objects
     * 
     * @param includeHidden whether hidden treatments are included
     * @return List of LWDefinitionConciseDO based on the requirement
     * @throws ApplicationException 
     */
    public List getConciseInfoList(boolean includeHidden) throws ApplicationException {    	
        // Both branches list only treatments of the session's business context; a session without
        // one fails here with a NullPointerException.
        String currentBCId = getPersistenceSessionDO().getBusinessContext().getId();                
        if(includeHidden){
            return MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(),
                getPublicType(), getConciseFilterOMRTemplate(), currentBCId);
        } else {    
            return MAOMRQueries.getConciseInfoListFromBCNotHidden(getRepository(), getMetadataObjectType(),
                    getPublicType(), getConciseFilterOMRTemplate(), currentBCId);
        }
    }
    
    /**
     * Returns the default locktype required for this object
     * 
     * @return lockOutAllSession
     */
    @Override
    protected String getDefaultLockType(){
    	// Treatments request this lock type instead of the inherited default.
    	return "lockOutAllSession";
    }

    /** The repository key of the treatment with the given id, or null when there is none. */
    public String getRepositoryKey(String treatmentId) throws ApplicationException {
        try {
            MALWDefinitionIO smartObject = (MALWDefinitionIO) getMIFromGUID(treatmentId);
            return smartObject == null ? null : smartObject.getReposKey();
        } catch (RemoteException rx) {
            throw new ApplicationException(rx);
        } catch (com.ralnoro.services.ServiceException sx) {
            throw new ApplicationException(sx);
        }
    }

    /**
     * Compares the treatment's name with the treatments of its folder and its code with all
     * treatments of the business context; the treatment itself (same id) is not counted.
     *
     * @return boolean[] element 0 is false if the name is already used in the folder, element 1 is false if the code is already used
     */
    public boolean[] checkTreatmentNameAndCodeForUniqueness(SID sid, TreatmentDO treatmentDO) throws ApplicationException {
        boolean[] output = {true, true};
        List treatments = getConciseInfoList(true);
        if (treatments == null || treatments.isEmpty()) {
            return output;
        }
        String folder = getFolderNameFromObject(treatmentDO);
        if (!OMRFolderUtil.validateRepositoryFolder(getPersistenceSessionDO(), folder)) {
            throw new UserException(ErrorCode.FOLDER_NOT_FOUND, new String[] { folder });
        }
        for (Object o : treatments) {
            TreatmentConciseInfoDO tcido = (TreatmentConciseInfoDO) o;
            if (treatmentDO.getId().equals(tcido.getId())) {
                continue;
            }
            if (treatmentDO.getName().equals(tcido.getName()) && folder != null
                    && folder.equals(tcido.getFolder().getFullPathName())) {
                output[0] = false;
            }
            if (treatmentDO.getCode().equals(tcido.getCode())) {
                output[1] = false;
            }
        }
        return output;
    }
}
