package com.ralnoro.analytics.forecasting.storedprocess;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Represents a stored process parameter.
 */
@SuppressWarnings("serial")
public abstract class StoredProcessParameter implements Serializable {

	/**
	 * The string used to build automatic count fields for this parameter.
	 */
	public static final String COUNT_VAR_NAME_EXTENSION = "_COUNT";

	/**
	 * An identifier for by variables in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_BY_VARIABLE = "FS_BYVAR";

	/**
	 * An identifier for By level variables in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_LEVEL_BY_VARIABLE = "FS_CURRENT_BYVAR";

	/**
	 * An identifier for dependent variables in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_DEPENDENT_VARIABLE = "FS_DEPVAR";

	/**
	 * An identifier for independent variables in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_INDEPENDENT_VARIABLE = "FS_INDVAR";

	/**
	 * An identifier for reporting variables in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_REPORTING_VARIABLE = "FS_REPORTVAR";

	/**
	 * An identifier for events in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_EVENT = "FS_EVENT";

	/**
	 * An identifier for fit statistics in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_FITSTAT = "FS_FITSTAT";

	/**
	 * An identifier for model fit statistics in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_MODELSTAT = "FS_MODELSTAT";

	/**
	 * An identifier for libraries in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_LIBRARY = "FS_LIBRARY";

	/**
	 * An identifier for writable libraries in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_WRITABLE_LIBRARY = "FS_WLIBRARY";

	/**
	 * An identifier for OLAP schemas in Forecast Studio.
	 */
	public static final String NAME_DYNAMIC_OLAP_SCHEMA = "FS_OLAPSCHEMA";

	/**
	 * An unspecified / unknown dynamic parameter.
	 */
	public static final int CODE_UNRECOGNIZED = 0;

	/**
	 * A dynamic parameter containing by variables for a project
	 */
	public static final int CODE_DYNAMIC_BY_VARIABLE = 1;

	/**
	 * A dynamic parameter containing by variables for a level
	 */
	public static final int CODE_DYNAMIC_LEVEL_BY_VARIABLE = 2;

	/**
	 * A dynamic parameter containing dependent variables
	 */
	public static final int CODE_DYNAMIC_DEPENDENT_VARIABLE = 3;

	/**
	 * A dynamic parameter containing independent variables
	 */
	public static final int CODE_DYNAMIC_INDEPENDENT_VARIABLE = 4;

	/**
	 * A dynamic parameter containing reporting variables
	 */
	public static final int CODE_DYNAMIC_REPORTING_VARIABLE = 5;

	/**
	 * A dynamic parameter containing events
	 */
	public static final int CODE_DYNAMIC_EVENT = 6;

	/**
	 * A dynamic parameter containing fit statistics
	 */
	public static final int CODE_DYNAMIC_FITSTAT = 7;

	/**
	 * A dynamic parameter containing model statistics
	 */
	public static final int CODE_DYNAMIC_MODELSTAT = 8;

	/**
	 * A dynamic parameter containing OLAP schemas
	 */
	public static final int CODE_DYNAMIC_OLAP_SCHEMA = 9;

	/**
	 * A dynamic parameter containing a list of libraries
	 */
	public static final int CODE_DYNAMIC_LIBRARY = 10;

	/**
	 * A dynamic parameter containing a list of writable libraries
	 */
	public static final int CODE_DYNAMIC_WRITABLE_LIBRARY = 11;

	/**
	 * Maps dynamic parameter names to their numeric value codes.
	 */
	private static final HashMap DYNAMIC_MAP = new HashMap();

	/**
	 * The name of the ODS destination used for outputting reports, which can
	 * watch for it and act accordingly.
	 */
	public static final String HPF_ODSDEST = "HPF_ODSDEST";

	/**
	 * The name of the ODS style used (with the ODS destination) to output
	 * reports.
	 */
	public static final String HPF_ODSSTYLE = "HPF_ODSSTYLE";

	/**
	 * The name of the metadata-known libref for the top level of the project.
	 * Used to generate hierarchy code.
	 */
	public static final String HPF_META_LIBNAME = "HPF_META_LIBNAME";

	/**
	 * The ID of the metadata binding for the top level of the project. Used to
	 * generate hierarchy code.
	 */
	public static final String HPF_META_LIBID = "HPF_META_LIBID";

	/**
	 * The access parameters, e.g. INREP=xxx, of the binding for the top level
	 * of the project. Used to generate hierarchy code.
	 */
	public static final String HPF_META_LIBACCESS = "HPF_META_LIBACCESS";

	/**
	 * The name of the parameter which contains variables with possible
	 * multiple-value selections.
	 */
	public static final String HPF_MULTISELECT_VAR = "HPF_MULTISELECT_VAR";

	/**
	 * The name of the parameter which contains the project code.
	 */
	public static final String HPF_PROJECT = "HPF_PROJECT";

	/**
	 * The name of the parameter which lists processes to include in generated
	 * code.
	 */
	public static final String HPF_INCLUDE = "HPF_INCLUDE";

