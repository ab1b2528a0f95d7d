package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.Table;
import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Represents the treatment selection and custom variable data returned by
 * an RDM treatment selection node.
 * <p>
 * This class provides methods to convert RDM treatment selection and associated
 * custom variable data to CDM treatment data structures.  <br>
 * To get associated treatments, use the getAssociatedTreatments() method. <br>
 * To get the number of maximum treatments, use the getMaximumTreatments() method. <br>
 * To get arbitrated treatments, use the getArbitratedTreatments() method. <br>
 * 
 **/
public class RDMNodeOutput
{
    /**
     * Created lazily by getLog.
     */
    private Log _log = null;

    List<DataType> _values;
    SID _sid;

	private TableType _treatmentsTable;
	private TableType _presentedTreatmentCustomVariablesTable;
	private TableType _presentedTreatmentCustomVariableListsTable;
	private TableType _treatmentCustomVariablesTable;
	private TableType _treatmentCustomVariableListsTable;
	private TableType _presentedTreatmentsTable;
	private TableType _preMaximumTreatmentsTable;
	private TableType _contactRuleViolationsTable;
	private TableType _contactRuleSubjectTable;
	private String _responseTableName;
	private String _presentedTableName;
	private String _contactTableName;
	private Boolean _contactRulesEnabled;
	
	/**
	 * Treatment type keys, compared with equals. They choose which custom variable and list tables
	 * are read and whether a treatment is marked eligible.
	 */
	private static String ASSOCIATED_TREATMENTS = "AssociatedTreatments";
	private static String ARBITRATED_TREATMENTS = "ArbitratedTreatments";
	private static String MAXIMUM_TREATMENTS = "MaximumTreatments";

    private TableType _nonEligibleTreatmentsTable;
    private TableType _nonEligibleTreatmentCustomVariablesTable;
    private TableType _nonEligibleTreatmentCustomVariableListsTable;
    private static String NON_ELIGIBLE_ASSOCIATED_TREATMENTS = "NonEligibleAssociatedTreatments";

    /**
	 * Construct an new instance from a set of data type values containing
	 * RDM treatment selection and associated custom variable data and
	 * a SID.
	 * <p>
	 * This constructor scans all the values and sets the appropriate member
	 * variables.
	 * 
     * @param List<DataType>, node output values, contains treatment selection
     *  and associated custom variables in table form.
     * @param SID, session identifier used make remote calls.
	 * 
	 */
    public RDMNodeOutput(List<DataType> values, SID sid)
    {
    	_values = values;
    	_sid = sid;
    	initialize();
    }

	/**
	 * Scan the RDM table data and set the member variables.  This helps simplify
	 * access to the table data.
	 */
    private void initialize() {
		// Names are matched exactly, and a later value with the same name replaces an earlier one.
		// Values that are not a table, string or boolean are ignored. Tables that never appear
		// stay null, and the public getters then return null or 0.
		Iterator<DataType> it = getValues().iterator();
    	while ( it.hasNext() ){
    		DataType value = it.next();
    		if ( value.isSetTable() ) {
    			Table table = value.getTable();
				if ( value.getName().equals("_TREATMENTS") )
				{
					setTreatmentsTable(table.getVal());
				}
    			if ( value.getName().equals("_TREATMENTS_CUSTOM_UDFS") )
    			{
    				setTreatmentCustomVariablesTable(table.getVal());
    			}
    			if ( value.getName().equals("_TREATMENTS_CUSTOM_UDF_LISTS") )
    			{
    				setTreatmentCustomVariableListsTable(table.getVal());
    			}
    			if ( value.getName().equals("_PRESENTED_TREATMENTS_CUSTOM_UDFS") )
    			{
    				setPresentedTreatmentCustomVariablesTable(table.getVal());
    			}
    			if ( value.getName().equals("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS") )
    			{
    				setPresentedTreatmentCustomVariableListsTable(table.getVal());
    			}
    			if ( value.getName().equals("_PRESENTED_TREATMENTS") )
    			{
    				// table of associated treatments
    				setPresentedTreatmentsTable(table.getVal());
    			}
    			if ( value.getName().equals("_PRE_MAXIMUM_TREATMENTS") )
    			{
                	// table of arbitrated treatments
    				setPreMaximumTreatmentsTable(table.getVal());
    			}
                if ( value.getName().equals("_NON_ELIGIBLE_TREATMENTS") )
                {
                    setNonEligibleTreatmentsTable(table.getVal());
                }
                if ( value.getName().equals("_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDFS") )
                {
                    setNonEligibleTreatmentCustomVariablesTable(table.getVal());
                }
                if ( value.getName().equals("_NON_ELIGIBLE_TREATMENTS_CUSTOM_UDF_LISTS") )
                {
                    setNonEligibleTreatmentCustomVariableListsTable(table.getVal());
                }
                if ( value.getName().equals("_RULE_VIOLATIONS") )
                {
                	setContactRuleViolationsTable(table.getVal());
                }
                if ( value.getName().equals("_CR_SUBJECT_TABLE") )
                {
                	setContactRuleSubjectTable(table.getVal());
                }
            }
            else if ( value.isSetString() ) 
            {
    			com.ralnoro.analytics.ph.common.jaxb.String stringValue = value.getString();
    			if ( value.getName().equals("_CR_CONTACT_HISTORY_TABLE_NAME") )
    			{
    				setContactTableName(stringValue.getVal());
    			}
    			else if ( value.getName().equals("_CR_PRESENTED_TABLE_NAME") )
    			{
    				setPresentedTableName(stringValue.getVal());
    			}
    			else if ( value.getName().equals("_CR_RESPONSES_TABLE_NAME") )
    			{
    				setResponseTableName(stringValue.getVal());
    			}
            }
            else if ( value.isSetBoolean() ) 
            {
    			com.ralnoro.analytics.ph.common.jaxb.Boolean booleanValue = value.getBoolean();
    			if ( value.getName().equals("_SAS_CONTACT_RULES_ENABLED") )
    			{
    				setContactRulesEnabled(booleanValue.isVal());
    			}
            }
		}
	}

