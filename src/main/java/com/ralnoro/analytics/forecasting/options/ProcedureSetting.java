package com.ralnoro.analytics.forecasting.options;

import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A ProcedureSetting defines how a forecast procedure setting is applied.
 * There is no closed list of settings but current interfaces
 * support numeric, boolean, string values, and date values.
 * 
 * This class also defines known settings in various categories.
 */
public class ProcedureSetting implements Serializable
{
	/**
	 * Scopes are bit flags tested with & in isInScope. A mask of 3 covers both project and series.
	 */
	public static final int SCOPE_PROJECT = 1;
	public static final int SCOPE_SERIES = 2;

	/**
	 * The type code decides which Java class setValue accepts and how values are formatted and
	 * parsed.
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
	 * A null group means no grouping hint.
	 */
	public static final String GROUP_OTHER = null;	
	
	public static final String MISSING_OPTION = "MissingOption";
	public static final String ZEROMISS_OPTION = "ZeroMissOption";
	public static final String TRIMMISS_OPTION = "TrimMissOption";
	public static final String BACK_OPTION = "BackOption";
	public static final String CRITERION_OPTION = "CriterionOption";
	public static final String HOLDOUT_OPTION = "HoldoutOption";
	public static final String HOLDOUT_PERCENT_OPTION = "HoldoutPercentOption";
	public static final String ALPHA_OPTION = "AlphaOption";
	public static final String START_OPTION = "StartOption";
	public static final String END_OPTION = "EndOption";
	public static final String HORIZON_START_OPTION = "HorizonStartOption";
	public static final String LEAD_OPTION = "LeadOption";
	public static final String SELECTION_LIST_OPTION = "SelectionListOption";
	public static final String DETECT_OUTLIERS_OPTION = "DetectOutliersOption";
	public static final String INTERMITTENCY_TEST_OPTION = "IntermittencyTestOption";			
	public static final String SEASONALITY_TEST_OPTION = "SeasonalityTestOption";	
	public static final String MINOBS_TREND_OPTION = "MinObsTrendOption";
	public static final String MINOBS_NON_MEAN_OPTION = "MinObsNonMeanOption";
	public static final String MINOBS_SEASONAL_OPTION = "MinObsSeasonalOption";
	
	public static final String RECONCILE_OPTION = "ReconcileOption";
	
	public static final String USE_DIAGNOSE_OPTION = "UseDiagnoseOption";
	public static final String DO_NOT_ALLOW_NEGATIVE_FORECAST_OPTION = "DoNotAllowNegativeForecast";

	public static final String CREATE_INDEX_FILES = "CreateIndexFiles";

	public static final String USE_WEIGHTED_FOR_RECONCILE = "UseWeightedForReconcile";
	public static final String USE_IGNOREMISSF_FOR_RECONCILE = "UseIgnoremissfForReconcile";	
	public static final String USE_LOCKZERO_FOR_RECONCILE = "UseLockzeroForReconcile";
	public static final String RESTRICT_OVERRIDE_RECONCILE_DIRECTION = "RestrictOverrideReconcileDirection";
	public static final String FORCE_OVERRIDE_CONFLICT_RESOLUTION = "ForceOverrideConflictResolution";
	
	public static final String COMPONENTS_OPTION = "ComponentsOption";

	public static final String TRANSFORM_TYPE_OPTION = "TransformTypeOption";
	public static final String TRANSFORM_TRANSOPT_OPTION = "TransformTransoptOption";
	public static final String TRANSFORM_BOXCOX_OPTION = "TransformBoxcoxOption";
	
	// ARIMAX
	public static final String OUTLIER_FILTER_OPTION = "OutlierFilterOption";
	public static final String MAXNUM_OUTLIERS_OPTION = "MaxNumOutlierOption";
	public static final String MAXPCT_OUTLIERS_OPTION = "MaxPctOutlierOption";
	public static final String OUTLIER_CUTOFF_OPTION = "OutlierCutoffOption";
	public static final String REFINEPARMS_OPTION = "Refineparms";
	public static final String REFINEPARMS_SIGLEVEL_OPTION = "RefineparmsSiglevelOption";
	public static final String REFINEPARMS_FACTOR_OPTION = "RefineparmsFactorOption";	
	public static final String REFINEPARMS_FIRST_OPTION = "RefineparmsFirstOption";
	public static final String REFINEPARMS_SECOND_OPTION = "RefineparmsSecondOption";
	
