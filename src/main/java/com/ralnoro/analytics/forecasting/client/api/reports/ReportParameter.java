package com.ralnoro.analytics.forecasting.client.api.reports;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p> This class represents a named parameters for a report and holds the
 * names of the known parameters and the codes of the dynamic parameters. </p>
 */
public abstract class ReportParameter implements Serializable {

   /**
    * Appended to each name in MULTI_VALUE_PARAMS; for example HPF_BYVARS becomes HPF_BYVARS_COUNT.
    */
   public static final String COUNT_VAR_NAME_EXTENSION = "_COUNT";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_BY_VARIABLE
      = "FS_BYVAR";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.  This dynamic option is for filtering by-variable value selection
	* in the VIOs (instead of report)
    */
   public static final String NAME_DYNAMIC_LEVEL_BY_VARIABLE
      = "FS_CURRENT_BYVAR";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_DEPENDENT_VARIABLE
	  = "FS_DEPVAR";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_INDEPENDENT_VARIABLE
	  = "FS_INDVAR";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_REPORTING_VARIABLE
      = "FS_REPORTVAR";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_EVENT
	  = "FS_EVENT";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_FITSTAT
      = "FS_FITSTAT";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_MODELSTAT
	  = "FS_MODELSTAT";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_LIBRARY
      = "FS_LIBRARY";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_WRITABLE_LIBRARY
      = "FS_WLIBRARY";

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String NAME_DYNAMIC_OLAP_SCHEMA
      = "FS_OLAPSCHEMA";

   /**
    * The implementation code for an unrecognized parameter
    */
   public static final int CODE_UNRECOGNIZED = 0;

   /**
    * The implementation code for a dynamic by variable parameter
    */
   public static final int CODE_DYNAMIC_BY_VARIABLE = 1;

   /**
    * The implementation code for a dynamic current by variable parameter
    */
   public static final int CODE_DYNAMIC_LEVEL_BY_VARIABLE = 2;

   /**
    * The implementation code for a dynamic dependent variable parameter
    */
   public static final int CODE_DYNAMIC_DEPENDENT_VARIABLE = 3;

   /**
    * The implementation code for a dynamic independent variable parameter
    */
   public static final int CODE_DYNAMIC_INDEPENDENT_VARIABLE = 4;

   /**
    * The implementation code for a dynamic reporting variable parameter
    */
   public static final int CODE_DYNAMIC_REPORTING_VARIABLE = 5;

   /**
    * The implementation code for a dynamic event parameter
    */
   public static final int CODE_DYNAMIC_EVENT = 6;

   /**
    * The implementation code for a dynamic fit statistic parameter
    */
   public static final int CODE_DYNAMIC_FITSTAT = 7;

   /**
    * The implementation code for a dynamic model statistic parameter
    */
   public static final int CODE_DYNAMIC_MODELSTAT = 8;

   /**
    * The implementation code for a dynamic OLAP schema parameter
    */
   public static final int CODE_DYNAMIC_OLAP_SCHEMA = 9;

   /**
    * The implementation code for a dynamic library parameter
    */
   public static final int CODE_DYNAMIC_LIBRARY = 10;

   /**
    * The implementation code for a dynamic writable library parameter
    */
   public static final int CODE_DYNAMIC_WRITABLE_LIBRARY = 11;

