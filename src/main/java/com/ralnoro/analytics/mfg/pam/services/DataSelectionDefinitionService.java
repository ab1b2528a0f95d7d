package com.ralnoro.analytics.mfg.pam.services;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentItem;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentTypeItem;
import com.ralnoro.analytics.mfg.pam.model.dto.DataSelectionDefinitionUpdateDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.PerformanceData;
import com.ralnoro.analytics.mfg.pam.model.dto.TypeAheadItem;
import com.ralnoro.analytics.mfg.pam.model.dto.TypeAheadItemPair;

import java.util.List;

public interface DataSelectionDefinitionService {

	/**
	 * Generates the id for the DataSelectionDefintion
	 * Assigns dsd + ++maxId
	 * 
	 * @return String a data selection id like dsd1234
	 */
	public String generateDataSelectionId() throws PAMException;

	/**
	 * Lists all active DataSelectionDefinitions with permission only. 
	 * 
	 * @return List<DataSelectionDefinition> a List of data selection definitions.
	 */
	public List<DataSelectionDefinition> getAllDataSelectionDefintions() throws PAMException;

	/**
	 * Lists all active DataSelectionDefinitions without permission.
	 * Should only be used in the admin interface.
	 * 
	 * @return List<DataSelectionDefinition>
	 */
	public List<DataSelectionDefinition> getAllDataSelectionDefintionsForAdministration() throws PAMException;

	/**
	 * Lists all deleted active DataSelectionDefinitions.
	 * 
	 * @return List<DataSelectionDefinition>
	 */
	public List<DataSelectionDefinition> getAllDataSelectionDefintionsMarkedDeleted() throws PAMException;

	/**
	 * Returns back a DataSelectionDefinition with partial details needed by the 
	 * assigning associations process.
	 * 
	 * @param dataSelectionId a data selection definition to find
	 * @return DataSelectionDefinition
	 * @throws PAMException
	 */
	public DataSelectionDefinition getDataSelectionDefintion(String dataSelectionId) throws PAMException;
	
	/**
	 * Returns back a DataSelectionDefinition with full details.
	 * 
	 * @param dataSelectionId
	 * @return DataSelectionDefinition
	 * @throws PAMException
	 */
	public DataSelectionDefinition getDataSelectionDefintionWithDetails(String dataSelectionId) throws PAMException;

	/**
	 * Lists all active and deleted DataSelectionDefinitions without permission.
	 * 
	 * @return List<DataSelectionDefinition>
	 */
	public List<DataSelectionDefinition> getAllDataSelectionDefintionsActiveAndDeleted() throws PAMException;
	
	/**
	 * Goes into EP and pulls out all the facts to return.
	 *  
	 * @return List of FactItems
	 */
	public List<FactItem> getFacts() throws PAMException;
	
	/**
	 * looks up the appropriate filter information, populates it, returns it
	 * 
	 * @param dsd
	 * @return List<DimensionItem>
	 */
	public List<DimensionItem> getDimensionMetaData(DataSelectionDefinition dsd) throws PAMException;
	
	/**
	 * Returns a list of ContentType Items associated with this DSD
	 * @param dsd
	 * @return List<ContentTypeItem>
	 */
	public List<ContentTypeItem> getContentTypeItems(DataSelectionDefinition dsd) throws PAMException;
	
	/**
	 * Returns the filter items (Dimensions and their Members) at a particular navigation level
	 * pulled from the SDS. If the level is greater than the number of navigation levels of a
	 * dimension then no members will be returned and depth will be set to current level.
	 * If the level is negative then the level is to be ignored and all dimensions regardless
	 * of their depth will be returned.
	 * 
	 * @param dsd - Data selection definition
	 * @param level - the nav level to get restricted to
	 * @return List<DimensionItem>
	 */
	public List<DimensionItem> getDimensions(DataSelectionDefinition dsd, int level) throws PAMException;
	
	/**
	 * gets the filter items (tag and query definitions) from the SPDS that matches the current
	 * filter criteria
	 * 
	 * @param dsd - the data selection that contains the criteria to match
	 * @param itemSelected - the selected content type
	 * @return List<ContentItem>
	 */
	public List<ContentItem> getContentItems(DataSelectionDefinition dsd, ContentTypeItem itemSelected) throws PAMException;

	/**
	 * Given some partial text and filters it returns back a list of dimension members that
	 * given text might match when using the full text filter.
	 * 
	 * @param dimensionCategoryPath the dimension category path to search in
	 * @param searchString the text or part of it that should be searched for
	 * @return List<TypeAheadItem>
	 */
	public List<TypeAheadItem> getTypeAheadItemsForTextSearch(String dimensionCategoryPath, String searchString) throws PAMException;
	
	/**
	 * Handles type ahead search for this DimensionItemCategory and the given Dimension Item.
	 * The same list of items is returned by just putting the search item in both fields.
	 * 
	 * @param firstDimensionCategoryPath - the first dimension category path
	 * @param secondDimensionCategoryPath - the second dimension category path
	 * @param searchString - the text to search for
	 * @return List<TypeAheadItemPair>
	 */
	public List<TypeAheadItemPair> getTypeAheadItemPairsForTextSearch(String firstDimensionCategoryPath, String secondDimensionCategoryPath,
		String searchString) throws PAMException;
	
