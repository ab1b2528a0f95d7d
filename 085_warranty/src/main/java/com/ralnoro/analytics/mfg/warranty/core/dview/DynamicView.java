package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.LoadDataSourceIDsAndWarrantyTypesCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOptionVariableTableMetadata;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Per-session facade. Each method builds a command with the stored session and runs it, reading
 * MetadataCache.isCachingActive() at call time, so toggling caching affects later calls.
 */
public class DynamicView 
{
    protected Logger    _logger = Logger.getLogger(DynamicView.class.getName());
    private SessionInfo _sessionInfo;

    /**
     * Package-private, so only classes in this package can create views.
     */
    DynamicView(SessionInfo si) {_sessionInfo = si; }

    public List getWarrantyTypes() throws WarrantyException
    {
      List groups = getDataSourceGroups();
      int nGroups = groups.size();
      // The set also drops warranty types shared by several groups. Groups typed X, Y, X yield [X,
      // Y].
      LinkedHashSet wrtyTypes = new LinkedHashSet(nGroups); // keeps the wrty types in the same order as the groups
      for(int i = 0; i < nGroups; i++)
      {
         DataSourceGroup group = (DataSourceGroup) groups.get(i);
         wrtyTypes.add(group.getWarrantyType());
      }
      return new ArrayList(wrtyTypes);
    }

    public List getDataSourceGroups() throws WarrantyException
    {
        FetchDataSourceGroupCommand cmd = new FetchDataSourceGroupCommand(_sessionInfo, MetadataCache.isCachingActive());
        return (List) cmd.execute();
    }

    public List getDataSources(DataSourceGroup dataSourceGroup) throws WarrantyException
    {
        FetchDataSourceCommand cmd = new FetchDataSourceCommand(_sessionInfo, dataSourceGroup, MetadataCache.isCachingActive());
        return (List) cmd.execute();
    }
    
    public List getDataSources() throws WarrantyException
    {
        FetchDataSourceCommand cmd = new FetchDataSourceCommand(_sessionInfo, MetadataCache.isCachingActive());
        return (List) cmd.execute();
    }

    /**
     * Gets the data types defined for the given data source.
     * 
     * @param dataSource the data source.
     * @param dsType the data selection type of the given data source.
     * @return the data types.
     * @throws WarrantyException if an unrecoverable error occurs.
     */
    public List getDataTypes(DataSource dataSource, DataSelectionType dsType) throws WarrantyException
    {
        FetchDataTypeCommand cmd = new FetchDataTypeCommand(_sessionInfo, dataSource, dsType, MetadataCache.isCachingActive());
        List dataTypes = (List) cmd.execute();
        return dataTypes;
    }

    /**
     * Gets the {@link InputFieldHolder} containing data selection attributes as well as data attributes.
     * @param dataType the data type.
     * @param onlyThoseWithLookupTables if <code>true</code> only the data selection attribute metadata that have an associated lookup table are fetched; otherwise, all of them are.
     * @param includeDefaultValues if <code>true</code>, the default values for data selection attributes are fetched as well.
     * @param forAdminWorkspace <code>true</code> if for the admin workspace; otherwise, <code>false</code>.
     * @return the input field collection for the data type.
     * @throws WarrantyException if an unrecoverable error occurs.
     */
    public InputFieldHolder getDataSelectionAttributes(DataType dataType, boolean onlyThoseWithLookupTables, boolean includeDefaultValues, boolean forAdminWorkspace) throws WarrantyException
    {
        FetchMetaDataSelectionAttributesCommand cmd = new FetchMetaDataSelectionAttributesCommand(_sessionInfo, dataType, onlyThoseWithLookupTables, includeDefaultValues, forAdminWorkspace);
        return (InputFieldHolder)cmd.execute();
    }
    /**
     * Saves the list of data selection attributes as default values.
     * @param dataType the data type.
     * @param attributes the attributes whose default values are saved.
     * @throws WarrantyException if an unrecoverable error occurs.
     */
    public void updateDataSelectionAttributeDefaultValues(DataType dataType, List attributes) throws WarrantyException
    {
        UpdateDefaultValuesCommand cmd = new UpdateDefaultValuesCommand(_sessionInfo, dataType, attributes);
        cmd.execute();
    }

    public List getProductBuildOptions(ProductBuildOptionVariableTableMetadata pboVarTableMeta, List pboVarTableRows) throws WarrantyException
    {
        FetchMetaProductBuildOptionsCommand cmd = new FetchMetaProductBuildOptionsCommand(_sessionInfo, pboVarTableMeta, pboVarTableRows);
        return (List) cmd.execute();
    }

