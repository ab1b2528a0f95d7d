package com.ralnoro.analytics.crm.ma.staging;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A utility class for common operations
 *
 */
public class StagingUtil {
	private final static Log _log = LoggingService.getInstance().getLog(StagingUtil.class);
	/**
	 * Accepts an optional sign, digits, and an optional fraction. An exponent is allowed only
	 * after a fraction, so "1.0e5" matches but "1e5", " 7" and "NaN" do not.
	 */
	private static Pattern numPattern = Pattern.compile("[+-]?[0-9]+(\\.[0-9]+([eE][+-]?[0-9]+)?)?");
	
/**
 * Get the number value of a number string
 * @param num Number string value
 * @return Number value
 */
	public static int getInt(String num) {
		if (!isNumber(num)) {
			return -1;
		}
		
		int intVal = -1;
		try {
			double val = Double.parseDouble(num.trim());
			intVal = (int)Math.floor(val);
		}
		catch (Exception e) {
			// else -1
			if (_log.isDebugEnabled()) {
				_log.debug("Number not parsed: "+num);
			}
		}
		
		return intVal;
	}
	
/**
 * Get the long number value of a number string
 * @param num Number string value
 * @return Long value
 */
	public static long getLong(String num) {
		if (!isNumber(num)) {
			return -1;
		}
		
		long longVal = -1l;
		try {
			double val = Double.parseDouble(num.trim());
			longVal = (long)Math.floor(val);
		}
		catch (Exception e) {
			// else -1
			if (_log.isDebugEnabled()) {
				_log.debug("Number not parsed: "+num);
			}
		}
		
		return longVal;
	}
	
/**
 * Get an Integer value of an environment property value
 * @param propKey A given environment property key 
 * @param defaultVal Default value 
 * @return Integer
 */
	public static int getEnvCount(String propKey, int defaultVal) {
		if (propKey == null) {
			if (_log.isDebugEnabled()) {
				_log.debug("Env. key not set - will use default: "+ defaultVal);
			}
			return defaultVal;
		}
		
		String envValue = System.getProperty(propKey);
		if (envValue == null || envValue.trim().equals("")) {
			// not set
			if (_log.isDebugEnabled()) {
				_log.debug("Env. property not set ("+propKey+") - will use default: "+ defaultVal);
			}
			
			return defaultVal;
		}
		
		int envInt = getInt(envValue);
		
		if (envInt < 0) { // negative or not a number
			if (_log.isWarnEnabled()) {
				StringBuilder sb = new StringBuilder();
				sb.append("Invalid staging count - key : ");
				sb.append(propKey);
				sb.append(" - value: ");
				sb.append(envValue);
				sb.append(" - will use default: ");
				sb.append(defaultVal);
				_log.warn(sb);
			}
			
			envInt = defaultVal;
		}
		
		return envInt;
	}
	
/**
 * Determine if a string is a number
 * @param num A number string  
 * @return True if a number, false otherwise
 */
	private static boolean isNumber(String num) {
		if (num == null) return false;
		return numPattern.matcher(num).matches();		
	}

/**
 * Get a formatted string of a subject ID code
 * @param subjDO A subject DO 
 * @return Formatted string
 */
	public static String getSubjectIDCode(SubjectDO subjDO)	{
		if (subjDO == null) return "00";
		
		// Uses the default locale, so 5 becomes "05"; grouping is disabled, so 1234 stays
		// "1234".
		NumberFormat f = NumberFormat.getInstance();
		f.setGroupingUsed(false);
		f.setMinimumIntegerDigits(2);
		int subCode = subjDO.getCode();
		String subIdCode = f.format(subCode);
		
		return subIdCode;
	}

/**
 * Get a double formatted value of a number string
 * @param num Number string value
 * @return Number string with a decimal part
 */
	public static String getDoubleFormatedValue(String num) {
		if (!isNumber(num)) {
			return num;
		}
		
		String retNum = num;
		if (num.indexOf(".") < 0) {
			retNum = retNum + ".0";
		}
		
		return retNum;
	}
	
	
	/**
	 * Returns whether the staging persistence is available.
	 *  If false, disable entire staging processing
	 * @return
	 */
	public static boolean isStagingPersistenceAvailable() {
		return !PersistenceManager.isNullPersistenceEngine();
	}
	
/**
 * Delete an holding/staging table 
 * @param sid
 * @param member
 * @throws ApplicationException
 */
	public static void deleteTempStagingTable(final SID sid, String member) throws ApplicationException {
		List<String> tableList = new ArrayList<>();
		tableList.add(member);
		List<String> delList = validateTables(tableList);
		if (delList != null && !delList.isEmpty()) {
			DataPatternManager.getInstance().deleteHoldingTable(sid, delList, true);
		}
	}

/**
 * Delete holding/staging tables
 * @param sid
 * @param members
 * @throws ApplicationException
 */
	public static void deleteTempStagingTables(final SID sid, final List<String> members) throws ApplicationException {
		List<String> tableList = validateTables(members);
		// The names are deleted in several calls, grouped by getPartLists under a 248-character
		// limit.
		List<List<String>> tableLists = getPartLists(tableList, 248);
		for (List<String> delList: tableLists) {
			if (delList != null && !delList.isEmpty()) {
				DataPatternManager.getInstance().deleteHoldingTable(sid, delList, true);
			}
		}
	}
	
	
/**
 * Split up a string list into lists that comply with a maximum string length
 * @param list
 * @param maxLen
 * @return
 */
	private static List<List<String>> getPartLists(List<String> list, int maxLen) {
		int curLen = 0;
		List<List<String>> subLists = new ArrayList<>();
		List<String> subList = new ArrayList<>();
		
		Iterator<String> it = list.iterator();
		while (it.hasNext()) {
			String st = it.next();
			
			if (!subList.isEmpty() && curLen + st.length() > maxLen) {
				subLists.add(subList);
				subList = new ArrayList<>();
				curLen = 0;
			}
			
			curLen += st.length() + 1; // add 1 for separator
			subList.add(st);
			
			if (curLen + st.length() >= maxLen || !it.hasNext()) { // single string may exceed length
				subLists.add(subList);
				subList = new ArrayList<>();
				curLen = 0;
			}
		}
		
		return subLists;
	}
	
/**
 * Check the staging table name is valid
 * @param tables tables to check
 * @return Valid table name list
 */
	private static List<String> validateTables(List<String> tables) {
		if (tables == null) {
			return null;
		}
		
		List<String> tablesList = new ArrayList<>();
		for (String table: tables) {
			if (table == null || table.trim().equals("")) {
				if (_log.isDebugEnabled()) {
					_log.debug("Invalid staging table name: "+table);
				}
				continue;
			}
			
			if (table.indexOf(".") > -1) {
				String[] nameArr = table.split("\\.");
				if (nameArr.length > 1 && nameArr[1].trim().toUpperCase().startsWith("SG_")) {
					if (_log.isDebugEnabled()) {
						_log.debug("Not staging table name: "+table);
					}
					continue;
				}
			}
			
			tablesList.add(table);
		}
		
		return tablesList;
	}
	
}