	public static final String ARIMAX_IDENTIFY_OPTION = "Identify";
	
	public static final String USE_UCM_OPTION = "UseUCMOption";
	public static final String USE_ARIMAX_OPTION = "UseARIMAXOption";

	public static final String USE_ESM_OPTION = "UseESMOption";
	public static final String USE_IDM_OPTION = "UseIDMOption";
	public static final String RETAINCHOOSE_OPTION = "UseRETAINCHOOSEOption";
	public static final String NODIAGNOSE_OPTION = "UseNODIAGNOSEOption";
	public static final String TESTINPUT_OPTION = "TESTINPUTOption";
	public static final String USE_ESM_ONLY_AT_LEVEL = "UseEsmOnlyAtLevel";
	public static final String ODSSTYLE = "ODSSTYLE";

	/** String to identify a switch type procedure setting name. */
	public static final String SWITCH_TYPE_SETTING_NAME_PREFIX = "_switch_"; 

	/** Default value for model repository. */
	public static final String DEFAULT_HPF_MODEL_REPOSITORY = "SASHELP.HPFDFLT";
	public static final String DEFAULT_HPF_SELECTION_LIST = "TSFSSELECT";

	int scopeMask;
	String name;
	String macroVariableName;
	int type;
	/**
	 * Starts equal to value. setDefaultValue moves value along only while both still refer to the
	 * same object.
	 */
	Object defaultValue;
	Object value;
	boolean required;
	boolean enabled;
	boolean useParent;
	boolean visible;
	String group;
	SettingConstraint constraint;
	/**
	 * ProcedureOption entries in insertion order. makeCopy shares this list and dependents with
	 * the copy, so adding to one changes both.
	 */
	List procs = new ArrayList();
	/**
	 * Holds setting names, not objects, with no duplicates.
	 */
	List dependents = new ArrayList();
	/**
	 * Set by changes to enabled, useParent or value; only clearDirty resets it.
	 */
	boolean dirty;
	int index;		// used only to preserve caller's order of this setting
	boolean useDefaultIfNotEnabled;
	/**
	 * Transient, so a deserialized setting has no xref, and values pass untranslated until
	 * setConstraintXref is called again.
	 */
	transient Map constraintXref;	// runtime xref between friendly names (keys) and internal names (values)
	transient Map constraintXrefByInternal;	// runtime xref between internal name (keys) and friendly (values)
	boolean enabledMacro;
	
	/**
	 * SAS literal of the current DATE or DATETIME value, refreshed by setValue only while dirty.
	 */
	String dateString;
	
	/**
	 * Only readable or writable on TYPE_BOOLEAN settings.
	 */
	private String valueIfEnabled;

	/**
	 * Creates a ProcedureSetting. The group parameter acts as a hint to the GUI for grouping.
	 * Required settings are always enabled.
	 * 
	 * @param scopeMask to which scope or scopes does this setting apply
	 * @param name
	 * @param macro the macro variable name
	 * @param type
	 * @param defaultValue
	 * @param required
	 * @param enabled
	 * @param visible
	 * @param group
	 */
	protected ProcedureSetting(int scopeMask,
		String name, 
		String macro,
		int type,
		Object defaultValue,
		boolean required,
		boolean enabled,
		boolean visible,
		String group)
	{
		this.scopeMask = scopeMask;
		this.name = name;
		this.macroVariableName = macro;
		this.type = type;
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.valueIfEnabled = null;
		this.required = required;
		this.enabled = enabled;
		// Required overrides the enabled argument, and setEnabled then refuses to disable it.
		if (required)
			this.enabled = true;
		this.visible = visible;
		this.group = group;
	}
	