	/**
	 * The name of the parameter containing the default location for a run. Code
	 * executed in the workspace sets this.
	 */
	public static final String HPF_DEFAULTLOCATION = "HPF_DEFAULT_LOCATION";

	/**
	 * The name of the parameter containing the project location. Code executed
	 * in the workspace sets this.
	 */
	public static final String HPF_PROJECTLOCATION = "HPF_PROJECT_LOCATION";

	/**
	 * The name of the parameter containing the logged-in host server. Code
	 * executed in the workspace sets this.
	 */
	public static final String HPF_PROJECT_SERVER = "HPF_PROJECT_SERVER";

	/**
	 * The name of the parameter containing the input library name.
	 */
	public static final String HPF_LIBNAME = "HPF_INPUT_LIBNAME";

	/**
	 * The name of the parameter containing the input data set name.
	 */
	public static final String HPF_DATASET = "HPF_INPUT_DATASET";

	/**
	 * The name of the parameter containing the time ID variable name.
	 */
	public static final String HPF_TIMEID = "HPF_TIMEID";

	/**
	 * The name of the parameter contain the format of the time ID variable.
	 */
	public static final String HPF_TIMEID_FORMAT = "HPF_TIMEID_FORMAT";

	/**
	 * The name of the parameter containing the dataset interval.
	 */
	public static final String HPF_INTERVAL = "HPF_INTERVAL";

	/**
	 * The name of the parameter containing the computed seasonality (e.g. 12).
	 */
	public static final String HPF_SEASONALITY = "HPF_SEASONALITY";

	/**
	 * The name of the parameter containing the current horizon.
	 */
	public static final String HPF_HORIZON = "HPF_CURRENT_HORIZON";

	/**
	 * The name of the parameter containing the current series start time ID.
	 */
	public static final String HPF_SERIESSTART = "HPF_CURRENT_SERIESSTART";

	/**
	 * The name of the parameter containing the current series end time ID.
	 */
	public static final String HPF_SERIESEND = "HPF_CURRENT_SERIESEND";

	/**
	 * The name of the parameter containing the project by variables.
	 */
	public static final String HPF_BYVARS = "HPF_BYVARS";

	/**
	 * The name of the parameter containing the current level by variables.
	 */
	public static final String HPF_LEVELBYVARS = "HPF_CURRENT_BYVARS";

	/**
	 * The name of the parameters(s) containing the dependent variables.
	 */
	public static final String HPF_DEPVARS = "HPF_DEPVARS";

	/**
	 * The name of the parameters containing the current dependent variable.
	 */
	public static final String HPF_CURRENT_DEPVAR = "HPF_CURRENT_DEPVAR";

	/**
	 * The name of the parameter(s) containing the independent variables.
	 */
	public static final String HPF_INDVARS = "HPF_INDVARS";

	/**
	 * The name of the parameter containing the current output level's data set
	 * name.
	 */
	public static final String HPF_LEVEL = "HPF_CURRENT_LIBNAME";

	/**
	 * The name of the parameter containing the current level's where clause.
	 */
	public static final String HPF_LEVELWHERE = "HPF_CURRENT_OUTWHERE";

	/**
	 * The name of the parameter containing the current data set's where clause.
	 */
	public static final String HPF_LEVELDATAWHERE = "HPF_CURRENT_DATAWHERE";

	/**
	 * The name of the parameter(s) containing the reporting variables.
	 */
	public static final String HPF_REPORTVARS = "HPF_REPORTVARS";

	/**
	 * The name of the parameter containing the base date for the input dataset.
	 */
	public static final String HPF_DATASTART = "HPF_DATASTART";

	/**
	 * The name of the parameter containing the work date for the input dataset.
	 */
	public static final String HPF_DATAEND = "HPF_DATAEND";

	/**
	 * The name of the parameter(s) containing a list of events.
	 */
	public static final String HPF_EVENTS = "HPF_EVENTS";

	/**
	 * The name of the parameter containing the reconciliation methodology used
	 * for this project.
	 */
	public static final String HPF_RECONCILE_METHOD = "HPF_RECONCILE_METHOD";

	/**
	 * The name of the parameter containing the variables used to group the data
	 * during reconciliation for this project.
	 */
	public static final String HPF_RECONCILE_BYVAR = "HPF_RECONCILE_BYVAR";

	/**
	 * The name of the parameter containing the variable used to group the data
	 * during reconciliation for this project.
	 */
	public static final String HPF_RECONCILE_LEVEL = "HPF_RECONCILE_LEVEL";

	/**
	 * Specifies the name of the metadata host for this project, if available.
	 */
	public static final String HPF_METADATA_HOST = "HPF_METADATA_HOST";

	/**
	 * Specifies the port to metadata for this project, if available.
	 */
	public static final String HPF_METADATA_PORT = "HPF_METADATA_PORT";

	/**
	 * Specifies the metadata repository to use for this project.
	 */
	public static final String HPF_METADATA_REPNAME = "HPF_METADATA_REPNAME";

