package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

public interface ScenarioCF extends RiskObject
{
	
	/**
	 * Taken from ObjectType when this interface is initialized.
	 */
	public static final String OBJECT_TYPE = ObjectType.OBJ_SCENARIOCF.getSlistTag();
 
    public String getMarketDataSourceName();

    public void setMarketDataSourceName(String string);
    
    /**true if the cashflow values are provided by the MarketDataSource.  CFs will be read
     * from the dataset that is specified when the MarketDataSource was created. The cfdataset
     * needs to be specified before the property audit process is run.
     *<code>false</code> if values are provided by the estimatedValues property*/
    public void setReadValueFromDataSet(boolean val);
    
    /**true if the cashflow values are provided by the MarketDataSource.  CFs will be read
     * from the dataset that is specified when the MarketDataSource was created. The cfdataset
     * needs to be specified before the property audit process is run.
     *<code>false</code> if values are provided by the estimatedValues property*/
    public boolean isReadValueFromDataSet();
    
    /**
	 * Set the values of the cashflows
	 * @param isOn is<code>true</code> if the cashflows are turned on
	 */
    public void setValueOn(boolean isOn);
    
    /**
     * Get the values of the cashflows
	 * @return isOn is<code>true</code> if the cashflows are turned on
	 */
    public boolean isValueOn();

    /**
     * Set the vector names that relate to different cashflows.
     * @param rfNames List
     */
    public void setLegNames(List<String> rfNames);
    
    /**
     * Get the vector names that relate to different cashflows.
     *  @return List
     */
    public List<String> getLegNames();

    /**
     * Edits the leg names one at a time, while setLegNames replaces the whole list.
     */
    public void deleteLegName(String rfName);
    
    public void addLegName(String rfName);

}
