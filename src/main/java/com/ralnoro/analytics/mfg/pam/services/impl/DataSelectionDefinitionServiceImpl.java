/*
 * Service methods for data selection definitions, each built on one pattern: create a command
 * object, set its flags, call execute(), then read the result from one of its getters. Any
 * exception goes to PAMException.validateAndThrowPAMException with a code specific to the
 * operation. The injected DAO is handed to the commands that read or persist definitions, while
 * metadata and type-ahead lookups fetch their beans from PAMSpringBeanLocator on every call. Some
 * methods build on others: the active-and-deleted list joins two fetches, copying generates an id
 * and then copies and creates, and the update with associations can go on to delete the filtered
 * data set.
 */
package com.ralnoro.analytics.mfg.pam.services.impl;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.aspect.PAMDataSelectionActionController;
import com.ralnoro.analytics.mfg.pam.common.aspect.PAMRestrictiveAction;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.typeahead.TypeAheadMatcher;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalServiceClass;
import com.ralnoro.analytics.mfg.pam.common.util.id.IDGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDimensionDAO;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.NavigationMetaItem;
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
import com.ralnoro.analytics.mfg.pam.services.DataSelectionDefinitionService;
import com.ralnoro.analytics.mfg.pam.services.command.CopyDataSelectionDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.CreateDataSelectionDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.CreateFilterSubsetCommand;
import com.ralnoro.analytics.mfg.pam.services.command.DataSelectionDefinitionBusinessRulesChecker;
import com.ralnoro.analytics.mfg.pam.services.command.DataSelectionDefinitionChangeOwnerCommand;
import com.ralnoro.analytics.mfg.pam.services.command.DataSelectionDefinitionUniqueNameGeneratorCommand;
import com.ralnoro.analytics.mfg.pam.services.command.DeleteDataSelectionDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.DeleteFilterSubsetCommand;
import com.ralnoro.analytics.mfg.pam.services.command.DeriveFilterSubsetPerformanceDataCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchContentItemsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchDataSelectionDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchDataSelectionDefinitionListCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchDimensionItemsForPageCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchLabelsForDataSelectionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchSmartObjectPermissionsCommand;
import com.ralnoro.analytics.mfg.pam.services.command.UpdateDataSelectionDefinitionCommand;
import com.ralnoro.analytics.mfg.pam.services.command.UpdateDataSelectionDefinitionWithAssocCommand;
import com.ralnoro.analytics.mfg.pam.services.command.UpdateSmartObjectPermissions;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementations of methods for managing data Selection definitions for PAM
 * Application
 *
 */
@TransactionalServiceClass
public class DataSelectionDefinitionServiceImpl implements DataSelectionDefinitionService{

    static Logger myLogger = Logger.getLogger(com.ralnoro.analytics.mfg.pam.services.impl.DataSelectionDefinitionServiceImpl.class.getName());
    /**
     * Prefix passed to IDGenerator.generateUniqueID; copyDataSelectionDefinition gets its new id
     * through the same method, so copies carry this prefix too.
     */
    private static final String DATA_SELECTION_ID_PREFIX = "DS";
    /**
     * Passed to every command that reads or writes definitions; the methods read this field at
     * call time, so a replacement set through the setter applies to later calls.
     */
    @Autowired
    private DataSelectionDefinitionDAO dataSelectionDefinitionDAO;
    @Autowired
    private DataSelectionDimensionDAO dataSelectionDimensionDAO;
    /**
     * Supplies the type-ahead list length that caps the results of both type-ahead searches below.
     */
    @Autowired
    private ConfigProvider configProvider;
    
    /**
     * Takes no arguments; the DAO and config fields are filled only afterwards, by injection or
     * the setter, so methods must not run before that wiring.
     */
    public DataSelectionDefinitionServiceImpl() {
    }

    public DataSelectionDefinitionDAO getDataSelectionDefinitionDAO() {
        return dataSelectionDefinitionDAO;
    }

