/*
 * Fills a VariableMetadata from one DataRow whose data map holds column values under keys such as
 * "name", "level" and "mean". apply either reuses the object it is given or creates one when given
 * null, then overwrites every field it sets, storing null where a key is absent. Each lookup goes
 * through CaseInsensitiveMapHelper.getTypeWithCaseInsensitiveKey, and an empty Optional becomes
 * null. Text fields use toString and numeric fields go through getDoubleValue. Enumeration fields
 * use valueOf on the raw text, except type, which maps the codes "C" and "N".
 */
package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupImpute;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupLevel;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupOrder;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupTransform;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupType;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.provider.util.CaseInsensitiveMapHelper;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;

import java.util.Map;
import java.util.function.BiFunction;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class DataRowToVariableMetadataMapper implements BiFunction<VariableMetadata, DataRow, VariableMetadata> {

	private Logger	logger	= LoggerFactory.getLogger(this.getClass());

	/**
	 * record must be non-null because its data map is read at once. The returned object is the
	 * same instance that was passed in, when one was.
	 */
	@Override
	public VariableMetadata apply(VariableMetadata variableMetadata, DataRow record) {
		if (variableMetadata == null)
			variableMetadata = new VariableMetadata();

		variableMetadata.setName(getStringValue(record.getDataMap(), "name"));
		variableMetadata.setLabel(getStringValue(record.getDataMap(), "label"));
		// A missing or empty value gives null; anything else must be the exact constant name, or
		// valueOf throws IllegalArgumentException and aborts the whole mapping. The same rule
		// holds for level, order, role and transform.
		variableMetadata.setImputationMethod(StringUtils.isEmpty(getStringValue(record.getDataMap(), "impute")) ? null
				: EnumerationGroupImpute.valueOf(getStringValue(record.getDataMap(), "impute")));
		variableMetadata.setLevel(StringUtils.isEmpty(getStringValue(record.getDataMap(), "level")) ? null
				: EnumerationGroupLevel.valueOf(getStringValue(record.getDataMap(), "level")));
		variableMetadata.setOrder(StringUtils.isEmpty(getStringValue(record.getDataMap(), "order")) ? null
				: EnumerationGroupOrder.valueOf(getStringValue(record.getDataMap(), "order")));
		variableMetadata.setRole(StringUtils.isEmpty(getStringValue(record.getDataMap(), "role")) ? null
				: EnumerationGroupRole.valueOf(getStringValue(record.getDataMap(), "role")));
		variableMetadata
				.setTransformationMethod(StringUtils.isEmpty(getStringValue(record.getDataMap(), "transform")) ? null
						: EnumerationGroupTransform.valueOf(getStringValue(record.getDataMap(), "transform")));
		// Unlike the other enumeration fields, type never throws for unknown text, because the
		// conversion falls back to UNDEFINED.
		variableMetadata.setType(StringUtils.isEmpty(getStringValue(record.getDataMap(), "type")) ? null
				: convertToEnumerationGroupType(getStringValue(record.getDataMap(), "type")));
		// Numeric fields end up null when the key is missing, the value is empty or the text does
		// not parse; a parse failure does not fail the mapping.
		variableMetadata.setMax(getDoubleValue(record.getDataMap(), "max"));
		variableMetadata.setMin(getDoubleValue(record.getDataMap(), "min"));
		variableMetadata.setMean(getDoubleValue(record.getDataMap(), "mean"));
		// The level count is stored as a Double like every other numeric column.
		variableMetadata.setNumberOfLevels(getDoubleValue(record.getDataMap(), "nLevel"));
		variableMetadata.setPercentMissing(getDoubleValue(record.getDataMap(), "pctMiss"));
		variableMetadata.setUpperCaseName(getStringValue(record.getDataMap(), "uname"));
		variableMetadata.setRootName(getStringValue(record.getDataMap(), "rootName"));
		variableMetadata.setCreator(getStringValue(record.getDataMap(), "creator"));
		variableMetadata.setFormatType(getStringValue(record.getDataMap(), "formatType"));
		variableMetadata.setFamily(getStringValue(record.getDataMap(), "family"));
		variableMetadata.setLowerLimit(getDoubleValue(record.getDataMap(), "lowerLimit"));
		variableMetadata.setUpperLimit(getDoubleValue(record.getDataMap(), "upperLimit"));
		variableMetadata.setDistribution(getStringValue(record.getDataMap(), "distribution"));
		variableMetadata.setComment(getStringValue(record.getDataMap(), "comment"));
		variableMetadata.setVariableType(getStringValue(record.getDataMap(), "varType"));
		variableMetadata.setFormat(getStringValue(record.getDataMap(), "format"));
		variableMetadata.setInputFormat(getStringValue(record.getDataMap(), "informat"));
		variableMetadata.setIndex(getStringValue(record.getDataMap(), "index"));
		variableMetadata.setIndexType(getStringValue(record.getDataMap(), "indexType"));
		variableMetadata.setLength(getDoubleValue(record.getDataMap(), "length"));
		variableMetadata.setNumberOfObservations(getDoubleValue(record.getDataMap(), "nobs"));
		variableMetadata.setSumOfFrequencies(getDoubleValue(record.getDataMap(), "sumFreqs"));
		variableMetadata.setNumberOfMisses(getDoubleValue(record.getDataMap(), "nMiss"));
		variableMetadata.setStandardDeviation(getDoubleValue(record.getDataMap(), "stdDev"));
		variableMetadata.setSkewness(getDoubleValue(record.getDataMap(), "skewness"));
		variableMetadata.setKurtosis(getDoubleValue(record.getDataMap(), "kurtosis"));
		variableMetadata.setLevelPercent1(getDoubleValue(record.getDataMap(), "levelPct1"));
		variableMetadata.setLevelPercent2(getDoubleValue(record.getDataMap(), "levelPct2"));


		return variableMetadata;
	}

	/**
	 * StringUtils.isEmpty is true for null or an empty string. A Double passes through unchanged;
	 * any other object is parsed from its toString. Example: Integer 7 becomes "7" and then 7.0,
	 * while "abc" throws NumberFormatException inside and yields null.
	 */
	private Double getDoubleValue(Object value) {
		Double rv = null;
		if (!StringUtils.isEmpty(value)) {
			if (value instanceof Double) {
				logger.debug("Value {} is already a double", value);
				rv = (Double) value;
			} else {
				logger.debug("Attempt to convert value {} to Double", value);
				try {
					rv = new Double(getStringValue(value));
				} catch (NumberFormatException e) {
					logger.debug("Error parsing value {} to double", value);
				}
			}
		} else {
			logger.debug("Value {} is empty", value);
		}

		return rv;
	}

	/**
	 * A missing key gives an empty Optional, then null, and so a null result.
	 */
	private Double getDoubleValue(Map<String, Object> map, String key) {
		return getDoubleValue(CaseInsensitiveMapHelper.getTypeWithCaseInsensitiveKey(map, key).orElse(null));
	}

	private String getStringValue(Object value) {
		return value == null ? null : value.toString();
	}

	/**
	 * Values that are not strings, such as numbers, come back as their toString text.
	 */
	private String getStringValue(Map<String, Object> map, String key) {
		return getStringValue(CaseInsensitiveMapHelper.getTypeWithCaseInsensitiveKey(map, key).orElse(null));
	}

	/**
	 * Convert metadata results to an enum.
	 * 
	 * @param metadataRecordType
	 * @return the corresponding enum value to the metadata results type.
	 */
	private EnumerationGroupType convertToEnumerationGroupType(String metadataRecordType) {

		// Only called with non-empty text, because a null string in a switch would throw
		// NullPointerException.
		EnumerationGroupType typeEnum = null;

		switch (metadataRecordType) {

		// Matching is case-sensitive, so "c" falls through to UNDEFINED.
		case "C":
			typeEnum = EnumerationGroupType.CHARACTER;
			break;

		case "N":
			typeEnum = EnumerationGroupType.NUMERIC;
			break;

		default:
			typeEnum = EnumerationGroupType.UNDEFINED;
		}

		return typeEnum;
	}
}
