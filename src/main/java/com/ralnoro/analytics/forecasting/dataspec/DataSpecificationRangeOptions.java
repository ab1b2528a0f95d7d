package com.ralnoro.analytics.forecasting.dataspec;

import java.io.Serializable;

/**
 * Container for configuration options for the date range and period.
 * 
 */
public class DataSpecificationRangeOptions implements Serializable {
    /** Range options */
    public final static int FULL_MODE = 0;
    /**
     * Range modes are 0 to 2. setRangeMode stores any int without checking it against these.
     */
    public final static int RANGE_MODE = 1;
    public final static int ROLLING_MODE = 2;    
    
	/** Date range */
	private int startingDate;
	/**
	 * Both dates stay 0 unless set, because initializeDefaultValues does not touch them.
	 */
	private int endingDate;
	
	/** Range mode */
	private int rangeMode;
	
	/** Rolling value */
	private int rollingValue;    	

	/** Delegate */
	transient DataSpecification owner;

	/**
	 * Sets the delegate object. Object needs to propogate updates.
	 * @param owner
	 */
	public void setOwner(DataSpecification owner){		
		this.owner = owner;
	}
	
	
	/**
	 * IMPORTANT : Because this method is generated during construction of the Data Specification, only internal call to setters should be done. 
	 */
	public void initializeDefaultValues(){		
	    // By default, rolling mode for a rolling value of 27.
		this.rangeMode = ROLLING_MODE;
        // Fields are assigned directly so the owner is not notified during construction. Only mode
        // and rolling value get defaults.
        this.rollingValue = 27;		
	}	
	

	
	/**
	 * Gets the starting date for the date range. The constant
	 * DataSpecification.GREATEST_DATE indicates that the DataSpecification
	 * GreastestDate will be used. The DataSpecification.LAST_DATE indicates
	 * that the DataSpecification LestDate will be used.
	 * 
	 * @return the date range starting date.
	 */
	public int getStartingDate() {
		return this.startingDate;
	}

	/**
	 * Sets the starting date for the date range. The constant
	 * DataSpecification.GREATEST_DATE indicates that the greatest date of all
	 * variable will be used as starting point. The DataSpecification.LAST_DATE
	 * indicates that the DataSpecification startDate will be used.
	 * 
	 * @param startingDate
	 * @throws DataSpecificationException 
	 */
	public void setStartingDate(int startingDate) throws DataSpecificationException {
		// Unlike the other option classes, these setters have no change check; every call pushes
		// the whole object to the owner, even with an unchanged value.
		this.startingDate = startingDate;
		updateDelegate();
	}

	/**
	 * Gets the ending date for the date range. The constant
	 * DataSpecification.GREATEST_DATE indicates that the greatest date of all
	 * variables will be used as ending point. DataSpecification.LAST_DATE
	 * indicates that the DataSpecification startDate will be used.
	 * 
	 * @return the ending date of the date range.
	 */
	public int getEndingDate() {
		return endingDate;
	}
	
	/**
	 * Sets the ending date for the date range. The constatn
	 * DataSpecification.GREATEST_DATE indicates the greatest date of all
	 * variables will be used as endig point. DataSpecification.LAST_DATE
	 * dates that the DataSpecification LastDate will be used.
	 * 
	 * @param endingDate
	 * @throws DataSpecificationException 
	 */
	public void setEndingDate(int endingDate) throws DataSpecificationException {
		this.endingDate = endingDate;
		updateDelegate();
	}

	/** 
	 * Gets the range mode.
	 * 
	 * @return
	 * @see #FULL_MODE
	 * @see #RANGE_MODE
	 * @see #ROLLING_MODE 
	 */
	public int getRangeMode() {
		return rangeMode;
	}	
		
	/**
	 * Sets the range mode that determines what data is used by the project
	 * when reading or filtering input data. 
	 * 
	 * @param mode
	 * @see #FULL_MODE
	 * @see #RANGE_MODE
	 * @see #ROLLING_MODE
	 * @throws DataSpecificationException 
	 */
	public void setRangeMode(int mode) throws DataSpecificationException {
		// The mode is stored as given, even outside FULL_MODE to ROLLING_MODE.
		this.rangeMode = mode;
		updateDelegate();
	}		
	
	/**
	 * Gets the rolling value.
	 * @return the rolling value.
	 */
	public int getRollingValue() {
		return rollingValue;
	}
	
	/**
	 * Sets the rolling value that is used to get the relevant
	 * data when range mode is set to rolling. 
	 * 
	 * @param value
	 * @throws DataSpecificationException 
	 */
	public void setRollingValue(int value) throws DataSpecificationException {
		this.rollingValue = value;
		updateDelegate();
	}
	
	/**
	 * Updates the delegate.
	 * @throws DataSpecificationException 
	 */
	protected void updateDelegate() throws DataSpecificationException{
	    if (owner != null) {
	        // The owner receives this whole object, not just the field that changed.
	        owner.setDataSpecificationRangeOptions(this);
	    }
	}	
}
