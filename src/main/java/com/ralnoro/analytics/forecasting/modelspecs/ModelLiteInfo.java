/*
 * Builds a small summary of a model specification: its name, family, read-only flag and origin. It
 * copies these values from the specification and its forecast model once, in the constructor. The
 * summary therefore does not follow later changes to the model. It can report the origin as a
 * single label or as three separate flags, and it formats all of this as text.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.models.ForecastModel;

public class ModelLiteInfo {

	private String _name;
	private boolean _isReadOnly;
	private String _modelFamily;
	private String _source;
	private boolean _isAuto;
	private boolean _isDflt;
	private boolean _isUser;

	public ModelLiteInfo(ModelSpecification modelSpec) {

        ForecastModel fm = modelSpec.getForecastModel();
        
        if("SEASONAL".equalsIgnoreCase(fm.getSASNameString())) {
        	System.out.println("asdasd");
        }
        
        
		// The family and name come from the specification; the remaining values are read from its
		// forecast model.
		setModelFamily(modelSpec.getModelFamilyname());
		setName(modelSpec.getSasNameString());

		setReadOnly(fm.isReadOnly());
		setSource(fm.getSourceKeyword());
        // The three origin flags are stored directly, without setters, and drive getSourceType.
        _isAuto = fm.isAutomaticalyGenerated();
        _isDflt = fm.isHpfDfltModel();
        _isUser = fm.isUserModel();
				
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public boolean isReadOnly() {
		return _isReadOnly;
	}

	public void setReadOnly(boolean isReadOnly) {
		this._isReadOnly = isReadOnly;
	}

	public String getModelFamily() {
		return _modelFamily;
	}

	public void setModelFamily(String modelFamily) {
		this._modelFamily = modelFamily;
	}
	
	public void setSource(String source) {
		_source = source;
	}

	/**
	 * Later checks overwrite earlier ones, so User beats Default, which beats Diagnosed. For
	 * example, auto and default both true gives "Default", and no flags gives "Unknown".
	 */
	public String getSourceType() {
		String ans = "Unknown";
		if(_isAuto) ans = "Diagnosed";
		if(_isDflt) ans = "Default";
		if(_isUser) ans = "User";
		
		return ans;
	}

    public boolean isHpfDfltModel() {
        return _isDflt;
    }

    public boolean isAutomaticalyGenerated() {
    	return _isAuto;
    }

    public boolean isUserModel() {
        return _isUser;
    }
    
	/**
	 * Each line after the first ends with a newline and a tab, including the last.
	 */
	public String toString() {
		StringBuffer b = new StringBuffer();

		b.append("Information for model: " + getName() + "\n\t");
		b.append("read only? " + this.isReadOnly() + "\n\t");
		b.append("family: " + getModelFamily() + "\n\t");
		b.append("type: " + getSourceType() + "\n\t");

		return b.toString();
	}

	
	
	
}