	/**
	 * Saves the new DataSelectionDefinition to the DataSelectionDefinitionDAO
	 * 
	 * This will complete the saving of the definition so it can be found by others
	 * and it will add this definition to the current groups permission list to be
	 * useable again.
	 * 
	 * @param dsd
	 * @throws PAMException
	 */
	public void saveDataSelectionDefinition(DataSelectionDefinition dsd) throws PAMException;

    /**
     * Updates the data selection definition including time span, aggregation
     * method and the associations with the SPDS tags/queries along with any
     * derived subset.
     *
     *
     * @param dsd the data selection definition
     */
	public void updateDataSelectionDefinition(DataSelectionDefinition dsd) throws PAMException;

    /**
     * Updates the data selection definition including time span, aggregation
     * method and the associations with the SPDS tags/queries along with any
     * derived subset.
     *
     *
     * @param dataSelectionDefinitionUpdateDTO the dataSelectionDefinitionUpdateDTO
     */
	public void updateDataSelectionDefinitionWithAssociations(DataSelectionDefinitionUpdateDTO dataSelectionDefinitionUpdateDTO) throws PAMException;

	/**
	 * Deletes the given DataSelectionDefinition from the DataSelectionDefinitionDAO
	 * 
	 * This will not remove this definition from the current groups permission list.
	 * 
	 * @param dataSelectionDefinition, DataSelectionDefinition to remove
	 * @throws PAMException
	 */
	public void deleteDataSelectionDefinition(DataSelectionDefinition dataSelectionDefinition) throws PAMException;
	
	/**
     * Deletes the given filtered data set.
     * 
     * @param FilteredDataSetId, FilteredDataSet to remove
     * @throws PAMException
     */
	public void deleteFilteredDataSet(String FilteredDataSetId) throws PAMException;
	
    /**
     * This method does a soft delete. This is marked for hard deletion by a 
     * cron job.
     *  
     * @param dataSelectionDefinition - The data selection definition to be deleted
     *
     * @throws PAMException
     */
    public void markDataSelectionDefinitionDeleted(DataSelectionDefinition dataSelectionDefinition) throws PAMException;
    
    /**
     * This method restores a data selection definition.
     * 
     * @param dataSelectionDefinition
     * @throws PAMException
     */
    public void restoreDataSelectionDefinition(DataSelectionDefinition dataSelectionDefinition) throws PAMException;
	
	/**
	 * This method creates and builds a new filtered subset of the original data based and updates the data selection
	 * definition with the details of the subset.
	 * 
	 * @param dataSelectionDefinitionId the dsd id for this subset to be made.
     * @throws PAMException
	 */
	public void createFilterSubset(String dataSelectionDefinitionId) throws PAMException;

	/**
	 * This method will return a list of users/groups with their permission information
	 * to the data selection definition.
	 * 
	 * @param dataSelectionDefinition
	 * @return List<IdentityInfo>
	 * @throws PAMException
	 */
	public List<IdentityInfo> getDataSelectionDefinitionIdentityGroupPermissions(DataSelectionDefinition dataSelectionDefinition) throws PAMException;
	
	/**
	 * This method will set the user/group permissions for a specific data store
	 * on the data selection definition.
	 * 
	 * @param dataSelectionDefinition - definition to save these permissions to
	 * @param identities - the list of users/groups with permissions
	 * @throws PAMException
	 */
	public void setDataSelectionDefinitionIdentityGroupPermissions(DataSelectionDefinition dataSelectionDefinition, List<IdentityInfo> identities) throws PAMException;
	
    /**
     * This method copies an existing DataSelectionDefinition and
     * returns it. The copy is performed using the following steps
     *      1. Obtain the existing definition
     *      2. Copy by converting it to a DTO and back to a new definition
     *      3. Generate a new DSD id
     *      4. check with repository copy is valid
     * 
     * @param baseDataSelectionDefinitionId
     * @param newName
     * @param newOwner
     *
     * @return DataSelectionDefinition - the copied definition
     * 
     * @throws PAMException
     */
    public DataSelectionDefinition copyDataSelectionDefinition(String baseDataSelectionDefinitionId, String newName, String newOwner) throws PAMException;


    /**
     * derive the shape and size of the filtered data
     * 
     * @param dataSelectionDefinition - DataSelectionDefinition
     * @throws PAMException
     */
    public PerformanceData deriveFilterSubsetPerformanceData(DataSelectionDefinition dataSelectionDefinition) throws PAMException;
    
    /**
     * This method checks if the any existing data selection definition is associated
     * to the same name as duplicate 
     * 
     * @param name of the new data selection definition
     */
    public boolean doesDuplicateNameExists(String name) throws PAMException;
    
    /**
     * This method generates and returns the automatically generated copy name for a data selection definition.
     * 
     * @param sourceDsdName the source data selection definition name
     * @return autoGeneratedName, the name assigned based on existing copies
     */
    public String getCopyDataDelectionDefinitionAutoGeneratedName(String sourceDsdName) throws PAMException;
   
    /**
     * This method validates incoming name, generates if required and
     * also returns the updated name, in case of duplicates.
     *
     * @param name
     * @param loggedInUser
     */
    public String validateAndGetDataSelectionNameForNewOwner(String name, String loggedInUser) throws PAMException;

    /**
     * This method transfers ownership of the data selection definition to a new user.
     *
     * @param dataSelectionDefinition
     * @param newOwner
     * @throws PAMException
     */
    void changeOwner(DataSelectionDefinition dataSelectionDefinition, String newOwner) throws PAMException;
}
