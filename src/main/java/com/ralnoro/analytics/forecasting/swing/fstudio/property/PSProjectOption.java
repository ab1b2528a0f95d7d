/*
 * Adapts a ProcedureSetting from the client API to the ProjectOption interface. Name, value,
 * default value, the required flag, the enabled state and the constraint cross-reference are read
 * from the wrapped setting, and cross-reference writes go back to it. Type, extra setting,
 * dependents and the dependent flag are kept locally. The category is always
 * CATEGORY_PROCEDURESETTING.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PSProjectOption implements ProjectOption
{
	private ProcedureSetting procedureSetting;
	/**
	 * One of the ProjectOption TYPE_ constants. It decides how isEnabled reads the setting and
	 * which constraint class getConstraint builds.
	 */
	private int type;
	private int category; 
	private Object extraSetting;
	/**
	 * Options registered through addDependent. getDependents returns this list itself, so callers
	 * share it and can change it.
	 */
	private List dependents;

    private boolean isDependent = false;
    
	public PSProjectOption(ProcedureSetting procedureSetting, int type)
	{
		this.procedureSetting = procedureSetting;
		this.category = ProjectOption.CATEGORY_PROCEDURESETTING;
		this.type = type;
	    this.dependents = new ArrayList();
	}
	
	public PSProjectOption(ProcedureSetting procedureSetting, int type, Object extraSetting)
	{
	    this(procedureSetting, type);
		this.extraSetting = extraSetting;	
	}
	
	public Object getExtraSettingValue()
	{
		return extraSetting;
	}
	
	public void setExtraSettingValue(Object extraSettingValue)
	{
	    this.extraSetting = extraSettingValue;
	}
	
	public int getType()
	{
		return type;
	}
	
	public int getCategory()
	{
		return category;
	}
	
	public String getName()
	{
		return procedureSetting.getName();
	}
	
	public Object getValue()
	{
		return procedureSetting.getValue();
	}
	
	public boolean isEnabled()
	{
		// TYPE_INVERSE_BOOLEAN options report the opposite of the wrapped setting, so the option
		// is enabled exactly when the setting underneath is disabled.
		if(type == ProjectOption.TYPE_INVERSE_BOOLEAN)
		    return !procedureSetting.isEnabled();
		
		return procedureSetting.isEnabled();
	}
	
	public void setEnabled(boolean enable)
	{
	    // intentionally does nothing
	}
	
	public OptionConstraint getConstraint()
	{
	    // A new UI-side constraint is built on every call from the setting's API constraint. The
	    // cast assumes the API constraint matches the type, for example a FloatSettingConstraint
	    // for TYPE_FLOAT; otherwise a ClassCastException is thrown. All other types, booleans
	    // included, get null.
	    switch(type)
		{
		case ProjectOption.TYPE_FLOAT :
			FloatSettingConstraint floatConstraint = (FloatSettingConstraint)procedureSetting.getConstraint();
			return new FloatOptionConstraint(
					floatConstraint.getMin(), floatConstraint.isMinExcluded(), 
					floatConstraint.getMax(), floatConstraint.isMaxExcluded(), 
					floatConstraint.getIncrement());
		case ProjectOption.TYPE_INTEGER :
			IntegerSettingConstraint intConstraint = (IntegerSettingConstraint)procedureSetting.getConstraint();
			return new IntegerOptionConstraint(intConstraint.getMin(), intConstraint.getMax(), intConstraint.getIncrement());
		case ProjectOption.TYPE_STRING :
			return new StringOptionConstraint(((StringSettingConstraint)procedureSetting.getConstraint()).getValues());
		default :
			return null;
		}
	}
	
	public List getDependents()
	{
		return dependents;
	}
	
	public void addDependent(ProjectOption dependentOption)
	{
		dependents.add(dependentOption);
	}
	
	public boolean isRequired()
	{
		return procedureSetting.isRequired();
	}
	public Object getDefaultValue()
	{
		return procedureSetting.getDefaultValue();
	}
    
    public boolean isDependent()
    {
        return isDependent;
    }
	public void setIsDependent(boolean isDependent)
    {
        this.isDependent = isDependent;			
    }
	/**
	 * Reads and writes go straight to the wrapped setting, so the map is shared with anything else
	 * holding that same setting.
	 */
	public Map getConstraintXref(){
		return procedureSetting.getConstraintXref();
	}
    public void setConstraintXref(Map xref){
		procedureSetting.setConstraintXref(xref);
    }
}