	/**
	 * Adds a ProcedureOption to this setting. Each option represents a place where
	 * the setting would be included in a run of a forecast procedure. Options are
	 * kept in the order in which they are added.
	 * @param procedure
	 * @param optionName
	 */
	protected void addProcedureOption(int procedure, String optionName)
	{
	    procs.add(new ProcedureOption(procedure, optionName));	// non-switched
	}
	
	/**
	 * Adds a ProcedureOption with the switchType boolean value explicitly
	 * specified.
	 * 
	 * @param procedure
	 * @param optionName
	 * @param switched
	 */
	protected void addProcedureOption(int procedure, String optionName,
		boolean switched)
	{
	    ProcedureOption po = new ProcedureOption(procedure, optionName);
	    po.setSwitchType(switched);
	    procs.add(po);
	}
	
	/**
	 * Adds a ProcedureOption when the named statement does not use the same name as the procedure.
	 * Options are
	 * kept in the order in which they are added.
	 * @param procedure
	 * @param statement
	 * @param optionName
	 */
	protected void addProcedureOption(int procedure, int statement, String optionName)
	{
	    procs.add(new ProcedureOption(procedure, statement, optionName));
	}
	
	// Adds the name of a dependent setting, i.e., a setting whose validity is
	// dependent on this setting being valid.
	protected void addDependent(ProcedureSetting ps)
	{
		if (ps != null){
			String depName = ps.getName();
		    if (!this.dependents.contains(depName))
		        this.dependents.add(depName);
		}
	}
	
	/**
	 * Returns the procedure of the first option added, or -1 when there is none. -1 has the same
	 * value as PROC_ALL.
	 */
	protected int getFirstProcedure()
	{
	    int n = -1;  
	    if (procs.size()> 0)
	        n = ((ProcedureOption)procs.get(0)).getProcedure();
	    return n;
	}
	
    /**
     * Shallow copy: procs, dependents, constraint and both xref maps are shared with the original.
     * The constructor forces enabled to true again if the setting is required.
     */
    public ProcedureSetting makeCopy()
    {
        ProcedureSetting setting = new ProcedureSetting(this.scopeMask, this.name, this.macroVariableName, 
        	this.type, this.defaultValue, this.required, this.enabled, this.visible, this.group); 
        setting.value = this.value;
        setting.valueIfEnabled = this.valueIfEnabled;
        setting.constraint = this.constraint;
        setting.procs = this.procs;
        setting.dependents = this.dependents;
        setting.index = this.index;
        setting.dirty = this.dirty;
        setting.useDefaultIfNotEnabled = this.useDefaultIfNotEnabled;
        setting.enabledMacro = this.enabledMacro;
        setting.useParent = this.useParent;
        setting.constraintXref = this.constraintXref;
        setting.constraintXrefByInternal = this.constraintXrefByInternal;
        return setting;        
    }

  /**
   * Changes the date type from DATE to DATETIME or
   * from DATETIME to DATE.
   * 
   * @param dateTime
   */
  public void setDateAsDateTime(TimeIntervalUtility.DateTime dateTime) {
      // Only the type code changes; the stored value is not converted. Other types are left alone.
      if (type == TYPE_DATE) {
    	 if (dateTime == TimeIntervalUtility.DateTime.DATETIME) {
    		 type = TYPE_DATETIME;
    	 }
      }
      else if (type == TYPE_DATETIME) {
    	 if (dateTime == TimeIntervalUtility.DateTime.DATE) {
    		 type = TYPE_DATE;
    	 }  
      }
  }
  	
	public boolean isRequired()
	{
	    return required;
	}
	
	public boolean isEnabled()
	{
	    return enabled;
	}	
	
	public boolean isVisible()
	{
		return visible;
	}
	    
	public void setEnabled(boolean enabled)
	{
	    // Checked before the dirty test, so a rejected call changes nothing.
	    if (required && !enabled)
	        throw new IllegalArgumentException("Required settings cannot be disabled");
	
	    if (!(this.enabled == enabled))
	    	dirty = true;
	    this.enabled = enabled;
	}
	
