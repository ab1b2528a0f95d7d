/*
 * Turns a CompareSettings object into a table Report with two character columns, property name and
 * property value, and exactly five rows in a fixed order: class statistic, interval statistic,
 * selection table, selection depth and cutoff. apply hands both arguments to the validator's null
 * check with ServerErrorException as the exception class, then buildComparePropertiesReport
 * defines the columns and, for each setting, looks its raw string up with the matching enumeration
 * group's fromLabel. The result goes to createDataRow, which picks the shown value from the raw
 * string, a client-locale message or the enumeration label. The description, column labels and
 * translated values all come from AuditHelper.
 */
package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.commons.representations.results.Parameter;
import com.ralnoro.analytics.commons.representations.results.ParameterType;
import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.representations.results.ReportType;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupClassStatistic;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupCutoff;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupIntervalStatistic;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionDepth;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionTable;
import com.ralnoro.analytics.datamining.commons.enumerations.MessageIdWithLabel;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.representations.CompareSettings;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Maps compare settings to a table report with a property name and a property value column,
 * one row per compare setting.
 * 
 */
@Component
public class CompareSettingsToReportMapper implements BiFunction<CompareSettings, Boolean, Report> {

	/**
	 * Used both as the parameter names in the report's parameter map and as the keys of every
	 * row's data map, so a row's two entries line up with the two column definitions.
	 */
	private static final String PROPERTY_NAME_KEY = "propertyName";
	private static final String PROPERTY_VALUE_KEY = "propertyValue";

	private final Logger					logger				= LoggerFactory.getLogger(this.getClass());

	@Autowired
	private MethodArgumentValidator			methodArgumentValidator;
	/**
	 * Supplies the client-locale messages for the report description, the column labels and
	 * translated property values.
	 */
	@Autowired
	AuditHelper auditHelper; 