	/**
	 * Get the list of CDM Treatment Data Objects associated with  
	 * the RDM treatment selection node.
	 * <p>
     * <pre>
     * This method converts the RDM table data to CDM treatment structure objects
     * and adds those objects to a list. 
     * 
     *  TreatmentDO
     *  --id
     *  --name
     *  --code
     *  --description
     *  --assetLink
     *  --folder
     *  --startDate
     *  --processingStartDate
     *  --endDate
     *  --processingEndDate
     *  --treatmentTrackingCodeHashValue
     *  --staged
     *  --promptValues
     *     FieldInfoDO
     *     --name
     *     --displayLabel
     *     --value >> getPropertyValue()
     * </pre>
	 * @param SID, session identifier used to make remote calls from the 
	 *  CDM Data layer.
     * @param String, CDM time zone id.
     * @param Map<Long, Long>, a map that contains the contact rule surrogate key value that was violated for each treatment identifier.
     * @param Map<Long, List<ContactRuleDO>>, maps the treatment surrogate key to the list of contact rules for that treatment.
	 * @return A list of CDM TreatmentDO data objects, or null if there is no
	 *  associated treatments table.
	 */
	public List<TreatmentDO> getAssociatedTreatments(SID sid, String timeZoneId, Map<Long, Long> treatmentIdToContactRuleViolatedMap, 
			Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap)
	{
		TableType associatedTreatmentTable = getPresentedTreatmentsTable();
		if (associatedTreatmentTable == null) 
		{
			// No presented table gives null even when non-eligible treatments exist.
			return null;
		}
		
		RDMTreatmentTable rdmTable = new RDMTreatmentTable(associatedTreatmentTable);

		List<TreatmentDO> treatments = getTreatments(sid, rdmTable, ASSOCIATED_TREATMENTS, timeZoneId, treatmentIdToContactRuleViolatedMap, treatmentToContactRulesMap);

		/*
		 * The non-eligible treatments are added to the list as well,
		 * with an "is eligible" value of false.
		 */
		List<TreatmentDO> nonEligibleTreatments = getNonEligibleAssociatedTreatments(sid, timeZoneId, treatmentIdToContactRuleViolatedMap,
				treatmentToContactRulesMap);
		
		if (nonEligibleTreatments != null && !nonEligibleTreatments.isEmpty())
		{
			// There are non-eligible treatments to add to the return value
			treatments.addAll(nonEligibleTreatments);
		}
		
		return treatments;
	}
	/**
	 * Get the list of CDM Treatment Data Objects associated with
	 * the Arbitrated Treatment RDM table in the treatment selection
	 * contained in the system output from the Decision Flow.
	 * <p><code>
     * --id
     * --name
     * --code
     * --description
     * --assetLink
     * --folder
     * --startDate
     * --processingStartDate
     * --endDate
     * --processingEndDate
     * --treatmentTrackingCodeHashValue
     * --staged
     * --promptValues
     *    FieldInfoDO
     *    --name
     *    --displayLabel
     *    --value >> getPropertyValue()
     * </code></p>
	 * @param SID, session identifier used to make remote calls from the 
	 *  CDM Data layer.
   * @param String, CDM time zone id.
   * @param Map<Long, Long>, a map that contains the contact rule surrogate key value that was violated for each treatment identifier.
   * @param Map<Long, List<ContactRuleDO>>, maps the treatment surrogate key to the list of contact rules for that treatment
	 * @return A list of CDM TreatmentDO data objects, or null if there is no
	 *  arbitrated treatments table.
	 */
	public List<TreatmentDO> getArbitratedTreatments(SID sid, String timeZoneId, Map<Long, Long> treatmentIdToContactRuleViolatedMap,
			Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap)
	{
		TableType arbitratedTreatmentTable = getPreMaximumTreatmentsTable();
		if (arbitratedTreatmentTable == null) 
		{
			return null;
		}
		
		RDMTreatmentTable rdmTable = new RDMTreatmentTable(arbitratedTreatmentTable);

		List<TreatmentDO> treatments = getTreatments(sid, rdmTable, ARBITRATED_TREATMENTS, timeZoneId, treatmentIdToContactRuleViolatedMap, treatmentToContactRulesMap);
		return treatments;		
	}

	/**
	 * Get the number of treatments in the maximum treatments RDM table.
	 * @param SID, session identifier used to make remote calls from the 
	 *  CDM Data layer.
	 * @param String, CDM time zone id.
	 * @return the number of maximum treatments, or 0 if there is no table.
	 */
	public int getMaximumTreatments(SID sid, String timeZoneId)
	{
		TableType maximumTreatmentTable = getTreatmentsTable();
		if (maximumTreatmentTable == null)
		{
			return 0;
		}

		RDMTreatmentTable rdmTable = new RDMTreatmentTable(maximumTreatmentTable);

		// Null maps skip both the contact rule query and the per-treatment rules; only the row
		// count is used.
		List<TreatmentDO> treatments = getTreatments(sid, rdmTable, MAXIMUM_TREATMENTS, timeZoneId, null, null);
		if (treatments != null)
		{
			return treatments.size();
		}
		return 0;
	}

	/**
	 * Get the list of non-eligible CDM Treatment Data Objects from the
	 * non-eligible treatments RDM table.
	 * @param SID, session identifier used to make remote calls from the 
	 *  CDM Data layer.
	 * @param String, CDM time zone id.
	 * @param Map<Long, Long>, a map that contains the contact rule surrogate key value that was violated for each treatment identifier.
	 * @param Map<Long, List<ContactRuleDO>>, maps the treatment surrogate key to the list of contact rules for that treatment
	 * @return A list of CDM TreatmentDO data objects, or null if there is no
	 *  non-eligible treatments table.
	 */
	public List<TreatmentDO> getNonEligibleAssociatedTreatments(SID sid, String timeZoneId, Map<Long, Long> treatmentIdToContactRuleViolatedMap,
			Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap)
	{
		TableType nonEligibleTreatmentTable = getNonEligibleTreatmentsTable();
		if (nonEligibleTreatmentTable == null)
		{
			return null;
		}

		RDMTreatmentTable rdmTable = new RDMTreatmentTable(nonEligibleTreatmentTable);

		return getTreatments(sid, rdmTable, NON_ELIGIBLE_ASSOCIATED_TREATMENTS, timeZoneId, treatmentIdToContactRuleViolatedMap, treatmentToContactRulesMap);
	}