	public Object getValue()
	{
		Object o = value;
		// Both maps are always set together by setConstraintXref. An internal value with no
		// friendly entry is returned as stored.
		if (constraintXref != null)
		{
			Object xref = constraintXrefByInternal.get(value);
			if (xref != null)
				o = xref;
		}
		return o;
	}
	
	public void setValue(Object value)
	{
		// A value with no xref entry is stored as given.
		if (value != null && constraintXref != null)
		{
			// Value may need to be translated from "friendly" to "internal",
			// if an external caller is calling us.
			Object o = constraintXref.get(value);
			if (o != null)
				value = o;
		}
		
		// When the current value is null, the new value is stored without the type check below.
		if (this.value == null)
		{
			if (value != null)
				this.dirty = true;
		}
		else
		{
			String invalidType = null;	// used when type mismatch on set
			boolean dirtyCheckDone = false;
			// Every known type rejects null here, so a non-null value cannot be set back to null.
			// A type mismatch throws IllegalArgumentException before anything is stored.
			switch(this.type)
			{
			case TYPE_BOOLEAN:
				if (!(value instanceof Boolean))
					invalidType = Boolean.class.getName();
				break;
			case TYPE_DATE:
				if (!(value instanceof Date))
				{
					invalidType = Date.class.getName();
					break;
				}
				
				// Convert to sas date and round to day accuracy. Only
				// dirty if rounded days don't match.
				double sasVal = SASDate.toSASDate((Date)value, true);
				double mySasVal = SASDate.toSASDate((Date)this.value, true);
				if (Math.round(sasVal) != Math.round(mySasVal))
				{
					this.dirty = true;
				}
				dirtyCheckDone = true;
				break;
			case TYPE_FLOAT:
				if (!(value instanceof Float))
					invalidType = Float.class.getName();
				break;
			case TYPE_INTEGER:
				if (!(value instanceof Integer))
					invalidType = Integer.class.getName();
				break;
			case TYPE_STRING:
			case TYPE_CATALOG:
				if (!(value instanceof String))
					invalidType = String.class.getName();
				break;
			case TYPE_DATETIME:
				if (!(value instanceof Date))
				{
					invalidType = Date.class.getName();
					break;
				}
				
				// Convert to sas datetime and round to second accuracy
				double sasDTVal = SASDate.toSASDateTime((Date)value);
				double mySasDTVal = SASDate.toSASDateTime((Date)this.value);
				if (Math.round(sasDTVal) != Math.round(mySasDTVal))
				{
					this.dirty = true;
				}
				dirtyCheckDone = true;
				break;				
			}
			if (invalidType != null)
				throw new IllegalArgumentException("Value must be of type " + invalidType);
			
			// Other types compare with equals. An unknown type code skips the switch and lands
			// here.
			if (!dirtyCheckDone && !(this.value.equals(value)))
				this.dirty = true;
		}
		
		// Because dirty may be left over from an earlier change, the date string is refreshed on
		// every set until clearDirty.
		if (this.dirty)
		{
			// Reset date string rep of current value.
			if (value != null)
			{
				if (this.type == TYPE_DATE)
					this.dateString = SASDate.dateLiteralFromDate((Date)value);
				else if (this.type == TYPE_DATETIME)
					this.dateString = SASDate.dateTimeLiteralFromDate((Date)value);
			}
			else
			{
				this.dateString = null;
			}
		}
			
		this.value = value;		
	}
	
	/**
	 * Returns the current value as a string, without any regard to enabled/disabled state. 
	 * If the current value is null, this method returns null.
	 */
	public String getValueAsString()
	{
	    // Formats the translated friendly value when an xref is set.
	    return getValueAsString(getValue());
	}
		
	public String getDefaultValueAsString()
	{
	    return getValueAsString(this.defaultValue);
	}
	
