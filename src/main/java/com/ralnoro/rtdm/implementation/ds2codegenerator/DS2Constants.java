/*
 * Collects the DS2 keywords, package and variable names, and name prefixes shared by the code
 * generators, and builds generated names from them. Each name builder passes its parts, prefixes
 * first and the original or node name last, to DelimitedStringBuilder.delimit. The distinct
 * prefixes keep request, reply, wire, function and label names apart within one DS2 package. The
 * PackageVariableForFlows fields pair a tap package with a variable name and description for use
 * in generated flows.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2Emitter.PackageLocation;

import java.util.ArrayList;
import java.util.List;

public class DS2Constants {

	/**
	 * These wrap single-line comment text; the inner spaces separate the markers from the text.
	 */
	public static final String BLOCK_COMMENT_BEGIN = "/* ";
	public static final String BLOCK_COMMENT_END = " */";

	/**
	 * Longer banner form of the comment markers.
	 */
	public static final String LONG_BLOCK_COMMENT_BEGIN = "/* ****************************************";
	public static final String LONG_BLOCK_COMMENT_END = " *************************************** */";

	
	/**
	 * These open and close a DS2 statement block.
	 */
	public static final String KWD_BLOCK_BEGIN = "DO";
	public static final String KWD_BLOCK_END = "END";

	public static final String END_LABEL_NAME = "functionExit";

	// Allocation of a new instance.
	public static final String KWD_NEW = "_NEW_";
	
	public static final String KWD_DELETE = "DELETE";

	public static final String KWD_DECLARE = "DCL";

	
	// Dispositions
	public static final String KWD_IN_OUT = "IN_OUT";
	
	// Creating and ending a Data Section
	public static final String KWD_DATA = "DATA";
	public static final String KWD_ENDDATA = "ENDDATA";	
	
	public static final String KWD_FORWARD = "FORWARD";
	public static final String KWD_METHOD = "METHOD";
	
	// IF - THEN - ELSE 
	public static final String KWD_IF = "IF";
	public static final String KWD_ELSE = "ELSE";
	public static final String KWD_THEN = "THEN";		

	// PACKAGE, ENDPACKAGE
	public static final String KWD_PACKAGE =  "PACKAGE";
	/**
	 * writePackageDefinitionBegin in DS2Emitter emits PACKAGE, the package name and this option
	 * together as one statement.
	 */
	public static final String KWD_PACKAGE_END = "ENDPACKAGE";
	public static final String KWD_PACKAGE_OPTIONS = "/overwrite=yes";

	/**
	 * Written as its own statement just before the PACKAGE statement.
	 */
	public static final String KWD_DS2_OPTIONS = "ds2_options sas";
	
	public static final String KWD_RETURN = "RETURN";
	public static final String KWD_RETURNS = "RETURNS";
	
	// DS2 Data Types. Booleans are emitted as INT.
	public static final String KWD_BOOLEAN = "INT";
	/**
	 * KWD_BOOLEAN and KWD_INT share the text INT.
	 */
	public static final String KWD_INT = "INT";
	public static final String KWD_FLOAT = "DOUBLE";
	public static final String KWD_STRING = "VARCHAR"; 
	
	// DS2 Tokens
	public static final String KWD_RUN = "RUN";
	public static final String KWD_QUIT = "QUIT";

	// Misc Constants
	public static final String KWD_NULL = "NULL";
	/**
	 * Lowercase form; KWD_STRING holds the uppercase VARCHAR keyword.
	 */
	public static final String KWD_VARCHAR = "varchar";


	// packaged keys, data, done
	public static final String KWD_DEFINEKEY = "DEFINEKEY";
	public static final String KWD_DEFINEDATA = "DEFINEDATA";
	public static final String KWD_DEFINEDONE = "DEFINEDONE";

	
	public static final String FNNAME_EVENT_MIDTIER = "onMidtierEvent";
	public static final String FNCOMMENT_EVENT_MIDTIER = "Mid-tier Event function";

	public static final String FNNAME_EVENT_DS2 = "onDS2Event";
	public static final String FNCOMMENT_EVENT_DS2 = "DS2 Event function";

	/**
	 * DS2ActivityMethodParameterList declares its context item with this package and the variable
	 * name below.
	 */
	public static final String PKGNAME_TAP_CONTEXT = "tap_context";
	public static final String VARNAME_TAP_CONTEXT = "_context";

	public static final String PKGNAME_TAP_IN_CONTEXT = "tap_in_context";
	public static final String VARNAME_TAP_IN_CONTEXT = "inContext";

	public static final String PKGNAME_TAP_OUT_CONTEXT = "tap_out_context";
	public static final String VARNAME_TAP_OUT_CONTEXT = "outContext";
	
	public static final String PKGNAME_TAP_HASH = "tap_hash";

	public static final String PKGNAME_TAP_HITER = "tap_hiter";

	public static final String PKGNAME_TAP_TABLE = "tap_sqltable";
	
	public static final String PKGNAME_TAP_DATETIME = "tap_datetime";
	public static final String PKGNAME_TAP_TIME = "tap_time";
	public static final String PKGNAME_TAP_DATETIME_UTILITIES = "tap_datetime_utilities";
		
	public static final String PKGNAME_TAP_LOGGER = "tap_logger";
	public static final String PKGNAME_TAP_GLOBALS = "tap_globals";
	public static final String PKGNAME_TAP_SQLSTMT_CACHE = "tap_sqlstmt_cache";
	public static final String PKGNAME_TAP_LIST = "tap_list";
	public static final String PKGNAME_UTILITIES = "tap_utilities";
	public static final String PKGNAME_GIO = "tap_gio";	
		
	public static final String PKGNAME_SQLSTMT = "sqlstmt";
	
	/**
	 * Arguments are package name, location, variable name, description and a flag. All five
	 * instances use the default location. The flag is true for the logger and both utilities
	 * instances, and false for globals and the sqlstmt cache.
	 */
	public static final PackageVariableForFlows PKGVAR_LOGGER = new PackageVariableForFlows(PKGNAME_TAP_LOGGER, PackageLocation.DEFAULT, "_tapLogger", 
		"Logger", true);
	public static final PackageVariableForFlows PKGVAR_GLOBALS = new PackageVariableForFlows(PKGNAME_TAP_GLOBALS,  PackageLocation.DEFAULT, "_tapGlobals", 
		"Global Variables", false);
	public static final PackageVariableForFlows PKGVAR_SQLSTMT_CACHE = new PackageVariableForFlows(PKGNAME_TAP_SQLSTMT_CACHE, PackageLocation.DEFAULT, "_tapSqlstmtCache", 
		"Cache of sqlstmt for GeneralIO nodes", false);
	public static final PackageVariableForFlows PKGVAR_DATETIME_UTILITIES = new PackageVariableForFlows(PKGNAME_TAP_DATETIME_UTILITIES, PackageLocation.DEFAULT, "_dtUtils",
		"Instance of tap_datetime utilities for logically static functions", true);
	public static final PackageVariableForFlows PKGVAR_UTILITIES = new PackageVariableForFlows(PKGNAME_UTILITIES, PackageLocation.DEFAULT, "_tapUtilities", 
		"Instance of tap_utilities for logically static functions", true);	
	
	/**
	 * DS2 uniquely identifies variables not by location but by unique name.  We have
	 * to generate unique names for each variable just like C does for its local variables.
	 * "Wire" variables will get a prefix like "_wire_", and "_request_".
	 */
	private static final String REQUEST_PARAMETER_PREFIX = "_request_";
	private static final String REPLY_PARAMETER_PREFIX = "_reply_";
	/**
	 * Placed ahead of the request or reply prefix for wire-encoded Midtier_DS2 names.
	 */
	private static final String WIRE_PARAMETER_PREFIX = "_wire_";
	
	/**
	 * Public because DS2ActivityMethodParameterList passes it as the additional prefix for
	 * deprecated-protocol names. This gives the parts _cur_, then _request_ or _reply_, then the
	 * name.
	 */
	public static final String CURRENT_VERSION_PARAMETER_PREFIX = "_cur_";
	
	private static final String NODE_FUNCTION_PREFIX = "_fn_";
	private static final String NODE_LABEL_PREFIX = "_lbl_";

	public static final String TABLE_NAME_MARKER = "_MyTable";
	
	/**
	 * With wire true the parts are _wire_, _request_, name; with false only _request_ and name.
	 */
	public static String getRequestParameterName(String originalName, boolean wire) {
		String additionalPrefix = null;
		if ( wire ) {
			additionalPrefix = WIRE_PARAMETER_PREFIX;
		}
		return getParameterName(originalName, REQUEST_PARAMETER_PREFIX, additionalPrefix);
	}	
	/**
	 * Takes any extra leading prefix; null drops it, giving the same result as the boolean form
	 * with false.
	 */
	public static String getRequestParameterName(String originalName, String additionalPrefix) {
			return getParameterName(originalName, REQUEST_PARAMETER_PREFIX, additionalPrefix);
	}	

	/**
	 * Mirrors the request builders, using _reply_ in place of _request_.
	 */
	public static String getReplyParameterName(String originalName, boolean wire) {
		String additionalPrefix = null;
		if ( wire ) {
			additionalPrefix = WIRE_PARAMETER_PREFIX;
		}
		return getParameterName(originalName, REPLY_PARAMETER_PREFIX, additionalPrefix);
	}	
	public static String getReplyParameterName(String originalName, String additionalPrefix) {
		return getParameterName(originalName, REPLY_PARAMETER_PREFIX, additionalPrefix);
}

	/**
	 * Only two parts, _wire_ then the name, with no request or reply prefix.
	 */
	public static String getWireParameterName(String originalName) {
		return getParameterName(originalName, WIRE_PARAMETER_PREFIX, null);
	}

	/**
	 * Parts go in fixed order: the additional prefix if not null, then the prefix, then the
	 * original name. Reordering them would change every generated name.
	 */
	private static String getParameterName(String originalName, String prefix, String additionalPrefix) {
		List<String> parts = new ArrayList<>();

		if ( additionalPrefix != null ) {
			parts.add( additionalPrefix );
		}
		parts.add( prefix );
		parts.add( originalName );

		return DelimitedStringBuilder.delimit(parts.toArray(new String[0]));
	}

	/**
	 * Label names take _lbl_ and function names _fn_, so a node's label and function get different
	 * prefixes.
	 */
	public static String getNodeLabelName(String nodeName) {
		return DelimitedStringBuilder.delimit(new String[] {NODE_LABEL_PREFIX, nodeName});		
	}
	
	public static String getNodeFunctionName(String nodeName) {
		return DelimitedStringBuilder.delimit(new String[] {NODE_FUNCTION_PREFIX , nodeName});		
	}
}