    public List getAnalysisTypes() throws WarrantyException
    {
        FetchAnalysisTypeCommand cmd = new FetchAnalysisTypeCommand(_sessionInfo);
        return (List) cmd.execute();
    }
    
    /**
    * The generic DynamicView type ignores the given parameters and returns all analysis types.
    */
    public List getChildAnalysisTypes(SessionInfo sessionInfo, List analTypeChain, boolean isMultiPointDrillTo) throws WarrantyException
    {
    	 // Uses the stored session, not the sessionInfo argument.
    	 FetchAnalysisTypeCommand cmd = new FetchAnalysisTypeCommand(_sessionInfo);
    	 return (List) cmd.execute();
    }
    
    /**
    * Saves the given analysis options as default values for the warranty type and analysis type.
    */
    public void updateAnalysisOptionDefaultValues(WarrantyType wrtyType, AnalysisType analType, List options) throws WarrantyException
    {
       UpdateDefaultValuesCommand cmd = new UpdateDefaultValuesCommand(_sessionInfo, wrtyType, analType, options);
       cmd.execute();
    }

    /**
    * Gets the initialization XML for an analysis type without forcing the AOXML to be cached.
    */
    public String getAnalysisOptionsInitialization(AnalysisType analType, WarrantyType wrtyType, ID dataSelectionId) throws WarrantyException 
    {
        // false here only matters in DS-specific mode. The four-argument overload forces caching
        // on for every other mode.
        return getAnalysisOptionsInitialization(analType, wrtyType, dataSelectionId,false);        
    }
    
    
    /**
     * Gets the {@link InputFieldHolder} for an analysis type, initialized with the initialization XML
     * if any is returned.
     * @param analType the analysis type for which to get the analysis options (including defaults).
     * @param dataSelectionId the data selection ID for which to get the analysis options.
     * @return an {@link InputFieldHolder} for an analysis type for the given data family.
     * @throws WarrantyException if an unrecoverable error occurs.
     */
    public InputFieldHolder getAnalysisOptions(AnalysisType analType, WarrantyType wrtyType, ID dataSelectionId, boolean cacheAOXML) throws WarrantyException
    {
    	System.out.println("");
    	System.out.println("Starting getAnalysisOptions");
        // Options metadata is fetched for the non-admin workspace first, then the initialization
        // XML is applied on top of it.
        InputFieldHolder analOptionsHolder = getAnalysisOptions(analType, wrtyType, false);

        {
	    	System.out.println("Starting getAnalysisOptionsInitialization");
        	String xml = getAnalysisOptionsInitialization(analType, wrtyType, dataSelectionId, cacheAOXML);
	        // A null or empty initialization XML leaves the holder exactly as fetched.
	        if ((xml != null) && (xml.length() > 0))
	        {
	        	System.out.println("Starting InputFieldHolderInitialize");
	            analOptionsHolder.initialize(xml);
	        }
        }
    	System.out.println("Done");
    	System.out.println("");

        return analOptionsHolder;
    }

    
    /**
     * Gets the initialization XML for an analysis type.
     * <br/>
     * @param analType the analysis type for which to get the analysis options (including defaults).
     * @param dataSelectionId the data selection ID for which to get the analysis options
     * @param cacheAOXML whether to cache the AOXML; always treated as <code>true</code> unless the retrieval mode is DS-specific.
     * @return an initialization string in XML for an analysis type for the given data family.
     * @throws WarrantyException if an unrecoverable error occurs.
     */
    public String getAnalysisOptionsInitialization(AnalysisType analType, WarrantyType wrtyType, ID dataSelectionId, boolean cacheAOXML) throws WarrantyException 
    {
        try 
        {
			AnalysisOptionsRetrievalMode cacheType = AnalysisOptionsRetrievalMode.STANDARD;
			ID dataSourceId = null;
			// The automated EI type skips the cache-type lookup. The mode stays STANDARD and the
			// first data source for the warranty type is used, so dataSelectionId does not become
			// a cache key.
			if (analType.getInternalRepresentation().equals(EIType.AUTOMATED.getMetadataName()))
			{
				dataSourceId = getDefaultDataSourceIDForWarrantyType(wrtyType);
			}
			else
			{
				FetchAOXMLCacheTypeCommand cmdTestAOXMLTypeCmd = new FetchAOXMLCacheTypeCommand(_sessionInfo, dataSelectionId);
				// The command's result is read as a two-element array: mode at index 0, data
				// source ID at index 1.
				Object[] values = (Object[]) cmdTestAOXMLTypeCmd.execute();
				cacheType = (AnalysisOptionsRetrievalMode) values[0];
				dataSourceId = (ID) values[1];
			}
			
			// A null mode lands in the else branch. The command below then rejects it with
			// IllegalArgumentException, which the catch wraps.
			if ((cacheType != null) && (cacheType.equals(AnalysisOptionsRetrievalMode.DSSPECIFIC)))
				; // do nothing.
			else
				cacheAOXML = true;	// always cache the AOXML unless the retrieval mode is DS-specific.
			
			// The command takes a collection, so the single type is wrapped in a one-element list
			// and its entry is read back from the result map.
			ArrayList analTypes = new ArrayList(1);
			analTypes.add(analType);
			AnalysisOptionXMLCommand cmdAOXML = new AnalysisOptionXMLCommand(_sessionInfo, _sessionInfo.getLocale(), cacheType, dataSourceId, dataSelectionId, wrtyType, analTypes, cacheAOXML);
			Map xmlMap = (Map) cmdAOXML.execute();
			String xml = (String) xmlMap.get(analType);
			return xml;
		}
        catch (Exception e) 
        {
		    _logger.error("Problem running " + AnalysisOptionXMLCommand.class.getName(), e);
	        throw new WarrantyException(e);
       }
	}

