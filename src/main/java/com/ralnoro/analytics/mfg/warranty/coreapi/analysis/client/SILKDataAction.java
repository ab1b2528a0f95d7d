/*
 * Holds the settings of a data action started from a chart: an enabled flag, the action type, the
 * selection level, a UI label, a module name, parameters and a locale.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.List;
import java.util.Locale;

/**  
 * Immutable data for a data action to be triggered from within a chart view  
 */
public class SILKDataAction extends BaseDTO
{
	private static final long  serialVersionUID = 16576L;
	
	private boolean            _isEnabled;
	private SILKDataActionType _type;
	private SILKDataActionSelectionLevel _selectionLevel;
	private String  _uiActionLabel; 
	private String  _sasModule;
    private List<SILKDataActionParameter>  _params; 
    private Locale  _locale;
    
    /**
     * The constructor sets every field through the setters. Those setters are protected, so after
     * construction only subclasses and classes in this package can change the values.
     */
    public SILKDataAction(boolean isEnabled, SILKDataActionType type, SILKDataActionSelectionLevel selectionLevel, String uiActionLabel, String module, List<SILKDataActionParameter> params, Locale locale)
    {
       this.setIsEnabled(isEnabled);
       this.setType(type);
       this.setSelectionLevel(selectionLevel);
       this.setUiActionLabel(uiActionLabel);
       this.setModule(module);
       // The list is stored as given, so later changes to the caller's list show through
       // getParams.
       this.setParams(params);
       this.setLocale(locale);
    }
    
    public boolean isEnabled()
    {
       return _isEnabled;
    }
    
    protected void setIsEnabled(boolean isEnabled)
    {
       _isEnabled = isEnabled;
    }
    
    public SILKDataActionType getType()
    {
       return _type;
    }
    
    protected void setType(SILKDataActionType type)
    {
       _type = type;
    }

	public SILKDataActionSelectionLevel getSelectionLevel()
	{
		return _selectionLevel;
	}

	protected void setSelectionLevel(SILKDataActionSelectionLevel selectionLevel)
	{
		_selectionLevel = selectionLevel;
	}

	public String getUiActionLabel()
	{
		return _uiActionLabel;
	}

	protected void setUiActionLabel(String uiActionLabel)
	{
		_uiActionLabel = uiActionLabel;
	}

	/**
	 * Returns the value stored in _sasModule.
	 */
	public String getModule()
	{
		return _sasModule;
	}

	protected void setModule(String sasModule)
	{
		_sasModule = sasModule;
	}

	public List<SILKDataActionParameter> getParams()
	{
		return _params;
	}

	protected void setParams(List<SILKDataActionParameter> params)
	{
		_params = params;
	}

	public Locale getLocale()
	{
		return _locale;
	}

	protected void setLocale(Locale locale)
	{
		_locale = locale;
	}
}
