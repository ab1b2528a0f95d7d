/*
 * Describes one stored-process parameter: a type code, a name, display text, a group, flags for
 * required, modifiable, visible and expert use, a default and a current value, and an optional
 * constraint. The full constructor starts the current value at the default and sets the
 * forecastStudio flag by checking the name against FORECAST_STUDIO_PARAMS. Static string constants
 * give known parameter names, and three arrays group them. toString renders every field on one
 * line.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import java.io.Serializable;

public class Parameter implements Serializable {
  /**
   * Type codes held in the type field; only the constructor and getType touch that field here, so
   * nothing in this class checks that a code lies between 1 and 8.
   */
  public static final int TYPE_BOOLEAN   = 1;
  public static final int TYPE_COLOR     = 2;
  public static final int TYPE_DATE      = 3;
  public static final int TYPE_FILENAME  = 4;
  public static final int TYPE_FLOAT     = 5;
  public static final int TYPE_INTEGER   = 6;
  public static final int TYPE_MULTILINE = 7;
  public static final int TYPE_STRING    = 8;

  /**
   * Parameter names. Comparisons use these string values, which for several constants differ from
   * the field name; for example, HPF_LEVEL holds "HPF_CURRENT_LIBNAME".
   */
  public static final String HPF_PROJECT         = "HPF_PROJECT";
  public static final String HPF_INCLUDE         = "HPF_INCLUDE";
  public static final String HPF_DEFAULTLOCATION = "HPF_DEFAULT_LOCATION";
  public static final String HPF_PROJECTLOCATION = "HPF_PROJECT_LOCATION";
  public static final String HPF_PROJECT_SERVER  = "HPF_PROJECT_SERVER";
  public static final String HPF_LIBNAME         = "HPF_INPUT_LIBNAME";
  public static final String HPF_DATASET         = "HPF_INPUT_DATASET";
  public static final String HPF_TIMEID          = "HPF_TIMEID";
  public static final String HPF_TIMEID_FORMAT   = "HPF_TIMEID_FORMAT";
  public static final String HPF_INTERVAL        = "HPF_INTERVAL";
  public static final String HPF_SEASONALITY     = "HPF_SEASONALITY";
  public static final String HPF_HORIZON         = "HPF_CURRENT_HORIZON";
  public static final String HPF_SERIESSTART     = "HPF_CURRENT_SERIESSTART";
  public static final String HPF_SERIESEND       = "HPF_CURRENT_SERIESEND";
  public static final String HPF_BYVARS          = "HPF_BYVARS";
  public static final String HPF_LEVELBYVARS     = "HPF_CURRENT_BYVARS";
  public static final String HPF_DEPVARS         = "HPF_DEPVARS";
  public static final String HPF_CURRENT_DEPVAR         = "HPF_CURRENT_DEPVAR";
  public static final String HPF_INDVARS         = "HPF_INDVARS";
  public static final String HPF_LEVEL           = "HPF_CURRENT_LIBNAME";
  public static final String HPF_LEVELWHERE      = "HPF_CURRENT_OUTWHERE";
  public static final String HPF_LEVELDATAWHERE  = "HPF_CURRENT_DATAWHERE";
  public static final String HPF_REPORTVARS      = "HPF_REPORTVARS";
  public static final String HPF_DATASTART       = "HPF_DATASTART";
  public static final String HPF_DATAEND         = "HPF_DATAEND";
  public static final String HPF_EVENTS          = "HPF_EVENTS";
  public static final String HPF_RECONCILE_METHOD = "HPF_RECONCILE_METHOD";
  public static final String HPF_RECONCILE_BYVAR = "HPF_RECONCILE_BYVAR";
  public static final String HPF_RECONCILE_LEVEL = "HPF_RECONCILE_LEVEL";
  public static final String HPF_METADATA_HOST   = "HPF_METADATA_HOST";
  public static final String HPF_METADATA_PORT   = "HPF_METADATA_PORT";
  public static final String HPF_METADATA_REPNAME = "HPF_METADATA_REPNAME";
  public static final String HPF_OLAP_SCHEMA     = "HPF_OLAP_SCHEMA";
  public static final String HPF_FILTER          = "HPF_FILTER";
  public static final String HPF_STATOFFIT       = "HPF_STATOFFIT";


  /**
   * Names for which the constructor sets forecastStudio. The array lists 32 of the 35 name
   * constants, leaving out HPF_OLAP_SCHEMA, HPF_FILTER and HPF_STATOFFIT.
   */
  public static final String FORECAST_STUDIO_PARAMS[] = {HPF_PROJECT,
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
                                                         HPF_METADATA_HOST,
                                                         HPF_METADATA_PORT, 
                                                         HPF_METADATA_REPNAME,
                                                         HPF_PROJECTLOCATION,
                                                         HPF_EVENTS,
                                                         HPF_PROJECT_SERVER };

  /**
   * Six of the name constants, grouped as multi-value parameters.
   */
  public static final String[] MULTI_VALUE_PARAMS = { HPF_BYVARS,
                                                    HPF_LEVELBYVARS,
                                                    HPF_DEPVARS,
                                                    HPF_INDVARS,
                                                    HPF_REPORTVARS,
                                                    HPF_EVENTS };

  /**
   * Four names grouped as server lists; HPF_PROJECT is the only one that also appears in
   * FORECAST_STUDIO_PARAMS.
   */
  public static final String[] SERVER_LISTS_PARAMS = { HPF_STATOFFIT,
	  												 HPF_PROJECT,
													 HPF_OLAP_SCHEMA,
													 HPF_FILTER};
	
  /**
   * Package-private fields: the no-argument constructor leaves them at Java defaults, such as type
   * 0, null strings and objects, and false flags, and same-package code can assign them directly.
   */
  int type;
  String name;
  String label;
  String description;
  String group;
  boolean required;
  boolean modifiable;
  boolean visible;
  boolean expert;
  /**
   * Derived from name in the full constructor and changed by no method; there is no setter for
   * name either.
   */
  boolean forecastStudio;
  Object defaultValue;
  /**
   * Kept separate from defaultValue: setValue changes only the current value, and setDefaultValue
   * changes only the default.
   */
  Object value;
  ParameterConstraint constraint;

  public Parameter() {}
  
  public Parameter( int type,
		            String name,
		            String label,
		            String description,
		            String group,
		            boolean required,
		            boolean modifiable,
		            boolean visible,
		            boolean expert,
		            Object defaultValue,
		            ParameterConstraint constraint ) {
    this.type = type;
    this.name = name;
    this.label = label;
    this.description = description;
    this.group = group;
    this.required = required;
    this.modifiable = modifiable;
    this.visible = visible;
    this.expert = expert;
    this.defaultValue = defaultValue;
    // The current value starts equal to the default, so a parameter that is never set reports its
    // default.
    this.value = defaultValue;
    this.constraint = constraint;

    // A linear scan that stops at the first match. A null name matches nothing, because equals is
    // called on the constant. For example, "HPF_TIMEID" sets the flag, while "HPF_FILTER" leaves
    // it false.
    for (int i = 0; i < FORECAST_STUDIO_PARAMS.length; i++) {
      if (FORECAST_STUDIO_PARAMS[i].equals(name)) {
        this.forecastStudio = true;
        break;
      }
    }
  }

  public ParameterConstraint getConstraint() {
    return this.constraint;
  }

  public void setConstraint(ParameterConstraint constraint) {
    this.constraint = constraint;
  }

  /**
   * Returns the default as text, or an empty string when it is null; for example, an Integer 12
   * gives "12".
   */
  public String getDefaultValue() {
    String s = "";
    if (defaultValue != null) {
      s = defaultValue.toString();
    }
    return s;
  }

  public void setDefaultValue(Object value) {
    this.defaultValue = value;
  }

  public String getDescription() {
    return this.description;
  }

  public boolean isExpert() {
    return this.expert;
  }

  public String getLabel() {
    return this.label;
  }

  public boolean isModifiable() {
    return this.modifiable;
  }

  public String getName() {
    return this.name;
  }

  public String getGroup() {
    return this.group;
  }

  public boolean isRequired() {
    return this.required;
  }

  public int getType() {
    return this.type;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public boolean isForecastStudio() {
    return this.forecastStudio;
  }

  /**
   * Returns the raw object, unlike getDefaultValue, which converts the default to a String.
   */
  public Object getValue() {
    return this.value;
  }

  public void setValue(Object value) {
    this.value = value;    
  }

  /**
   * One-line dump of all fields; a missing constraint prints as "null", otherwise the constraint's
   * own toString is appended.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("StoredProcessParameter");
    sb.append(" name=").append(this.name);
    sb.append(" type=").append(this.type);
    sb.append(" label=").append(this.label);
    sb.append(" desc=").append(this.description);
    sb.append(" req=").append(this.required);
    sb.append(" mod=").append(this.modifiable);
    sb.append(" vis=").append(this.visible);
    sb.append(" exp=").append(this.expert);
    sb.append(" fs=").append(this.forecastStudio);
    sb.append(" dflt=").append(this.defaultValue);
    sb.append(" value=").append(this.value);
    sb.append(" ").append(this.constraint);
    return sb.toString();
  }
}
