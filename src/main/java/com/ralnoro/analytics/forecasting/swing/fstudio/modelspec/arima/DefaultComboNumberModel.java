package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import javax.swing.DefaultComboBoxModel;

/**
 * DefaultComboNumberModel is a model for a JComboBox
 * which the values are filled from 0 to the input
 * cnt parameter.
 *
 */
class DefaultComboNumberModel extends DefaultComboBoxModel{

	private Integer prevValue;
	
	/**
	 * Holds cnt+1 entries, 0 through cnt. For example, cnt 3 gives 0, 1, 2, 3.
	 */
	public DefaultComboNumberModel(int cnt){		
		//set the selections
		for(int i = 0; i < cnt+1; i++)
			this.addElement(new Integer(i));
		
		// Needed because the first addElement selects item 0 through the overridden
		// setSelectedItem, which records null as the previous value. This line resets the previous
		// value to 0.
		prevValue = (Integer) this.getElementAt(0);
		
			
	} // end of method	

	/***
	 * Remembers the current selection before changing it.
	 */
	public void setSelectedItem(Object anObject) {
		// Records the old selection even when the same item is selected again.
		prevValue = (Integer)this.getSelectedItem();
		super.setSelectedItem(anObject);
	}
	public Integer getPrevious(){
		return prevValue;
	}
	
	

} // end of class
