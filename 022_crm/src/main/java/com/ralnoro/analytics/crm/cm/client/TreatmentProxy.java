package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

/**
 * The TreatmentProxy interface defines treatment related actions.
 */
public interface TreatmentProxy
{

    /**
     * returns the hierarchy of the treatments.
     * 
     * @param includeSubs A boolean indicating whether logic for subfolders should be included.
     * 
     * @return List containing the hierarchy.
     * 
     * @throws CIException
     */    
    public List getTreatmentHierarchy(boolean includeSubs) throws CIException;

    /**
     * Calling this method creates a new treatment.
     * 
     * @return a TreatmentVO with the created ID.
     * 
     * @throws CIException
     */
    public TreatmentVO createTreatment() throws CIException;

    /**
     * Calling this method loads a treatment.
     * 
     * @param code the code of the TreatmentDO to load
     * 
     * @param readOnly a boolean indicating to load as read only
     * 
     * @return a TreatmentVO for that code.
     * 
     * @throws CIException
     */    
    public TreatmentVO loadTreatment(String code, boolean readOnly) throws CIException;

    /**
     * Calling this method releases the exclusive lock held on a treatment
     * 
     * @param code the code of the TreatmentDO to release
     * 
     * @throws CIException
     */    
    public void releaseTreatment(String code) throws CIException;

    /**
     * Calling this method deletes a treatment.
     * 
     * @param code the code of the TreatmentDO to delete
     * 
     * @throws CIException
     */    
    public void deleteTreatment(String code) throws CIException;
    
    /**
     * Calling this method saves a treatment.
     * 
     * @param treatment a TreatmentVO to save
     * 
     * @return a TreatmentVO for that code.
     * 
     * @throws CIException
     */   
    public TreatmentVO saveTreatment(TreatmentVO treatment) throws CIException;
    
    /**
     * Calling this method saves a treatment with a new name or in a new folder.
     * 
     * @param treatment a TreatmentVO to save
     * 
     * @param newFolder the folder where this treatment is to be saved
     * 
     * @param newName the name to use when saving this treatment
     * 
     * @param allowDup a boolean indicating whether or not duplicates are allowed
     * 
     * @return a TreatmentVO for that code.
     * 
     * @throws CIException
     */   
    public TreatmentVO saveTreatmentAs(TreatmentVO treatment, String newFolder
        ,String newName, Boolean allowDup) throws CIException;
    
    /**
     * Calling this method renames a treatment.
     * 
     * @param code the code of the TreatmentDO to rename
     * 
     * @param newFolder the folder where this treatment is to be saved
     * 
     * @param newName the name to use when saving this treatment
     * 
     * @throws CIException
     */    
    public void renameTreatment(String code, String newFolder, String newName)
        throws CIException;    
    
}
