/*
 * ActualValue that also carries an RS lead flag. The flag is false until setRSLead changes it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

public class ForecastValue extends ActualValue {
	private boolean isRSLead = false;
	
	public ForecastValue(double value) {
		super(value);
	}

	/**
	 * @return the isRSLead
	 */
	public boolean isRSLead() {
		return isRSLead;
	}

	public void setRSLead(boolean isRSLead) {
		this.isRSLead = isRSLead;
	}

}
