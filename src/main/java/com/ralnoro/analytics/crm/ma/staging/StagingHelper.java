/*
 * Turns treatment data into staging values and debug text. It formats and time-shifts dates, and
 * derives a treatment's target delivery start or end time from a staging date. It converts a
 * treatment's prompt-based custom fields into typed Udf objects and builds pipe-delimited column
 * headers for custom field tables. getUdfList is the main path: getTreatmentUDFs supplies the
 * fields, buildFieldId names each one, and list values are flattened by expandListValues and then
 * mapped by getValuePairList. The header builder takes its per-column codes from getHeaderType,
 * and the only shared state is the static logger.
 */
package com.ralnoro.analytics.crm.ma.staging;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.ci.services.staging.dataobjects.DisplayValuePair;
import com.ralnoro.ci.services.staging.dataobjects.ListUdf;
import com.ralnoro.ci.services.staging.dataobjects.Udf;
import com.ralnoro.ci.services.staging.dataobjects.UdfTypes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A staging helper class 
 *
 */
public class StagingHelper {
	/**
	 * Logger shared by every static method; its trace and warn calls are guarded by level checks
	 * so message strings are only built when that level is enabled.
	 */
	private final static Log _log = LoggingService.getInstance().getLog(StagingHelper.class);
	
/**
 * Get a date object formatted into a SQL date/time string.		
 * @param dt Date to format
 * @return String of formatted date
 */	
    public static String getFormattedDate(Date dt)
    {
    	// A null date gives an empty string, so this method never returns null.
    	if (dt == null) {
    		return "";
    	}
    	
       // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
       // formats in the JVM default time zone with 24-hour hours and three-digit milliseconds, so
       // a time reads like 14:05:07.042.
       DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        return df.format(dt);
    }

/**
 * Convert a Date object to a specified timezone.
 * @param dt Date object to convert
 * @param tzId TimeZone ID
 * @return Converted Date object
 */	    
    public static Date convertDateTimezone(Date dt, String tzId)
    {
    	if (dt == null) {
    		return null;
    	}
    	
    	String useTz = tzId;
    	// A null zone id falls back to GMT, and the conversion itself works from the date's epoch
    	// milliseconds.
    	if (useTz == null) {
    		useTz = "GMT";
    	}
    	
    	return RDMDesignTimeHelper.convertMillisecondsToDate(dt.getTime(), useTz);
    }

/**
 * Get the value of a specified start/end date for a treatment. 
 * @param treatment Treatment for data
 * @param startDate True for a start date, false for an end date.
 * @param stageDate Date of staging.
 * @return Date
 */
    public static Date getTargetDeliveryDate(TreatmentDO treatment, boolean startDate, Date stageDate)
    {
    	if (treatment == null) {
    		return null;
    	}
    	
    	Date dateValue = null;
    	TreatmentTargetDeliveryTimeDO ttdtDO = null;
    	// The flag only picks which of the two target delivery times is read; the value handling
    	// below is the same for both.
    	if (startDate) {
    		ttdtDO = treatment.getTargetDeliveryStartTime();
    	}
    	else {
    		ttdtDO = treatment.getTargetDeliveryEndTime();
    	}
    	
    	// Only the listed type/value pairs produce a date, and any other pair returns null:
    	// "datetime" with a Date, and "day" or "hour" with a Number. For example, "day" with a
    	// String value gives null.
    	if (ttdtDO != null && ttdtDO.getValue() != null) {
    		Object value = ttdtDO.getValue();
    		String type = ttdtDO.getType();
    		if ("datetime".equals(type) && value instanceof Date) {
            	// Prefer the processing value when present
        		LocalDateTimeDTO processingValue = (LocalDateTimeDTO)ttdtDO.getProcessingValue();
        		if (processingValue != null) {
        			// A processing value, when present, takes precedence over the raw Date value.
        			dateValue = (Date)DateUtil.convertLocalDateTimeDTOToDate(processingValue);
        		}
        		else {
        			dateValue = (Date)value;
        		}
    		}
    		else if ("day".equals(type) && value instanceof Number) {
    			// Add the number of days to the staging date
    			int num = ((Number)value).intValue();
    			Calendar cal = Calendar.getInstance();
    			// stageDate must not be null here, or Calendar.setTime throws
    			// NullPointerException. intValue truncates, so a value of 2.9 adds 2 days. With a
    			// value of 3 and a stage time of 10:00, the result is 10:00 three days later, and
    			// negative values move the date backwards.
    			cal.setTime(stageDate);
    			
    			cal.add(Calendar.DATE, num);
    			dateValue = cal.getTime();
    		}
    		else if ("hour".equals(type) && value instanceof Number) {
    			// Add the number of hours to the staging date
    			int num = ((Number)value).intValue();
    			Calendar cal = Calendar.getInstance();
    			cal.setTime(stageDate);
    			
    			// Hours roll over into days: a stage time of 22:00 plus 5 gives 03:00 the next
    			// day.
    			cal.add(Calendar.HOUR_OF_DAY, num);
    			dateValue = cal.getTime();
    		}
    	}
    	
    	return dateValue;
    }

/**
 * Retrieves the UDF values 
 * @param treatment Treatment as a TreatmentDO object
 * @return A list of FieldInfoDO objects
 */
	private static List<FieldInfoDO> getTreatmentUDFs(TreatmentDO treatment) 
	{
		if (treatment == null) {
			// A null treatment and absent prompt values both give an empty mutable list, so
			// getUdfList can loop without null checks.
			return new ArrayList<FieldInfoDO> ();
		}
		
		List<FieldInfoDO> fidoList = null;
		if (treatment.getPromptValues() != null) {
			fidoList = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
		}
		
		if (fidoList == null) {
			fidoList = new ArrayList<FieldInfoDO> ();
		}
		
		return fidoList;
	}

/**
 * Expands ListValueDisplayDO objects	
 * @param values
 * @param listValues
 */
	private static void expandListValues(List<?> values, List<ListValueDisplayDO> listValues) 
	{
		if (values == null) {
			return;
		}
		
		// Nested lists are flattened recursively in encounter order and null entries are skipped.
		// For example, [a, [b, null, c]] appends a, b, c. A value that is neither a list nor a
		// ListValueDisplayDO gets String.valueOf for both of its parts.
		for (Object value: values) {
			if (value == null) {
				continue;
			}
			
			if (value instanceof List<?>) {
				expandListValues((List<?>)value, listValues);
			}
			else if (value instanceof ListValueDisplayDO) {
				listValues.add((ListValueDisplayDO)value);
			}
			else { // any other value
				listValues.add(
						new ListValueDisplayDO(
								String.valueOf(value),
								String.valueOf(value)));
			}
		}
		
	}
	
/**
 * Builds a valid Field Id
 * @param field
 * @return fieldID
 */
	private static String buildFieldId(FieldInfoDO field, String fieldId) {
		String ret = null;

		// Data types 10 and 11 get a range-specific id. With fieldId "42", label "Price" and
		// operator "rangeTypeMin", the result is
		// package.customDetails.42.Price.customDetailRangeMinimumValue. Any other operator gets
		// the maximum suffix. All other types use the field name, giving
		// package.customDetails.42.<name>.
		if(field.getDataType()==10 || field.getDataType()==11) {
			String dataItemName = field.getOperator().equals("rangeTypeMin") ? "customDetailRangeMinimumValue" : "customDetailRangeMaximumValue";
			ret = "package.customDetails" + "." + fieldId + "." + field.getDisplayLabel() +"."+ dataItemName;
		}
		else {
			ret = "package.customDetails" + "." + fieldId + "." + field.getName();
		}
		return ret;
	}


