/*
 * Defines the option model shared by the implementations in this package: category and type codes,
 * name, value, constraint, enabled and required state, an extra setting value, dependent options
 * and a constraint cross-reference map. Category constants tell where an option comes from, and
 * type constants select how its value is handled and which constraint applies.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import java.util.List;
import java.util.Map;

public interface ProjectOption
{
	/**
	 * Values returned by getCategory. PSProjectOption always reports CATEGORY_PROCEDURESETTING and
	 * TimeIDProjectOption always reports CATEGORY_TIMEID.
	 */
	public static final int CATEGORY_PROCEDURESETTING = 1;
	public static final int CATEGORY_TIMEID = 2;
	public static final int CATEGORY_PLACEHOLDER = 3;
	public static final int CATEGORY_DATASPEC = 4;
	
	
	/**
	 * Values returned by getType. Both implementations in this package build or keep a constraint
	 * only for the float, integer and string types. PSProjectOption also uses TYPE_INVERSE_BOOLEAN
	 * to flip isEnabled.
	 */
	public static final int TYPE_BOOLEAN = 1;
	public static final int TYPE_DATE = 2;
	public static final int TYPE_FLOAT = 3;
	public static final int TYPE_INTEGER = 4;
	public static final int TYPE_STRING = 5;
	public static final int TYPE_CATALOG = 6;
	public static final int TYPE_DATETIME = 7;
	public static final int TYPE_DATETIME_FIXEDOPTION = 8;
	public static final int TYPE_WEEKEND = 9;
	public static final int TYPE_EDITABLE_STRING = 10;
	public static final int TYPE_LABEL = 11;
	public static final int TYPE_LABEL_VALUE = 12;
	public static final int TYPE_INVERSE_BOOLEAN = 13;
	public static final int TYPE_PARENT_PLACEHOLDER = 14;
	public static final int TYPE_ACCUMULATION = 15;
	public static final int TYPE_FORMAT = 16;
	public static final int TYPE_SEPARATOR = 17;
    public static final int TYPE_DATASET = 18;
    public static final int TYPE_HIERARCHY = 19;	
    public static final int TYPE_VARIABLES = 20;	
	public static final int TYPE_RECONCILIATION = 21;
	public static final int TYPE_USE_ESM_ONLY = 22;
	public static final int TYPE_COMBINED_MODEL = 23;
	
	public int getCategory();
	public int getType();
	public String getName();
	public OptionConstraint getConstraint();
	public Object getValue();
	public Object getExtraSettingValue();
	public void setEnabled(boolean enable);
	public boolean isEnabled();
	/**
	 * Dependents are options added through addDependent. isDependent is a separate flag set by
	 * setIsDependent and is not derived from any list.
	 */
	public List getDependents();
	public void addDependent(ProjectOption dependentOption);
	public boolean isRequired();
    public boolean isDependent();
    public void setIsDependent(boolean isDependent);
    /**
     * @return Map the constraint cross-reference map, may be null
     */
    public Map getConstraintXref();
    /**
     * @param xref Map the constraint cross-reference map to be set for this item
     */
    public void setConstraintXref(Map xref);
}
