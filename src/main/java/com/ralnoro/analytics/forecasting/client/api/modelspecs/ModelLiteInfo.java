/*
 * Takes a one-time snapshot of a model specification's name, family, read-only state and three
 * source flags, so a browser can list models without keeping the full specification. The
 * constructor copies every value once, so later changes to the specification do not show here.
 * getSourceType turns the flags into a single label, and toString formats all the fields into
 * readable text.
 */
package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;

/**
 * Defines a "lite" set of information for a model. 
 * This information is useful for providing browse capabilities 
 * without having to create and use a full-blown ModelSpecification instance.  
 */
public class ModelLiteInfo {
	
	private String _name;
	private boolean _isReadOnly;
	private String _modelFamily;
	private boolean _isAuto;
	private boolean _isDflt;
	private boolean _isUser;
	
	
	public ModelLiteInfo(ModelSpecification modelSpec ) {
		// Both modelSpec and its forecast model must be non-null, because both are used here
		// without a check.
		ForecastModel fm = modelSpec.getForecastModel();
		
		this.setModelFamily( modelSpec.getModelFamilyname() );
		this.setName( modelSpec.getSasNameString() );
		this.setReadOnly( fm.isReadOnly() );
		
		_isAuto = fm.isAutomaticalyGenerated();
		_isDflt = fm.isHpfDfltModel();
		_isUser = fm.isUserModel();
	
	}
	
	///// Accessors

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public boolean isReadOnly() {
		return _isReadOnly;
	}

	public void setReadOnly(boolean isReadOnly) {
		_isReadOnly = isReadOnly;
	}

	public String getModelFamily() {
		return _modelFamily;
	}

	public void setModelFamily(String modelFamily) {
		_modelFamily = modelFamily;
	}
	
	public String getSourceType() {
		// "Unknown" is kept when none of the three flags is set.
		String ans = "Unknown";
		
		// The checks run in order and each overwrites the last, so User beats Default, which beats
		// Diagnosed; a model that is both automatic and user reports "User".
		if ( _isAuto ) {
			ans = "Diagnosed";
		}
		if ( _isDflt ) {
			ans = "Default";
		}
		if ( _isUser ) {
			ans = "User";
		}
			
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
	
	//// Dump Methods
	public String toString() {
		StringBuffer b = new StringBuffer();
		// Each line ends with a newline and a tab, so the result ends with a trailing tab.
		b.append ( "Information for model: " + getName() +"\n\t" );
		b.append ( "read only? " + isReadOnly() +"\n\t" );
		b.append ( "family: " + getModelFamily() +"\n\t" );
		b.append ( "type: " + getSourceType() + "\n\t" );
		return b.toString();
	}	
 	
}