	/**
	 * Specifies the project filter, if one is used.
	 */
	public static final String HPF_FILTER = "HPF_FILTER";

	/**
	 * An array of the specified names of all Forecast Studio parameters
	 */
	public static final String[] FORECAST_STUDIO_PARAMS = new String[] {
			HPF_PROJECT, HPF_TIMEID, HPF_INTERVAL, HPF_BYVARS, HPF_DEPVARS,
			HPF_INDVARS, HPF_LEVEL, HPF_LEVELWHERE,

			HPF_LIBNAME, HPF_DATASET, HPF_INCLUDE, HPF_HORIZON, HPF_LEVELBYVARS,
			HPF_SERIESSTART, HPF_SERIESEND, HPF_LEVELDATAWHERE,

			HPF_REPORTVARS, HPF_SEASONALITY, HPF_CURRENT_DEPVAR,

			HPF_DATASTART, HPF_DATAEND, HPF_DEFAULTLOCATION, HPF_TIMEID_FORMAT,

			HPF_RECONCILE_METHOD, HPF_RECONCILE_BYVAR, HPF_RECONCILE_LEVEL,

			HPF_METADATA_HOST, HPF_METADATA_PORT, HPF_METADATA_REPNAME,
			HPF_PROJECTLOCATION, HPF_EVENTS, HPF_PROJECT_SERVER };

	/**
	 * An array of the specified names of all Forecast Studio parameters
	 * containing more than one value.
	 */
	public static final String[] MULTI_VALUE_PARAMS = new String[] {
			HPF_BYVARS, HPF_LEVELBYVARS, HPF_DEPVARS, HPF_INDVARS,
			HPF_REPORTVARS, HPF_EVENTS };

	static {
		// This block depends on DYNAMIC_MAP being declared above it, because static initializers
		// run in textual order. If the declaration is moved below, the block throws
		// NullPointerException when the class loads. The map is raw, but getCode casts every value
		// back to Integer, so each value put here must be an Integer. Each FS_ name maps to
		// exactly one code from 1 to 11. Code 0 is kept for names that are not recognized, so it
		// must not be assigned here. A new dynamic parameter needs a NAME_ constant, a CODE_
		// constant and a put in this block. Without the put, getCode returns 0 for it. Keys are
		// the upper-case NAME_ constants, which the upper-casing in getCode relies on.
		DYNAMIC_MAP.put(NAME_DYNAMIC_BY_VARIABLE, new Integer(
				CODE_DYNAMIC_BY_VARIABLE));
		DYNAMIC_MAP.put(NAME_DYNAMIC_LEVEL_BY_VARIABLE, new Integer(
				CODE_DYNAMIC_LEVEL_BY_VARIABLE));
		DYNAMIC_MAP.put(NAME_DYNAMIC_DEPENDENT_VARIABLE, new Integer(
				CODE_DYNAMIC_DEPENDENT_VARIABLE));
		DYNAMIC_MAP.put(NAME_DYNAMIC_INDEPENDENT_VARIABLE, new Integer(
				CODE_DYNAMIC_INDEPENDENT_VARIABLE));
		DYNAMIC_MAP.put(NAME_DYNAMIC_REPORTING_VARIABLE, new Integer(
				CODE_DYNAMIC_REPORTING_VARIABLE));
		DYNAMIC_MAP.put(NAME_DYNAMIC_EVENT, new Integer(CODE_DYNAMIC_EVENT));
		DYNAMIC_MAP.put(NAME_DYNAMIC_FITSTAT,
				new Integer(CODE_DYNAMIC_FITSTAT));
		DYNAMIC_MAP.put(NAME_DYNAMIC_MODELSTAT, new Integer(
				CODE_DYNAMIC_MODELSTAT));
		// Libraries (10) are added before OLAP schemas (9). In a HashMap, insertion order has no
		// effect on lookup.
		DYNAMIC_MAP.put(NAME_DYNAMIC_LIBRARY, new Integer(CODE_DYNAMIC_LIBRARY));
		DYNAMIC_MAP.put(NAME_DYNAMIC_WRITABLE_LIBRARY, new Integer(
				CODE_DYNAMIC_WRITABLE_LIBRARY));
		DYNAMIC_MAP.put(NAME_DYNAMIC_OLAP_SCHEMA, new Integer(
				CODE_DYNAMIC_OLAP_SCHEMA));
	}

	/**
	 * Adds nothing. Subclasses are still constructed through it.
	 */
	public StoredProcessParameter() {
	}

	// Returns the code of the given name
	public static int getCode(String name) {
		// Lookup ignores case: "fs_event" and "FS_Event" both give 6. Only the FS_ names
		// registered above are recognized. HPF_ names such as HPF_PROJECT, and null, give
		// CODE_UNRECOGNIZED.
		Integer code = (name == null ? null : (Integer) DYNAMIC_MAP
				.get(name.toUpperCase()));
		// Any name not in the map gives 0.
		return (code == null ? CODE_UNRECOGNIZED : code.intValue());
	}

}
