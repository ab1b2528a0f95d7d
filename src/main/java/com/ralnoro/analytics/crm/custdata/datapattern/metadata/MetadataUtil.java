package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Utility methods applicable to metadata queries for all types of stats.
 *
 */
@SuppressWarnings("deprecation")
public class MetadataUtil
{

	
	/**
	 * @param type
	 * @return return the appropriate column name based on typeEnum.
	 */
	public static String getColumnName(Type type)
	{
		// The constant's own name is used, e.g. NUMVALUE gives "NUMVALUE".
		return type.name();
	}
	
	/**
	 * @param type
	 * @param suffix appended to the char and num table names.
	 * @return return the appropriate root table name based on typeEnum.
	 */
	public static String getRootTableName(Type type, String suffix) {
		// Date and datetime share one table. Only num and char take the suffix, e.g. NUMVALUE with
		// "meta" gives "nummeta".
		switch (type) {
		case DATEVALUE: // Daily, Weekly, Monthly, Quarterly, Annual, Day of Week
		case DATETIMEVALUE: // Hourly
			return "datehistocounts";
		case NUMVALUE: // Numeric Meta
			return "num" + suffix;
		case CHARVALUE:
			return "char" + suffix;
		case INTERVALVALUE:
			return "histocounts";
		default:
			// Reached only by constants not listed above. A null type throws NullPointerException
			// at the switch.
			return "UNKNOWN";
		}
	}	

	/**
	 * Resourceid identifying unformatted RSID.
	 */
	public static final String RSID_UNFORMATTED = "UNFORMATTED";
	/**
	 * Resourceid identifying formatted RSID.
	 */
	public static final String RSID_FORMATTED = "FORMATTED";
	

	/** 
	 * @param c
	 * @param var
	 * @param buf
	 * @param indentString
	 * @param log
	 * @param indentLevel
	 */
    public static void logVars(
    		@NonNull Class<?> c,
    		DataPatternVar var,
    		StringBuffer buf, 
    		String indentString,
    		Log log,
    		int indentLevel)
    {
    	// Wraps the single variable in a one-element list.
    	logVars(c,Collections.singletonList(var),buf,indentString,log, indentLevel);
    }

	/** 
	 * @param c
	 * @param vars
	 * @param buf
	 * @param indentString
	 * @param log
	 * @param indentLevel
	 */
    public static void logVars(
    		@NonNull Class<?> c,
    		List<DataPatternVar> vars,
    		StringBuffer buf, 
    		String indentString,
    		Log log,
    		int indentLevel)
    {
    	buf.append("Generator: ").append(c.getSimpleName());
    	FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
    	buf.append("Variables:");
    	FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
    	indentLevel++;
    	for (DataPatternVar v : vars)
    	{
    		// All variables go on one buffer line with no separator, logged once at the deeper
    		// indent.
    		buf.append(v.getId()).append(": ").append(v.getName());
    	}
    	FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
    }

}
