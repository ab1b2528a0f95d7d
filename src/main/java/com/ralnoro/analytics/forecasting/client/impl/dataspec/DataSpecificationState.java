/*
 * Serializable snapshot of a data specification: its name, note, source library and data set,
 * variables, stage, dates and option objects, each behind a plain getter and setter. No setter
 * checks or copies its value, so lists and option objects are shared with whoever passed them in.
 * Dates are held as doubles. The dependent start and end dates start as NaN so that an unset range
 * can be told apart from a real date.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * State description of 'DataSpecificationImpl'
 *
 */
public class DataSpecificationState implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String systemName;
	private String note;
	/**Source library name. Optional*/
	private String libraryName;
	/** Source data set name */
	private String dataSetName;
	/**
	 * Holds the variable objects themselves. DataVariableImpl's owner field is transient, so
	 * deserialized variables come back without an owner until one is set.
	 */
	private ArrayList<DataVariable> dataVariables;
	private int stage;
	/**
	 * Defaults to 0.0 until set; unlike the dependent dates, it has no NaN marker.
	 */
	private double buildDate;
	private double recordedSourceModificationDate;

	/** DataSpecificationHierarchyOptions object */
	private DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions;
	/** DataVariablePreparationOptions object */
	private DataVariablePreparationOptions dataVariablePreparationOptions;
	/** date time of the original data set that was recorded in the data specification to later check for changes */
	private double lastModificationDateOfOriginalDataSetAsRecordedInDataSpec;

	/** Start date of dependent variables*/
	private double startDateDependent = Double.NaN;
	/** End date of dependent variables*/
	private double endDateDependent = Double.NaN;

	
	/**
	 * Leaves every object field null, the stage at 0 and the build and modification dates at 0.0.
	 */
	public DataSpecificationState(){}
	
	
	public String getSystemName() {return systemName;}
	public void setSystemName(String value) {this.systemName = value;}	
	
	public String getNote() {return note;}	
	public void setNote(String value) {this.note = value;}
	/**Source library name. Optional*/
	public String getLibraryName() {return libraryName;}	
	public void setLibraryName(String value) {this.libraryName = value;}

	/**Source data set name*/
	public String getDataSetName() {return dataSetName;}	
	public void setDataSetName(String value) {this.dataSetName = value;}

	public int getStage() {return stage;}
	public void setStage(int value) {this.stage = value;}
	
	public double getBuildDate() {return buildDate;}	
	public void setBuildDate(double value) {this.buildDate = value;}

	public double getRecordedSourceModificationDate() {return recordedSourceModificationDate;}	
	public void setRecordedSourceModificationDate(double value) {this.recordedSourceModificationDate = value;}
	
	/**
	 * Returns the stored list itself, which may be null. Changes made through it change this
	 * state.
	 */
	public ArrayList<DataVariable> getDataVariables() {return dataVariables;}
	/**
	 * Accepts a raw ArrayList and stores it unchecked. An element that is not a DataVariable only
	 * throws when it is read as one.
	 */
	public void setDataVariables(ArrayList variables){this.dataVariables = variables;}

	public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions() {return dataSpecificationHierarchyOptions;}
	public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions options){this.dataSpecificationHierarchyOptions = options;}

	public DataVariablePreparationOptions getDataVariablePreparationOptions() {return this.dataVariablePreparationOptions;}	
	public void setDataVariablePreparationOptions(DataVariablePreparationOptions options) {this.dataVariablePreparationOptions = options;}

	public double getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec() {return this.lastModificationDateOfOriginalDataSetAsRecordedInDataSpec;}	
	public void setLastModificationDateOfOriginalDataSetAsRecordedInDataSpec(double value) {this.lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = value;}
		
	/**
	  * @return  Start date of dependent variables
	  */
	public double getStartDateDependent() {return startDateDependent;}	
	/**
	 * NaN is accepted here, which puts the start back to its unset value.
	 */
	public void setStartDateDependent(double value) {this.startDateDependent = value;}

	/**
	  * @return  End date of dependent variables
	  */
	public double getEndDateDependent() {return endDateDependent;}
	public void setEndDateDependent(double value) {this.endDateDependent = value;}	

}