	/**
	 * Gets the {@link InputFieldHolder} for an analysis type.
	 *
	 * @param analysisType the analysis type for which to get the analysis options (including defaults).
	 * @return an {@link InputFieldHolder} for an analysis type.
	 * @throws WarrantyException if an unrecoverable error occurs.
	 */
	public InputFieldHolder getAnalysisOptions(AnalysisType analysisType, WarrantyType wrtyType, boolean forAdminWorkspace) throws WarrantyException
	{
	    FetchMetaAnalysisOptionsCommand cmd = new FetchMetaAnalysisOptionsCommand(_sessionInfo, analysisType, wrtyType, forAdminWorkspace, MetadataCache.isCachingActive());
	    InputFieldHolder analOptions = (InputFieldHolder) cmd.execute();
	    return analOptions;
	}

	/**
	 * Gets the {@link InputFieldHolder} for an analysis type with default values.
	 *
	 * @param analysisType the analysis type for which to get the analysis options (including defaults).
	 * @return an {@link InputFieldHolder} for an analysis type.
	 * @throws WarrantyException if an unrecoverable error occurs.
	 */
	public InputFieldHolder getDefaultAnalysisOptions(AnalysisType analysisType, WarrantyType wrtyType) throws WarrantyException
	{
	   // Uses the first data source found for the warranty type. If there is none, the
	   // IllegalArgumentException from the helper propagates unwrapped.
	   ID dataSourceId = getDefaultDataSourceIDForWarrantyType(wrtyType);
	   FetchAnalysisOptionsForAdministrationCommand cmd = new FetchAnalysisOptionsForAdministrationCommand(_sessionInfo, analysisType, wrtyType, dataSourceId, MetadataCache.isCachingActive());
	   InputFieldHolder analOptions = (InputFieldHolder) cmd.execute();
	   return analOptions;
	}

	/**
	 * Validates a list of input field values.
	 *
	 * @param inputFields the input fields to be validated.
	 * @return the given input fields together with the invalid fields found.
	 * @throws WarrantyException if an unrecoverable error occurs.
	 */
	public ValidatedInputFields validateInputFieldValues(List inputFields) throws WarrantyException
	{
	   ValidateInputFieldCommand cmd = new ValidateInputFieldCommand(_sessionInfo, inputFields);
	   Map invalidFields = (Map) cmd.execute();
	   // The result pairs the caller's list with the command's map of invalid fields.
	   ValidatedInputFields validatedFields = new ValidatedInputFields(inputFields, invalidFields);
	   return validatedFields;
	}

    private ID getDefaultDataSourceIDForWarrantyType(WarrantyType wrtyType) throws WarrantyException
    {
       List<ID> dataSourceIds = new ArrayList<ID>();
       List<WarrantyType> warrantyTypes = new ArrayList<WarrantyType>();
       // The command fills the two lists passed in. Only dataSourceIds is read afterwards, and
       // only its first entry is used.
       LoadDataSourceIDsAndWarrantyTypesCommand cmdGetDataSourceIds = new LoadDataSourceIDsAndWarrantyTypesCommand(_sessionInfo, dataSourceIds, warrantyTypes, wrtyType);
       cmdGetDataSourceIds.execute();
       // An empty result is reported as an unchecked IllegalArgumentException, not as a
       // WarrantyException.
       if(dataSourceIds.size() == 0)
          throw new IllegalArgumentException("Failed to retrieve any data source IDs for warranty type " + wrtyType);
       ID dataSourceId = dataSourceIds.get(0);
       return dataSourceId;
    }

}