	public static List<Udf<?>> getUdfList(TreatmentDO trDO, String id) {
		// The id argument is embedded in every generated field id. Fields come back in the order
		// getTreatmentUDFs returns them, minus any dropped below.
		List<FieldInfoDO> fidoList = getTreatmentUDFs(trDO);
		List<Udf<?>> udfs = new LinkedList<>();
		for (FieldInfoDO fido : fidoList) {
			
			if(_log.isTraceEnabled())
				_log.trace("Processing udf: "+fido.getName());

			String fieldId = buildFieldId(fido, id);
			String fieldName = fido.getName();
			String tag = fido.getTag() != null ? fido.getTag().getName() : null;
			int type = fido.getDataType();
			String col = fido.getColumnName();
			Boolean dynamic = fido.isDynamicField();
			Boolean required = fido.isRequired();

			if (fieldId != null && fieldId.length() == 0)
				fieldId = null;
			// Empty tag and column strings are stored as null rather than "".
			if (tag != null && tag.length() == 0)
				tag = null;
			if (col != null && col.length() == 0)
				col = null;

			Object o = null;

			// Data type codes map to Udf kinds as follows: 2 string, 6 link, 5 list, 0 or 10
			// numeric, 3 boolean, and 1 or 11 date. Any other code leaves o null, and the field is
			// dropped.
			if (type == 2) {
				o = new Udf<String>(
						fieldId,
						fieldName,
						UdfTypes.STRING,
						tag, col, dynamic, required,
						(String) fido.getValue());

			} else if (type == 6) {
				
				String label = fido.getValue() != null && fido.getValue() instanceof LinkDO ? ((LinkDO)fido.getValue()).getLabel() : null;
				String link = fido.getValue() != null && fido.getValue() instanceof LinkDO ? ((LinkDO)fido.getValue()).getLink() : null;
				// A LinkDO supplies both label and link, while a plain String value serves as
				// both. A value of "x" gives label "x" and link "x". A null or other value gives
				// link "" and then label "", since a missing label copies the link.
				label = label == null && fido.getValue() != null && fido.getValue() instanceof String  ? (String)fido.getValue() : label; 
				link = link == null && fido.getValue() != null && fido.getValue() instanceof String ? (String)fido.getValue() : link;

				link = link == null ? "" : link;
				label = label == null ? link : label;
			
				o = new Udf<DisplayValuePair> (
						fieldId,
						fieldName,
						UdfTypes.LINK,
						tag, col, dynamic, required,
						new DisplayValuePair(label, link));

			} else if (type == 5) {
				
				List<ListValueDisplayDO> listValues = new ArrayList<ListValueDisplayDO>();
				
				// The value may be a possibly nested list or a single ListValueDisplayDO; anything
				// else results in an empty item list.
				if (fido.getValue() != null && fido.getValue() instanceof List<?>) {
					expandListValues((List<?>)fido.getValue(), listValues);
				}
				else if (fido.getValue() != null && fido.getValue() instanceof ListValueDisplayDO) {
					listValues.add((ListValueDisplayDO)fido.getValue());
				}
				List<DisplayValuePair> listItems = getValuePairList(listValues);		
				// Each list field gets its own new id from UUID.next, so no two ListUdf objects
				// built here share a list id.
				String listId = UUID.next();
				
				o = new ListUdf (
						fieldId,
						fieldName,
						tag, col,
						listId,
						dynamic, required, listItems
						);
				

			} else if (type == 0 || type == 10) {
				Double doubleVal = null;
				if (fido.getValue() != null) {
					if (fido.getValue() instanceof Double) {
						doubleVal = (Double)fido.getValue();
					}
					else {
						// Non-Double values are parsed from their string form, so Integer 7
						// becomes 7.0. A non-numeric string throws NumberFormatException out of
						// getUdfList.
						doubleVal = Double.valueOf(fido.getValue().toString());
					}
				}
				
				o =new Udf<Double>(
						fieldId,
						fieldName,
						UdfTypes.NUMERIC,
						tag, col, dynamic, required,
						doubleVal);

			} else if (type == 3) {
				// A value that is neither null nor Boolean throws ClassCastException here; the
				// same holds for the String and Date casts in the other branches.
				o = new Udf<Boolean> (
						fieldId,
						fieldName,
						UdfTypes.BOOLEAN,
						tag, col, dynamic, required,
						(Boolean)fido.getValue());

			} else if (type == 1 || type == 11) {
				o = new Udf<Date>(
						fieldId,
						fieldName,
						UdfTypes.DATE,
						tag, col, dynamic, required,
						(Date) fido.getValue());
			}
			if (o != null) {		
				udfs.add((Udf<?>) o);
			}
		}
		return udfs;
	}
	



