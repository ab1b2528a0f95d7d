package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOptionVariableTableMetadata;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Each method builds a new command bound to this view's session and runs it. No results are kept
 * here, so repeated calls fetch again. The caching flag is read from MetadataCache at every call,
 * so switching caching affects the next call.
 */
public class DynamicView {

    private static final LoggerInterface LOGGER = Logger.getLogger(DynamicView.class.getName());

    //
    // private fields
    //
    private SessionInfo _sessionInfo;

    /**
     * Constructor
     *
     * @param si the Session Info
     */
    DynamicView(SessionInfo si) {
        // Every command this view builds runs under this session.
        _sessionInfo = si;
    }

    /**
     * Retrieves all the Warranty Type objects
     *
     * @return a List of all the defined WRNTY_TYPE objects
     * @throws WarrantyException if unable to fetch the Warranty types
     */
    public List getWarrantyTypes()
            throws WarrantyException {
        List groups = getDataSourceGroups();
        int nGroups = groups.size();
        // The set drops a warranty type shared by several groups and keeps first-seen group order.
        // For example, groups with types A, B, A give [A, B]. This relies on WarrantyType
        // equality. Its capacity is the group count, the most distinct types possible.
        LinkedHashSet wrtyTypes = new LinkedHashSet(nGroups);
        for (int i = 0 ; i < nGroups ; i++) {
            DataSourceGroup group = (DataSourceGroup)groups.get(i);
            wrtyTypes.add(group.getWarrantyType());
        }

        // Copied into a List to match the return type. With no groups, the result is an empty
        // list.
        return new ArrayList(wrtyTypes);
    }

    /**
     * Retrieves all the Data Source Groups objects
     *
     * @return a List of all the defined Data Source Groups
     * @throws WarrantyException if unable to fetch the Data Source Groups
     */
    public List getDataSourceGroups()
            throws WarrantyException {
        // The caching flag is read now and fixed into the command before it runs.
        FetchDataSourceGroupCommand cmd = new FetchDataSourceGroupCommand(_sessionInfo, MetadataCache.isCachingActive());
        return (List)cmd.execute();
    }

    /**
     * Retrieves all the Data Sources for the given Data source group
     *
     * @param dataSourceGroup The data Source Group
     * @return a List of all the defined Data sources for the given Data Source Group
     * @throws WarrantyException if unable to fetch the Data sources
     */
    public List getDataSources(DataSourceGroup dataSourceGroup)
            throws WarrantyException {
        // A null group is rejected with IllegalArgumentException when the command is built, before
        // any query runs.
        FetchDataSourceCommand cmd = new FetchDataSourceCommand(_sessionInfo, dataSourceGroup, MetadataCache.isCachingActive());
        return (List)cmd.execute();
    }

    /**
     * Retrieves all the Data Sources
     *
     * @return a List of all the Data sources
     * @throws WarrantyException if unable to fetch the Data sources
     */
    public List getDataSources()
            throws WarrantyException {
        // With no filtering object, the task returns all data sources.
        FetchDataSourceCommand cmd = new FetchDataSourceCommand(_sessionInfo, MetadataCache.isCachingActive());
        return (List)cmd.execute();
    }

    /**
     * Retrieves all the DataTypes for the given Data Source
     *
     * @param dataSource The Data Source
     * @param dsType the DS type
     * @return a List of all the defined Data Types for the given Data Source
     * @throws WarrantyException if unable to fetch the Data Types
     */
    public List getDataTypes(DataSource dataSource, DataSelectionType dsType)
            throws WarrantyException {
        FetchDataTypeCommand cmd = new FetchDataTypeCommand(_sessionInfo, dataSource, dsType, MetadataCache.isCachingActive());
        List dataTypes = (List)cmd.execute();
        return dataTypes;
    }

