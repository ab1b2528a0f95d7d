package com.ralnoro.analytics.cmp.utilities;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * This class holds String key constants for CMP utility resources.<br>
 * This class should not be modified.<p>
 * Do not directly import this class, but use (as with all extensions of the {@link CommonKeys} class) this as:<br>
 * ...java: <code>import <i>YOURAPP</i>Keys;</code><br>
 * ...code: <code><i>YOURAPP</i>Keys.SOMEKEY = "SOMEVALUE";</code>
 */
public class CMPUtilityKeys extends CommonKeys {
	
    // date common values
	public static String DATE_ERR_LENGTH 	= "DateErrLength.txt";
    /**
     * Each value is the resource name looked up for its key, so changing the text changes which
     * resource is loaded. The fields are not final, so they can be reassigned at runtime.
     */
    public static String DATE_ERR_INVCHAR 	= "DateErrInvCgar.txt";
    public static String DATE_ERR_EMPTY   	= "DateErrEmpty.txt";
    public static String DATE_ERR_CHARS     = "DateErrChars.txt";
    public static String DATE_ERR_FORMAT    = "DateErrFormat.txt";
    public static String DATE_ERR_CURRYEAR  = "DateErrCurrYear.txt";
    public static String DATE_ERR_1950      = "DateErr1950.txt";
    
    public static String COEFF_ERR_NUM      = "CoeffErrNum.txt";
    public static String COEFF_ERR_RANGE    = "CoeffErrRange.txt";
    
    // integer common values
    public static String NUMBER_ERR_NUM      = "NumberErrNum.txt";
    /**
     * Field names and resource names do not always match, so search by value when tracing a
     * resource.
     */
    public static String NUMBER_ERR_PERCENT  = "NumberErr100.txt";
    public static String NUMBER_ERR_POS      = "NumberErrPos.txt";

    // double common values
    public static String DOUBLE_ERR_INVALID  = "DoubleErrInvalid.txt";
    
    /** Special keys for Cmp.Utility.m1.fmt.txt */
    public static String CMP_UTILITY_M1  = "Cmp.Utility.m1.fmt.txt";
    /**
     * One key per month in calendar order, January first.
     */
    public static String MONTH_JAN  = "MonthJan.txt";
    public static String MONTH_FEB  = "MonthFeb.txt";
    public static String MONTH_MAR  = "MonthMar.txt";
    public static String MONTH_APR  = "MonthApr.txt";
    public static String MONTH_MAY  = "MonthMay.txt";
    public static String MONTH_JUN  = "MonthJun.txt";
    public static String MONTH_JUL  = "MonthJul.txt";
    public static String MONTH_AUG  = "MonthAug.txt";
    public static String MONTH_SEP  = "MonthSep.txt";
    public static String MONTH_OCT  = "MonthOct.txt";
    public static String MONTH_NOV  = "MonthNov.txt";
    public static String MONTH_DEC  = "MonthDec.txt";
}