	/**
     * <pre>
     * This method gets the table data from the contact rule violations table.
     * </pre>
   * @return a map that contains the contact rule surrogate key value that was violated for each treatment identifier,
   *  or null if there is no violations table.
	 */
	public Map<Long, Long> getContactRuleViolations() {
		TableType contactRuleViolationsTable = getContactRuleViolationsTable();
		if (contactRuleViolationsTable == null)
		{
			return null;
		}
		
		RDMContactRuleViolationsTable rdmTable = new RDMContactRuleViolationsTable(contactRuleViolationsTable);
		Map<Long, Long> treatmentIdToContactRuleViolatedMap = getContactRuleViolations(rdmTable);
		return treatmentIdToContactRuleViolatedMap;		
	}

    	
    //Contact Rules:
    private String contactRuleTableName = "CI_CONTACT_RULE";
    /**
     * Order matters. Result values are read by position, 0 = CONTACT_RULE_SK through 7 =
     * CHANNEL_CD, so reordering or inserting names shifts every getValue index below.
     */
    private String[] contactRuleColumnNames = {"CONTACT_RULE_SK", "CONTACT_RULE_NM", "TREATMENT_SK", "CONTACT_RULE_TYPE_CD", "CONTACT_RULE_INTERVAL_CD", "CONTACT_RULE_PERIOD", "CONTACT_RULE_FREQUENCY", "CHANNEL_CD"};
    //indicator of global contact rules:
    private static Long GLOBAL_CONTACT_RULES = -1L;