    /**
     * Retrieves the DataSelectionAttributes for the given Data Type
     *
     * @param dataType The DataType
     * @param onlyThoseWithLookupTables true if only those DataSelectionAttributes with lookup tables should be returned
     * @param includeDefaultValues true if to include default values
     * @param forAdminWorkspace true if for admin work space
     * @return an InputFieldHolder holding all the defined DataSelectionAttributes for the given Data Type
     * @throws WarrantyException if unable to fetch the DataSelectionAtributes
     */
    public InputFieldHolder getDataSelectionAttributes(DataType dataType, boolean onlyThoseWithLookupTables, boolean includeDefaultValues, boolean forAdminWorkspace)
            throws WarrantyException {
        FetchMetaDataSelectionAttributesCommand cmd;
        // Unlike most fetches here, this command takes no caching flag.
        cmd = new FetchMetaDataSelectionAttributesCommand(_sessionInfo, dataType, onlyThoseWithLookupTables, includeDefaultValues, forAdminWorkspace);
        return (InputFieldHolder)cmd.execute();
    }

    /**
     * Update the default values for a list of data selection attributes
     *
     * @param dataType the Data Type
     * @param attributes a list of data selection attributes to update
     * @throws WarrantyException if unable to update the attributes
     */
    public void updateDataSelectionAttributeDefaultValues(DataType dataType, List attributes)
            throws WarrantyException {
        UpdateDefaultValuesCommand cmd = new UpdateDefaultValuesCommand(_sessionInfo, dataType, attributes);
        cmd.execute();
    }

    /**
     * Retrieves all the Product Build Options for the given parameters
     *
     * @param pboVarTableMeta the Product Build Option variable table metadata
     * @param pboVarTableRows the variable table rows
     * @return a List of all the defined Product Build Options
     * @throws WarrantyException if unable to fetch the Product Build Options
     */
    public List getProductBuildOptions(ProductBuildOptionVariableTableMetadata pboVarTableMeta, List pboVarTableRows)
            throws WarrantyException {
        FetchMetaProductBuildOptionsCommand cmd = new FetchMetaProductBuildOptionsCommand(_sessionInfo, pboVarTableMeta, pboVarTableRows);
        return (List)cmd.execute();
    }

    /**
     * Retrieves all the Analysis Types objects
     *
     * @return a List of all the defined ANLYS_TYPE objects
     * @throws WarrantyException if unable to fetch the analysis types
     */
    public List getAnalysisTypes()
            throws WarrantyException {
        FetchAnalysisTypeCommand cmd = new FetchAnalysisTypeCommand(_sessionInfo);
        return (List)cmd.execute();
    }

    /**
     * Retrieves the Analysis Types; the given chain and drill-to flag are not used to filter the result.
     *
     * @param sessionInfo the sessionInfo
     * @param analTypeChain the chain to find child analysis types for
     * @param isMultiPointDrillTo true if a multipoint drilto operation
     * @return a list of ANALYSIS_TYPE objects
     * @throws WarrantyException if unable to fetch the analysis types
     */
    public List getChildAnalysisTypes(SessionInfo sessionInfo, List analTypeChain, boolean isMultiPointDrillTo)
            throws WarrantyException {
        FetchAnalysisTypeCommand cmd = new FetchAnalysisTypeCommand(_sessionInfo);
        return (List)cmd.execute();
    }

    /**
     * Update the default values for a list of analysis options
     *
     * @param wrtyType the Warranty Type
     * @param analType the Analysis Type
     * @param options a list of analysis options to be updated
     * @throws WarrantyException if unable to update the analysis options
     */
    public void updateAnalysisOptionDefaultValues(WarrantyType wrtyType, AnalysisType analType, List options)
            throws WarrantyException {

        // Same command class as the data-type default update; the overload picks the
        // analysis-option form.
        UpdateDefaultValuesCommand cmd = new UpdateDefaultValuesCommand(_sessionInfo, wrtyType, analType, options);
        cmd.execute();
    }

    /**
     * Retrieves the Analysis Options for the given Warranty Type
     * initialized with the initialization xml, when there is one
     *
     * @param analType The Analysis Type
     * @param wrtyType The Warranty Type
     * @param dataFilterId The data Filter ID
     * @return an InputFieldHolder with the analysis options
     * @throws WarrantyException if unable to fetch the analysis options
     * or unable to initialize the analysis options with values from the xml
     */
    public InputFieldHolder getAnalysisOptions(AnalysisType analType, WarrantyType wrtyType, ID dataFilterId)
            throws WarrantyException {

        // Read the options metadata
        InputFieldHolder analOptionsHolder = getAnalysisOptions(analType, wrtyType, false);

        // Read the initialization xml and initialize the metadata above
        String xml = getAnalysisOptionsInitialization(analType, wrtyType, dataFilterId);
        // Null or empty xml means there is no stored initialization. The holder is then returned
        // with the metadata as read, with forAdminWorkspace false.
        if (xml != null && xml.length() > 0) {
            analOptionsHolder.initialize(xml);
        }

        return analOptionsHolder;
    }

