package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;

/**
 * Describes an Executive Insite run group: its id, name, description, status,
 * data source, last run, modification info, production date availability and
 * the interval units used for production, analysis, seasonality and runs.
 * 
 * The Primary Key of the object is the RunGroupId.
 */
public class EIRunGroup extends BaseDTO {

	/**
	 * Changing this value breaks deserialization of instances serialized with the old value.
	 */
	private static final long serialVersionUID = 16448L;
	
	/**
	 * The ID of this EIRunGroup.
	 */
	private ID _id;
	
	/**
	 * The name of this EIRunGroup.
	 */
	private String _name;
	
	/**
	 * The description of this EIRunGroup.
	 */
	private String _description;
	
	/**
	 * The status of this EIRunGroup.
	 */
	private EIRunGroupStatusType _status;

	/**
	 * The data source of this EIRunGroup.
	 */
	private DataSource _dataSource;
	
	/**
	 * The last run of this EIRunGroup.
	 */
	private String _lastRun;
	
	/**
	 * The modified date of this EIRunGroup.
	 */
	private String _modifiedDate;
	
	/**
	 * The user who modified this EIRunGroup.
	 */
	private String _modifiedBy;
	
	/**
	 * Indicates whether or not production dates are available.
	 */
	private boolean _productionDatesAvailable;
	
	/**
	 * The unit of measure for the production time.
	 */
	private EIIntervalValue _productionUnits;
	
	/**
	 * The unit of measure for the analysis time.
	 */
	private EIIntervalValue _analysisIntervalUnits;

	/**
	 * The unit of measure for the seasonality analysis time.
	 */
	private EIIntervalValue _seasonalityIntervalUnits;

	/**
	 * The run interval's unit of measure.
	 */
	private EIIntervalValue _runIntervalUnits;

    /**
     * Constructor allowing setup of id, name, and description.
     * @param id the EIRunGroup's defined ID
     * @param name the EIRunGroup's defined name
     * @param description the EIRunGroup's defined description
     */
    public EIRunGroup(ID id, String name, String description){
    	// Only id, name and description are set here. Status, data source, interval units, last
    	// run, modified date and modifier stay null, and production date availability stays false,
    	// until their setters are called.
    	_id = id;
    	_name = name;
    	_description = description;
    }

    /**
     *
     * @return the EIRunGroup's ID
     */
    public ID getId(){
    	// The id is the primary key and has no setter, so it is fixed for the life of the object.
    	return _id;
    }

    /**
     *
     * @return the EIRunGroup's name.
     */
    public String getName(){
    	return _name;
    }
    
    /**
     * 
     * @return the EIRunGroup's description.
     */
    public String getDescription(){
    	return _description;
    }

    /**
     * 
     * @return the EIRunGroup's data source.
     */
    public DataSource getDataSource(){
    	return _dataSource;
    }
    
    /**
     * Sets the runGroup's data source.
     * 
     * @param source the dataSource to use
     */
    public void setDataSource(DataSource source) {
    	// No check is made here; passing null clears the data source.
    	_dataSource = source;
    }

    /**
     * Gets the status of the runGroup.
     * 
     * @return the status of the runGroup
     */
    public EIRunGroupStatusType getStatus() {
    	return _status;
    }
    
    /**
     * Sets the status of the runGroup.
     * 
     * @param status the status of the runGroup
     */
    public void setStatus(EIRunGroupStatusType status) {
    	_status = status;
    }

	/**
	 * Gets the unit of measure for the analysis time.
	 * 
	 * @return the unit of measure for the analysis time
	 */
	public EIIntervalValue getAnalysisIntervalUnits() {
		return _analysisIntervalUnits;
	}

	/**
	 * Sets the unit of measure for the analysis time.
	 * 
	 * @param intervalUnits the unit of measure for the analysis time
	 */
	public void setAnalysisIntervalUnits(EIIntervalValue intervalUnits) {
		_analysisIntervalUnits = intervalUnits;
	}
	
	/**
     * Gets the last run of the runGroup.
     * 
     * @return the last run of the runGroup
     */
    public String getLastRun() {
    	// Last run is held as a plain string; nothing here parses or checks its format.
    	return _lastRun;
    }
    
    /**
     * Sets the last run of the runGroup.
     * 
     * @param run the last run of the runGroup
     */
    public void setLastRun(String run) {
    	_lastRun = run;
    }
    
    /**
     * Gets the user who modified the runGroup.
     * 
     * @return the user who modified the runGroup
     */
    public String getModifiedBy() {
    	return _modifiedBy;
    }
    
    /**
     * Sets the user who modified the runGroup.
     * 
     * @param by the user who modified the runGroup
     */
    public void setModifiedBy(String by) {
    	_modifiedBy = by;
    }
    
    /**
     * Gets the date the runGroup was modified.
     * 
     * @return the date the runGroup was modified
     */
    public String getModifiedDate() {
    	// Like the last run, the modified date is an unparsed string.
    	return _modifiedDate;
    }
    
    /**
     * Sets the date the runGroup was modified.
     * 
     * @param date the date the runGroup was modified
     */
    public void setModifiedDate(String date) {
    	_modifiedDate = date;
    }
    
    /**
     * Returns whether or not production dates are available.
     * 
     * @return whether or not production dates are available
     */
    public boolean isProductionDatesAvailable() {
    	// False unless setProductionDatesAvailable(true) has been called.
    	return _productionDatesAvailable;
    }
    
    /**
     * Set whether or not production dates are available.
     * 
     * @param datesAvailable True, if production dates are available; False, if not
     */
    public void setProductionDatesAvailable(boolean datesAvailable) {
    	_productionDatesAvailable = datesAvailable;
    }
    
    /**
     * Gets the unit of measure for the production time.
     * 
     * @return the unit of measure for the production time
     */
    public EIIntervalValue getProductionUnits() {
    	return _productionUnits;
    }
    
    /**
     * Sets the unit of measure for the production time.
     * 
     * @param units the unit of measurement for the production time
     */
    public void setProductionUnits(EIIntervalValue units) {
    	// The four interval unit fields are independent; setting one leaves the others unchanged.
    	_productionUnits = units;
    }
    
    /**
     * Returns the run interval's unit of measure.
     * 
     * @return the run interval's unit of measure
     */
	public EIIntervalValue getRunIntervalUnits() {
		return _runIntervalUnits;
	}

	/**
     * Sets the run interval unit of measure.
     * 
     * @param intervalUnits the run interval unit of measure
     */
	public void setRunIntervalUnits(EIIntervalValue intervalUnits) {
		_runIntervalUnits = intervalUnits;
	}
    
    /**
     * Returns the seasonality interval's unit of measure.
     * 
     * @return the seasonality interval's unit of measure
     */
	public EIIntervalValue getSeasonalityIntervalUnits() {
		return _seasonalityIntervalUnits;
	}

	/**
     * Sets the seasonality interval's unit of measure.
     * 
     * @param intervalUnits the seasonality interval's unit of measure
     */
	public void setSeasonalityIntervalUnits(EIIntervalValue intervalUnits) {
		_seasonalityIntervalUnits = intervalUnits;
	}

    /**
     * Returns the run group name.
     * @return the run group name
     */
	@Override
	public String toString(){
		// Returns the name alone, so any display that relies on toString shows the name. Returns
		// null if the group was built with a null name.
		return _name;
	}

}