	@Override
	public Report apply(CompareSettings compareSettings, Boolean translateValues) throws ServerErrorException {
		// translateValues is a Boolean here but createDataRow takes a primitive boolean, so a null
		// would otherwise fail on unboxing further down.
		methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "compareSettings",
				compareSettings);
		methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "translateValues",
				translateValues);

		return buildComparePropertiesReport(compareSettings, translateValues);
	}

	/**
	 * Build a report with the known modeling properties.
	 */
	private Report buildComparePropertiesReport(CompareSettings compareSettings, Boolean translateValues) {
		Report comparePropertiesReport = new Report();
		comparePropertiesReport.setType(ReportType.TABLE);
		comparePropertiesReport.setName("compareSettings");

		// Only the description is localized; the report name stays the fixed key
		// "compareSettings".
		comparePropertiesReport.setDescription(
				auditHelper.getClientLocaleMessage(MessageKey.MODEL_COMPARE_PROPERTIES_TABLE_NAME));

		// Column 0 holds the property name and column 1 the property value, both typed CHAR.
		Parameter propertyNameParameter = new Parameter();
		propertyNameParameter.setOrder(0);
		propertyNameParameter.setType(ParameterType.CHAR);
		propertyNameParameter.setLabel(auditHelper.getClientLocaleMessage(MessageKey.PROPERTY_NAME_COLUMN));
		propertyNameParameter.setParameter(PROPERTY_NAME_KEY);
		propertyNameParameter.setValues(Collections.singletonList(PROPERTY_NAME_KEY)); 

		Parameter propertyValueParameter = new Parameter();
		propertyValueParameter.setOrder(1);
		propertyValueParameter.setType(ParameterType.CHAR);
		propertyValueParameter.setLabel(auditHelper.getClientLocaleMessage(MessageKey.PROPERTY_VALUE_COLUMN));
		propertyValueParameter.setParameter(PROPERTY_VALUE_KEY);
		propertyValueParameter.setValues(Collections.singletonList(PROPERTY_VALUE_KEY)); 

		// A HashMap keeps no order, so column position is carried only by each Parameter's order
		// value.
		Map<String, Parameter> parameterMap = new HashMap<String, Parameter>();
		parameterMap.put(propertyNameParameter.getParameter(), propertyNameParameter);
		parameterMap.put(propertyValueParameter.getParameter(), propertyValueParameter);

		comparePropertiesReport.setParameterMap(parameterMap);

		// Rows are appended in the fixed sequence below, so the row order never depends on the
		// input.
		List<DataRow> dataRows = new ArrayList<>();
		
		logger.debug("Create class statistic data row");
		// A null setting becomes an empty string so fromLabel always gets a non-null argument; if
		// fromLabel finds no match, that empty string is what the row shows.
		String classStatisticValue = compareSettings.getClassStatistic()==null ? "" : compareSettings.getClassStatistic(); 
		// The property name column gets the fixed key "selectionCriteriaClass", which is not
		// translated even when translateValues is true.
		dataRows.add(createDataRow(EnumerationGroupClassStatistic.fromLabel(classStatisticValue), 
				classStatisticValue, "selectionCriteriaClass", translateValues));
		
		logger.debug("Create interval statistic data row");
		String intervalStatisticValue = compareSettings.getIntervalStatistic()==null ? "" : compareSettings.getIntervalStatistic();
		dataRows.add(createDataRow(EnumerationGroupIntervalStatistic.fromLabel(intervalStatisticValue), 
				intervalStatisticValue, "selectionCriteriaInterval", translateValues));
		
		logger.debug("Create selection table data row");
		String selectionTableValue = compareSettings.getSelectionTable()==null ? "" : compareSettings.getSelectionTable();
		dataRows.add(createDataRow(EnumerationGroupSelectionTable.fromLabel(selectionTableValue), 
				selectionTableValue, "selectionTable", translateValues));
		
		logger.debug("Create selection depth data row");
		String selectionDepthValue = compareSettings.getSelectionDepth()==null ? "" : compareSettings.getSelectionDepth();
		dataRows.add(createDataRow(EnumerationGroupSelectionDepth.fromLabel(selectionDepthValue), 
				selectionDepthValue, "selectionDepth", translateValues));
		
		logger.debug("Create cutoff data row");
		String cutoffValue = compareSettings.getCutoff()==null ? "" : compareSettings.getCutoff();
		// Same pattern as the four rows above: raw string, fromLabel lookup, fixed property key,
		// shared translate flag.
		dataRows.add(createDataRow(EnumerationGroupCutoff.fromLabel(cutoffValue), 
				cutoffValue, "cutoff", translateValues));

		comparePropertiesReport.setData(dataRows);
		return comparePropertiesReport;
	}
	
	/**
	 * Builds one two-entry row. Example: with a matching enumeration and translate false, the
	 * value is the enumeration label; with translate true, it is the client-locale message whose
	 * key is the constant's name, or defaultValue when that message is null.
	 */
	private DataRow createDataRow(MessageIdWithLabel messageId, String defaultValue, String propertyKeyName, 
			boolean translate) {
		
		String resolvedValue = defaultValue; 
		
		// With no enumeration match, the raw setting is shown whatever translate is.
		if (messageId == null) {
			logger.debug("Enumeration could not be found -- using default value {}", defaultValue);
		} else if (translate) {
			logger.debug("Look up translated value for {}", messageId.name());
			// The message key is the enumeration constant's name, not its label.
			resolvedValue = auditHelper.getClientLocaleMessage(messageId.name());
			// A null message falls back to the raw setting rather than leaving the cell null.
			if (resolvedValue == null) {
				logger.debug("Key {} was not found in a message bundle -- use default value {}", 
						messageId.name(), defaultValue);
				resolvedValue = defaultValue;
			}
		} else {
			logger.debug("Use the enumeration label {}", messageId.getLabel());
			resolvedValue = messageId.getLabel();
		}
		
		DataRow dataRow = new DataRow();
		// Each row gets its own map, so rows share no mutable state.
		Map<String, Object> dataMap = new HashMap<>();
		logger.debug("Setting property name {}", propertyKeyName);
		dataMap.put(PROPERTY_NAME_KEY, propertyKeyName); 
		
		logger.debug("Setting property value {}", resolvedValue);
		dataMap.put(PROPERTY_VALUE_KEY, resolvedValue);

		dataRow.setDataMap(dataMap);
		
		return dataRow;
	}
}