	/**
	 * Formats the specified value according to this setting's type.
	 * Returns null if the value is null.
	 * 
	 * @param value
	 */
	protected String getValueAsString(Object value)
	{
	    String s = null;
	    if (value != null)
	    {
		    // An unknown type code yields null.
		    switch (this.type)
		    {
				case TYPE_BOOLEAN:
				    s = ((Boolean)value).toString();
				    break;
				case TYPE_DATE:
					s = SASDate.dateLiteralFromDate((Date)value);
				    break;
				case TYPE_FLOAT:
				    s = ((Float)value).toString();
				    break;
				case TYPE_INTEGER:
				    s = ((Integer)value).toString();
				    break;
				case TYPE_STRING:
				case TYPE_CATALOG:
				    s = value.toString();
				    break;
				case TYPE_DATETIME:
					s = SASDate.dateTimeLiteralFromDate((Date)value);
					break;
		    }	    
	    }
	    return s;
	}
	
	/**
	 * Sets the value based on the specified string rep.
	 * @param value
	 */
	public void parseValue(String value)
	{
		Object p = null;
		
		if (value != null)
		{
		    // Bad numbers throw NumberFormatException, and any boolean text other than "true" (any
		    // case) gives false. The result goes through setValue, so xref translation and type
		    // checks still apply.
		    switch (this.type)
		    {
				case TYPE_BOOLEAN:
				    p = Boolean.valueOf(value);
				    break;
				case TYPE_DATE:
				case TYPE_DATETIME:
					p = SASDate.parseDateString(value);
				    break;
				case TYPE_FLOAT:
				    p = Float.valueOf(value);
				    break;
				case TYPE_INTEGER:
				    p = Integer.valueOf(value);
				    // Special case: holdout and holdoutpercent settings can't allow
				    // 0 value, so use 1 in this case.
				    if ((HOLDOUT_OPTION.equals(getName()) ||
				    	HOLDOUT_PERCENT_OPTION.equals(getName())) &&
				    	((Integer)p).intValue() == 0)
				    {
				    	p = new Integer(1);
				    }
				    break;
				case TYPE_STRING:
				case TYPE_CATALOG:
					p = value;
				    break;
		    }
		}		
		setValue(p);
	}
	
	public Object getDefaultValue()
	{
	    return this.defaultValue;
	}
	
	public void setDefaultValue(Object defaultValue)
	{
		// The comparison is by reference, so an equal but distinct value is kept. dirty and
		// dateString are not touched.
		if ((this.value == null) || (this.value == this.defaultValue))
			this.value = defaultValue;
	    this.defaultValue = defaultValue;
	}
	
	public String getMacroVariableName()
	{
	    return this.macroVariableName;
	}
	
	public String getName()
	{
	    return this.name;
	}
	
	public ProcedureOption[] getProcs()
	{
	    // A new array each call, but the ProcedureOption objects are shared.
	    return (ProcedureOption[])this.procs.toArray(new ProcedureOption[this.procs.size()]);
	}
	
	public boolean isInScope(int scope)
	{
		// With mask 3, SCOPE_SERIES (2) gives 3 & 2 = 2, which is in scope.
		return (this.scopeMask & scope) > 0;
	}
	
	public int getType()
	{
	    return this.type;
	}
	
	public SettingConstraint getConstraint()
	{
		SettingConstraint sc = constraint;
		// The friendly names come from the xref key set, in the map's iteration order. A new
		// constraint is built on each call.
		if (constraintXref != null &&		// this is a runtime-special condition
			constraint != null &&			// has a constraint
			constraint instanceof StringSettingConstraint)	// constraint must be string
		{
			// Create a new constraint with the xref'd values
			List l = new ArrayList(constraintXref.keySet());
			sc = new StringSettingConstraint(l);
		}
	    return sc;
	}
	
	public void setConstraint(SettingConstraint constraint)
	{
	    this.constraint = constraint;
	}

	public String[] getProcedureOptionNames(int proc)
	{
	    // Finds options added without a statement, e.g. proc 3 looks for statement -3. Passing -1
	    // looks for statement 1 across every procedure.
	    return getProcedureOptionNames(proc, proc * -1);
	}
	