    /**
     * Retrieves the initialization xml of the Analysis Options for the given Warranty Type
     *
     * @param analType The Analysis Type
     * @param wrtyType The Warranty Type
     * @param dataFilterId The data Filter ID
     * @return the initialization xml for the Analysis Type, or null if there is none
     * @throws WarrantyException if unable to read the initialization xml
     */
    public String getAnalysisOptionsInitialization(AnalysisType analType, WarrantyType wrtyType, ID dataFilterId)
            throws WarrantyException {

        try {
            // Read the initialization xml
            ArrayList analTypes = new ArrayList(1);
            // The command takes a list of analysis types, so one element is wrapped. The result
            // map is keyed by that same AnalysisType, which is what the lookup below relies on.
            analTypes.add(analType);

            AnalysisOptionXMLCommand cmd = new AnalysisOptionXMLCommand(_sessionInfo, dataFilterId, wrtyType, analTypes);

            Map xmlMap = (Map)cmd.execute();
            // With no entry for the type this returns null, which getAnalysisOptions treats as "no
            // initialization".
            String xml = (String)xmlMap.get(analType);
            return xml;
        } catch (Exception e) {
            // Any failure is logged and wrapped in a new WarrantyException. This includes a
            // WarrantyException from execute, a null map or a bad cast.
            LOGGER.error("Problem running " + AnalysisOptionXMLCommand.class.getName(), e);
            throw new WarrantyException(e);
        }
    }


    /**
     * Retrieves the Analysis Options for the given Warranty Type
     *
     * @param analysisType The Analysis Type
     * @param wrtyType The Warranty Type
     * @param forAdminWorkspace true if for admin work space
     * @return an InputFieldHolder with the analysis options
     * @throws WarrantyException if unable to fetch the analysis options
     */
    public InputFieldHolder getAnalysisOptions(AnalysisType analysisType, WarrantyType wrtyType, boolean forAdminWorkspace)
            throws WarrantyException {
        FetchMetaAnalysisOptionsCommand cmd;
        cmd = new FetchMetaAnalysisOptionsCommand(_sessionInfo, analysisType, wrtyType, forAdminWorkspace, MetadataCache.isCachingActive());
        InputFieldHolder analOptions = (InputFieldHolder)cmd.execute();

        return analOptions;
    }

    /**
     * Retrieves the Default Analysis Options for the given Warranty Type
     *
     * @param analysisType The Analysis Type
     * @param wrtyType The Warranty Type
     * @return an InputFieldHolder with the defined defaults
     * @throws WarrantyException if unable to fetch the default analysis options and no defaults are defined
     */
    public InputFieldHolder getDefaultAnalysisOptions(AnalysisType analysisType, WarrantyType wrtyType)
            throws WarrantyException {
        FetchDefaultAnalysisOptionsCommand cmd;
        cmd = new FetchDefaultAnalysisOptionsCommand(_sessionInfo, analysisType, wrtyType, MetadataCache.isCachingActive());
        InputFieldHolder analOptions = (InputFieldHolder)cmd.execute();

        return analOptions;
    }

    /**
     * Validates each Input Field passed in to see if they are valid values or not.
     *
     * @param inputFields the List of Input fields to validate
     * @return the {@link ValidatedInputFields} Object that will contain all the invalid Input fields along with error messages.
     * @throws WarrantyException if a problem occurred during validation
     */
    public ValidatedInputFields validateInputFieldValues(List inputFields)
            throws WarrantyException {
        ValidateInputFieldCommand cmd = new ValidateInputFieldCommand(_sessionInfo, inputFields);
        Map invalidFields = (Map)cmd.execute();
        // The full input list is paired with the map of invalid fields, so the result covers every
        // field passed in.
        ValidatedInputFields validatedFields = new ValidatedInputFields(inputFields, invalidFields);

        return validatedFields;
    }
}