	/**
	 * Get the list of CDM Treatment Data Objects from the given RDM
	 * treatment table.
	 * <p><code>
     *     TreatmentDO
     *     --id
     *     --name
     *     --code
     *     --description
     *     --assetLink
     *     --folder
     *     --startDate
     *     --processingStartDate
     *     --endDate
     *     --processingEndDate
     *     --treatmentTrackingCodeHashValue
     *     --staged
     *     --promptValues
     *        FieldInfoDO
     *        --name
     *        --displayLabel
     *        --value >> getPropertyValue()
     * </code></p>
	 * @param SID, session identifier used to make remote calls from the 
	 *  CDM Data layer.
	 * @param RDMTreatmentTable, the RDM treatment table data object.
	 * @param String, treatment type: associated, arbitrated, maximum or non-eligible.
   * @param String, CDM time zone id.
   * @param Map<Long, Long>, a map that contains the contact rule surrogate key value that was violated for each treatment identifier.
   * @param Map<Long, List<ContactRuleDO>>, maps the treatment surrogate key to the list of contact rule objects for that treatment
	 * @return A list of CDM TreatmentDO data objects.
	 */
	private List<TreatmentDO> getTreatments(SID sid, RDMTreatmentTable rdmTable, String treatmentType, String timeZoneId, Map<Long, Long> treatmentIdToContactRuleViolatedMap,
			Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap)
	{
		List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
		
		TableType tableType = rdmTable.getTable();
		List<TableRowType> rows = tableType.getRow();
		
		// Must run before the row loop. It adds rules for SKs the map does not yet hold, and every
		// row then reads them through populateTreatmentContactRules.
		updateTreatmentToContactRulesMap(sid, treatmentToContactRulesMap, rdmTable);
		
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++){
			TableRowType tableRowType = rows.get(rowIndex);
			List<TableDataType> tableDataTypes = tableRowType.getCol();
			TableDataType tableDataType = tableDataTypes.get(rdmTable.getGUIDColumnIndex());
			String treatmentGUID = tableDataType.getString().getVal();

			tableDataType = tableDataTypes.get(rdmTable.getSKColumnIndex());
			String treatmentSKStr = tableDataType.getString().getVal();
			// A non-numeric SK string throws NumberFormatException and aborts the whole list.
			long treatmentSK = Long.parseLong(treatmentSKStr);

			tableDataType = tableDataTypes.get(rdmTable.getNameColumnIndex());
			String treatmentName = tableDataType.getString().getVal();
			tableDataType = tableDataTypes.get(rdmTable.getCodeColumnIndex());
			String treatmentCode = tableDataType.getString().getVal();
			tableDataType = tableDataTypes.get(rdmTable.getDescriptionColumnIndex());
			String treatmentDescription = tableDataType.getString().getVal();
			TreatmentDO treatment = new TreatmentDO();
			treatment.setId(treatmentGUID);
			treatment.setName(treatmentName);
			treatment.setCode(treatmentCode);
			treatment.setDescription(treatmentDescription);
			treatment.setSurrogateKeyNbr(treatmentSK);
			tableDataType = tableDataTypes.get(rdmTable.getAssetUrlColumnIndex());
			String assetUrl = tableDataType.getString().getVal();
			tableDataType = tableDataTypes.get(rdmTable.getAssetTextColumnIndex());
			String assetText = tableDataType.getString().getVal();
			LinkDO treatmentReference = new LinkDO(assetUrl, assetText);
			treatment.setAssetLink(treatmentReference);
			
			/*
			 * Now if there is a folder, then add that to the treatment  
			 */
			tableDataType = tableDataTypes.get(rdmTable.getFolderColumnIndex());
			String folderName = tableDataType.getString().getVal();
			tableDataType = tableDataTypes.get(rdmTable.getParentFolderColumnIndex());
			String parentFolderName = tableDataType.getString().getVal();

			// The folder is kept only when its name is non-null. The parent name is copied as is,
			// null included.
			if (folderName != null)
			{
				FolderDO folder = new FolderDO(folderName);
				folder.setParentFolder(parentFolderName);
				treatment.setFolder(folder);
			}
			
			tableDataType = tableDataTypes.get(rdmTable.getStartDateColumnIndex());
			// A null conversion result leaves both start dates unset. Otherwise the same Date
			// feeds startDate and processingStartDate, and the same holds for the end dates.
			XMLGregorianCalendar treatmentStartDate = tableDataType.getDateTime().getVal();
			if (treatmentStartDate != null) 
			{
				Date date = RDMDesignTimeHelper.convertXmlGregorianCalendarToDate(treatmentStartDate, timeZoneId);
				treatment.setStartDate(date);
				treatment.setProcessingStartDate(date);
			}

			tableDataType = tableDataTypes.get(rdmTable.getEndDateColumnIndex());
			XMLGregorianCalendar treatmentEndDate = tableDataType.getDateTime().getVal();
			if (treatmentEndDate != null) 
			{
				Date date = RDMDesignTimeHelper.convertXmlGregorianCalendarToDate(treatmentEndDate, timeZoneId);
				treatment.setEndDate(date);
				treatment.setProcessingEndDate(date);
			}

			tableDataType = tableDataTypes.get(rdmTable.getTreatmentTrackingCodeColumnIndex());
			String treatmentTrackingCode = tableDataType.getString().getVal();
			treatment.setTreatmentTrackingCodeHashValue(treatmentTrackingCode);

			tableDataType = tableDataTypes.get(rdmTable.getStagedColumnIndex());
			Boolean staged = tableDataType.getBoolean().isVal();
			// A null staged flag leaves the TreatmentDO default.
			if (staged != null) 
			{
				treatment.setStaged(staged);
			}
			
			tableDataType = tableDataTypes.get(rdmTable.getIdColumnIndex());
			// The id column, not the SK, links this row to its custom variable rows and to the
			// violations map.
			long treatmentId = tableDataType.getInt().getVal();
			
			List<FieldInfoDO> customVariables = getCustomVariables(treatmentId, treatmentType, timeZoneId);
	    	Locale locale = LocaleHolder.getLocale();
	        PromptValuesInterface values = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), _sid, customVariables, false, locale);
			treatment.setPromptValues(values);
			// Eligibility must be set before the contact rule step, which reads it to decide
			// whether statuses are raised to 1.
			if (treatmentType.equals(NON_ELIGIBLE_ASSOCIATED_TREATMENTS)) {
			    treatment.setEligible(false);
			} else
			{
			    // default to true for the treatments
			    treatment.setEligible(true);
			}
			// Maximum treatments are only counted. getMaximumTreatments passes null maps, and this
			// step would read them.
			if (!treatmentType.equals(MAXIMUM_TREATMENTS))
			{
			    populateTreatmentContactRules(treatment, treatmentId, treatmentIdToContactRuleViolatedMap, treatmentToContactRulesMap);
			}
			treatments.add(treatment);
		}
		
		return treatments;
	}

    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void updateTreatmentToContactRulesMap(SID sid, Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap, RDMTreatmentTable rdmTable)
    {
        //from pre-selected treatments and global:
        Set<Long> treatmentSKs = new HashSet<Long>();

        // The map also works as a cache across calls: only SKs it does not yet hold are queried,
        // and the global key is queried once. A null map leaves the set empty, so no query runs;
        // this matters because the result loop below writes into the map.
        if (treatmentToContactRulesMap != null && !treatmentToContactRulesMap.keySet().contains(GLOBAL_CONTACT_RULES))
        {
            treatmentSKs.add(GLOBAL_CONTACT_RULES);
        }
        TableType tableType = rdmTable.getTable();
        List<TableRowType> rows = tableType.getRow();

        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            TableRowType tableRowType = rows.get(rowIndex);
            List<TableDataType> tableDataTypes = tableRowType.getCol();

            TableDataType tableDataType = tableDataTypes.get(rdmTable.getSKColumnIndex());
            String treatmentSKStr = tableDataType.getString().getVal();
            long treatmentSK = Long.parseLong(treatmentSKStr);

            if (treatmentToContactRulesMap != null && !treatmentToContactRulesMap.keySet().contains(treatmentSK))
            {
                treatmentSKs.add(treatmentSK);
            }
        }

        StringBuffer whereClause = null;

        // Example: SKs {-1, 12} give " TREATMENT_SK = . OR  TREATMENT_SK = 12 ". Terms follow
        // HashSet order, which is unspecified. An empty set leaves whereClause null and the query
        // is skipped.
        if (treatmentSKs.size() > 0)
        {
            for (Long treatmentSK : treatmentSKs)
            {
                if (whereClause == null) {
                    whereClause = new StringBuffer();
                } else {
                    whereClause.append(" OR ");
                }
                if (treatmentSK.equals(GLOBAL_CONTACT_RULES))
                {
                    // Global rules belong to no treatment. In SAS a lone period is the missing
                    // numeric value, so this term matches rules whose TREATMENT_SK is missing.
                    whereClause.append(" TREATMENT_SK = . ");
                } else
                {
            	    whereClause.append(" TREATMENT_SK = ").append(treatmentSK.toString()).append(" ");
                }
            }    	
        }

        if (whereClause != null) {
	        try {
	        	String reportingLibRef = MASessionHelper.getReportingLibRef(sid);
	        	String reportingLibRefStmt = null;
	        	try {
	        		
	        		// A null reporting library ends only the rule lookup, through the
	        		// ApplicationException handler at the end of this method.
	        		if ( reportingLibRef == null )
	        		{
	        			throw new ApplicationException("Failure getting reporting library: "+reportingLibRef);
	        		}
	        		SASLibraryInterface lib = LibraryHelper.getLib(sid, reportingLibRef);
	        		// The configured ref is replaced by the libref the library object reports,
	        		// which prefixes CI_CONTACT_RULE in the table name. The generated statement
	        		// text goes to the query with it.
	        		reportingLibRef = lib.getLibref();
	        		reportingLibRefStmt = lib.generateLibref();
	        	}
	        	catch(RemoteException re)
	        	{
	        		throw new ApplicationException("Failure getting libref for reporting library.", re);
	        	}
	        	catch(ServiceException e)
	        	{
	        		throw new ApplicationException("Failure getting libref for reporting library.", e);
	        	}
	            DataPatternManagerBean dataPatternManager = WebAppContext.getDataPatternManagerBean();
	            TableDataDO tableData = dataPatternManager.getTableColumnsData(sid, reportingLibRef + "." + contactRuleTableName, contactRuleColumnNames, 
	                    whereClause.toString(), reportingLibRefStmt);
	        	for (int i = 0; i < tableData.getNumRows(); i++) 
	        	{
	        		Object val = tableData.getValue(i, 0);
	        		// A rule SK that is neither Long nor Integer is stored as 0.
	        		long crSK = 0;
	        	    if (val instanceof Long)
	        	    {
	            	    crSK = ((Long)val).longValue();	
	        	    } else if (val instanceof Integer)
	        	    {
	        	    	crSK = ((Integer)val).longValue();
	        	    }
	        		String crName = tableData.getValue(i, 1).toString();
	        		
	        		if (crName != null)
	        		{
	        			crName = crName.trim();
	        		}
	        		
	        		val = tableData.getValue(i, 2);
	        		// Defaults to GLOBAL_CONTACT_RULES (-1). A TREATMENT_SK that is neither Long
	        		// nor Integer, as a missing value would be, files the rule under the global
	        		// key, and the rule is then flagged global below.
	        		Long treatmentSK = new Long(GLOBAL_CONTACT_RULES.longValue());
	        	    if (val instanceof Long)
	        	    {
	            	    treatmentSK = ((Long)val).longValue();
	        	    } else if (val instanceof Integer)
	        	    {
	        	    	treatmentSK = new Long(((Integer)val).intValue());
	        	    }
	        		
	            	// Unknown or blank type codes keep the default "contact", and unknown interval
	            	// codes below keep "none".
	            	String crTypeCode = tableData.getValue(i, 3).toString();
	            	String crType = "contact";
	            	if (crTypeCode != null)
	            	{
	            		crTypeCode = crTypeCode.trim();
	            		if (crTypeCode.equals("_CT")) {
	            			crType = "contact";
	            		} else if (crTypeCode.equals("_PR")) {
	            			crType = "presented";
	            		} else if (crTypeCode.equals("_RP")) {
	            			crType = "responseAny";
	            		} else if (crTypeCode.equals("_RR")) {
	            			crType = "responseRejected";
	            		} else if (crTypeCode.equals("_RA")) {
	            			crType = "responseAccepted";
	            		} 
	            	}
	            	String crIntervalCode = tableData.getValue(i, 4).toString();
	            	String crInterval = "none";
	            	if (crIntervalCode != null)
	            	{
	            		crIntervalCode = crIntervalCode.trim();
	            		if (crIntervalCode.equals("_NO")) {
	            			crInterval = "none";
	            		} else if (crIntervalCode.equals("_HR")) {
	            			crInterval = "hour";
	            		} else if (crIntervalCode.equals("_DY")) {
	            			crInterval = "day";
	            		} else if (crIntervalCode.equals("_WK")) {
	            			crInterval = "week";
	            		} else if (crIntervalCode.equals("_MN")) {
	            			crInterval = "month";
	            		} 
	            	}
	        		// Period and frequency become 0 when the value is neither Long nor Integer. A
	        		// Long outside int range is narrowed by intValue.
	        		val = tableData.getValue(i, 5);
	                int crPeriod = 0;
	        	    if (val instanceof Long)
	        	    {
	        	    	crPeriod = ((Long)val).intValue();	
	        	    } else if (val instanceof Integer)
	        	    {
	        	    	crPeriod = ((Integer)val).intValue();
	        	    }	        		
	        		val = tableData.getValue(i, 6);
	                int crFrequency = 0;
	        	    if (val instanceof Long)
	        	    {
	        	    	crFrequency = ((Long)val).intValue();	
	        	    } else if (val instanceof Integer)
	        	    {
	        	    	crFrequency = ((Integer)val).intValue();
	        	    }

	                String crChannelCd = tableData.getValue(i, 7).toString();
	            	if (crChannelCd != null)
	            	{
	            		crChannelCd = crChannelCd.trim();
	            		// A blank channel code is stored as null rather than as an empty string.
	            		if (crChannelCd.isEmpty()) {
	            			crChannelCd = null;
	            		}
	            	}
	                
	            	ContactRuleDO cr = new ContactRuleDO(Long.valueOf(crSK), crName, crType, crInterval, crChannelCd, crPeriod, crFrequency);
	            	if (GLOBAL_CONTACT_RULES.equals(treatmentSK))
	            	{
	            		cr.setGlobal(true);
	            	}
	            	// Rules are grouped by their own TREATMENT_SK. A list created here is reused
	            	// by every later treatment with that SK and by later calls given the same map.
	            	List contactRules = treatmentToContactRulesMap.get(treatmentSK);
	            	if (contactRules == null)
	            	{
	            		contactRules = new ArrayList();
	            		treatmentToContactRulesMap.put(treatmentSK, contactRules);
	            	}
	            	contactRules.add(cr);
	        	}
	        } catch(ApplicationException ae)
	        {
	        	// Any ApplicationException, including a missing reporting library, is only logged
	        	// as a warning. The treatments are still built, with whatever rules reached the
	        	// map before the failure.
	        	getLog(sid).warn("Getting contact rules from CDM failed", ae);
	        }
        }
    }
	
	/**
	 * Attach copies of the global and treatment specific contact rules to the
	 * treatment and set their statuses, using the violated rule of the treatment.
	 * @param treatment
	 * @param treatmentId
	 * @param treatmentIdToContactRuleViolatedMap
	 * @param treatmentToContactRulesMap
	 */
	private void populateTreatmentContactRules(TreatmentDO treatment, Long treatmentId, Map<Long, Long> treatmentIdToContactRuleViolatedMap,
			Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap)
	{
		// Statuses set here are 0 by default and 2 for the rule whose SK equals the violated SK
		// recorded for this treatment id. A rule gets 3 when a subject table exists but the
		// history table its type needs has no name. A rule gets 1 when it comes before the first
		// violated rule and contact rules are enabled for an eligible treatment.
		Long contactRuleViolatedSK = null;
		boolean hasSubject =getContactRuleSubjectTable() != null;
		if (treatmentIdToContactRuleViolatedMap != null)
		{
			// The violations map is keyed by the treatment id column, while rules are looked up
			// below by the treatment surrogate key. These are two different columns.
			contactRuleViolatedSK = treatmentIdToContactRuleViolatedMap.get(treatmentId);
		}
		
		List<ContactRuleDO> contactRules = new ArrayList<ContactRuleDO>();
		treatment.setContactRules(contactRules);
		
		List<ContactRuleDO> responseTypeRules = new ArrayList<ContactRuleDO>();
		List<ContactRuleDO> contactTypeRules = new ArrayList<ContactRuleDO>();
		List<ContactRuleDO> presentationTypeRules = new ArrayList<ContactRuleDO>();
		
		List<ContactRuleDO> globalRules = treatmentToContactRulesMap.get(GLOBAL_CONTACT_RULES);
		
		List<ContactRuleDO> treatmentRules = treatmentToContactRulesMap.get(treatment.getSurrogateKeyNbr());
		if (globalRules != null || treatmentRules != null)
		{
			ArrayList<ContactRuleDO> tmpContactRules = new ArrayList<ContactRuleDO>();
			if (globalRules != null)
			{
				tmpContactRules.addAll(globalRules);
			}
			if (treatmentRules != null)
			{
				tmpContactRules.addAll(treatmentRules);
			}
			
			for (ContactRuleDO contactRule : tmpContactRules)
			{
				ContactRuleDO contactRuleCopy = null;
				try {
					// Only copies get statuses, so the lists shared in the map are not changed
					// from one treatment to the next. A rule that cannot be cloned is left out of
					// this treatment.
					contactRuleCopy = (ContactRuleDO)contactRule.clone();					
				} catch (CloneNotSupportedException e){
					continue;
				}
				
				contactRuleCopy.setStatus(0);
				if (contactRuleViolatedSK != null && contactRuleViolatedSK.equals(contactRule.getSurrogateKey()))
				{
					// violated rules go to the front of their group
					contactRuleCopy.setStatus(2);
	    			if ("responseAny".equals(contactRule.getType()))
	    			{
	    				responseTypeRules.add(0, contactRuleCopy);
	    			} else if ("contact".equals(contactRule.getType()))
	    			{
	    				contactTypeRules.add(0, contactRuleCopy);
	    			} else
	    			{
	    				presentationTypeRules.add(0, contactRuleCopy);
	    			}
				} else
				{
	    			if ("responseAny".equals(contactRule.getType()))
	    			{
	    				responseTypeRules.add(contactRuleCopy);
	    				if (hasSubject && (getResponseTableName() == null || getResponseTableName().isEmpty()))
	    				{
	    					contactRuleCopy.setStatus(3);
	    				}
	    			} else if ("contact".equals(contactRule.getType()))
	    			{
	    				contactTypeRules.add(contactRuleCopy);
	    				if (hasSubject && (getContactTableName() == null || getContactTableName().isEmpty()))
	    				{
	    					contactRuleCopy.setStatus(3);
	    				}
	    			} else
	    			{
	    				presentationTypeRules.add(contactRuleCopy);
	    				if (hasSubject && (getContactTableName() == null || getContactTableName().isEmpty() 
	    						|| getPresentedTableName() == null || getPresentedTableName().isEmpty()))
	    				{
	    					contactRuleCopy.setStatus(3);
	    				}	    				
	    			}
				}
			}
		}
		// Group order decides which rules count as ahead of the violated one: all response rules,
		// then contact, then presentation. Within each group the violated rule comes first.
		contactRules.addAll(responseTypeRules);
		contactRules.addAll(contactTypeRules);
		contactRules.addAll(presentationTypeRules);
		// A null enabled flag, when the node output had no such boolean, counts as disabled.
		// Non-eligible treatments keep the statuses set above.
		if (hasSubject && getContactRulesEnabled() != null && getContactRulesEnabled() && treatment.isEligible())
		{
			// set statuses to indicate configured and not violated
			boolean foundViolated = false;
			// Example: statuses [0 response, 3 response, 2 contact, 0 presentation] become [1, 3,
			// 2, 0]. Rules ahead of the first 2 get 1 unless marked 3, and rules after it are left
			// as they are.
			for (ContactRuleDO contactRule : contactRules)
			{
				if (2 == contactRule.getStatus())
				{
					foundViolated = true;
				} else if (!foundViolated && 3 != contactRule.getStatus())
				{
					contactRule.setStatus(1);
				}
			}
		}
	}


	/**
	 * Get the contact rule violations from the RDM Table data.
	 * @param rdmTable - the RDM table data object: for the contact rule violations table.
	 * @return a map of treatment identifier to violated contact rule surrogate key.
	 */
	private Map<Long, Long> getContactRuleViolations(RDMContactRuleViolationsTable rdmTable)
	{
		Map<Long, Long> contactRuleViolations = new HashMap<Long, Long>();
		TableType tableType = rdmTable.getTable();
		List<TableRowType> rows = tableType.getRow();
		
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++){
			TableRowType tableRowType = rows.get(rowIndex);
			List<TableDataType> tableDataTypes = tableRowType.getCol();
			TableDataType tableDataType = tableDataTypes.get(rdmTable.getIdColumnIndex());
			long treatmentId = tableDataType.getInt().getVal();
			tableDataType = tableDataTypes.get(rdmTable.getRuleSKColumnIndex());
			long ruleSK = tableDataType.getInt().getVal();
			// One rule per treatment id. When a treatment has several violation rows, the last row
			// wins.
			contactRuleViolations.put(treatmentId, ruleSK);
		}
		
		return contactRuleViolations;
	}	
	/**
	 * Get the list of custom variables of a treatment from the custom
	 * variable RDM table for the treatment type.
	 * <p><code>
     *          FieldInfoDO
     *          --name
     *          --displayLabel
     *          --dataType
     *          --tag
     *          --columnName
     *          --staticField
     *          --required
     *          --allowMultipleValues
     *          --value >> List<String>
     * </code></p>
	 * @param long, the treatment id.
	 * @param String, treatment type: associated, arbitrated, maximum or non-eligible.
     * @param String, CDM time zone id.
	 * @return A list of CDM FieldInfoDO data objects, or null if there are none.
	 */
	private List<FieldInfoDO> getCustomVariables(long id, String treatmentType, String timeZoneId)
	{
		List<FieldInfoDO> customVariables = null;
		
		if (treatmentType.equals(MAXIMUM_TREATMENTS))
		{
			// Maximum treatments carry no custom variables, so their prompt values are built from
			// null.
			return null;
		}
		RDMTreatmentCustomVariableTable rdmTable = getTreatmentCustomVariableTable(treatmentType);
		if (rdmTable == null) return null;
		List<TableRowType> rows = getRDMTableRows(treatmentType);
		if (rows == null) return null;
		
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++){
			TableRowType tableRowType = rows.get(rowIndex);
			List<TableDataType> tableDataTypes = tableRowType.getCol();
			// Rows are matched on the treatment id, and each matching row becomes one field, in
			// table order.
			if (rdmTable.getId(tableDataTypes) == id)
			{
				// Found one, add it to the list
				FieldInfoDO customVariable = new FieldInfoDO();
				customVariable.setName(rdmTable.getName(tableDataTypes));
				customVariable.setDisplayLabel(rdmTable.getName(tableDataTypes));
				customVariable.setDataType(rdmTable.getType(tableDataTypes));
				if (customVariable.getDataType() == 0) {
					customVariable.setNumericType(3);
				}
				customVariable.setTag(rdmTable.getTag(tableDataTypes));
				customVariable.setColumnName(rdmTable.getColumnName(tableDataTypes));
				customVariable.setStaticField(!rdmTable.isDynamic(tableDataTypes));
				customVariable.setRequired(rdmTable.isRequired(tableDataTypes));
				String xRefListId = rdmTable.getXrefListId(tableDataTypes);
				// A list id that is null, blank or "." means the value is in this row itself.
				// Otherwise the values come from the list table.
				if (isMissingStringValue(xRefListId))
				{
					// There is no corresponding list, so use the value
					// in the custom variable table
					customVariable.setValue(rdmTable.getValue(tableDataTypes, timeZoneId));
				} else
				{
					List<String> listValues = getCustomVariableList(xRefListId, treatmentType);
					customVariable.setValue(listValues);
					
					// Multiple values are allowed only with two or more list entries. A single
					// entry is still stored as a one-element list, and no matching list rows store
					// null.
					if (listValues != null && listValues.size() > 1)
					{
						customVariable.setAllowMultipleValues(true);
					}
				}
				
				if (customVariables == null)
				{
					customVariables = new ArrayList<FieldInfoDO>();
				}
				
				customVariables.add(customVariable);
			}			
		}
		
		return customVariables;
	}
	/**
	 * Get the value of a custom variable list from the RDM table data.
	 * @param index - key id value used to get the correct rows of table
	 *  data from the RDM list table - list id column.
	 * @param treatmentType - selects the custom variable list table.
	 * @return List<String> A list of strings set from the list of
	 *  custom variable LOV table data, or null if there are none.
	 */
	private List<String> getCustomVariableList(String index, String treatmentType)
	{
		List<String> list = null;
		RDMTreatmentCustomVariableListTable rdmTable = null;

		TableType table = null;

		// Arbitrated treatments, and any type not named here, read the general treatment list
		// table.
		if (treatmentType.equals(NON_ELIGIBLE_ASSOCIATED_TREATMENTS))
		{
			rdmTable = new RDMTreatmentCustomVariableListTable(getNonEligibleTreatmentCustomVariableListsTable());
			table = getNonEligibleTreatmentCustomVariableListsTable();
		} else if (treatmentType.equals(ASSOCIATED_TREATMENTS))
		{
			rdmTable = new RDMTreatmentCustomVariableListTable(getPresentedTreatmentCustomVariableListsTable());
			table = getPresentedTreatmentCustomVariableListsTable();
		} else
		{
			rdmTable = new RDMTreatmentCustomVariableListTable(getTreatmentCustomVariableListsTable());
			table = getTreatmentCustomVariableListsTable();
		}
		
		List<TableRowType> rows = table.getRow();
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++){
			TableRowType tableRowType = rows.get(rowIndex);
			List<TableDataType> tableDataTypes = tableRowType.getCol();
			// List ids compare as strings, so "7" and "07" do not match.
			if (index.equals(rdmTable.getListId(tableDataTypes)))
			{
				// Found one, add it to the list
				if (list == null)
				{
					list = new ArrayList<String>();
				}
				
				list.add(rdmTable.getDisplayValue(tableDataTypes));
			}
		}
		return list;
	}
	
	/**
	 * Utility method to return the RDM custom variable table object.
	 * @param treatmentType
	 * @return the custom variable table object, or null for other treatment types.
	 */
	private RDMTreatmentCustomVariableTable getTreatmentCustomVariableTable(String treatmentType) {
		RDMTreatmentCustomVariableTable rdmTable = null;
		
		// Each type matches at most one branch. Maximum treatments and unknown types get null.
		if (treatmentType.equals(ASSOCIATED_TREATMENTS))
		{
			rdmTable = new RDMTreatmentCustomVariableTable(getPresentedTreatmentCustomVariablesTable());
		}
		
		if (treatmentType.equals(ARBITRATED_TREATMENTS))
		{
			rdmTable = new RDMTreatmentCustomVariableTable(getTreatmentCustomVariablesTable());
		}

        if (treatmentType.equals(NON_ELIGIBLE_ASSOCIATED_TREATMENTS))
        {
            rdmTable = new RDMTreatmentCustomVariableTable(getNonEligibleTreatmentCustomVariablesTable());
        }
		return rdmTable;
	}
	/**
	 * Utility method to return the RDM custom variables for an offer as
	 * a list of TableRowType objects.
	 * @param treatmentType
	 * @return List<TableRowType>
	 */
	private List<TableRowType> getRDMTableRows(String treatmentType)
	{
		
		// Maximum and unknown types give null, which getCustomVariables treats as having no
		// variables.
		if (treatmentType.equals(ASSOCIATED_TREATMENTS))
		{
			TableType table = getPresentedTreatmentCustomVariablesTable();
			return table == null ? null : table.getRow();
		}
		
		if (treatmentType.equals(ARBITRATED_TREATMENTS))
		{
			TableType table = getTreatmentCustomVariablesTable();
			return table == null ? null : table.getRow();
		}
		
        if (treatmentType.equals(NON_ELIGIBLE_ASSOCIATED_TREATMENTS))
        {
            TableType table = getNonEligibleTreatmentCustomVariablesTable();
            return table == null ? null : table.getRow();
        }
		return null;
	}
	
	/**
	 * determine the missing string flag: null, . or empty string.
	 * @param value
	 * @return boolean
	 */
	private boolean isMissingStringValue(String value) {
		
		// Only an exact "." counts as the missing marker. " . " with spaces is not missing, though
		// whitespace alone is.
		if (value == null || value.trim().length() == 0 || value.equals("."))
		{
			return true;
		}
		
		return false;
	}

	private List<DataType> getValues() {
		return _values;
	}

	private TableType getTreatmentsTable() {
		return _treatmentsTable;
	}

	private void setTreatmentsTable(TableType table) {
		_treatmentsTable = table;
	}

	private TableType getTreatmentCustomVariablesTable() {
		return _treatmentCustomVariablesTable;
	}
	private void setTreatmentCustomVariablesTable(TableType table) {
		_treatmentCustomVariablesTable = table;
	}
	private TableType getTreatmentCustomVariableListsTable() {
		return _treatmentCustomVariableListsTable;
	}
	private void setTreatmentCustomVariableListsTable(TableType table) {
		_treatmentCustomVariableListsTable = table;
	}

	private TableType getPresentedTreatmentCustomVariablesTable() {
		return _presentedTreatmentCustomVariablesTable;
	}
	private void setPresentedTreatmentCustomVariablesTable(TableType table) {
		_presentedTreatmentCustomVariablesTable = table;
	}
	private TableType getPresentedTreatmentCustomVariableListsTable() {
		return _presentedTreatmentCustomVariableListsTable;
	}
	private void setPresentedTreatmentCustomVariableListsTable(TableType table) {
		_presentedTreatmentCustomVariableListsTable = table;
	}

	private TableType getPresentedTreatmentsTable() {
		return _presentedTreatmentsTable;
	}
	private void setPresentedTreatmentsTable(TableType table) {
		_presentedTreatmentsTable = table;
	}

	private TableType getPreMaximumTreatmentsTable() {
		return _preMaximumTreatmentsTable;
	}
	private void setPreMaximumTreatmentsTable(TableType table) {
		_preMaximumTreatmentsTable = table;
	}

	public TableType getContactRuleViolationsTable() {
		return _contactRuleViolationsTable;
	}

	public void setContactRuleViolationsTable(TableType table) {
		_contactRuleViolationsTable = table;
	}

	public TableType getContactRuleSubjectTable() {
		return _contactRuleSubjectTable;
	}

	public void setContactRuleSubjectTable(TableType table) {
		_contactRuleSubjectTable = table;
	}

    public TableType getNonEligibleTreatmentsTable() {
        return _nonEligibleTreatmentsTable;
    }
    
    public void setNonEligibleTreatmentsTable(TableType nonEligibleTreatmentsTable) {
        _nonEligibleTreatmentsTable = nonEligibleTreatmentsTable;
    }
    
    public TableType getNonEligibleTreatmentCustomVariablesTable() {
        return _nonEligibleTreatmentCustomVariablesTable;
    }
    
    public void setNonEligibleTreatmentCustomVariablesTable(TableType nonEligibleTreatmentCustomVariablesTable) {
        _nonEligibleTreatmentCustomVariablesTable = nonEligibleTreatmentCustomVariablesTable;
    }
    
    public TableType getNonEligibleTreatmentCustomVariableListsTable() {
        return _nonEligibleTreatmentCustomVariableListsTable;
    }
    
    public void setNonEligibleTreatmentCustomVariableListsTable(TableType nonEligibleTreatmentCustomVariableListsTable) {
        _nonEligibleTreatmentCustomVariableListsTable = nonEligibleTreatmentCustomVariableListsTable;
    }

	public String getResponseTableName() {
		return _responseTableName;
	}

	public void setResponseTableName(String responseTableName) {
		_responseTableName = responseTableName;
	}

	public String getPresentedTableName() {
		return _presentedTableName;
	}

	public void setPresentedTableName(String presentedTableName) {
		_presentedTableName = presentedTableName;
	}

	public String getContactTableName() {
		return _contactTableName;
	}

	public void setContactTableName(String contactTableName) {
		_contactTableName = contactTableName;
	}

	public Boolean getContactRulesEnabled() {
		return _contactRulesEnabled;
	}

	public void setContactRulesEnabled(Boolean contactRulesEnabled) {
		this._contactRulesEnabled = contactRulesEnabled;
	}	

	private Log getLog(SID sid) {
		// Created once with the first SID passed in; later SIDs do not change it.
		if ( _log == null )
		{
			LoggingService loggingService = LoggingService.getInstance();
			String className = getClass().getName();
			_log = loggingService.getLog(sid, className);
		}
		return _log;
	}

}
