/*
 * Builds AnalysisOption objects from analysis option metadata in the database or the metadata
 * cache, then fills in their current values, labels and categories. readAnalysisOptions is the
 * entry point. It fetches the option records for one analysis type and warranty type and applies
 * the stored option table entries as current values. It then resolves labels for
 * reporting-variable options and "dataTypeLabels" options, and sorts the options by group and
 * sequence number when entries were given. Each direct SQL read runs a named statement, walks the
 * result set, closes the statement in finally and logs the elapsed time. At each step the
 * useCaching flag chooses between MetadataCache and a direct read.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisOptionEntry;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroupChildType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueCategory;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataTypeRecord;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.HashTree;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AnalysisOptionMetadataReader extends MetadataReader {   
	
	/**
	 * The SQL helper and connection go to MetadataReader, which supplies the shared helpers this
	 * class calls (newInputField, currency and type lookups, session info).
	 */
	public AnalysisOptionMetadataReader (SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}
	
	
	/**
	 * With caching on, MetadataCache is handed this reader's SQL helper and connection and
	 * supplies the group tree; otherwise the groups are queried on every call.
	 */
	public Tree readAnalysisOptionGroups(boolean useCaching) throws WarrantyException {
		Tree groups;
		
		if (useCaching) {
			//check the cache
			groups = MetadataCache.instance().getAnalysisOptionGroups(getSQLUtil(), getSqlConnection());
			
		} else {
			groups = readAnalysisOptionGroupRecords();
		}
		
		return groups;
	}


	/**
	 * @return tree of analysis option groups read from the database
	 * @throws WarrantyException
	 */
	protected Tree readAnalysisOptionGroupRecords() throws WarrantyException {
		// The tree is two levels deep: a root of child type GROUPS, then one child per row whose
		// own child type is FIELDS.
		InputFieldGroup root = createRootInputFieldGroup(InputFieldGroupChildType.GROUPS);
		HashTree inputFieldGroups = new HashTree(root);
		Statement stmt = null;
		long startRS = -1;

		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
					"parmsl.select.AnalysisOptionGroups", null, null, null);
			// startRS is set only after the statement has run, so if executeStatement throws, the
			// timing written in finally still carries -1 as its start.
			startRS = System.currentTimeMillis();
			ResultSet rs = stmt.getResultSet();				
			while (rs.next()) {
				ID groupId = getSQLUtil().getIdColumnValue(rs, 1);
				String groupLabel = getSQLUtil().getStringColumnValue(rs, 2);
				// The group's sequence number from column 3 is what sortOptions compares to order
				// groups.
				int seqNo = rs.getInt(3);
				InputFieldGroup group = new InputFieldGroup(groupId, 
						null, seqNo, groupLabel, InputFieldGroupChildType.FIELDS);
				inputFieldGroups.add(root, group);
			}
		} catch (SQLException e) {
			throw new WarrantyException(
					ErrorCode.SQL_ERROR,
					"Problem fetching meta analysis options groups", e);
		} finally {
			// stmt is still null here when executeStatement threw before returning.
			getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1L, startRS, finish);
		}

		return inputFieldGroups;
	}
		
	
	
	
	
	/**
	 * Runs in a fixed order: load records and apply entries, gather distinct values that need
	 * labels, resolve them, then sort. The HashMaps act as sets of distinct actual values; a value
	 * repeated across options is looked up once, and its null entry is later replaced by the
	 * lookup result.
	 */
	public List readAnalysisOptions(AnalysisType analType, WarrantyType wrtyType, List optionTableEntries, boolean forAdminWorkspace, boolean useCaching) throws WarrantyException {
		List options = retrieveAnalysisOptionRecords(analType, wrtyType, optionTableEntries, forAdminWorkspace, useCaching);
		
		//if there are reporting variables, we need to retrieve possible values
		HashMap reportingVariables = new HashMap(); 
		HashMap dataTypes = new HashMap();
		for (int i=0; i<options.size(); i++) {
			AnalysisOption field = (AnalysisOption) options.get(i);
			if (AnalysisOption.isReportingOption(field.getName())) {
				
				//for the reporting variables, we need to retrieve the label with categorization
				List currValues = field.getCurrentValues();
				int nValues = currValues.size();
				for (int j=0; j<nValues; j++) {
					InputFieldValue value = (InputFieldValue) currValues.get(j);
					// Null is a placeholder; readAnalysisVariablesToGetPossibleValues replaces it
					// with a {label, category} String array.
					reportingVariables.put(value.getActualValue(), null);
				}				
				
			} else if ("dataTypeLabels".equalsIgnoreCase(field.getName())) {
				//for the data types, we need to retrieve the labels from the data type records
				List currValues = field.getCurrentValues();
				int nValues = currValues.size();
				for (int j=0; j<nValues; j++) {
					InputFieldValue value = (InputFieldValue) currValues.get(j);
					// Null is a placeholder; readDataTypeRecordsToGetPossibleValues replaces it
					// with the resolved label string.
					dataTypes.put(value.getActualValue(), null);
				}				
			}
		}
		
		// The lookup is skipped when no option of this kind has any current value.
		if (!reportingVariables.isEmpty()) {
			readAnalysisVariablesToGetPossibleValues(reportingVariables, options, useCaching);
		} 		

		if (!dataTypes.isEmpty()) {
			readDataTypeRecordsToGetPossibleValues(dataTypes, options, useCaching);
		}
		
		//we need to sort the options
		if (optionTableEntries != null) {
			sortOptions(options, useCaching);
		}
		
		return options;
	}


	/**
	 * @param dataTypes
	 * @param options
	 * @throws WarrantyException
	 */
	private void readDataTypeRecordsToGetPossibleValues(HashMap dataTypes,
			List options, boolean useCaching) throws WarrantyException {
		// Works in two passes. First each distinct value key is resolved to a label against all
		// data type records. Then that label is applied to every current value of each
		// "dataTypeLabels" option.
		List dataTypeRecords;
		if (useCaching) {
			//read from cache
			dataTypeRecords = MetadataCache.instance().getDataTypeRecords(getSQLUtil(), getSqlConnection());
		} else {
			dataTypeRecords = getDataTypeRecords();
		}
		
		int nRecords = dataTypeRecords.size();
		Iterator itr = dataTypes.keySet().iterator();
		while (itr.hasNext()) {
			Object actualValue = itr.next();
			
			//actual value may be of the format, dataTypeId dataTypeDetail - split it up
			String[] actualValueParts = TextFormatter.splitAndTrim(actualValue.toString(), " ");
			
			String dataTypeLabel = null;
			for (int i=0; i<nRecords; i++) {
				DataTypeRecord record = (DataTypeRecord) dataTypeRecords.get(i);
				ID dataTypeId = record.getDataTypeId();
				String dataTypeDetail = record.getDataTypeDetail();
				// Ids and details are compared ignoring case, and the first matching record wins.
				if (
					(actualValueParts.length > 1 
					 && dataTypeId.getInternalRep().equalsIgnoreCase(actualValueParts[0])
					 && !getSQLUtil().isNullOrEmpty(dataTypeDetail)
					 && dataTypeDetail.equalsIgnoreCase(actualValueParts[1])) 
					|| 
					(actualValueParts.length == 1 && dataTypeId.getInternalRep().equalsIgnoreCase(actualValueParts[0]))) {
					
					dataTypeLabel = record.getDataTypeDescription();
					break;
				}
			}
			
			
			
			//we couldn't find the label from the dataTypeRecords list
			if (dataTypeLabel == null) {
				// An unmatched value is shown with its raw text as its label.
				dataTypeLabel = actualValue.toString();
			} 
			// Replacing the value of an existing key is not a structural change, so the keySet
			// iterator stays usable.
			dataTypes.put(actualValue, dataTypeLabel);
		}
		
		int nOptions = options.size();
		for (int i=0; i<nOptions; i++) {
			AnalysisOption field = (AnalysisOption) options.get(i);
			if ("dataTypeLabels".equalsIgnoreCase(field.getName())) {
				List currValues = field.getCurrentValues();
				int nValues = currValues.size();
				for (int j=0; j<nValues; j++) {
					InputFieldValue value = (InputFieldValue) currValues.get(j);
					String label = (String) dataTypes.get(value.getActualValue());
					// The category's id and name are both the label, so values are categorised by
					// their label text.
					value.setCatetory(new InputFieldValueCategory(new ID(label), label));										
					value.setLabel(label);
				}
				
				// Possible values are seeded from the current values only when empty, so both
				// lists then hold the same value objects.
				if (field.getPossibleValues().isEmpty()) {
					field.getPossibleValues().addAll(currValues);
				}
			}
		}		
	}

	/**
	 * @param analType
	 * @param wrtyType
	 * @param optionTableEntries
	 * @return List of analysis options with current values set from the option table entries
	 * @throws WarrantyException
	 */
	private List retrieveAnalysisOptionRecords(AnalysisType analType, WarrantyType wrtyType, List optionTableEntries, boolean forAdminWorkspace, boolean useCaching) throws WarrantyException {
		//create a map
		HashMap optionTableEntriesMap = new HashMap();
		// Entries are keyed by id; if two entries share an id, the later one wins.
		if (optionTableEntries != null) {
			int nEntries = optionTableEntries.size();
			for (int i=0; i<nEntries; i++) {
				AnalysisOptionEntry entry = (AnalysisOptionEntry) optionTableEntries.get(i);
				optionTableEntriesMap.put(entry.getId(), entry);
			}			
		}
		
		// The session locale's string form is passed to the cache together with the analysis and
		// warranty types.
		String localeStr = getSQLUtil().getSessionInfo().getLocale().toString();
		List options; 
		if (useCaching) {
			options = MetadataCache.instance().getAnalysisOptionsForAnalysisType(this, localeStr, analType, wrtyType, forAdminWorkspace);
		} else {
			//read from the database
			options = readAnalysisOptionRecords(analType, wrtyType, forAdminWorkspace);
		}
		
		
		//set the current values
		for (int i=0; i<options.size(); i++) {
			AnalysisOption field = (AnalysisOption) options.get(i); 
			// An option with no matching entry keeps whatever current values it already had.
			setCurrentValuesFromAnalysisOptionEntry(field, optionTableEntriesMap, useCaching);
		} 		
				
		return options;
	}


	/**
	 * @param reportingVariables
	 * @param options
	 * @throws WarrantyException
	 */
	private void readAnalysisVariablesToGetPossibleValues(
			HashMap reportingVariables, List options, boolean useCaching)
			throws WarrantyException {
		
		// Both branches fill the map's values with {label, category} arrays for the ids they find.
		if (useCaching) {
			//read from cache
			String localeStr = getSQLUtil().getSessionInfo().getLocale().toString();
			MetadataCache.instance().getAnalysisVariables(this, localeStr, reportingVariables);
		} else {
			readAnalysisVariablesNonCached(reportingVariables);
		}
		
		//set possibilities for reporting variables 
		int nOptions = options.size();
		for (int i=0; i<nOptions; i++) {
			AnalysisOption field = (AnalysisOption) options.get(i);
			if (AnalysisOption.isReportingOption(field.getName())) {
				List currValues = field.getCurrentValues();
				int nValues = currValues.size();
				for (int j=0; j<nValues; j++) {
					InputFieldValue value = (InputFieldValue) currValues.get(j);
					// A current value given no {label, category} pair above falls back to its raw
					// value for both; labels[0] is the label and labels[1] the category.
					String[] labels = (String[]) reportingVariables.get(value.getActualValue());
					if (labels == null) {
						String rawValue = value.getActualValue().toString();
						labels = new String[] {rawValue, rawValue};
					}
					value.setLabel(labels[0]);
					// Category id and name are both taken from the category text, so options with
					// the same category text group together.
					value.setCatetory(new InputFieldValueCategory(new ID(labels[1]), labels[1]));					
				}
				
				if (field.getPossibleValues().isEmpty()) {
					field.getPossibleValues().addAll(currValues);
				}
			}
		}
	}

	/**
	 * Fills the given map of reporting variables with their corresponding label and category
	 * @param reportingVariables Map of reporting variables
	 * @throws WarrantyException
	 */
	protected void readAnalysisVariablesNonCached(HashMap reportingVariables) throws WarrantyException {
		// An empty map selects every variable through the ".all.WHERE" clause, and each row is
		// added as a new key. Otherwise the key set becomes the WHERE argument.
		long startRS = -1;
		Statement stmt = null;
		try {
			if (reportingVariables == null || reportingVariables.size() == 0) {
				stmt = getSQLUtil().executeStatement(getSqlConnection(),
						"parmsl.select.Variables", null, 
						"parmsl.select.Variables.all.WHERE", null);				 
			} else {
				stmt = getSQLUtil().executeStatement(getSqlConnection(),
						"parmsl.select.Variables", null, 
						"parmsl.select.Variables.WHERE", new Object[] {reportingVariables.keySet()});				
			}
			startRS = System.currentTimeMillis();
			ResultSet rs = stmt.getResultSet();
			
			// Evaluated once before the loop rather than per row.
			boolean isMCSEnabled = isMCSEnabled();
			while (rs.next()) {
				String varId = getSQLUtil().getStringColumnValue(rs, 1);
				String label = getSQLUtil().getStringColumnValue(rs, 2);
				String category = getSQLUtil().getStringColumnValue(rs, 3);
				// Column 5 (subtype) and column 6 (variable name) are read only in this mode;
				// column 4 is never read.
				if (isMCSEnabled) {
					String subType = getSQLUtil().getStringColumnValue(rs, 5);
					boolean isOfTypeCurrency = isOfTypeCurrency(subType);
					if (isOfTypeCurrency) {
						String varName = getSQLUtil().getStringColumnValue(rs, 6);
						label = getLabelWithCurrencyCode(varName, label);
					}
				}
				
				// Each value is {label, category}, the layout
				// readAnalysisVariablesToGetPossibleValues relies on as labels[0] and labels[1].
				reportingVariables.put(varId, new String[] {label, category});
			}
		} catch (SQLException e) {
			// Only the SQLException's text goes into the message; the exception is not passed as
			// the cause.
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					"Problem fetching analysis options: " + e);
		} finally {
			getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1L, startRS, finish);
		}
	}

	/** 
	 * Map of analysis type and list of analysis options retrieved from database
	 * @param wrtyType
	 * @return
	 * @throws WarrantyException
	 */
	protected HashMap readAnalysisOptionRecords(WarrantyType wrtyType) throws WarrantyException {
		// Reads every option of one warranty type and buckets them by analysis type internal
		// representation. forAdminWorkspace is false, so loadAnalysisOption never returns null
		// here, and useCaching is passed as true.
		long startRS = -1;
		Statement stmt = null;

		HashMap optionsByAnalysisType = new HashMap();
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
					"parmsl.select.AnalysisOptions", null, 
					"parmsl.where.warrantyType.eq", new Object[] {wrtyType});
			startRS = System.currentTimeMillis();
			ResultSet rs = stmt.getResultSet();
			
			while (rs.next()) {
				AnalysisOption field = loadAnalysisOption(rs, false, wrtyType, true);
				AnalysisType analType = field.getAnalysisType();
				String key = analType.getInternalRepresentation();
				List options = (List) optionsByAnalysisType.get(key);
				// Each bucket is created on first use and keeps its options in result-set order.
				if (options == null) {
					options = new ArrayList();
					optionsByAnalysisType.put(key, options);
				}
				options.add(field);
			}
		} catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					"Problem fetching analysis options: " + e);
		} finally {
			getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1L, startRS, finish);
		}
		return optionsByAnalysisType;
	}
	
	
	/**
	 * Per-analysis-type read. With forAdminWorkspace true, loadAnalysisOption may return null for
	 * an option, and that option is dropped.
	 */
	private ArrayList readAnalysisOptionRecords(AnalysisType analType, WarrantyType wrtyType, boolean forAdminWorkspace) throws WarrantyException {
		long startRS = -1;
		
		ArrayList options = new ArrayList();
		Statement stmt = null;

		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
					"parmsl.select.AnalysisOptions", null, 
					"parmsl.where.analysisType.and.warrantyType.eq", new Object[] {analType, wrtyType});
			startRS = System.currentTimeMillis();
			ResultSet rs = stmt.getResultSet();
			
			
			while (rs.next()) {
				AnalysisOption field = loadAnalysisOption(rs, forAdminWorkspace, wrtyType, false);
				if (field != null) {
					options.add(field);
				}
			}
		} catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					"Problem fetching analysis options: " + e);
		} finally {
			getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1L, startRS, finish);
		}
		
		return options;
		
	}
	

	/**
	 * Sorts by group sequence number, then by option sequence number. Example: A has group seq 2
	 * and option seq 1, B has group seq 1 and option seq 5; 2-1=1, so B sorts first. If either
	 * option's group is not in the list, only option sequence numbers are compared.
	 * Collections.sort is stable, so ties keep their input order.
	 */
	private void sortOptions(List options, boolean useCaching) throws WarrantyException {
		//retrieve the appropriate groups
		final List groups = readAnalysisOptionGroups(useCaching).asList();
		
		//sort the attributes, first by group, and the by attribute seq no
		Collections.sort(options, new Comparator() {
			public int compare(Object o1, Object o2) {
				AnalysisOption option1 = (AnalysisOption) o1;
				AnalysisOption option2 = (AnalysisOption) o2;
				InputFieldGroup group1 = getGroup(option1.getGroupId());
				InputFieldGroup group2 = getGroup(option2.getGroupId());
				
				int optionComparison = option1.getSeqNo() - option2.getSeqNo();
				if (group1 == null || group2 == null) {
					//cant sort by group if they dont exist
					return optionComparison;
				} else {
					//sort by group first, then by attribute
					int groupComparison = group1.getSeqNo() - group2.getSeqNo();
					if (groupComparison == 0) {
						return optionComparison;
					} else {
						return groupComparison;
					}
				}
			}
			
			// Linear scan of the group list, repeated for both options on every comparison.
			private InputFieldGroup getGroup(ID groupId) {
				int len = groups.size();
				for (int i=0; i<len; i++) {
					InputFieldGroup group = (InputFieldGroup) groups.get(i);
					if (group.getId().equals(groupId)) {
						return group;
					}
				}
				
				return null;
			}			
		});
	}

	
	/**
	 * Reads columns 1 to 29 by position, so their order must match the
	 * "parmsl.select.AnalysisOptions" select. In the admin workspace, an option whose name
	 * getsValuesFromCREATEAOXMLMacro accepts is rejected with null before any further column is
	 * read.
	 */
	protected AnalysisOption loadAnalysisOption(ResultSet rs, boolean forAdminWorkspace, WarrantyType wrtyType, boolean useCaching) throws SQLException, WarrantyException {
		ID inputFieldId = getSQLUtil().getIdColumnValue(rs, 1);
		String name = getSQLUtil().getStringColumnValue(rs, 2);
		
		if (forAdminWorkspace) {
			if (AnalysisOption.getsValuesFromCREATEAOXMLMacro(name)) {
				return null;
			}
		}
		
		String label = getSQLUtil().getStringColumnValue(rs, 3);
		String inputFieldType = getSQLUtil().getStringColumnValue(rs, 4);
		boolean isRange = getSQLUtil().getBooleanColumnValue(rs, 5);
		String formatRegex = getSQLUtil().getStringColumnValue(rs, 6);
		short sign = getSignColumnValue(rs, 7);		
		boolean allowZero = getSQLUtil().getBooleanColumnValue(rs, 8);		
		// Per JDBC, getShort and getInt return 0 for SQL NULL, so a missing precision, count or
		// sequence number becomes 0.
		short precision = rs.getShort(9);
		String dateType = getSQLUtil().getStringColumnValue(rs, 10);
		String dateStylePattern = getSQLUtil().getStringColumnValue(rs, 11);
		int minCurrentValues = rs.getInt(12);
		int maxCurrentValues = rs.getInt(13);

		String inputFieldSource = getSQLUtil().getStringColumnValue(rs, 14);
		String inputFieldTableLibrary = getSQLUtil().getStringColumnValue(rs, 15);
		String inputFieldTableName = getSQLUtil().getStringColumnValue(rs, 16);
		String inputFieldTableWhere = getSQLUtil().getStringColumnValue(rs, 17);
		int inputFieldTableNumRows = rs.getInt(18);
		String inputFieldValueColumn = getSQLUtil().getStringColumnValue(rs, 19);
		
		String inputFieldLabelColumn = getSQLUtil().getStringColumnValue(rs, 20);
		
		// getObject keeps SQL NULL as null, so a missing bound stays null instead of 0.
		Number minValue = (Number) rs.getObject(21);
		Number maxValue = (Number) rs.getObject(22);
		
		String wrtyTypeStr = getSQLUtil().getStringColumnValue(rs, 23);
		// The warranty type set on the option comes from column 23; the argument value is
		// replaced.
		wrtyType = getWarrantyType(wrtyTypeStr);
		
		String analTypeStr = getSQLUtil().getStringColumnValue(rs, 24);
		AnalysisType analType = getAnalysisType(analTypeStr);
		
		ID groupId = getSQLUtil().getIdColumnValue(rs, 25);
		int seqNo = rs.getInt(26);
		
		boolean requiredField = getSQLUtil().getBooleanColumnValue(rs, 27);
		
		boolean allowDefaultValues = getSQLUtil().getBooleanColumnValue(rs, 28);
		List defaultValues = null;
		// Column 29 is read only when column 28 allows defaults; otherwise defaultValues stays
		// null.
		if (allowDefaultValues) {
			defaultValues = getSQLUtil().getStringListColumnValue(rs, 29);
		}

		
		//input field value and label column names are the same as the columns
		AnalysisOption field = (AnalysisOption) newInputField(
			AnalysisOption.class, 
			inputFieldId, name, label, inputFieldType, isRange, formatRegex, sign, allowZero, precision,  
			dateType, dateStylePattern, 
			requiredField, 
			minCurrentValues, maxCurrentValues, 
			minValue, maxValue, 
			defaultValues, 
			false, inputFieldTableLibrary, 
			inputFieldTableName, inputFieldTableWhere, inputFieldTableNumRows, 
			inputFieldValueColumn, inputFieldValueColumn, 
			inputFieldLabelColumn, inputFieldLabelColumn, false, groupId, seqNo,
			false,
			_recordsPerPage,
			inputFieldSource, useCaching);
		field.setWarrantyType(wrtyType);
		field.setAnalysisType(analType);
		field.setAllowDefaultValues(allowDefaultValues);
				
		return field;
	}


	/**
	 * @param field
	 * @param optionTableEntriesMap
	 * @param useCaching
	 * @throws WarrantyException
	 */
	private void setCurrentValuesFromAnalysisOptionEntry(AnalysisOption field, HashMap optionTableEntriesMap, boolean useCaching) throws WarrantyException {
		
		// Without an entry for this option's id, the field is left unchanged.
		AnalysisOptionEntry entry = (AnalysisOptionEntry) optionTableEntriesMap.get(field.getId());
		if (entry != null) {

			String valueString = entry.getValueString();
			List values = null;
			// A dynamic date keeps its whole stored string as one value; every other type is split
			// into a list by splitAndTrim.
			if (InputFieldType.DYNAMIC_DATE.equals(field.getType())) {
				values = new ArrayList(1);
				values.add(valueString);
			} else {
				values = getSQLUtil().splitAndTrim(valueString);
			}
			
			// Macro-sourced options take the split strings as they are, skipping legacy conversion
			// and lookup loading.
			if (AnalysisOption.getsValuesFromCREATEAOXMLMacro(field.getName())) {
				field.setCurrentValues(values);
			} else {	
				
				//handle the legacy values
				values = OptionsTableEntry.handleStoredInputFieldValues(field.getType(), values);			
				
				//handle paged lookups
				LookupTableMetadata lookup = field.getLookupTable();
				// For a paged lookup, the stored values are replaced by what loadPossibleValues
				// returns for them. An empty list skips the call.
				if (!values.isEmpty() && lookup != null && lookup.isPagingSupported()) {
					values = loadPossibleValues(lookup, field.getValidator(), values, useCaching);
				}
				field.setCurrentValues(values);
			}
		}
	}
	
	/**
	 * Base reference currency is checked before local currency. If the variable name matches
	 * neither, the label comes back unchanged; otherwise the locale's format resource receives the
	 * label as {0} and the currency code as {1}.
	 */
	private String getLabelWithCurrencyCode(String varName, String label) {
		
		String result = label;
		Object[] args = null;
		String currencyCode = null;
		if (isOfTypeBaseReferenceCurrency(varName)) {
			currencyCode = getBaseReferenceCurrencyCode();
		} else if (isOfTypeLocalCurrency(varName)) {
			currencyCode = getUserCurrencyCode();
		}
				
		if (currencyCode != null) {
			args = new Object[] {label, currencyCode};			
			String value = RB.getStringResource("AnalysisOptionMetadataReader.mcs.variable.fmt.txt",
					getSessionInfo().getLocale());
			result = MessageFormat.format(value, args);	
		}
				
		return result;
	}
}