    /**
     * Replaces the injected DAO; commands created after this call receive the new instance.
     */
    public void setDataSelectionDefinitionDAO(DataSelectionDefinitionDAO dataSelectionDefinitionDAO) {
        this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
    }

    /**
     * Generates a Unique Data Selection Id
     */
    @Override
    public String generateDataSelectionId()throws PAMException{
        // Stays null if generation fails and the exception helper returns without throwing.
        String id = null;
        try{
            id = IDGenerator.generateUniqueID(DATA_SELECTION_ID_PREFIX);
        }catch(Exception e){
                PAMException.validateAndThrowPAMException(e, PAMExceptionCode.RUNTIME_GENERAL_EXCEPTION_TXT);
        }
        return(id);
    }

    /**
     * Fetch all DataSelectionDefinitions that have not been 'deleted'
     */
    @Override
    public List<DataSelectionDefinition> getAllDataSelectionDefintions() throws PAMException {
        List<DataSelectionDefinition> dsList = null;
        try{
            // A new command per call, so no fetch state is shared between calls; without either
            // flag set it returns the definitions not marked deleted.
            FetchDataSelectionDefinitionListCommand dsdFetchCmd = new FetchDataSelectionDefinitionListCommand(dataSelectionDefinitionDAO);
            dsdFetchCmd.execute();
            dsList = dsdFetchCmd.getDataSelectionDefinitions();
        }catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DS_DEFINITION_TXT);
        }
        return(dsList);

    }

    /**
     * Same command with the admin flag set; getAllDataSelectionDefintionsActiveAndDeleted combines
     * this list with the marked-deleted one.
     */
    @Override
    public List<DataSelectionDefinition> getAllDataSelectionDefintionsForAdministration() throws PAMException {
        List<DataSelectionDefinition> dsList = null;
        try{
            FetchDataSelectionDefinitionListCommand dsdFetchCmd = new FetchDataSelectionDefinitionListCommand(dataSelectionDefinitionDAO);
            dsdFetchCmd.setFetchDataSelectionDefinitionsForAdmin(true);
            dsdFetchCmd.execute();
            dsList = dsdFetchCmd.getDataSelectionDefinitions();
        }catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DS_DEFINITION_TXT);
        }
        return(dsList);

    }

    /**
     * Marked-deleted variant, used for the deleted half of the combined list and as the pool that
     * restoreDataSelectionDefinition works from.
     */
    @Override
    public List<DataSelectionDefinition> getAllDataSelectionDefintionsMarkedDeleted() throws PAMException {
        List<DataSelectionDefinition> dsList = null;
        try{
            FetchDataSelectionDefinitionListCommand dsdFetchCmd = new FetchDataSelectionDefinitionListCommand(dataSelectionDefinitionDAO);
            dsdFetchCmd.setFetchDataSelectionDefinitionsMarkedDeleted(true);
            dsdFetchCmd.execute();
            dsList = dsdFetchCmd.getDataSelectionDefinitions();
        }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DELETED_DS_DEFINITION_TXT);
        }
        return(dsList);
    }
    

    /**
     * fetch a Single Data Selection based on ID
     * DataSelection Attribute Values get filled in for the Definition but
     * the Subject Definitions used during Selection do not get populated
     */
    @Override
    public DataSelectionDefinition getDataSelectionDefintion(String dataSelectionId) throws PAMException{
        DataSelectionDefinition dsd = null;
        try{
            FetchDataSelectionDefinitionCommand dsdCmd = new FetchDataSelectionDefinitionCommand(dataSelectionDefinitionDAO,dataSelectionId);
            // The details flag stays false here; getDataSelectionDefintionWithDetails sets it to
            // true and also fetches labels.
            dsdCmd.setFetchWithDetails(false);
            dsdCmd.execute();
            dsd = dsdCmd.getDataSelectionDefinition();
        }catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DS_DEFINITION_TXT);
        }
        return(dsd);
    }


    /**
     * fetch a Single Data Selection based on ID
     * DataSelection Attribute Values get filled in for the Definition along with
     * the Subject Definitions used during Selection
     */
     @Override
    public DataSelectionDefinition getDataSelectionDefintionWithDetails(String dataSelectionId) throws PAMException{
        DataSelectionDefinition dsd = null;
        try{
            // fetch
            FetchDataSelectionDefinitionCommand dsdCmd = new FetchDataSelectionDefinitionCommand(dataSelectionDefinitionDAO,dataSelectionId);
            dsdCmd.setFetchWithDetails(true);
            dsdCmd.execute();
            dsd = dsdCmd.getDataSelectionDefinition();
            // An unknown id gives null, and the label fetch is skipped so it never receives a null
            // definition.
            if (dsd != null){
                // fetch details
                FetchLabelsForDataSelectionCommand fetchDetailsCmd = new FetchLabelsForDataSelectionCommand(dsd);
                fetchDetailsCmd.execute();
            }
        }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DS_DEFINITION_TXT);
        }
        return(dsd);
    }


    /**
     * Fetch all Data Selections, both active (as seen for administration)
     * and those marked as deleted
     */
    @Override
    public List<DataSelectionDefinition> getAllDataSelectionDefintionsActiveAndDeleted() throws PAMException {
        List<DataSelectionDefinition> allDataSelectionDefintionsActiveAndDeleted = null;
        try{
            // Calls through this, so each sub-fetch wraps its own failure; the outer catch then
            // handles that exception again with the fetch code.
            List<DataSelectionDefinition> allDataSelectionDefintionsForAdministration = this.getAllDataSelectionDefintionsForAdministration();
            List<DataSelectionDefinition> allDataSelectionDefintionsMarkedDeleted = this.getAllDataSelectionDefintionsMarkedDeleted();
            // Copies the admin list into a new ArrayList so addAll does not alter the list the
            // command returned. Example: 3 active plus 2 deleted gives 5 entries, active first,
            // with no duplicate removal.
            allDataSelectionDefintionsActiveAndDeleted = new ArrayList<DataSelectionDefinition>(allDataSelectionDefintionsForAdministration);
            allDataSelectionDefintionsActiveAndDeleted.addAll(allDataSelectionDefintionsMarkedDeleted);
        }catch(Exception e){
                PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DS_DEFINITION_TXT);
        }
        return(allDataSelectionDefintionsActiveAndDeleted);
    }


    @Override
    public List<FactItem> getFacts()throws PAMException{
        List<FactItem> factItems = null;
        try{
            // The metadata manager is looked up at each call instead of being injected.
            PAMTableMetadataManager fmm = PAMSpringBeanLocator.getTableMetadataManager();
            factItems = fmm.getFactItems();
        }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_FACT_METADATA_TXT);
        }
        return(factItems);
    }
    
    @Override
    public List<DimensionItem> getDimensionMetaData(DataSelectionDefinition dsd) throws PAMException{
        // Created before the try so the caller gets an empty list, not null, when there are no
        // navigation items.
        List<DimensionItem> pageLabelItems = new ArrayList<DimensionItem>();
        try{
            List<NavigationMetaItem> navItemsForSubjectSelectionCase = PAMSpringBeanLocator.getTableMetadataManager().getNavigationMetaItems(dsd);
            for (NavigationMetaItem nmi : navItemsForSubjectSelectionCase) {
                // The navigation type code fills both of the first two DimensionItem arguments,
                // and the label is the third.
                DimensionItem di = new DimensionItem(nmi.getNavigationTypeCode(), nmi.getNavigationTypeCode(), nmi.getLabel());
                pageLabelItems.add(di);
            }
        }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DIM_METADATA_TXT);
        }
        return pageLabelItems;
    }
    @Override
    public List<DimensionItem> getDimensions(DataSelectionDefinition ds, int pageNumber)throws PAMException{
        List<DimensionItem> dimItems = null;
        try{
            // The page number goes to the command unchecked; any range handling belongs to the
            // command.
            FetchDimensionItemsForPageCommand dimensionItemsCmd = new FetchDimensionItemsForPageCommand(ds, pageNumber);
            dimensionItemsCmd.execute();
            dimItems = dimensionItemsCmd.getPageContentDimensionItems();
        }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DIM_ITEMS_TXT);
        }
        return(dimItems);
    }

    @Override
    public List<ContentTypeItem> getContentTypeItems(DataSelectionDefinition dsd) throws PAMException{
        List<ContentTypeItem> contentTypeItems = null;
        try{
            PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
            // Content types are derived by the metadata manager from the given definition.
            contentTypeItems = tmm.deriveContentTypeItems(dsd);
        }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_CONTENT_TYPE_ITEMS_TXT);
        }
        return(contentTypeItems);
    }


    @Override
    public List<ContentItem> getContentItems(DataSelectionDefinition dsd, ContentTypeItem contentTypeItem) throws PAMException{
        List<ContentItem> contentItems = null;
        try{
            // get content metadata based on dsd and contentTypeCode
            FetchContentItemsCommand cmd = new FetchContentItemsCommand(dsd, contentTypeItem);
            cmd.execute();
            contentItems = cmd.getContentItems();
        }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_CONTENT_ITEMS_TXT);
        }
        return(contentItems);
    }

    @Override
    public List<TypeAheadItem> getTypeAheadItemsForTextSearch(String contentSourceTypeCode, String searchString) throws PAMException {
        // Unlike the other methods this one has no outer try/catch, so failures from
        // configProvider or the metadata manager reach the caller unwrapped; only the text search
        // inside is wrapped.
        int retrievalMax = this.configProvider.getTypeAheadListLength();   // max items to return
        PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
        ContentMetaItem cmi = tmm.getContentMetaItemByTypeCode(contentSourceTypeCode);
        // An unknown type code throws an exception whose message parameter is that code.
        if(cmi==null) {
            PAMException ex = new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FIND_TAG_SOURCE_FMT);
            List<Object> params = new ArrayList<Object>();
            params.add(contentSourceTypeCode);
            ex.setMessageParameters(params);
            throw ex;
        }
        TypeAheadMatcher tam = PAMSpringBeanLocator.getTypeAheadMatcher();
        // Searches the code held by the metadata item with matchAny false, capped at the
        // configured length.
        List<TypeAheadItem> typeAheadItems = getItemsForTextSearch(tam,cmi.getContentSourceTypeCode(), searchString, false, retrievalMax);
        List<TypeAheadItem> typeAheadItemsToReturn = new ArrayList<>();
        for (TypeAheadItem tai : typeAheadItems) {
            // Each match is rebuilt from its id, source type code, type and name, so the caller
            // receives new objects carrying only those four fields.
            typeAheadItemsToReturn.add(new TypeAheadItem(tai.getId(), tai.getSourceTypeCode(), tai.getType(), tai.getName()));
        }
        return typeAheadItemsToReturn;
    }
    
    @Override
    public List<TypeAheadItemPair> getTypeAheadItemPairsForTextSearch(String firstContentSourceTypeCode, String secondContentSourceTypeCode, String searchString) throws PAMException{
        // Pairs are built in two passes, always ordered as first type then second type, and the
        // result is capped near this length.
        int retrievalMax = this.configProvider.getTypeAheadListLength();   // max items to return
        TypeAheadMatcher tam = PAMSpringBeanLocator.getTypeAheadMatcher();
        List<TypeAheadItemPair> typeAheadItemPairsToReturn = new ArrayList<>();
        
        // start with first tag type
        List<TypeAheadItem> typeAheadItems = getItemsForTextSearch(tam, firstContentSourceTypeCode, searchString, true, 100000);
        for (TypeAheadItem matchedItem : typeAheadItems) {
            // The limit is the room still left. Example: retrievalMax 10 with 4 pairs collected
            // passes 6, so later matched items ask for fewer cross-references.
            List<TypeAheadItem> typeMatches = tam.crossReferenceForTypeAndSearchString(secondContentSourceTypeCode, matchedItem.getType(), searchString, matchedItem.getId(), retrievalMax - typeAheadItemPairsToReturn.size());
            for (TypeAheadItem typeMatch : typeMatches ) {
                TypeAheadItemPair newPair = 
                        new TypeAheadItemPair(
                            new TypeAheadItem(matchedItem.getId(), matchedItem.getSourceTypeCode(), matchedItem.getType(), matchedItem.getName()),
                            new TypeAheadItem(typeMatch.getId(), typeMatch.getSourceTypeCode(), typeMatch.getType(), typeMatch.getName()),
                            matchedItem.getId() + " " + typeMatch.getId());
                // The duplicate test uses TypeAheadItemPair's equals, so pairs reached by both
                // passes are kept once only if that equality covers them.
                if (!typeAheadItemPairsToReturn.contains(newPair)) {
                    typeAheadItemPairsToReturn.add(newPair);
                }
            }
        }
        
        // now look at second tag type. Only go to MORE work if the result set is still not full
        if (typeAheadItemPairsToReturn.size() < retrievalMax) {
            // get the full list of matched items from this second tag type
            typeAheadItems = getItemsForTextSearch(tam, secondContentSourceTypeCode, searchString, true, 100000);
            // Second pass reverses the roles: items matching the second type are cross-referenced
            // against the first type.
            for (TypeAheadItem matchedItem : typeAheadItems) {
                List<TypeAheadItem> typeMatches = tam.crossReferenceForTypeAndSearchString(firstContentSourceTypeCode, matchedItem.getType(), searchString, matchedItem.getId(), retrievalMax - typeAheadItemPairsToReturn.size());
                for (TypeAheadItem typeMatch : typeMatches ) {
                    TypeAheadItemPair newPair =
                        new TypeAheadItemPair(
                            new TypeAheadItem(typeMatch.getId(), typeMatch.getSourceTypeCode(), typeMatch.getType(), typeMatch.getName()),
                            new TypeAheadItem(matchedItem.getId(), matchedItem.getSourceTypeCode(), matchedItem.getType(), matchedItem.getName()),
                            typeMatch.getId() + " - " + matchedItem.getId());
                    if (!typeAheadItemPairsToReturn.contains(newPair)) {
                        typeAheadItemPairsToReturn.add(newPair);
                    }
                }
            }
        }
        
        return typeAheadItemPairsToReturn;
    }
    
    /**
     * Shared search step: a null or empty search string falls back to the first items of the type,
     * otherwise the matcher does a contains search. Example: "" calls getFirstItems with the same
     * cap.
     */
    private List<TypeAheadItem> getItemsForTextSearch(TypeAheadMatcher tam, String contentSourceTypeCode, String searchString, boolean matchAny, int retrievalMax) throws PAMException {
        List<TypeAheadItem> tags = null;
        
        try {
            if (searchString!=null && searchString.length()!=0) {
                tags = tam.matchContains(contentSourceTypeCode, searchString, matchAny, retrievalMax);
            } else {
                tags = tam.getFirstItems(contentSourceTypeCode, retrievalMax);
            }
        } catch (Exception e) {
            PAMException.validateAndThrowPAMException(e,PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_CONTENT_TYPE_ITEMS_TXT);
        }
        return tags;
    }
    
    @Override
    public void saveDataSelectionDefinition(DataSelectionDefinition dsd)throws PAMException{
        try{
            // Plain creation; restoreDataSelectionDefinition and copyDataSelectionDefinition reuse
            // this command with different input or flags.
            CreateDataSelectionDefinitionCommand dsdCreateCmd= new CreateDataSelectionDefinitionCommand(dataSelectionDefinitionDAO, dsd);
            dsdCreateCmd.execute();
        }catch(Exception e){
                PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SAVE_DATA_SELECTION_TXT);
        }
    }
    
    @Override
    public void updateDataSelectionDefinition(DataSelectionDefinition dsd)throws PAMException{
        try{
            // Updates the definition alone; updateDataSelectionDefinitionWithAssociations uses a
            // separate command that takes a DTO.
            UpdateDataSelectionDefinitionCommand dsdUpdateCmd= new UpdateDataSelectionDefinitionCommand(dataSelectionDefinitionDAO, dsd);
            dsdUpdateCmd.execute();
        }catch(Exception e){
                PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_DATA_SELECTION_TXT);
        }
    }
    
    /**
     * Permanently deletes a data selection
     */
    @Override
    public void deleteDataSelectionDefinition(DataSelectionDefinition dsd) throws PAMException{
        try{
            DeleteDataSelectionDefinitionCommand dsdDeleteCmd = new DeleteDataSelectionDefinitionCommand(dataSelectionDefinitionDAO, dsd);
            // This flag separates hard deletion from markDataSelectionDefinitionDeleted, which
            // runs the same command without it.
            dsdDeleteCmd.setDeleteDataSelectionDefinitionPermanently(true);
            dsdDeleteCmd.execute();
        }catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DELETE_DATA_SELECTION_TXT);
        }
    }
    
    /**
     * Carries the same action-controller settings, filter-set action and parameter position 1, as
     * markDataSelectionDefinitionDeleted and createFilterSubset.
     */
    @Override
    // removes only the filtered set information (tables and data)
    @PAMDataSelectionActionController(actionName=PAMRestrictiveAction.FilterSetCreateUpdateDeleteAction,dataSelectionIdParameterPosition=1)
    public void deleteFilteredDataSet(String dataSelectionDefinitionId) throws PAMException {
        try {
            DeleteFilterSubsetCommand filterset = new DeleteFilterSubsetCommand(dataSelectionDefinitionId);
            filterset.execute();
            // Job metadata is reset only after the subset command succeeds; if the command throws,
            // the reset is skipped.
            dataSelectionDefinitionDAO.resetFilterDatasetJobMetadata(dataSelectionDefinitionId);
        } catch (Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DELETE_FILTERED_DATASET_TXT);
        }
    }

    /**
     * Soft delete: the delete command without the permanent flag, so the definition then appears
     * in getAllDataSelectionDefintionsMarkedDeleted.
     */
    @Override
    @PAMDataSelectionActionController(actionName=PAMRestrictiveAction.FilterSetCreateUpdateDeleteAction,dataSelectionIdParameterPosition=1)
    public void markDataSelectionDefinitionDeleted(DataSelectionDefinition dsd) throws PAMException{
        try{
            DeleteDataSelectionDefinitionCommand dsdDeleteCmd = new DeleteDataSelectionDefinitionCommand(dataSelectionDefinitionDAO, dsd);
            dsdDeleteCmd.execute();
        }catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DELETE_DATA_SELECTION_TXT);
        }
    }

    /**
     * Undelete a Data Selection
     */
    @Override
    public void restoreDataSelectionDefinition(DataSelectionDefinition dsd)throws PAMException{
        try{
            // Restoring reuses the create command with the re-create flag, not a separate undelete
            // command.
            CreateDataSelectionDefinitionCommand dsdCreateCmd= new CreateDataSelectionDefinitionCommand(this.dataSelectionDefinitionDAO, dsd);
            dsdCreateCmd.setReCreateDataSelectionDefinition(true);
            dsdCreateCmd.execute();
        }catch(Exception e){
                PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RESTORE_DATA_SELECTION_TXT);
        }
    }

    @Override
    @PAMDataSelectionActionController(actionName=PAMRestrictiveAction.FilterSetCreateUpdateDeleteAction,dataSelectionIdParameterPosition=1)
    public void createFilterSubset(String dataSelectionId) throws PAMException {
        try{
            // Counterpart of DeleteFilterSubsetCommand; it takes only the id and returns nothing.
            CreateFilterSubsetCommand cmd = new CreateFilterSubsetCommand(dataSelectionId);
            cmd.execute();
        }catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_CREATEFILTER_DATA_SELECTION_TXT);
        }
        
    }

    @Override
    public List<IdentityInfo> getDataSelectionDefinitionIdentityGroupPermissions(DataSelectionDefinition dsd)throws PAMException{
        List<IdentityInfo> idenfityGroups = null;
        try{
            // The object type string must match the one in
            // setDataSelectionDefinitionIdentityGroupPermissions so reads and writes address the
            // same permission set; a null dsd fails here and goes through the permission-get code.
            FetchSmartObjectPermissionsCommand identityGroupsCmd = new FetchSmartObjectPermissionsCommand("PredictiveAssetMaintenanceDataSelectionDefinition",dsd.getDataSelectionId());
            identityGroupsCmd.execute();
            idenfityGroups = identityGroupsCmd.getIdenfityGroups() ;

        }catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DATA_SELECTION_PERM_GET_TXT);
        }
        return (idenfityGroups);
    }

    @Override
    public void setDataSelectionDefinitionIdentityGroupPermissions(DataSelectionDefinition dsd, List<IdentityInfo> permissions)throws PAMException{
        try{
            UpdateSmartObjectPermissions identityGroupsUpdateCmd = new UpdateSmartObjectPermissions("PredictiveAssetMaintenanceDataSelectionDefinition",dsd.getDataSelectionId());
            // The permissions must be set before execute, which writes them for this definition
            // id.
            identityGroupsUpdateCmd.setIdenfityGroupPermissions(permissions);
            identityGroupsUpdateCmd.execute();
        }catch(Exception e){
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DATA_SELECTION_PERM_SET_TXT);
        }
    }

    @Override
    public DataSelectionDefinition copyDataSelectionDefinition(String dataselectionId, String newDataSelectionDefinitionName, String description) throws PAMException
    {
        DataSelectionDefinition dsdCopy = null;
        try
        {
            // Goes through generateDataSelectionId, so an id failure is wrapped first with the
            // general runtime code.
            String newDsdId = this.generateDataSelectionId();

            // Builds the copy from the source id, giving it the new id, name and description.
            CopyDataSelectionDefinitionCommand cmd =
                    new CopyDataSelectionDefinitionCommand(this.dataSelectionDefinitionDAO, dataselectionId, newDsdId,newDataSelectionDefinitionName,description);
            cmd.execute();
            dsdCopy = cmd.getCopy();

            // The copy exists only in memory until this create command persists it; if the create
            // fails, the catch runs and the copy is not returned normally.
            CreateDataSelectionDefinitionCommand dsdCreateCmd= new CreateDataSelectionDefinitionCommand(this.dataSelectionDefinitionDAO, dsdCopy);
            dsdCreateCmd.execute();
        }catch (Exception e)
        {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_COPY_DATA_SELECTION_TXT);
        }

        return dsdCopy;
    }

    @Override
    public void updateDataSelectionDefinitionWithAssociations(DataSelectionDefinitionUpdateDTO updateInfoDTO)throws PAMException{
        try{
            UpdateDataSelectionDefinitionWithAssocCommand dsdUpdateCmd= new UpdateDataSelectionDefinitionWithAssocCommand(this.dataSelectionDefinitionDAO, updateInfoDTO);
            dsdUpdateCmd.execute();
            // remove the previous 'create and persists data set' if the dsd update 
            // indicates that the filtered data set should not be persisted
            if (!updateInfoDTO.isStoreFilteredDataSetFlag()) {
                this.deleteFilteredDataSet(updateInfoDTO.getDataSelection().getDataSelectionId());
            }
            
        }catch(Exception e){
                PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_DATA_SELECTION_TXT);
        }
    }
    
    @Override
    public boolean doesDuplicateNameExists(String dataselectionName)
            throws PAMException {
        boolean dupExists = false;
        try{
            // Name-only check; validateAndGetDataSelectionNameForNewOwner uses the overload that
            // also takes an owner.
            dupExists = new DataSelectionDefinitionBusinessRulesChecker(this.dataSelectionDefinitionDAO).isDuplicateNameExists(dataselectionName);
        }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DS_DUP_CHECK_TXT);
        }
        return(dupExists);
    }

    @Override
    public String getCopyDataDelectionDefinitionAutoGeneratedName(String sourceDataSelectionDefinitionName) throws PAMException {
        String dsName = "";
        try{
            DataSelectionDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd = new DataSelectionDefinitionUniqueNameGeneratorCommand();
            uniqueNameGeneratorCmd.setCurrentDataSelectionName(sourceDataSelectionDefinitionName);
            // 1 = unique name for a copy
            uniqueNameGeneratorCmd.setUniqueNameRequiredFor(1);
            // The generated name is read only after execute; if either step throws, the catch runs
            // and the initial value is returned only if the helper does not throw.
            uniqueNameGeneratorCmd.execute();
            dsName = uniqueNameGeneratorCmd.getUniqueDataSelectionName();
        }catch(Exception e){
              PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DS_COPY_GEN_NAME_TXT);
        }

        return dsName;
    }

    @Override
    public void changeOwner(DataSelectionDefinition dsd, String newOwnerName)throws PAMException{
        try{
            // The command receives the new owner name as given;
            // validateAndGetDataSelectionNameForNewOwner gives a separate way to get a name that
            // is free for that owner.
            DataSelectionDefinitionChangeOwnerCommand command = new DataSelectionDefinitionChangeOwnerCommand(this.dataSelectionDefinitionDAO, dsd,newOwnerName);
            command.execute();
        }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DS_CHANGE_OWNER_TXT);
        }
    }

    @Override
    public String validateAndGetDataSelectionNameForNewOwner(String ownerName, String dataSelectionName) throws PAMException {
        String dsName = "";
        try{
            // Validate new name
            DataSelectionDefinitionBusinessRulesChecker busRule = new
                    DataSelectionDefinitionBusinessRulesChecker(this.dataSelectionDefinitionDAO);
            // A name that is free for that owner is returned unchanged, and the generator runs
            // only when the owner already has that name.
            if(!busRule.isDuplicateNameExists(ownerName,dataSelectionName)){
                dsName = dataSelectionName;
            }else{
                // Duplicate name - Setup Command to generate a new Name
                DataSelectionDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd = new DataSelectionDefinitionUniqueNameGeneratorCommand();
                uniqueNameGeneratorCmd.setCurrentDataSelectionName(dataSelectionName);
                // The owner is passed so the generated name is checked against that owner's
                // definitions, matching the duplicate check above.
                uniqueNameGeneratorCmd.setDataSelectionOwnerToCheckAgainst(ownerName);
                // 3 = unique name for a change of owner
                uniqueNameGeneratorCmd.setUniqueNameRequiredFor(3);
                uniqueNameGeneratorCmd.execute();
                dsName = uniqueNameGeneratorCmd.getUniqueDataSelectionName();
            }
            
        }catch(Exception e){
                PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DS_GEN_NAME_NEWOWNER_TXT);
        }

        return dsName;
    }
    
    @Override
    public PerformanceData deriveFilterSubsetPerformanceData (DataSelectionDefinition dsd) throws PAMException {
        PerformanceData pd = null;
        try{
            // Performance figures for the definition's filtered subset come from the command's
            // getter after execute.
            DeriveFilterSubsetPerformanceDataCommand cmd = new DeriveFilterSubsetPerformanceDataCommand(dsd);
            cmd.execute();
            pd = cmd.getPerformanceData();
         }catch(Exception e){
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_DS_PERF_DATA_TXT);
        }
        return pd;
    }
}