   /**
    * Written only in the static initializer below. All keys are upper case because getCode
    * upper-cases its argument; a key with lower-case letters could never be matched.
    */
   private static final HashMap<String,Integer> DYNAMIC_MAP =
	  new HashMap<String,Integer>();
   static {
	   // Every NAME_DYNAMIC_* constant must be registered here, otherwise getCode returns
	   // CODE_UNRECOGNIZED for it. Codes must stay distinct, and 0 stays reserved for unrecognized
	   // names.
	   DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_BY_VARIABLE,
		  Integer.valueOf(ReportParameter.CODE_DYNAMIC_BY_VARIABLE));
	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_LEVEL_BY_VARIABLE,
		 Integer.valueOf(ReportParameter.CODE_DYNAMIC_LEVEL_BY_VARIABLE));
   	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_DEPENDENT_VARIABLE,
		  Integer.valueOf(ReportParameter.CODE_DYNAMIC_DEPENDENT_VARIABLE));
	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_INDEPENDENT_VARIABLE,
		  Integer.valueOf(ReportParameter.CODE_DYNAMIC_INDEPENDENT_VARIABLE));
	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_EVENT,
		  Integer.valueOf(ReportParameter.CODE_DYNAMIC_EVENT));
	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_FITSTAT,
		  Integer.valueOf(ReportParameter.CODE_DYNAMIC_FITSTAT));
	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_MODELSTAT,
		 Integer.valueOf(ReportParameter.CODE_DYNAMIC_MODELSTAT));
	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_LIBRARY,
		  Integer.valueOf(ReportParameter.CODE_DYNAMIC_LIBRARY));
	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_WRITABLE_LIBRARY,
		  Integer.valueOf(ReportParameter.CODE_DYNAMIC_WRITABLE_LIBRARY));
	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_OLAP_SCHEMA,
		  Integer.valueOf(ReportParameter.CODE_DYNAMIC_OLAP_SCHEMA));
	  DYNAMIC_MAP.put(ReportParameter.NAME_DYNAMIC_REPORTING_VARIABLE,
		  Integer.valueOf(ReportParameter.CODE_DYNAMIC_REPORTING_VARIABLE));
   }


   /**
    * Internal name for the ODS destination parameter
    */
   public static final String HPF_ODSDEST = "HPF_ODSDEST";

   /**
    * Internal name for the ODS style parameter
    */
   public static final String HPF_ODSSTYLE = "HPF_ODSSTYLE";

   /**
    * Internal name for the metadata library name
    */
   public static final String HPF_META_LIBNAME = "HPF_META_LIBNAME";

   /**
    * Internal name for the metadata library id
    */
   public static final String HPF_META_LIBID = "HPF_META_LIBID";

   /**
    * Internal name for the metadata library access method
    */
   public static final String HPF_META_LIBACCESS = "HPF_META_LIBACCESS";

   /**
    * Internal name for the physical library name
    */
   public static final String HPF_ENV_LIBNAME = "HPF_ENV_LIBNAME";

   /**
    * Internal name for the physical library path
    */
   public static final String HPF_ENV_LIBPATH = "HPF_ENV_LIBPATH";

   /**
    * Internal name for the physical library access
    */
   public static final String HPF_ENV_LIBACCESS = "HPF_ENV_LIBACCESS";

   /**
    * Internal name for the multi-select variable
    */
   public static final String HPF_MULTISELECT_VAR = "HPF_MULTISELECT_VAR";

   /**
    * Internal name for the project
    */
   public static final String HPF_PROJECT = "HPF_PROJECT";

   /**
    * Internal name for a parameter used as an include list for dynamic
    * options instead of an explicit list.
    */
   public static final String HPF_INCLUDE = "HPF_INCLUDE";

   /**
    * Internal name for the default (last used) location
    */
   public static final String HPF_DEFAULTLOCATION = "HPF_DEFAULT_LOCATION";
   
   /**
    * Internal name for the project location
    */
   public static final String HPF_PROJECTLOCATION = "HPF_PROJECT_LOCATION";
   
   /**
    * Listed in FORECAST_STUDIO_PARAMS.
    */
   public static final String HPF_PROJECT_SERVER = "HPF_PROJECT_SERVER";
   
   /**
    * Listed in FORECAST_STUDIO_PARAMS.
    */
   public static final String HPF_PROJECT_SERVER_NAME = "HPF_PROJECT_SERVER_NAME";

   /**
    * Internal name for the input library
    */
   public static final String HPF_LIBNAME = "HPF_INPUT_LIBNAME";

   /**
    * Internal name for the input dataset
    */
   public static final String HPF_DATASET = "HPF_INPUT_DATASET";

   /**
    * Internal name for the time id
    */
   public static final String HPF_TIMEID = "HPF_TIMEID";

   /**
    * Internal name for the time format
    */
   public static final String HPF_TIMEID_FORMAT = "HPF_TIMEID_FORMAT";

   /**
    * Internal name for the interval
    */
   public static final String HPF_INTERVAL = "HPF_INTERVAL";

   /**
    * Internal name for the auto-select seasonality
    */
   public static final String HPF_SEASONALITY = "HPF_SEASONALITY";

   /**
    * Internal name for the current horizon
    */
   public static final String HPF_HORIZON = "HPF_CURRENT_HORIZON";

   /**
    * Internal name for the current data series start (first usable period)
    */
   public static final String HPF_SERIESSTART = "HPF_CURRENT_SERIESSTART";

   /**
    * Internal name for the current data series end (last usable period)
    */
   public static final String HPF_SERIESEND = "HPF_CURRENT_SERIESEND";

   /**
    * Internal name for the by variable(s)
    */
   public static final String HPF_BYVARS = "HPF_BYVARS";

   /**
    * Internal name for the current selected level for filtering
    */
   public static final String HPF_LEVELBYVARS = "HPF_CURRENT_BYVARS";

   /**
    * Internal name for the dependent variables
    */
   public static final String HPF_DEPVARS = "HPF_DEPVARS";

   /**
    * Internal name for the currently selected dependent variable
    */
   public static final String HPF_CURRENT_DEPVAR = "HPF_CURRENT_DEPVAR";

   /**
    * Internal name for the independent variables
    */
   public static final String HPF_INDVARS = "HPF_INDVARS";

   /**
    * Internal name for the current selected level
    */
   public static final String HPF_LEVEL = "HPF_CURRENT_LIBNAME";

   /**
    * Internal name for the where clause on the output of the current level
    */
   public static final String HPF_LEVELWHERE = "HPF_CURRENT_OUTWHERE";

   /**
    * Internal name for the where clause on the data of the current level
    */
   public static final String HPF_LEVELDATAWHERE = "HPF_CURRENT_DATAWHERE";

   /**
    * Internal name for the report variables
    */
   public static final String HPF_REPORTVARS = "HPF_REPORTVARS";

   /**
    * Internal name for the start data sample
    */
   public static final String HPF_DATASTART = "HPF_DATASTART";

   /**
    * Internal name for the end data sample
    */
   public static final String HPF_DATAEND = "HPF_DATAEND";
   
	/**
	 * Listed both in FORECAST_STUDIO_PARAMS and in MULTI_VALUE_PARAMS, so it also has an
	 * HPF_EVENTS_COUNT variable.
	 */
	public static final String HPF_EVENTS = "HPF_EVENTS";

   /**
    * Internal name for reconciliation settings
    */
   public static final String HPF_RECONCILE_METHOD = "HPF_RECONCILE_METHOD";

   /**
    * Internal name for reconciliation settings
    */
   public static final String HPF_RECONCILE_BYVAR = "HPF_RECONCILE_BYVAR";

   /**
    * Internal name for reconciliation settings
    */
   public static final String HPF_RECONCILE_LEVEL = "HPF_RECONCILE_LEVEL";

   /**
    * Internal name for the metadata server host
    */
   public static final String HPF_METADATA_HOST = "HPF_METADATA_HOST";

   /**
    * Internal name for the metadata server port
    */
   public static final String HPF_METADATA_PORT = "HPF_METADATA_PORT";

   /**
    * Internal name for the metadata repository name
    */
   public static final String HPF_METADATA_REPO = "HPF_METADATA_REPNAME";

   /**
    * Not in FORECAST_STUDIO_PARAMS, nor are HPF_METADATA_REPO, the ODS, HPF_META_*, HPF_ENV_* and
    * HPF_MULTISELECT_VAR names. Several constants differ from their string values (HPF_LIBNAME is
    * "HPF_INPUT_LIBNAME"), so match on the value.
    */
   public static final String HPF_FILTER = "HPF_FILTER";
   
   /**
    * List of parameters provided to a job of Forecast Studio type and thus
    *  internal to Forecast Studio).
    */
   public static final String[] FORECAST_STUDIO_PARAMS
	  = new String[] {
		 HPF_PROJECT,
		 HPF_TIMEID,
		 HPF_INTERVAL,
		 HPF_BYVARS,
		 HPF_DEPVARS,
		 HPF_INDVARS,
		 HPF_LEVEL,
		 HPF_LEVELWHERE,
		 HPF_LIBNAME,
		 HPF_DATASET,
		 HPF_INCLUDE,
		 HPF_HORIZON,
		 HPF_LEVELBYVARS,
		 HPF_SERIESSTART,
		 HPF_SERIESEND,
		 HPF_LEVELDATAWHERE,
		 HPF_REPORTVARS,
		 HPF_SEASONALITY,
		 HPF_CURRENT_DEPVAR,
		 HPF_DATASTART,
		 HPF_DATAEND,
		 HPF_DEFAULTLOCATION,
		 HPF_TIMEID_FORMAT,
		 HPF_RECONCILE_METHOD,
		 HPF_RECONCILE_BYVAR,
		 HPF_RECONCILE_LEVEL,
		 HPF_PROJECTLOCATION,
		 HPF_METADATA_HOST,
		 HPF_METADATA_PORT,
		 HPF_EVENTS,
		 HPF_PROJECT_SERVER,
		 HPF_PROJECT_SERVER_NAME
	  };
   
   
   /**
    * List of parameters that are multi-value.  This allows for implementations
    * to identify which variables should have _COUNT added to the variable
    * name.
    */
   public static final String[] MULTI_VALUE_PARAMS
      = new String[] {
    	HPF_BYVARS,
    	HPF_LEVELBYVARS,
    	HPF_DEPVARS,
    	HPF_INDVARS,
    	HPF_REPORTVARS,
    	HPF_EVENTS
      };

   /**
    * Static routine that checks to see if an unknown parameter is a dynamic
    * parameter and returns the associated constant that maps to its
    * implementation class type.  Returns 0 if unrecognized.
    * @param name the name of the parameter to check against the dynamic list
    * @return the implementation class code
    */
   public static int getCode(String name) {
	  // A null name is unrecognized. Lookup ignores case, so "fs_byvar" gives 1 and
	  // "FS_CURRENT_BYVAR" gives 2. toUpperCase uses the default locale, so under a Turkish locale
	  // a lower-case 'i' does not map to 'I' and names such as "fs_fitstat" would not match.
	  Integer code = (name == null ? null : DYNAMIC_MAP.get(name.toUpperCase()));
	  // Any name not in the map, including the HPF_* names, yields CODE_UNRECOGNIZED (0).
	  return (code == null ? CODE_UNRECOGNIZED : code.intValue());
   }

}
