/*
 * Describes one configurable forecasting setting: its name, macro variable, type code, default and
 * current value, its flags, an optional constraint, and the procedure options it feeds. setValue()
 * and parseValue() type-check new values against the type code, raise the dirty flag only on a
 * real change, and cache a date literal for date types. When a constraint cross-reference map is
 * set, getValue() and setValue() translate between external keys and stored internal values. The
 * dirty flag is raised by setValue(), setEnabled() and setUseParentEnabled(), and it is lowered
 * only by clearDirty().
 */
package com.ralnoro.analytics.forecasting.client.api.options;

import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcedureSetting implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Bit flags tested against scopeMask by isInScope(), so a mask of 3 covers both scopes.
     */
    public static final int SCOPE_PROJECT = 1;
    public static final int SCOPE_SERIES = 2;

    /**
     * Type codes that choose the checks in setValue() and the conversions in parseValue() and
     * getValueAsString().
     */
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_FLOAT = 3;
    public static final int TYPE_INTEGER = 4;
    public static final int TYPE_STRING = 5;
    public static final int TYPE_CATALOG = 6;
    public static final int TYPE_DATETIME = 7;

    public static final String GROUP_PROJECT_MODEL_SELECTION = "ProjectModelSelection";
    /**
     * Null marks a setting that belongs to no named group.
     */
    public static final String GROUP_OTHER = null;
    
    public final static String MISSING_OPTION = "MissingOption";
    public final static String ZEROMISS_OPTION = "ZeroMissOption";
    public final static String TRIMMISS_OPTION = "TrimMissOption";
    public final static String BACK_OPTION = "BackOption";
    public final static String CRITERION_OPTION = "CriterionOption";
    public final static String HOLDOUT_OPTION = "HoldoutOption";
    public final static String HOLDOUT_PERCENT_OPTION = "HoldoutPercentOption";
    public final static String ALPHA_OPTION = "AlphaOption";
    public final static String START_OPTION = "StartOption";
    public final static String END_OPTION = "EndOption";
    public final static String HORIZON_START_OPTION = "HorizonStartOption";
    public final static String LEAD_OPTION = "LeadOption";
    public final static String SELECTION_LIST_OPTION = "SelectionListOption";
    public final static String DETECT_OUTLIERS_OPTION = "DetectOutliersOption";
    public final static String INTERMITTENCY_TEST_OPTION = "IntermittencyTestOption";
    public final static String SEASONALITY_TEST_OPTION = "SeasonalityTestOption";
    public final static String ENDZEROS_MAXNUM_OPTION = "EndzerosMaxNumOption";
    public final static String ENDZEROS_MAXPCT_OPTION = "EndzerosMaxPctOption";
    public final static String ENDZEROS_MINOBS_OPTION = "EndzerosMinObsOption";
    public final static String MINOBS_TREND_OPTION = "MinObsTrendOption";
    public final static String MINOBS_NON_MEAN_OPTION = "MinObsNonMeanOption";
    public final static String MINOBS_SEASONAL_OPTION = "MinObsSeasonalOption";
    public final static String RECONCILE_OPTION = "ReconcileOption";
    public final static String USE_DIAGNOSE_OPTION = "UseDiagnoseOption";
    public final static String DO_NOT_ALLOW_NEGATIVE_FORECAST_OPTION = "DoNotAllowNegativeForecast";
    public final static String CREATE_INDEX_FILES = "CreateIndexFiles";
    public final static String CREATE_OUTCOMPONENT_DATA_SET = "CreateOutcomponentDataSet";
    public final static String USE_WEIGHTED_FOR_RECONCILE = "UseWeightedForReconcile";
    public final static String USE_IGNOREMISSF_FOR_RECONCILE = "UseIgnoremissfForReconcile";
    public final static String USE_LOCKZERO_FOR_RECONCILE = "UseLockzeroForReconcile";
    public final static String RESTRICT_OVERRIDE_RECONCILE_DIRECTION = "RestrictOverrideReconcileDirection";
    public final static String FORCE_OVERRIDE_CONFLICT_RESOLUTION = "ForceOverrideConflictResolution";
    public final static String COMPONENTS_OPTION = "ComponentsOption";
    public final static String TRANSFORM_TYPE_OPTION = "TransformTypeOption";
    public final static String TRANSFORM_TRANSOPT_OPTION = "TransformTransoptOption";
    public final static String TRANSFORM_BOXCOX_OPTION = "TransformBoxcoxOption";
    public final static String OUTLIER_FILTER_OPTION = "OutlierFilterOption";
    public final static String MAXNUM_OUTLIERS_OPTION = "MaxNumOutlierOption";
    public final static String MAXPCT_OUTLIERS_OPTION = "MaxPctOutlierOption";
    public final static String OUTLIER_CUTOFF_OPTION = "OutlierCutoffOption";
    public final static String REFINEPARMS_OPTION = "Refineparms";
    public final static String REFINEPARMS_SIGLEVEL_OPTION = "RefineparmsSiglevelOption";
    public final static String REFINEPARMS_FACTOR_OPTION = "RefineparmsFactorOption";
    public final static String REFINEPARMS_FIRST_OPTION = "RefineparmsFirstOption";
    public final static String REFINEPARMS_SECOND_OPTION = "RefineparmsSecondOption";
    public final static String ARIMAX_IDENTIFY_OPTION = "Identify";
    public static final String USE_UCM_OPTION = "UseUCMOption";
    public static final String USE_ARIMAX_OPTION = "UseARIMAXOption";
    public static final String USE_ESM_OPTION = "UseESMOption";
    public static final String USE_IDM_OPTION = "UseIDMOption";
    public static final String RETAINCHOOSE_OPTION = "UseRETAINCHOOSEOption";
    public static final String NODIAGNOSE_OPTION = "UseNODIAGNOSEOption";
    public static final String TESTINPUT_OPTION = "TESTINPUTOption";
    public static final String USE_ESM_ONLY_AT_LEVEL = "UseEsmOnlyAtLevel";

    
    public final static String USE_COMBINE_OPTION = "UseCOMBINEOption";
    public static final String COMBINE_CRITERION_OPTION = "CombineCriterion";
    public static final String COMBINE_ENCOMPASS_OPTION = "CombineEncompass";
    public static final String COMBINE_ENCOMPASS_ALFA_OPTION = "CombineEncompassAlfa"; 
    public static final String COMBINE_HORMISSPERCENT_OPTION = "CombineHormisspercent"; 
    public static final String COMBINE_MISSPERCENT_OPTION = "CombineMisspercent"; 
    public static final String COMBINE_MISSMODE_OPTION = "CombineMissmode"; 
    public static final String COMBINE_METHOD_OPTION = "CombineMethod"; 
    public static final String COMBINE_STDERR_OPTION = "CombineStderr"; 

    
    public final static String ODSSTYLE = "ODSSTYLE";

    /**
     * Prefix for names synthesized in getProcedureOptionNames() for switch-type options that have
     * no option name.
     */
    public static final String SWITCH_TYPE_SETTING_NAME_PREFIX = "_switch_";
    
    public static final String DEFAULT_HPF_MODEL_REPOSITORY = "SASHELP.HPFDFLT";
    public static final String DEFAULT_HPF_SELECTION_LIST = "TSFSSELECT";
    
    int scopeMask;
    String name;
    String macroVariableName;
    int type;
    Object defaultValue;

    /**
     * Stored internal value. When constraintXref is set, getValue() returns its external key
     * instead.
     */
    Object value;
    boolean required;
    boolean enabled;
    boolean useParent;
    boolean visible;
    String group;
    SettingConstraint<?> constraint;

    /**
     * Procedures are kept as ProcedureOption entries, and dependents are kept as setting names
     * only.
     */
    List<ProcedureOption> procs = new ArrayList<ProcedureOption>();
    List<String> dependents = new ArrayList<String>();
    boolean dirty;
    int index;
    boolean useDefaultIfNotEnabled;
    /**
     * Maps from external key to internal value, with the inverse in constraintXrefByInternal. Both
     * are transient, so after deserialization they are null and no translation happens.
     */
    transient Map<String, String> constraintXref;
    transient Map<String, String> constraintXrefByInternal;
    boolean enabledMacro;
    /**
     * Cached date or datetime literal of the value. It is refreshed in setValue() while the
     * setting is dirty.
     */
    String dateString;
    
    private String valueIfEnabled;

    /**
     * A required setting is forced to enabled whatever is passed. The value starts as the very
     * same object as the default, which setDefaultValue() relies on.
     */
    public ProcedureSetting(int scopeMask, String name, String macro, int type, Object defaultValue, boolean required, boolean enabled, boolean visible,
                            String group) {
        this.scopeMask = scopeMask;
        this.name = name;
        this.macroVariableName = macro;
        this.type = type;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        this.valueIfEnabled = null;
        this.required = required;
        this.enabled = enabled;
        if (required) {
            this.enabled = true;
        }
        this.visible = visible;
        this.group = group;
    }

    /**
     * The option's statement becomes the negated procedure code, so
     * getProcedureOptionNames(procedure) finds it.
     */
    public void addProcedureOption(int procedure, String optionName) {
        procs.add(new ProcedureOption(procedure, optionName));
    }

    public void addProcedureOption(int procedure, String optionName, boolean switched) {
        ProcedureOption po = new ProcedureOption(procedure, optionName);
        po.setSwitchType(switched);
        procs.add(po);
    }

    public void addProcedureOption(int procedure, int statement, String optionName) {
        procs.add(new ProcedureOption(procedure, statement, optionName));
    }

    /**
     * A null argument is ignored, and a name already listed is not added twice.
     */
    public void addDependent(ProcedureSetting ps) {
        if (ps != null) {
            String depName = ps.getName();
            if (!dependents.contains(depName)) {
                dependents.add(depName);
            }
        }
    }

    /**
     * Returns -1, the same number as PROC_ALL, when no options are registered.
     */
    protected int getFirstProcedure() {
        int n = -1;
        if (procs.size() > 0) {
            n = procs.get(0).getProcedure();
        }
        return n;
    }

    /**
     * Makes a shallow copy. The procs and dependents lists and the cross-reference maps are
     * shared, so adding an option or dependent to the copy also changes the original. Passing
     * required through the constructor keeps the required-implies-enabled rule.
     */
    public ProcedureSetting makeCopy() {
        ProcedureSetting setting = new ProcedureSetting(scopeMask, name, macroVariableName, type, defaultValue, required, enabled, visible, group);
        setting.value = value;
        setting.valueIfEnabled = valueIfEnabled;
        setting.constraint = constraint;
        setting.procs = procs;
        setting.dependents = dependents;
        setting.index = index;
        setting.dirty = dirty;
        setting.useDefaultIfNotEnabled = useDefaultIfNotEnabled;
        setting.enabledMacro = enabledMacro;
        setting.useParent = useParent;
        setting.constraintXref = constraintXref;
        setting.constraintXrefByInternal = constraintXrefByInternal;
        return setting;
    }

    /**
     * Switches only between TYPE_DATE and TYPE_DATETIME. Any other type is left unchanged.
     */
    public void setDateAsDateTime(DateTime dateTime) {
        if (type == TYPE_DATE) {
            if (dateTime == DateTime.DATETIME) {
                type = TYPE_DATETIME;
            }
        } else if (type == TYPE_DATETIME) {
            if (dateTime == DateTime.DATE) {
                type = TYPE_DATE;
            }
        }
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Disabling a required setting throws before any state changes.
     */
    public void setEnabled(boolean enabled) {
        if (required && !enabled) {
            throw new IllegalArgumentException("Required settings cannot be disabled");
        }
        // The condition is true exactly when the new state differs from the old one. For example,
        // going from true to false gives !true == false, which marks the setting dirty.
        if ((!this.enabled) == enabled) {
            dirty = true;
        }
        this.enabled = enabled;
    }

    /**
     * With the map {"Yes" to "Y"} and a stored "Y", this returns "Yes". A stored value with no
     * reverse entry is returned as is.
     */
    public Object getValue() {
        Object o = value;
        if (constraintXref != null) {
            Object xref = constraintXrefByInternal.get(value);
            if (xref != null) {
                o = xref;
            }
        }
        return o;
    }

    /**
     * Converts an external key to its internal value first. Keys not in the map pass through
     * unchanged.
     */
    public void setValue(Object value) {
        if (value != null && constraintXref != null) {
            Object o = constraintXref.get(value);
            if (o != null) {
                value = o;
            }
        }
        // When the current value is null, the new value is not type-checked, and any non-null
        // value counts as a change.
        if (this.value == null) {
            if (value != null) {
                dirty = true;
            }
        } else {
            String invalidType = null;
            boolean dirtyCheckDone = false;
            // A null new value fails these instanceof checks, so clearing an already set value of
            // a listed type throws IllegalArgumentException.
            switch (type) {
            case TYPE_BOOLEAN:
                if (!(value instanceof Boolean)) {
                    invalidType = Boolean.class.getName();
                }
                break;
            case TYPE_FLOAT:
                if (!(value instanceof Float)) {
                    invalidType = Float.class.getName();
                }
                break;
            case TYPE_CATALOG:
            case TYPE_STRING:
                if (!(value instanceof String)) {
                    invalidType = String.class.getName();
                }
                break;
            case TYPE_INTEGER:
                if (!(value instanceof Integer)) {
                    invalidType = Integer.class.getName();
                }
                break;
            case TYPE_DATE: 
                if (!(value instanceof Date)) {
                    invalidType = Date.class.getName();
                } else {
                    // Dates are compared as rounded SAS numeric values, so differences that vanish
                    // after rounding do not mark the setting dirty.
                    double sasVal = SASDate.toSASDate((Date)value, true);
                    double mySasVal = SASDate.toSASDate((Date)this.value, true);
                    if (Math.round(sasVal) != Math.round(mySasVal)) {
                        dirty = true;
                    }
                    dirtyCheckDone = true;
                }
                break;
            case TYPE_DATETIME: 
                if (!(value instanceof Date)) {
                    invalidType = Date.class.getName();
                } else {
                    double sasVal = SASDate.toSASDateTime((Date)value);
                    double mySasVal = SASDate.toSASDateTime((Date)this.value);
                    if (Math.round(sasVal) != Math.round(mySasVal)) {
                        dirty = true;
                    }
                    dirtyCheckDone = true;
                }
                break;
            }
            if (invalidType != null) {
                throw new IllegalArgumentException("Value must be of type " + invalidType);
            }
            // All other types compare with equals(). A type code outside the switch gets no type
            // check.
            if (!dirtyCheckDone) {
                if (!this.value.equals(value)) {
                    dirty = true;
                }
            }
        }
        // The dirty flag stays set from earlier changes, so once dirty, every later set refreshes
        // dateString.
        if (dirty) {
           if (value != null) {
                if (type == TYPE_DATE) {
                    dateString = SASDate.dateLiteralFromDate((Date)value);
                } else if (type == TYPE_DATETIME) {
                    dateString = SASDate.dateTimeLiteralFromDate((Date)value);
                }
            } else {
                dateString = null;
            }
        }
        
        this.value = value;        
    }
    
    /**
     * Returns the external form when a cross-reference is set, while getInternalValueAsString()
     * returns the stored form.
     */
    public String getValueAsString() {
        return getValueAsString(getValue());
    }

    public String getInternalValueAsString() {
        return getValueAsString(value);
    }
    
    public String getDefaultValueAsString() {
        return getValueAsString(defaultValue);
    }

    /**
     * Casts according to the type code, so a value of the wrong class throws ClassCastException.
     * Null, or a type code outside the switch, gives null.
     */
    protected String getValueAsString(Object value) {
        String s = null;
        if (value != null) {
            switch (type) {
            case TYPE_BOOLEAN:
                s = ((Boolean) value).toString();
                break;
            case TYPE_DATE:
                s = SASDate.dateLiteralFromDate((Date)value);
                break;
            case TYPE_FLOAT:
                s = ((Float) value).toString();
                break;
            case TYPE_CATALOG:
            case TYPE_STRING:
                s = value.toString();
                break;
            case TYPE_INTEGER:
                s = ((Integer) value).toString();
                break;
            case TYPE_DATETIME:
                s = SASDate.dateTimeLiteralFromDate((Date)value);
                break;
            }
        }
        return s;
    }

    /**
     * Text is converted to the type's class and then passed through setValue(), so the dirty and
     * type rules apply. Any boolean text other than "true" (case ignored) becomes false, and null
     * text sets null.
     */
    public void parseValue(String value) {
        Object p = null;
        if (value != null) {
            switch (type) {
            case TYPE_BOOLEAN:
                p = Boolean.valueOf(value);
                break;
            case TYPE_CATALOG:
                p = value;
                break;
            case TYPE_DATE:
                p = SASDate.parseDateString(value);
                break;
            case TYPE_DATETIME:
                p = SASDate.parseDateString(value);
                break;
            case TYPE_FLOAT:
                p = Float.valueOf(value);
                break;
            case TYPE_INTEGER:
                p = Integer.valueOf(value);
                // For the two holdout settings, "0" is stored as 1.
                if (HOLDOUT_OPTION.equals(getName()) || HOLDOUT_PERCENT_OPTION.equals(getName())) {
                    if ((Integer)p == 0) {
                        p = new Integer(1);
                    }
                }
                break;
            case TYPE_STRING:
                p = value;
                break;
            }
        }
        setValue(p);
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * The value follows the new default only when it is null or is the same object as the old
     * default. An equal but separately created value is kept. The dirty flag is not touched.
     */
    public void setDefaultValue(Object defaultValue) {
        if (this.value == null || this.value == this.defaultValue) {
            this.value = defaultValue;
        }
        this.defaultValue = defaultValue;
    }

    public String getMacroVariableName() {
        return macroVariableName;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a fresh array, so changing it does not change the registered options.
     */
    public ProcedureOption[] getProcs() {
        return procs.toArray(new ProcedureOption[procs.size()]);
    }

    /**
     * With scopeMask 3 and scope 2, the AND gives 2, so the setting is in scope.
     */
    public boolean isInScope(int scope) {
        return (scopeMask & scope) > 0;
    }

    public int getType() {
        return type;
    }

    public SettingConstraint<?> getConstraint() {
        SettingConstraint<?> sc = constraint;
        // With a cross-reference present, string constraints are rebuilt from the external keys,
        // so callers see the keys rather than the internal values. The key order follows the
        // supplied map's iteration.
        if (constraintXref != null && constraint != null && constraint instanceof StringSettingConstraint) {
            List<String> l = new ArrayList<String>(constraintXref.keySet());
            sc = new StringSettingConstraint(l);
        }
        return sc;
    }
    
    public void setConstraint(SettingConstraint<?> constraint) {
        this.constraint = constraint;
    }

    public String[] getProcedureOptionNames(int proc) {
        return getProcedureOptionNames(proc, proc * -1);
    }
    
    /**
     * PROC_ALL matches any procedure, but the statement must still match. A null option name is
     * skipped unless it is switch-type. In that case it becomes "_switch_" + "_" + name, for
     * example "_switch__DetectOutliersOption". Duplicate names are dropped, and the
     * first-registration order is kept.
     */
    public String[] getProcedureOptionNames(int proc, int statement) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < procs.size(); i++) {
            ProcedureOption po = procs.get(i);
            if (proc == ProcedureOption.PROC_ALL || po.getProcedure() == proc) {
                if (po.getStatement() == statement) {
                    String option = po.getOptionName();
                    if (option == null) {
                        if (po.isSwitchType()) {
                            option = SWITCH_TYPE_SETTING_NAME_PREFIX + "_" + getName();
                            if (!l.contains(option)) {
                                l.add(option);
                            }
                        }
                    } else if (!l.contains(option)) {
                        l.add(option);
                    }
                }
            }
        }
        return l.toArray(new String[l.size()]);
    }

    public boolean isUseParentEnabled() {
        return useParent;
    }

    public void setUseParentEnabled(boolean useParent) {
        // Marks the setting dirty only when the flag actually flips, as in setEnabled().
        if ((!this.useParent) == useParent) {
            dirty = true;
        }
        this.useParent = useParent;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    protected int getIndex() {
        return index;
    }

    public String getGroup() {
        return group;
    }

    /**
     * valueIfEnabled is shown only for boolean settings, the only type allowed to hold it.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ProcedureSetting ");
        sb.append(" ").append(name);
        sb.append(" [").append(macroVariableName).append("]");
        sb.append(" value=").append(value);
        if (type == TYPE_BOOLEAN) {
            sb.append(" valueIfEnabled=").append(valueIfEnabled);
        }
        sb.append(" enabled=").append(enabled);
        sb.append(" useParent=").append(useParent);
        sb.append(" dirty=").append(dirty);
        return sb.toString();
    }

    public boolean isUseDefaultIfNotEnabled() {
        return useDefaultIfNotEnabled;
    }

    public void setUseDefaultIfNotEnabled(boolean useDefaultIfNotEnabled) {
        this.useDefaultIfNotEnabled = useDefaultIfNotEnabled;
    }

    public Map<String,?> getConstraintXref() {
        return constraintXref;
    }

    /**
     * Rebuilds the inverse map from the new one. If two keys share one internal value, the key
     * iterated last wins in the inverse. Passing null clears both maps.
     */
    public void setConstraintXref(Map<String, String> constraintXref) {
        this.constraintXref = constraintXref;
        constraintXrefByInternal = null;
        if (constraintXref != null) {
            constraintXrefByInternal = new HashMap<String, String>();
            Iterator<Map.Entry<String, String>> iter = constraintXref.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> e = iter.next();
                constraintXrefByInternal.put(e.getValue(), e.getKey());
            }
        }
    }

    public boolean isEnabledMacro() {
        return enabledMacro;
    }

    public void setEnabledMacro(boolean enabledMacro) {
        this.enabledMacro = enabledMacro;
    }

    /**
     * Throws IllegalAccessError, an Error and not an exception, for any non-boolean type.
     * getValueIfEnabled() does the same.
     */
    public void setValueIfEnabled(String valueIfTrue) {
        if (type != TYPE_BOOLEAN) {
            throw new IllegalAccessError("Method is valid only for boolean type setting.");
        }
        this.valueIfEnabled = valueIfTrue;        
    }
    
    public String getValueIfEnabled() {
        if (type != TYPE_BOOLEAN) {
            throw new IllegalAccessError("Method is valid only for boolean type setting.");
        }
        return valueIfEnabled;
    }

}
