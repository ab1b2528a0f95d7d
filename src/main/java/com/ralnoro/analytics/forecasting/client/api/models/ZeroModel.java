/*
 * Forecast model fixed to the name "_inactive_", with a label read from a resource key, spec type
 * ZEROMODEL, and isHpfDfltModel always true.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

public class ZeroModel extends ForecastModel {
	
	private static final long serialVersionUID = 1L;
	
	public static String getName(){
		return ZERO_MODEL_NAME;
	}
	
	
	private static String ZERO_MODEL_NAME = "_inactive_";
	
	public ZeroModel() {
		super();
		// The name goes through super.setSASName because this class's own setSASName overrides do
		// nothing; a SASNameException is only printed, and the model is left without that name.
		try {
		   SASName sn = new SASName(ZERO_MODEL_NAME);
		   super.setSASName(sn);
		} catch (SASNameException e){
			e.printStackTrace();
		}
	}
	
	protected String generateLabel(){
		return RB.getString("Zero.details.label.txt");
	}

	
	
	public void accept(ModelVisitor v) {
		v.visit(this);
	}
	
	public String getSpecType(){
		return "ZEROMODEL";
	}

	
    /**
     * Both setters are empty, so the name set in the constructor cannot be changed afterwards.
     */
    public void setSASName(String sasname){
	}
    public void setSASName(SASName sasname){
	}
        
        
	/**
	 * {@inheritDoc}
	 */
	public boolean isHpfDfltModel(){
		return true;
	}
	

}
