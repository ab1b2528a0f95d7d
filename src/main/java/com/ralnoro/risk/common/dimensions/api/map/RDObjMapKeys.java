package com.ralnoro.risk.common.dimensions.api.map;

/**
*  List of the key names used in the maps for risk dimensions objects.
*/
public interface RDObjMapKeys {

	/**
	 * the key in the map that stores the rd object name.
	 */
	public static final String RD_OBJ_NAME_KEY = "name";

	/**
	 * the key in the map that stores the rd object name in upper case.
	 */
	public static final String RD_OBJ_NAMEUPCASE_KEY = "nameupcase";

	/**
	 * the key in the map that stores the rd object long description.
	 */
	public static final String RD_OBJ_DESC_KEY = "description";

	/**
	 * the key in the map that stores the rd object long label description.
	 */
	public static final String RD_OBJ_LONG_LABEL_KEY = "longLabel";

	/**
	 * the key in the map that stores the rd object last modified date.
	 */
	public static final String RD_OBJ_MOD_DATE_KEY = "modificationDate";


	/**
	 * the key in the map that stores the rd object inheritance type.
	 */
	public static final String RD_OBJ_INHERIT_KEY = "inherit";

	/**
	 * the key in the map that stores the rd object long environment name.
	 */
	public static final String RD_OBJ_ENV_NAME_KEY = "environmentName";

	/**
	 * the key in the map that stores the rd object short environment name.
	 */
	public static final String RD_OBJ_ENV_SHORTNAME_KEY = "environmentShortName";

	/**
	 * the key in the map that stores the rd object environment path.
	 */
	public static final String RD_OBJ_ENV_PATH_KEY = "environmentPath";

	/**
	 * the key in the map that stores the rd object environment library name.
	 */
	public static final String RD_OBJ_ENV_LIB_KEY = "environmentLibName";

	/**
	 * the key in the map that stores the rd object type.
	 */
	public static final String RD_OBJ_OTYPE_KEY = "type";

	/**
	 * the key in the map that stores the rd object detailed description library.
	 */
	public static final String RD_OBJ_DET_LIB_KEY = "objectdetailslib";

	/**
	 * the key in the map that stores the rd variable object role value.
	 */
	public static final String RD_OBJ_VAR_ROLE_KEY = "role";

	/**
	 * the key in the map that stores the rd variable object group name value.
	 */
	public static final String RD_OBJ_VAR_GROUP_KEY = "group";

	/**
	 * the key in the map that stores the rd variable object datatype (char/num).
	 */
	public static final String RD_OBJ_VAR_DATATYPE_KEY = "dataType";

	/**
	 * the key in the map that stores the rd variable object kind.
	 */
	public static final String RD_OBJ_VAR_KIND_KEY = "kind";

	/**
	 * the key in the map that stores the rd variable type
	 * (driver, instrument, or userdefined).
	 */
	public static final String RD_OBJ_VAR_TYPE_KEY = "type";

	/**
	 * the key in the map that stores the rd variable object length value.
	 */
	public static final String RD_OBJ_VAR_LENGTH_KEY = "length";

	/**
	 * the key in the map that stores the rd variable object format type.
	 */
	public static final String RD_OBJ_VAR_FORMAT_KEY = "format";

	/**
	 * the key in the map that stores the rd omit output flag value.
	 */
	public static final String RD_OBJ_VAR_OMIT_KEY = "omitoutput";

	/**
	 * the key in the map that stores the driver level.
	 */
	public static final String RD_OBJ_DRIVER_LEVEL_KEY = "driverlevel";

	/**
	 * the key in the map that stores the risk factor variables contained in a
	 * driver object.
	 */
	public static final String RD_OBJ_RF_MAP_KEY = "riskfactorvariables";

	/**
	 * the key in the map that stores the instrument variables contained in a driver
	 * object.
	 */
	public static final String RD_OBJ_INST_MAP_KEY = "instrumentvariables";

	/**
	 * the key in the map that stores a map of the drivers contained in a driver or instrument.
	 */
	public static final String RD_OBJ_DRIVER_CONTAINS_MAP_KEY = "driverscontained";

	/**
	 * the key in the map that stores a map of the drivers using a driver or instrument.
	 */
	public static final String RD_OBJ_DRIVER_CONTAINED_BY_MAP_KEY = "driverscontainingthis";

	/**
	 * the key in the map that stores the 1st instrument variable involved 
	 * in a binary dependent driver (where a referenced instrument variable is specified)
	 */
	public static final String RD_OBJ_INSTVAR_REF1_KEY = "driverinstvarref1";

	/**
	 * the key in the map that stores the 2nd instrument variable involved
	 * in a binary dependent driver (where a referenced instrument variable is specified)
	 */
	public static final String RD_OBJ_INSTVAR_REF2_KEY = "driverinstvarref2";

	/**
	 * the key in the map that stores the analysis type that this driver
	 * object applies to, on sensitivity and scenario analysis.
	 */
	public static final String RD_OBJ_ANALYSIS_TYPE_KEY = "analysisType";

	/**
	 * the key in the map that stores the analysis type ENUM that this driver
	 * object applies to, on sensitivity and scenario analysis..
	 */
	public static final String RD_OBJ_ANALYSIS_TYPE_ENUM_KEY = "analysisTypeEnum";

}
