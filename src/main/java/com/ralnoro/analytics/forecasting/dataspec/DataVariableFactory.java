package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class DataVariableFactory {

	/**
	 * @param metaData
	 * @return a factory concrete instance ready to usage.
	 * @throws ForecastingException 
	 */
	public static DataVariable createInstance(VariableMetaData metaData) throws ForecastingException {
	    // The concrete class is chosen at run time by ObjectFactory; the cast fails if that class
	    // is not a DataVariable.
	    DataVariable dataVariable = (DataVariable) ObjectFactory.getImplInstance(DataVariable.class);	       
	    // Metadata is set before the variable is returned, so callers never see an instance
	    // without it.
	    dataVariable.setVariableMetaData(metaData);
		return dataVariable;
	}

}
