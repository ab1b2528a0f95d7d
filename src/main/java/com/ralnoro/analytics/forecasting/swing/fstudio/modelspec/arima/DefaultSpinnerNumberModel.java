package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import javax.swing.SpinnerNumberModel;

/**
 * DefaultSpinnerNumberModel is a spinner model that
 * stores the previous value.
 *
 */
class DefaultSpinnerNumberModel extends SpinnerNumberModel {

	private Number previousValue;
	
	public DefaultSpinnerNumberModel(int value, int minimum, int maximum, int stepSize){		
		
		super(value, minimum, maximum, stepSize);				
		// The previous value starts equal to the initial value, so it is never null.
		previousValue = (Number) this.getValue();
	} // end of method	

	public void setValue(Object value) {
		// if we are setting the same value, nothing
		// needs to be done
		if ( ((Number)this.getValue()).intValue() != ((Number)value).intValue()){
			// Always stored as an Integer, truncating any fraction.
			previousValue = new Integer( ((Number)this.getValue()).intValue() );
		}
		
		// call super to perform normal processing
		super.setValue(value);		
	}
	
	public String getActualPreviousValue(){
		String result = null;
		if(previousValue != null)
			result = previousValue.toString();
		return result;
	}
	
	
	

} // end of class
