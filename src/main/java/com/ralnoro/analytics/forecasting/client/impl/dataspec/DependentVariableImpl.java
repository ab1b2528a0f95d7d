/*
 * Represents a dependent variable that keeps the names of its linked adjustment variables and its
 * own start and end dates. Adding a link records the name here and, by default, also registers
 * this variable in the adjustment variable and sets the owner's project back to stage 1. Removing
 * a link finds the name ignoring case, then drops this variable from the adjustment variable found
 * through the owner. Lookups turn linked names back into objects through the owning data
 * specification.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class DependentVariableImpl extends DataVariableImpl implements DependentVariable, Serializable
{
	static private final long serialVersionUID = 1L;

	/** List of associated adjustment variable names */
	private ArrayList adjVariableNameList;

	/** Start date of the dependent variable */
	private double startDate = Double.NaN;

	/** End date of the dependent variable */
	private double endDate = Double.NaN;

	public DependentVariableImpl() {
	}

	public DependentVariableImpl(DataVariable dataVariable) throws DataVariableException {
		super(dataVariable);
	}
	/**
	 * Besides the base rules, copies the metadata format into the format field when it is
	 * non-null. A null metadata format keeps whatever format was set before.
	 */
	public void setVariableMetaData(VariableMetaData variableMetaData) throws DataVariableException {
		super.setVariableMetaData(variableMetaData);		
		if(variableMetaData.getFormat() != null) {
			this.setFormat(variableMetaData.getFormat());
		}
	}	
	
	/**
	 * Adds the association and registers this dependent variable in the adjustment variable
	 */
	public void addAdjustmentVariable(AdjustmentVariable adjustmentVariable)
		throws DataVariableException
	{
		// Passes true, so a new link is also registered on the adjustment side and the stage is
		// updated.
		boolean createCallBackInAdjustment = true;
		addAdjustmentVariable(adjustmentVariable, createCallBackInAdjustment);
	}
	
	/**
	 * Adds the association unless it already exists
	 */
	public void addAdjustmentVariable(AdjustmentVariable adjustmentVariable, boolean createCallBackInAdjustment)
		throws DataVariableException
	{
		String adjustmentName = adjustmentVariable.getSystemName();
		if(this.adjVariableNameList == null)
			this.adjVariableNameList = new ArrayList<String>();
		// contains compares case-sensitively, so "Promo" and "PROMO" would both be stored. An
		// exact repeat is ignored without error.
		if (!this.adjVariableNameList.contains(adjustmentName))
		{
			//TODO: implement a callback checking against races
			this.adjVariableNameList.add(adjustmentName);
			// The name is already in this list before the callback runs, so if the cast, the
			// callback or updateOwner throws, the local link stays. The cast requires an
			// AdjustmentVariableImpl. Without the callback, only this side records the link and
			// the stage is left alone.
			if(createCallBackInAdjustment){
				((AdjustmentVariableImpl)adjustmentVariable).addDependentVariable(this);
				//update stage because relation modified
				try{updateOwner();}catch(DataSpecificationException e){throw new DataVariableException(e);}
			}
		}
	}
	
	/**
	 * Follows the same steps as the adjustment side but rolls back further: a project past stage 1
	 * is set to stage 1, so stage 3 becomes 1, with units updated and without destructive changes.
	 * With no owner or no current project, those steps are skipped.
	 */
	private void updateOwner() 
		throws DataSpecificationException
	{
		DataSpecificationImpl owner = (DataSpecificationImpl)this.getOwner();
		
        if(owner != null) {
			  owner.clearSavedFlag();			        
			  ForecastingProjectImpl project = owner.getCurrentProject();
	          if(project != null) {
	        	  try{
		              int stage = project.getStage();
		              if(stage > 1){
	              		boolean updateUnits = true;
	              		boolean destructive = false;
	              		project.setStages(new int[]{1}, updateUnits, destructive);
		              }
    		      }catch(ForecastingProjectException e){throw new DataSpecificationException(e);}
	          }
	    }
	}

	
	/**
	 * @param adjustmentVariableName
	 * @throws DataVariableException DataVariableException
	 */
	public void removeAdjustmentVariable(String adjustmentVariableName)
		throws DataVariableException
	{
		boolean found = false;
		// Starts as the caller's spelling and becomes the stored spelling on a match, because
		// ArrayList.remove needs an exact match.
		String matchedName = adjustmentVariableName;
		if (this.adjVariableNameList != null) {
			for(Iterator iter = this.adjVariableNameList.iterator(); iter.hasNext(); ){
				String iteratorName = (String)iter.next();
				if(iteratorName.equalsIgnoreCase(adjustmentVariableName)) { found = true; matchedName = iteratorName; break; }
			}
			if(found) {//TODO: check against races 
				// This list is changed before the adjustment side is touched. The owner lookup
				// uses the caller's spelling and needs a non-null owner.
				this.adjVariableNameList.remove(matchedName);
				AdjustmentVariableImpl adjustmentVariableRmi = (AdjustmentVariableImpl)this.getOwner().getDataVariableBySystemName(adjustmentVariableName);
				// If the owner cannot resolve the name, the local link is still removed.
				if (adjustmentVariableRmi!=null)
					adjustmentVariableRmi.removeDependentVariable(this);
			}			
		}

		// Error code 140 is also thrown when the list is null or holds no match.
		if(!found) 
			throw new DataVariableException ("Adjustment variable: "
					+ adjustmentVariableName + " is not associated with dependent variable: "
					+ this.getSystemName(), 140, new String[]{adjustmentVariableName, this.getSystemName()});
	}
	
	/**
	 * @return asociated adjustent variable names
	 */
	public String[] getAdjustmentVariableNames()
	{
		String[] names = new String[0];
		// Returns a new array on each call; it is empty, not null, when there are no links.
		if(this.adjVariableNameList != null) names = (String[])this.adjVariableNameList.toArray(new String[0]);	
		return names;
	}
	
	/**
	 * @param adjustmentVariableName
	 * @return Adjustment variable associated with this dependent variable.
	 * @throws DataVariableException DataVariableException
	 */
	public AdjustmentVariable getAdjustmentVariable(String adjustmentVariableName)
		throws DataVariableException
	{
		// The name must be in the association list, ignoring case, and is then resolved through
		// the owner. The owner must be set.
		AdjustmentVariable adjustmentVariable = null;
		
		DataSpecification dataSpecification = this.getOwner();
		DataVariable dataVariable = null;
		if (this.adjVariableNameList != null) {
			// The loop stops at the first name that resolves. A name that matches but that the
			// owner cannot resolve lets the search continue.
			for(Iterator iter = this.adjVariableNameList.iterator(); dataVariable == null && iter.hasNext(); ){
				if(((String)iter.next()).equalsIgnoreCase(adjustmentVariableName))
					dataVariable = dataSpecification.getDataVariableBySystemName(adjustmentVariableName);
			}
		}
		// Throws ClassCastException if the owner resolves the name to a variable that is not an
		// AdjustmentVariable.
		adjustmentVariable = (dataVariable == null)?null:(AdjustmentVariable)dataVariable;
		if(adjustmentVariable == null) 
			throw new DataVariableException ("Adjustment variable: "
					+ adjustmentVariableName + " was not assigned to dependent variable: "
					+ this.getSystemName(), 140, new String[]{adjustmentVariableName, this.getSystemName()});
		
		return adjustmentVariable;
	}

    /**
     * Returns the list itself, which is null until the first link. The setter stores the given
     * list by reference and does not touch the adjustment side or the project stage.
     */
    public ArrayList getAdjVariableNameList() {return adjVariableNameList;}
    public void setAdjVariableNameList(ArrayList list) {this.adjVariableNameList = list;}

	/** Start date of the dependent variable */
	public double getStartDate() {return startDate;}	
	/**
	 * NaN is the unset default. These setters do not touch the owner or the project stage.
	 */
	public void setStartDate(double startDate) {this.startDate = startDate;}

	/** End date of the dependent variable */
	public double getEndDate() {return endDate;}
	public void setEndDate(double endDate) {this.endDate = endDate;}
	
}
