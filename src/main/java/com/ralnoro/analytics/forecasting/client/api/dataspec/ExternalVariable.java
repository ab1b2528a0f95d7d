package com.ralnoro.analytics.forecasting.client.api.dataspec;

/**
 * 
 * Object of this (sub)interface of the data specification interface represents external variables defined inside this specification
 * 
 */
public interface ExternalVariable extends DataVariable{
	
	
	/**
	 * Constants describing possible external roles
	 */
	int EXTERNAL_PREDICTION_ROLE = 31;
	
	/**
	 * External roles run from 31 to 34. setExternalRole declares no exception, so what happens to
	 * other ints is up to the implementation.
	 */
	int EXTERNAL_STANDARD_DEVIATION_ROLE = 32;
	
	int EXTERNAL_UPPER_CONFIDENCE_ROLE = 33;
	
	int EXTERNAL_LOWER_CONFIDENCE_ROLE = 34;
	
	
	/**
	 * Gets external role associated with this external variable
	 * 
	 * @return external role
	 */
	int getExternalRole();


	/**
	 * Sets external role associated with this external variable
	 * 
	 * @param externalRole external role
	 */
	void setExternalRole(int externalRole);
	
}