	public String[] getProcedureOptionNames(int proc, int statement)
	{
	    List l = new ArrayList();
	    for (int i=0; i<this.procs.size(); i++)
	    {
	        ProcedureOption po = (ProcedureOption)this.procs.get(i);
	        // proc -1 matches every procedure, but the statement must still match.
	        if (((proc == -1) || (po.getProcedure() == proc)) && (po.getStatement() == statement))
	        {
	            String option = po.getOptionName();
	            if (option == null)
	            {
	            	if (po.isSwitchType())
	            	{
		            	// Generate a unique switch name, based on the setting name
		            	// with which this switch is associated. Also make sure it doesn't
		            	// match one already in the list.
			            option = SWITCH_TYPE_SETTING_NAME_PREFIX + "_" + getName();
			            if (!l.contains(option))
			            	l.add(option);
	            	}
		        }
	            else
	            {
	            	// Non-switch option. Make sure it doesn't already exist
	            	// in the list.
		            if (!l.contains(option))
		            	l.add(option);
	            }
	        }
	    }

	    // Names appear once each, in order of first appearance.
	    return (String[])l.toArray(new String[l.size()]);
	}
	
	public boolean isUseParentEnabled()
	{
	    return this.useParent;
	}
	
	public void setUseParentEnabled(boolean override)
	{
		if (!(this.useParent  == override))
			dirty = true;
	    this.useParent = override;
	}
	
	public boolean isDirty()
	{
		return dirty;
	}
	
	/**
	 * Clears the dirty bit.
	 */
	public void clearDirty()
	{
		dirty = false;
	}
	    
	protected void setIndex(int index)
	{
	    this.index = index;
	}
	
	protected int getIndex()
	{
	    return this.index;
	}
	
	/**
	 * Gets the group. The group is a hint to a client such as a GUI.
	 * @return String
	 */
	public String getGroup() {
		return group;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("ProcedureSetting "); 
		sb.append(" ").append(this.name);
		sb.append(" [").append(this.macroVariableName).append("]");
		sb.append(" value=").append(this.value);
		if (type == TYPE_BOOLEAN)
		{
			sb.append(" valueIfEnabled=").append(this.valueIfEnabled);
		}
		sb.append(" enabled=").append(this.enabled);
		sb.append(" useParent=").append(this.useParent);
		sb.append(" dirty=").append(this.dirty);
	    return sb.toString();
	}

    public boolean isUseDefaultIfNotEnabled()
    {
        return useDefaultIfNotEnabled;
    }
    
    public void setUseDefaultIfNotEnabled(boolean useDefaultIfNotEnabled)
    {
        this.useDefaultIfNotEnabled = useDefaultIfNotEnabled;
    }

	public Map getConstraintXref()
	{
		return this.constraintXref;
	}

	public void setConstraintXref(Map constraintXref)
	{
		this.constraintXref = constraintXref;
		// Rebuilt from scratch. If two friendly names map to the same internal value, the one
		// iterated last wins the reverse lookup.
		this.constraintXrefByInternal = null;	// clear out in case setting null or setting new values

		if (constraintXref != null)
		{
			// Reverse lookup: the keys={friendly, value=internal}, we want
			// keys=internal and value=friendly.
			constraintXrefByInternal = new HashMap();
			Iterator iter = constraintXref.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry e = (Map.Entry)iter.next();
				constraintXrefByInternal.put(e.getValue(), e.getKey());
			}
		}
	}

	public boolean isEnabledMacro()
	{
		return this.enabledMacro;
	}
	
	public void setEnabledMacro(boolean enabledMacro)
	{
		this.enabledMacro = enabledMacro;
	}
	
	protected void setValueIfEnabled(String valueIfTrue)
	{
		// IllegalAccessError is an Error, so catch blocks for Exception do not catch it.
		if (this.type != TYPE_BOOLEAN)
			throw new IllegalAccessError("Method is valid only for boolean type setting.");
			
		this.valueIfEnabled = valueIfTrue;
	}
	
	public String getValueIfEnabled()
	{
		if (this.type != TYPE_BOOLEAN)
			throw new IllegalAccessError("Method is valid only for boolean type setting.");
		
		return this.valueIfEnabled;
	}
}
