/*
 * Turns a VariableSpecificationImpl into a bean with a no-argument constructor and getters and
 * setters for persistence. The converting constructor wraps the time ID in its own delegate and
 * every other non-null variable in a list of delegates. The preparation options are never filled
 * by that constructor and come only through their setter.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.ArrayList;
import java.util.Map;

/** 
 * @E.group TSX
 * Local implementation of VariableSpecification interface - Persistence form
 *
 */
public class VariableSpecificationImplPersistenceBean {
	public static final String FILE_NAME = "varspec.xml";

	private ArrayList<DataVariablePersistenceDelegate> dataVariables;
	/**
	 * Stays null when the source specification has no time ID, or after the zero-argument
	 * constructor until the setter runs.
	 */
	private TimeIDPersistenceDelegate timeID;
	private TimeSeriesPreparationOptionsPersistenceBean timeSeriesPreparationOptions;
		
	/**
	 * Zero argument constructor
	 */
	public VariableSpecificationImplPersistenceBean() {
	}

    /**
     * @param varspec VariableSpecificationImpl object to wrap into persistence bean
     * @throws VariableSpecificationException if failure occurs during initialization of persistence bean
     */
    public VariableSpecificationImplPersistenceBean(VariableSpecificationImpl varspec) 
            throws VariableSpecificationException		{

		// A TimeIntervalException from reading or wrapping the time ID is rethrown as a
		// VariableSpecificationException with the cause kept.
		try {
			TimeID tID = varspec.getTimeID();
			if(tID != null){
				this.timeID = new TimeIDPersistenceDelegate(tID);
			}
		} catch (TimeIntervalException e) {
			throw new VariableSpecificationException("Failed to initialize TimeID persistence object", e);
		}

		// Store the list of variables with roles, except the time ID
		//
		Map <String, DataVariable> vars = varspec.getDataVariables();
		// The map size is only an upper bound on capacity, since null entries and the time ID
		// variable are skipped.
		this.dataVariables = new ArrayList<DataVariablePersistenceDelegate>(vars.size());
		for(DataVariable var:vars.values()){
            // The time ID variable is left out because it is already held in timeID, so a reload
            // does not see it twice. The list order follows the map's value iteration order.
            if(var != null && var.getRole() != DataVariable.Role.TIMEID) {
			    DataVariablePersistenceDelegate dvToPersist = new DataVariablePersistenceDelegate(var);
			    this.dataVariables.add(dvToPersist);
            }
		}
	}

	/**
	 * The given list is stored by reference, so later changes made by the caller show through this
	 * bean.
	 */
	public void setDataVariables(ArrayList<DataVariablePersistenceDelegate> vars){
		this.dataVariables = vars;
	}

	public ArrayList<DataVariablePersistenceDelegate> getDataVariables(){
		return this.dataVariables;
	}

	public void setTimeID(TimeIDPersistenceDelegate timeID){
		this.timeID = timeID;
	}

	public TimeIDPersistenceDelegate getTimeID(){
		return this.timeID;
	}

	public TimeSeriesPreparationOptionsPersistenceBean getTimeSeriesPreparationOptions() {
		return timeSeriesPreparationOptions;
	}

	public void setTimeSeriesPreparationOptions(TimeSeriesPreparationOptionsPersistenceBean timeSeriesPreparationOptions) {
		this.timeSeriesPreparationOptions = timeSeriesPreparationOptions;
	} 
}