	private static List<DisplayValuePair> getValuePairList(List<ListValueDisplayDO> listValues) {
		List<DisplayValuePair> listItems = new LinkedList<>();
		for(ListValueDisplayDO listValDO: listValues){
			// Pairs keep the list order, with the display value first and the value second.
			DisplayValuePair valPair = new DisplayValuePair(listValDO.getDisplayValue(), listValDO.getValue());
			listItems.add(valPair);
		}
		return listItems;
	}
	
	
/**
 * Returns the column header 'type' code for a UdfType
 * @param udf A given UdfType
 * @return The type code as a string
 */
	private static String getHeaderType(UdfTypes udf) {
		String retVal = "0";
		
		// STRING, LINK and LIST all map to "1", BOOLEAN to "2", NUMERIC to "3" and DATE to "5".
		// Any other enum constant, including null, throws IllegalArgumentException.
		if (udf == UdfTypes.STRING) {
			retVal = "1";
		}
		else if (udf == UdfTypes.BOOLEAN) {
			retVal = "2";
		}
		else if (udf == UdfTypes.NUMERIC) {
			retVal = "3";
		}
		else if (udf == UdfTypes.DATE) {
			retVal = "5";
		}
		else if (udf == UdfTypes.LINK) {
			retVal = "1";
		}
		else if (udf == UdfTypes.LIST) {
			retVal = "1";
		}
		else {
			throw new IllegalArgumentException("Unknown custom field type: "+udf);
		}
		
		return retVal;
	}



/**
 * Returns Udf fields column header information
 * @return String
 */
	public static String getCustomFieldsColumnHeader(String columns, int rowSize) {
		if (columns == null) {
			if(_log.isWarnEnabled())
				_log.warn("Custom fields column is not set: "+columns);
			return null;
		}
		Map<String, String> typeMapping = new LinkedHashMap<>();
		// Only two column sets are known. A LinkedHashMap is used so the header lists the columns
		// in the order they are put.
		if (columns.equals("CUSTOM_FIELDS")) {
			typeMapping.put("NAME", getHeaderType(UdfTypes.STRING));
			typeMapping.put("TYPE", getHeaderType(UdfTypes.STRING));
			typeMapping.put("TAG", getHeaderType(UdfTypes.STRING));
			typeMapping.put("VAR_ID", getHeaderType(UdfTypes.STRING));
			typeMapping.put("COLUMN_NAME", getHeaderType(UdfTypes.STRING));
			typeMapping.put("DYNAMIC_FLAG", getHeaderType(UdfTypes.BOOLEAN));
			typeMapping.put("REQUIRED_FLAG", getHeaderType(UdfTypes.BOOLEAN));
			typeMapping.put("NUM_VALUE", getHeaderType(UdfTypes.NUMERIC));
			typeMapping.put("STRING_VALUE", getHeaderType(UdfTypes.STRING));
			typeMapping.put("DATE_VALUE", getHeaderType(UdfTypes.DATE));
			typeMapping.put("BOOLEAN_VALUE", getHeaderType(UdfTypes.BOOLEAN));
			typeMapping.put("XREF_LIST_ID", getHeaderType(UdfTypes.STRING));
			typeMapping.put("LINK_VALUE", getHeaderType(UdfTypes.STRING));
		}
		else if (columns.equals("CUSTOM_LIST_FIELDS")) {
			typeMapping.put("LIST_ID", getHeaderType(UdfTypes.STRING));
			// ORDER is given the code "4" directly, since no UdfTypes constant maps to it.
			typeMapping.put("ORDER", "4");
			typeMapping.put("VAR_ID", getHeaderType(UdfTypes.STRING));
			typeMapping.put("DISPLAY_VALUE", getHeaderType(UdfTypes.STRING));
			typeMapping.put("LIST_VALUE", getHeaderType(UdfTypes.STRING));
			typeMapping.put("TAG", getHeaderType(UdfTypes.STRING));

		}
		else {
			// An unknown column set leaves the map empty, and the header is then flagged as an
			// empty table.
			if (_log.isWarnEnabled()) {
				_log.warn("Unknown custom fields columns: "+columns);
			}
		}
		
		int mapSize = typeMapping.size();
		
		// The flag is 1 only when no columns were mapped. For CUSTOM_LIST_FIELDS with rowSize 10,
		// the map holds 6 columns and the result is
		// t5606|10|LIST_ID|1|ORDER|4|VAR_ID|1|DISPLAY_VALUE|1|LIST_VALUE|1|TAG|1|. CUSTOM_FIELDS
		// starts t56013|, because the count is not padded. An unknown set gives t5610| followed by
		// the row size and a pipe.
		int nullTable = mapSize > 0 ? 0 : 1;		
		StringBuilder custFields = new StringBuilder();
		custFields.append("t");
		custFields.append("56");  // column header magic number
		custFields.append(nullTable);
		custFields.append(mapSize);
		custFields.append("|");
		
		custFields.append(rowSize);
		custFields.append("|");
		for (String colName: typeMapping.keySet()) {
			custFields.append(colName);
			custFields.append("|");
			custFields.append(typeMapping.get(colName));
			custFields.append("|");
		}
		
		return custFields.toString();
	}
	
/**
 * Build a loggable staging key
 * @param stagingKey MATreatmentStagingKey
 * @return
 */
	public static String debugStagingKey(MATreatmentStagingKey stagingKey) {
		// A null key prints "Staging Key: NULL". Otherwise each property goes on its own line, and
		// StringBuilder.append prints any null property as "null".
		StringBuilder sb = new StringBuilder("Staging Key: ");
		if (stagingKey == null) {
			sb.append("NULL");
		}
		else {
			sb.append("\nBusiness Context Code: ");
			sb.append(stagingKey.getBusinessContextCode());
			sb.append("\nChannel Code: ");
			sb.append(stagingKey.getChannelCode());
			sb.append("\nSubject ID Code: ");
			sb.append(stagingKey.getSubjectIdCode());
			sb.append("\nSubject IDs: ");
			sb.append(stagingKey.getSubjectIds());
			sb.append("\nDate: ");
			sb.append(stagingKey.getDate());
			sb.append("\nSubject Hash: ");
			sb.append(stagingKey.getSubjectHashSalt());
		}
		
		return sb.toString();		
	}
	
/**
 * Build a loggable string from input staging data
 * @param stagingData MAStagingData
 * @return
 */
	public static String debugStagingData(MAStagingData stagingData) {
		StringBuilder sb = new StringBuilder("Staging Data: ");
		if (stagingData == null) {
			sb.append("NULL");
		}
		else {
			sb.append("\nTreatment Counts (");
			sb.append(stagingData.getCountMap().size());
			sb.append("): \n");
			// Counts are listed one line per key, in the map's iteration order.
			for (String key: stagingData.getCountMap().keySet()) {
				sb.append("Treatment key: ");
				sb.append(key);
				sb.append(" - Count: ");
				sb.append(stagingData.getCountMap().get(key));
				sb.append("\n");
			}
			
			sb.append("Treatment Data (");
			sb.append(stagingData.getTreatmentDataList().size());
			sb.append("): \n");
			for (TreatmentData trData: stagingData.getTreatmentDataList()) {
				sb.append("Cell package SK: ");
				sb.append(trData.getContributorSK());
				sb.append(" - Staging Date: ");
				sb.append(trData.getDate());
				
				sb.append("\n - Treatment List: (");
				sb.append(trData.getTreatmentList() == null ? 0 : trData.getTreatmentList().size());
				sb.append(") - ");
				List<TreatmentDO> trList = trData.getTreatmentList();
				// An empty treatment list prints "No treatments" instead of per-treatment detail.
				if (trList == null || trList.isEmpty()) {
					sb.append("No treatments");
				}
				else {
					for (TreatmentDO trDO: trList) {
						sb.append("Treatment ID: ");
						sb.append(trDO.getId());
						sb.append(" - Name: ");
						sb.append(trDO.getName());
						sb.append(" - Code: ");
						sb.append(trDO.getCode());
						sb.append(" - Start Date: ");
						sb.append(trDO.getStartDate());
						sb.append(" - End Date: ");
						sb.append(trDO.getEndDate());
						sb.append(" - Image: ");
						sb.append(trDO.getImage());
						
						sb.append("\n   - Custom Details List: (");
						// Custom details are read again from the prompt values here. A null result
						// counts as zero fields, and null entries in the list are skipped.
						List<FieldInfoDO> fieldList = PromptHelper.getPromptBasedUserDefinedFields(trDO.getPromptValues(), null);
						int fieldSize = fieldList == null ? 0 : fieldList.size();
						sb.append(fieldSize);
						sb.append(") - ");
						if (fieldSize == 0) {
							sb.append("No custom details");
						}
						else {
							for (FieldInfoDO fido: fieldList) {
								if (fido != null) {
									sb.append("\n      Field Name: ");
									sb.append(fido.getName());
									sb.append(" - Type: ");
									sb.append(fido.getDataType());
									sb.append(" - Value: ");
									sb.append(fido.getValue());
								}
							}
						}	
						
						sb.append("\n");
					}
				}
				
				sb.append("\n");
			}
		}
		
		return sb.toString();		
	}
}
