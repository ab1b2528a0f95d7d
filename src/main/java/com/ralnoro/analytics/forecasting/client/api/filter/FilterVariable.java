package com.ralnoro.analytics.forecasting.client.api.filter;

import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class FilterVariable implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	//
	// Variable Types
	//
	public static final int TYPE_BYVAR = 1000;
	public static final int TYPE_DEPVAR = 1001;
	public static final int TYPE_LEVEL = 1002;
	public static final int TYPE_OVERRIDE = 1003;
	public static final int TYPE_NOTE = 1004;
	public static final int TYPE_SOF = 1005;
	public static final int TYPE_SOF_MODEL = 1006;
	public static final int TYPE_SOF_RECON = 1007;
	public static final int TYPE_SOF_MFIT = 1008;
	public static final int TYPE_SOF_MFOR = 1009;
	public static final int TYPE_SOF_RFIT = 1010;
	public static final int TYPE_SOF_RFOR = 1011;
	public static final int TYPE_MODELINFO = 1012;
	public static final int TYPE_DSTAT = 1013;
	public static final int TYPE_SELECTION_SOF = 1014;
    public static final int TYPE_INPUTVAR = 1015;
    public static final int TYPE_AUXVAR = 1016;

	//
	// Acceptable values
	//
	public static final String NUMERIC_VALUE = "_NUM_";
	public static final String CHARACTER_VALUE = "_CHAR_";
	public static final String VALUE_YES = "YES";
	public static final String VALUE_NO = "NO";

	//
	// Source Values
	//
	public static final String SOURCE_VALUE_DEFAULT = "Default";
	public static final String SOURCE_VALUE_GENERATED = "Generated";
	public static final String SOURCE_VALUE_CUSTOM = "Custom";

	//
	// Reserved variable names
	//
	public static final String NOTE_VARNAME = "_NOTE_";
	public static final String LEVEL_VARNAME = "_LEVEL_";
	public static final String OVERRIDE_VARNAME = "_OVERRIDE_";

	//
	// Filter Operators
	//
	public static final String OPERATOR_EQ = "=";
	public static final String OPERATOR_NE = "<>";
	public static final String OPERATOR_LT = "<";
	public static final String OPERATOR_LE = "<=";
	public static final String OPERATOR_GT = ">";
	public static final String OPERATOR_GE = ">=";

	//
	// "Implementation" stuff
	//
	protected static Pattern blankStringPattern = Pattern.compile("^\\s*$");

	public static final Double VALUE_1 = new Double(1);
	public static final Double VALUE_0 = new Double(0);

    // SOF lists
	private static Set sofNames = Collections.unmodifiableSet(StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet());
	private static Set selectionSofNames = Collections.unmodifiableSet(StatisticsOfFit.SELECTION_CRITERIA_NAMES_AND_DESCRIPTIONS.keySet());
	private static Set reconSofNames = Collections.unmodifiableSet(StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet());

	//
	// Map of variable type to description.
	//
	private final static Map ALL_TYPES;
	static {
		ALL_TYPES = new HashMap();
		ALL_TYPES.put(new Integer(TYPE_BYVAR), "BY Variable");
		ALL_TYPES.put(new Integer(TYPE_DEPVAR), "Dependent Variable");
		ALL_TYPES.put(new Integer(TYPE_LEVEL), "Hierarchy Level");
		ALL_TYPES.put(new Integer(TYPE_SOF), "Final Performance Statistic of Fit");
		ALL_TYPES.put(new Integer(TYPE_SOF_MODEL), "Statistic of Fit for Model Forecasts");
		ALL_TYPES.put(new Integer(TYPE_SOF_RECON), "Statistic of Fit for Reconciled Forecasts");
		ALL_TYPES.put(new Integer(TYPE_SOF_MFIT), "Statistic of Fit in FIT Region for Model Forecasts");
		ALL_TYPES.put(new Integer(TYPE_SOF_MFOR), "Statistic of Fit in FORECAST Region for Model Forecasts");
		ALL_TYPES.put(new Integer(TYPE_SOF_RFIT), "Statistic of Fit in FIT Region for Reconciled Forecasts");
		ALL_TYPES.put(new Integer(TYPE_SOF_RFOR), "Statistic of Fit in FORECAST Region for Reconciled Forecasts");
		ALL_TYPES.put(new Integer(TYPE_DSTAT), "Descriptive Statistic");
		ALL_TYPES.put(new Integer(TYPE_MODELINFO), "Model Information");
		ALL_TYPES.put(new Integer(TYPE_OVERRIDE), "Presence of Override");
		ALL_TYPES.put(new Integer(TYPE_NOTE), "Presence of Note");
		ALL_TYPES.put(new Integer(TYPE_SELECTION_SOF), "Selection Statistic of Fit");
		ALL_TYPES.put(new Integer(TYPE_INPUTVAR), "Input Variable");
		ALL_TYPES.put(new Integer(TYPE_AUXVAR), "Auxiliary Variable");
	}

	private final static Set DESCRIPTIVE_STATISTIC_NAMES;
	static {
		DESCRIPTIVE_STATISTIC_NAMES = new TreeSet();
		DESCRIPTIVE_STATISTIC_NAMES.add("_STATUS_");
		DESCRIPTIVE_STATISTIC_NAMES.add("START");
		DESCRIPTIVE_STATISTIC_NAMES.add("END");
		DESCRIPTIVE_STATISTIC_NAMES.add("STARTOBS");
		DESCRIPTIVE_STATISTIC_NAMES.add("ENDOBS");
		DESCRIPTIVE_STATISTIC_NAMES.add("NOBS");
		DESCRIPTIVE_STATISTIC_NAMES.add("N");
		DESCRIPTIVE_STATISTIC_NAMES.add("NMISS");
		DESCRIPTIVE_STATISTIC_NAMES.add("MIN");
		DESCRIPTIVE_STATISTIC_NAMES.add("MAX");
		DESCRIPTIVE_STATISTIC_NAMES.add("MEAN");
		DESCRIPTIVE_STATISTIC_NAMES.add("STDDEV");
		DESCRIPTIVE_STATISTIC_NAMES.add("SUM");
	}

	private final static Map OUTMODELINFO_VARNAMES_AND_VALUES;
	static {
		OUTMODELINFO_VARNAMES_AND_VALUES = new TreeMap();
		// _MODEL_ uses a special character value here for "any string"
		List values = new ArrayList();
		// CHARACTER_VALUE stands for any string, and NUMERIC_VALUE below for any number, rather
		// than fixed choices.
		values.add(CHARACTER_VALUE);
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_MODEL_", values);
		// _MODELTYPE_
		values = new ArrayList();
		values.add("ARIMA");
		values.add("ESM");
		values.add("UCM");
		values.add("IDM");
		values.add("EXTERNAL");
		values.add("INACTIVE");
		values.add("COMBINED");
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_MODELTYPE_", values);
		// _SOURCE_
		values = new ArrayList();
		values.add(SOURCE_VALUE_DEFAULT);
		values.add(SOURCE_VALUE_GENERATED);
		values.add(SOURCE_VALUE_CUSTOM);
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_SOURCE_", values);
		// _DEPTRANS_
		values = new ArrayList();
		values.add("NONE");
		values.add("LOG");
		values.add("SQRT");
		values.add("LOGISTIC");
		values.add("BOXCOX");
		values.add("UNKNOWN");
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_DEPTRANS_", values);
		// _SEASONAL_
		values = new ArrayList();
		// Double values, unlike the String lists, so these entries can only go into a set with
		// other Doubles.
		values.add(VALUE_1);
		values.add(VALUE_0);
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_SEASONAL_", values);
		// _TREND_
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_TREND_", values);
		// _INPUTS_
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_INPUTS_", values);
		// _EVENTS_
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_EVENTS_", values);
		// _OUTLIERS_
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_OUTLIERS_", values);
		// _STATUS_
		values = new ArrayList();
		values.add(NUMERIC_VALUE);
		OUTMODELINFO_VARNAMES_AND_VALUES.put("_STATUS_", values);
	}
	private static Set modelInfoVarnames;
	static {
		// Must run after the static block above has filled the map. Static initializers run in
		// source order.
		modelInfoVarnames = Collections.unmodifiableSet(OUTMODELINFO_VARNAMES_AND_VALUES.keySet());
	}

	/**
	 * A TreeSet keeps the operators in string order.
	 */
	private final static Set ALL_OPERATORS = new TreeSet();
	static {
		ALL_OPERATORS.add(OPERATOR_EQ);
		ALL_OPERATORS.add(OPERATOR_NE);
		ALL_OPERATORS.add(OPERATOR_LT);
		ALL_OPERATORS.add(OPERATOR_LE);
		ALL_OPERATORS.add(OPERATOR_GT);
		ALL_OPERATORS.add(OPERATOR_GE);
	}

	private String name;
	private int type;

	/**
	 * Leaves name null and type 0. setName must be called before toString, hashCode, equals or
	 * compareTo, which all need a name.
	 */
	public FilterVariable() {
	}

	public FilterVariable(int type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * Returns a <code>Set</code> of known FilterVariable types,
	 * defined as <code>TYPE_*</code> constants.
	 *
	 * @param project the forecast project
	 * @return the <code>Set</code> of known variables
	 */
	public static Set getAcceptableTypes(ForecastingProject project) throws HierarchyFilterException {
		return getAcceptableTypes(project, true);
	}

	/**
	 * Returns a <code>Set</code> of known FilterVariable types,
	 * defined as <code>TYPE_*</code> constants.
	 *
	 * @param project the forecast project
	 * @return the <code>Set</code> of known variables
	 */
	public static Set getAcceptableTypes(ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
		try {
			// -1 marks "not read from project settings". Each check below pairs it with
			// isUseProjectSettingsEnabled or tests back or holdout against 0.
			int back = -1;
      int holdout = -1;
      if (isUseProjectSettingsEnabled) {
				ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
				back = getBackValue(settings);
        holdout = getHoldoutValue(settings);
      }
			Set types = new HashSet();
			Iterator iter = ALL_TYPES.keySet().iterator();
			while (iter.hasNext()) {
			  Integer j = (Integer) iter.next();
			  boolean accept = true;
			  // The isUseProjectSettingsEnabled test comes before the cast, so a project that is
			  // not a ForecastingProjectImpl is only cast when project settings are used.
			  if ( ((j.intValue() == TYPE_SOF_RFIT) || (j.intValue() == TYPE_SOF_RFOR) || (j.intValue() == TYPE_SOF_RECON)) && isUseProjectSettingsEnabled && !((ForecastingProjectImpl)project).isHierarchicalReconciliationNeeded() ) {
			  	//
			  	// Specifically exclude these types if reconciliation is not needed
			  	//
			  	accept = false;
			  }
				else if ( (j.intValue() == TYPE_SOF_MFOR) || (j.intValue() == TYPE_SOF_RFOR)) {
					//
					// Specifically exclude forecast region types if back = 0
					//
					if (back == 0) {
						accept = false;
					}
				}
				else if (j.intValue() == TYPE_BYVAR) {
				  //
				  // Excluded if no BY variables are available yet.
				  //
				  ByVariable [] byvars = project.openDataSpecification().getByVariables();
				  if (byvars == null || byvars.length < 1) {
				  	accept = false;
				  }
				} else if (j.intValue() == TYPE_DEPVAR) {
				  //
				  // Excluded if the dependent variables are unknown or there is only one.
				  //
				  DependentVariable [] depvars = project.openDataSpecification().getDependentVariables();
				  // None or one dependent variable excludes the type, matching getAcceptableNames,
				  // which then adds no _NAME_.
				  if (depvars == null || depvars.length <= 1) {
				  	accept = false;
				  }
				} else if (j.intValue() == TYPE_SELECTION_SOF) {
					//
					// Excluded if a holdout sample has not been specified.
					//
          if (isUseProjectSettingsEnabled && holdout <= 0) {
          	accept = false;
          }
				} else if (j.intValue() == TYPE_INPUTVAR) {
          InputVariable [] inputvars = project.openDataSpecification().getInputVariables();
          if (inputvars == null || inputvars.length < 1) {
            accept = false;
          }
        } else if (j.intValue() == TYPE_AUXVAR) {
          AuxiliaryVariable [] auxvars = project.openDataSpecification().getAuxiliaryVariables();
          if (auxvars == null || auxvars.length < 1) {
            accept = false;
          }
				}

				if (accept) {
					//
					// The final SOF type and the FIT/FORECAST region SOF types are not offered
					//
					if ( (j.intValue() == TYPE_SOF) || (j.intValue() >= TYPE_SOF_MFIT && j.intValue() <= TYPE_SOF_RFOR)) {
						// Don't add
					}
					else {
						types.add(j);
					}
				}
		  }
			return Collections.unmodifiableSet(types);
		}
		catch (ForecastingProjectException e) {
			throw new HierarchyFilterException(e);
		}
	}

	/**
	 * Returns 0 when settings or the "BackOption" setting is absent, or when it is disabled
	 * without falling back to its default. The value must be an Integer, or the cast throws
	 * ClassCastException.
	 */
	public static int getBackValue(ProcedureSettings settings) throws ForecastingProjectException {
    int back = 0;
		if (settings != null) {
  		ProcedureSetting ps = settings.getProcedureSetting("BackOption");
  		if (ps != null) {
  			if (ps.isEnabled()) {
  				back = ((Integer)ps.getValue()).intValue();
  			}
  			else if (ps.isUseDefaultIfNotEnabled()) {
  				back = ((Integer)ps.getDefaultValue()).intValue();
  			}
  		}
		}
		return back;
  }

  /**
   * Same rules as getBackValue, applied to "HoldoutOption".
   */
  public static int getHoldoutValue(ProcedureSettings settings) throws ForecastingProjectException {
    int holdout = 0;
    if (settings != null) {
      ProcedureSetting ps = settings.getProcedureSetting("HoldoutOption");
      if (ps != null) {
        if (ps.isEnabled()) {
          holdout = ((Integer)ps.getValue()).intValue();
        }
        else if (ps.isUseDefaultIfNotEnabled()) {
          holdout = ((Integer)ps.getDefaultValue()).intValue();
        }
      }
    }
    return holdout;
  }


	public static String getTypeDescription(int type) {
		return (String) ALL_TYPES.get(new Integer(type));
  }

  /**
   * Returns a <code>Set</code> of acceptable BY variables, given a name and project.
   * This will either return all the variables, or only those above a certain variable.
   *
   * @param levelByvar the BY variable/level, or one of _LEAF, _TOP.
   * @param project the forecast project
   * @return a <code>Set</code> of acceptable values
   */
  public static Set getAcceptableByvarNames(String levelByvar, ForecastingProject project) {
		// Returns a plain TreeSet, not an unmodifiable one like the other getters.
		Set names = new TreeSet();
		// A null level or "_TOP" gives an empty set. Any other value needs a non-null project.
		if (levelByvar == null || levelByvar.equalsIgnoreCase("_TOP")) {
			// No names acceptable if at top level or "don't know" yet
		}
		else {
			ByVariable [] byvars = project.openDataSpecification().getByVariables();
			if (byvars != null) {
				if (levelByvar.equalsIgnoreCase("_LEAF")) {
					for (int i=0; i < byvars.length; i++) {
						names.add(byvars[i].getSystemName().trim().toUpperCase());
					}
				}
				else {
					// Collects BY names in data specification order up to and including the
					// matching one. With REGION, STORE, ITEM and level "store", the result is
					// {REGION, STORE}. If nothing matches, all names are returned.
					for (int i=0; i < byvars.length; i++) {
						String byvarName = byvars[i].getSystemName().trim();
						names.add(byvarName.toUpperCase());
						if (byvarName.equalsIgnoreCase(levelByvar)) {
							break;
						}
					}
				}
			}
		}
		return names;
  }

  /**
   * Returns the acceptable variable names as a <code>Set</code>.
   *
   * @param type the variable type (one of <code>TYPE_*</code>
   * @return the <code>Set</code> of names
   * @throws HierarchyFilterException
   */
  public static Set getAcceptableNames(int type, ForecastingProject project) throws HierarchyFilterException {
  	return getAcceptableNames(type, project, true);
  }

  /**
   * Returns the acceptable variable names as a <code>Set</code>.
   *
   * @param type the variable type (one of <code>TYPE_*</code>
   * @return the <code>Set</code> of names
   * @throws HierarchyFilterException
   */
  public static Set getAcceptableNames(int type, ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
  	try {
      int back = -1;
      int holdout = -1;
      if (isUseProjectSettingsEnabled) {
        ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
        back = getBackValue(settings);
        holdout = getHoldoutValue(settings);
      }
			Set names = new TreeSet();
			switch (type) {
			    case TYPE_BYVAR:
			      ByVariable [] byvars = project.openDataSpecification().getByVariables();
			      if (byvars != null) {
				      for (int i=0; i<byvars.length; i++) {
				        names.add(byvars[i].getSystemName().trim().toUpperCase());
				      }
			      }
				    break;
			    case TYPE_DEPVAR:
			      DependentVariable [] depvars = project.openDataSpecification().getDependentVariables();
			      if (depvars != null) {
				      if (depvars.length > 1) {
				        names.add("_NAME_");
				      } // else there is only one depvar, so no _NAME_ in the results
			      }
				    break;
			  	case TYPE_INPUTVAR:
            InputVariable [] inputVars = project.openDataSpecification().getInputVariables();
            if (inputVars != null) {
              if (inputVars.length > 0) {
                names.add("_NAME_");
              }
            }
            break;
          case TYPE_AUXVAR:
            AuxiliaryVariable [] auxVars = project.openDataSpecification().getAuxiliaryVariables();
            if (auxVars != null) {
              if (auxVars.length > 0) {
                names.add("_NAME_");
              }
            }
            break;
			    case TYPE_LEVEL:
			      names.add("_LEVEL_");
			      break;
			  	case TYPE_OVERRIDE:
			  		names.add("_OVERRIDE_");
			  		break;
			  	case TYPE_NOTE:
			  		names.add("_NOTE_");
			  		break;
			  	case TYPE_DSTAT:
			  		// These cases return shared static sets rather than a new TreeSet. The final
			  		// unmodifiable wrap keeps callers from changing them.
			  		names = DESCRIPTIVE_STATISTIC_NAMES;
			  		break;
					case TYPE_MODELINFO:
						names = getModelinfoVarnames();
						break;
					case TYPE_SELECTION_SOF:
            //
            // Allowed only if a holdout sample has been requested.
            //
            if (!isUseProjectSettingsEnabled || holdout > 0) {
              names = selectionSofNames;
            }
            break;
				case TYPE_SOF:
					//
					// Model SOF names if reconciliation is not needed, otherwise reconciled SOF names.
					//
					if (isUseProjectSettingsEnabled && !((ForecastingProjectImpl)project).isHierarchicalReconciliationNeeded()) {
						names = getSOFnames();
					}
					else {
						names = getReconSOFnames();
					}
					break;
      case TYPE_SOF_RECON:
				case TYPE_SOF_RFIT:
					//
					// Look names up in the Default SOF names if reconciliation is needed,
					// otherwise leave names empty.
					//
					if (!isUseProjectSettingsEnabled || ((ForecastingProjectImpl)project).isHierarchicalReconciliationNeeded()) {
						names = getReconSOFnames();
					}
					break;
				case TYPE_SOF_RFOR:
					//
					// Look names up in the Default SOF names if reconciliation is needed AND back > 0,
					// otherwise leave names empty.
					//
					if ( !isUseProjectSettingsEnabled || (((ForecastingProjectImpl)project).isHierarchicalReconciliationNeeded() && back > 0) ) {
						names = getReconSOFnames();
					}
					break;
		    	case TYPE_SOF_MODEL:
                case TYPE_SOF_MFIT:
			      //
			      // Look names up in the Default SOF names
			      //
			      names = getSOFnames();
   			      break;
				case TYPE_SOF_MFOR:
					//
					// Look names up in the Default SOF names if back > 0,
					// otherwise leave names empty.
					//
					if (back > 0) {
						names = getSOFnames();
					}
					break;
			}
			return Collections.unmodifiableSet(names);
  	}
  	catch (ForecastingProjectException e) {
  		throw new HierarchyFilterException(e);
  	}
  }


  /**
   * Returns a map of String variable values to variable labels for
   * a BY variable.
   *
   * @param name the BY variable name
   * @param project the forecast project
   * @return the unique values of the BY variable, or an empty map if it is not found
   * @throws HierarchyFilterException
   */
  public static Map getAcceptableByvarValues(String name, ForecastingProject project) throws HierarchyFilterException {
  	try {
  		Map values = new TreeMap();
      ByVariable [] byvars = project.openDataSpecification().getByVariables();
      if (byvars != null) {
        for (int i=0; i < byvars.length; i++) {
          // The name is matched ignoring case but without trimming. With no match, an empty
          // TreeMap is returned.
          if (byvars[i].getSystemName().equalsIgnoreCase(name)) {
  		      values = byvars[i].getUniqueValues();
        	  break;
          }
        }
      }
			return values;
		}
		catch (Exception e) {
			throw new HierarchyFilterException(e);
		}
	}

	public static Set getAcceptableValues(String name, int type, ForecastingProject project) throws HierarchyFilterException {
		return getAcceptableValues(name, type, project, true);
	}

	/**
	 * Returns a <code>Set</code> of acceptable variable values,
	 * given a type and name.
	 *
	 * @param type the variable type (one of <code>TYPE_*</code>
	 * @param name the variable name
	 * @return a <code>Set</code> of acceptable values
	 */
  public static Set getAcceptableValues(String name, int type, ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
  	try {
      int back = -1;
      int holdout = -1;
      if (isUseProjectSettingsEnabled) {
        ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
        back = getBackValue(settings);
        holdout = getHoldoutValue(settings);
      }
			Set values = new TreeSet();
			switch(type) {
			    case TYPE_BYVAR:
			      // BY values are a map of values to labels, so they come from
			      // getAcceptableByvarValues instead.
			      throw new HierarchyFilterException(new IllegalArgumentException("FilterVariable.TYPE_BYVAR is not a supported type for getAcceptableValues() method. Use getAcceptableByvarValues() method."));
			    case TYPE_DEPVAR:
			      DependentVariable [] depvars = project.openDataSpecification().getDependentVariables();
			      if (depvars != null) {
				      for (int i=0; i < depvars.length; i++) {
				        values.add(depvars[i].getSystemName().trim());
				      }
			      }
			      break;
		        case TYPE_LEVEL:
		          DataSpecificationImpl dataspec = (DataSpecificationImpl)project.openDataSpecification();
    	  	      // Values land in a TreeSet, so "_TOP", BY names and "_LEAF" come out in string
    	  	      // order, not hierarchy order.
    	  	      if (dataspec.hasTopLevel()) {
        		  	values.add("_TOP");
			        }

				ByVariable [] byvars = dataspec.getByVariables();
        	    if (byvars != null) {
				      for (int i=0; i<byvars.length; i++) {
                values.add(byvars[i].getSystemName().trim().toUpperCase());
				      }
			        }

              if (dataspec.hasLeafLevel()) {
                values.add("_LEAF");
              }
        		  break;
			  	case TYPE_OVERRIDE:
			  		values.add(VALUE_YES);
			  		break;
			  	case TYPE_NOTE:
			  		values.add(VALUE_YES);
			  		break;
		        case TYPE_DSTAT:
  		        values.add(NUMERIC_VALUE);
                break;
			  	case TYPE_MODELINFO:
			  		// name must be a key of OUTMODELINFO_VARNAMES_AND_VALUES. For any other name,
			  		// valuelist is null and addAll throws NullPointerException, which the catch
			  		// below turns into a HierarchyFilterException.
			  		List valuelist = (List) OUTMODELINFO_VARNAMES_AND_VALUES.get(name);
			  			values.addAll(valuelist);
			  			break;
          case TYPE_INPUTVAR:
          	InputVariable [] invars = project.openDataSpecification().getInputVariables();
            if (invars != null) {
              for (int i=0; i < invars.length; i++) {
                values.add(invars[i].getSystemName().trim());
              }
            }
            break;
          case TYPE_AUXVAR:
            AuxiliaryVariable [] auxvars = project.openDataSpecification().getAuxiliaryVariables();
            if (auxvars != null) {
              for (int i=0; i < auxvars.length; i++) {
                values.add(auxvars[i].getSystemName().trim());
              }
            }
            break;
				case TYPE_SELECTION_SOF:
					//
					// Allowed only if a holdout sample has been requested.
					//
					if (!isUseProjectSettingsEnabled || holdout > 0) {
						values.add(NUMERIC_VALUE);
					}
					break;
				case TYPE_SOF:
				case TYPE_SOF_MODEL:
                case TYPE_SOF_MFIT:
				  values.add(NUMERIC_VALUE);
				  break;
	    		case TYPE_SOF_RECON:
				case TYPE_SOF_RFIT:
					//
					// Numeric values only if reconciliation is needed
					//
					if (!isUseProjectSettingsEnabled || ((ForecastingProjectImpl)project).isHierarchicalReconciliationNeeded()) {
						values.add(NUMERIC_VALUE);
					}
				  break;
			    case TYPE_SOF_RFOR:
			    	//
			    	// Numeric values only if reconciliation is needed AND back > 0
			    	//
					if (!isUseProjectSettingsEnabled || ((ForecastingProjectImpl)project).isHierarchicalReconciliationNeeded() && back > 0) {
						values.add(NUMERIC_VALUE);
					}
					break;
				case TYPE_SOF_MFOR:
					//
					// Numeric values only if back > 0
					//
					if (back > 0) {
						values.add(NUMERIC_VALUE);
					}
					break;
			  	default:
			}

			return Collections.unmodifiableSet(values);
		}
		catch (Exception e) {
			throw new HierarchyFilterException(e);
		}
	}

  /**
	 * Returns a <code>Set</code> of acceptable operators,
	 * given a type.
	 *
	 * @param type the variable type (one of <code>TYPE_*</code>
	 * @return a <code>Set</code> of acceptable operators
	 */
  public static Set getAcceptableOperators(int type, ForecastingProject project) throws HierarchyFilterException {
    // The empty name means a TYPE_MODELINFO request gets only = and <>, as for any name other than
    // "_STATUS_".
    return getAcceptableOperators("", type, project, true);
  }

  /**
	 * Returns a <code>Set</code> of acceptable operators,
	 * given a type and name.
	 *
	 * @param type the variable type (one of <code>TYPE_*</code>
	 * @param name the variable name
     * @param isUseProjectSettingsEnabled true if the features used in the filter should be available in the current project
	 * @return a <code>Set</code> of acceptable operators
	 */
  public static Set getAcceptableOperators(String name, int type, ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
  	try {
      int back = -1;
      int holdout = -1;
      if (isUseProjectSettingsEnabled) {
        ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
        back = getBackValue(settings);
        holdout = getHoldoutValue(settings);
      }
			Set values = new TreeSet();
			switch(type) {
			    case TYPE_BYVAR:
			        values.addAll(ALL_OPERATORS);
			        break;
			    case TYPE_DEPVAR:
			    case TYPE_INPUTVAR:
			    case TYPE_AUXVAR:
			        values.add(OPERATOR_EQ);
			        values.add(OPERATOR_NE);
			        break;
		        // Levels can be ordered, so every comparison except <> is offered.
		        case TYPE_LEVEL:
	        		values.add(OPERATOR_EQ);
	        		values.add(OPERATOR_LT);
	        		values.add(OPERATOR_LE);
	        		values.add(OPERATOR_GT);
	        		values.add(OPERATOR_GE);
        		  break;
			  	case TYPE_OVERRIDE:
			  	case TYPE_NOTE:
	        		values.add(OPERATOR_EQ);
	        		break;
		      	case TYPE_DSTAT:
	        		values.addAll(ALL_OPERATORS);
	                break;
		      	case TYPE_MODELINFO:
		      	    // name must not be null here. A NullPointerException is not caught by the
		      	    // ForecastingProjectException handler below.
		      	    if (name.equals("_STATUS_")) {
		      		    values.addAll(ALL_OPERATORS);
		      	    }
		      	    else {
		              values.add(OPERATOR_EQ);
		              values.add(OPERATOR_NE);
		      	    }
		      	    break;
				case TYPE_SELECTION_SOF:
					//
					// All operators only if a holdout sample has been requested
					//
					if (!isUseProjectSettingsEnabled || holdout > 0) {
						values.addAll(ALL_OPERATORS);
					}
					break;
				case TYPE_SOF:
				case TYPE_SOF_MODEL:
        		case TYPE_SOF_MFIT:
	        		values.addAll(ALL_OPERATORS);
				    break;
				case TYPE_SOF_MFOR:
					//
					// All operators only if back > 0
					//
					if (back > 0) {
						values.addAll(ALL_OPERATORS);
					}
					break;
				case TYPE_SOF_RECON:
				case TYPE_SOF_RFIT:
					//
					// Use all the operators if reconciliation is needed
					//
					if (!isUseProjectSettingsEnabled || ((ForecastingProjectImpl)project).isHierarchicalReconciliationNeeded()) {
						values.addAll(ALL_OPERATORS);
					}
					break;
			    case TYPE_SOF_RFOR:
			    	//
			    	// Use all the operators if reconciliation is needed AND back > 0
			    	//
					if (!isUseProjectSettingsEnabled || ((ForecastingProjectImpl)project).isHierarchicalReconciliationNeeded() && back > 0) {
						values.addAll(ALL_OPERATORS);
					}
			        break;
			  	default:
			}

			return Collections.unmodifiableSet(values);
		}
		catch (ForecastingProjectException e) {
			throw new HierarchyFilterException(e);
		}
	}

  private static Set getSOFnames() {
		return sofNames;
  }

  private static Set getReconSOFnames() {
		return reconSofNames;
  }

	private static Set getModelinfoVarnames() {
  		return modelInfoVarnames;
  }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

  public boolean isValid(ForecastingProject project) throws HierarchyFilterException {
    return isValid(project, true);
  }

  public boolean isValid(ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
  	//
  	// First check if the type is acceptable
  	// for the project in the given state.
  	//
	Set types = getAcceptableTypes(project, isUseProjectSettingsEnabled);
	// The type check comes first, because getAcceptableNames returns names even for types that the
	// project state excludes.
	if (!types.contains(new Integer(getType()))) {
		return false;
	}
	Set names = getAcceptableNames(getType(), project, isUseProjectSettingsEnabled);
	// The lookup is case-sensitive, and BY names are stored uppercased, so a lowercase BY name
	// fails validation.
	if (!names.contains(getName())) {
		return false;
	}
  	return true;
  }

	public boolean equals(Object obj) {
		if (obj != null && obj instanceof FilterVariable) {
			// Equality is decided by the uppercased, trimmed toString form, so names
			// differing only in case or outer blanks count as equal.
			if (toString().equals(obj.toString())) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
		  return false;
		}
	}

	/**
	 * Kept consistent with equals, since both derive from toString.
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return toString(type, name);
	}

	/**
	 * BY and dependent variables have no type suffix, so the same name always gives the same
	 * string for both types. Every other type gets "_" plus its type, for example ("region",
	 * TYPE_LEVEL) gives "REGION_1002". Name must not be null.
	 */
	public static String toString(int type, String name) {
		if (type == TYPE_BYVAR || type == TYPE_DEPVAR) {
			return name.toUpperCase().trim();
		} else {
			return name.toUpperCase().trim() + "_" + String.valueOf(type).trim();
		}
	}

	public int compareTo(Object o) {
		// A null argument fails this instanceof test and throws ClassCastException.
		if (!(o instanceof FilterVariable)) {
			throw new ClassCastException();
		}
		if (o == null) {
			return 1;
		}
		if (equals(o)) {
			return 0;
		}
		else {
			FilterVariable fv = (FilterVariable)o;
			if (type < fv.getType()) {
				return -1;
			}
			else if (type > fv.getType()) {
				return 1;
			}
			else {
				// Ties within one type are ordered by the case-sensitive name, while equals
				// ignores case.
				return name.compareTo(fv.getName());
			}
		}
	}

	public static FilterVariable getVariable(ForecastingProject project, String stringRepresentation) throws HierarchyFilterException {
		FilterVariable var;
		var = new FilterVariable();
		Set byNames = getAcceptableNames(FilterVariable.TYPE_BYVAR, project);
		// BY names are stored uppercased and trimmed, so the string must already be in that form
		// to match here.
		if (byNames.contains(stringRepresentation)) {
			var.setName(stringRepresentation);
			var.setType(FilterVariable.TYPE_BYVAR);
		} else {
			// This set holds only "_NAME_", and only when there is more than one dependent
			// variable.
			Set nameName = getAcceptableNames(FilterVariable.TYPE_DEPVAR, project);
			if (nameName.contains(stringRepresentation)) {
				var.setName(stringRepresentation);
				var.setType(FilterVariable.TYPE_DEPVAR);
			} else {
				//
				// Split "NAME_TYPE" back into the name and the four-digit type
				//
				var.setName(stringRepresentation.substring(0, stringRepresentation.length() - 5));
				var.setType(Integer.parseInt(stringRepresentation.substring(stringRepresentation.length() - 4)));
			}
		}
		return var;
	}
}
