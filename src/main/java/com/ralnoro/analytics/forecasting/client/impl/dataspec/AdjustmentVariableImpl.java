/*
 * Holds an adjustment variable: a data variable with a pre-operation code, a post-operation code
 * and the names of the dependent variables linked to it. Each setter checks that the code is in
 * the range 51 to 57. It then marks the owning data specification unsaved and, if the owner's
 * project is past stage 2, sets the project back to stage 2, and only after that stores the value.
 * DependentVariableImpl adds and removes the dependent names here, so both sides record the same
 * link. getDependentVariable turns a linked name back into an object through the owner.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AdjustmentVariableImpl extends DataVariableImpl implements AdjustmentVariable, Serializable
{
	static private final long serialVersionUID = 1L;
	// Operation codes: 51 NONE, 52 ADD, 53 SUBTRACT, 54 MULTIPLY, 55 DIVIDE, 56 MIN, 57 MAX
	private int preOperation = 51;
	private int postOperation = 51;
	/** List of dependent variable names*/    
    private ArrayList depVariableNames;
    
	public AdjustmentVariableImpl() {}

	public AdjustmentVariableImpl(DataVariable dataVariable) throws DataVariableException 
	{
		// The base class copies meta data, options, name, note, type, format and owner. Both
		// operation codes start at 51, and no dependent names are copied.
		super(dataVariable);
	}

	public int getPreOperation() {return preOperation;}

	public void setPreOperation(int preOperation) throws DataVariableException
	{
		if(preOperation < 51 || preOperation > 57)
			throw new DataVariableException(new IllegalArgumentException("Wrong pre-operation for adjustment variable."));
		
		// updateOwner runs before the field is assigned, so if it throws, the old code is kept. It
		// runs even when the new code equals the old one.
		try{
			updateOwner();
		}catch(DataSpecificationException e){throw new DataVariableException(e);}

		this.preOperation = preOperation;
	}
	
	/**
	 * Does nothing when there is no owner, and skips the project step when the owner has no
	 * current project. Otherwise a project past stage 2 is rolled back to stage 2 with units
	 * updated and without destructive changes; for example, stage 4 becomes 2 and stage 2 is left
	 * alone.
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
					if(stage > 2){
						boolean updateUnits = true;
						boolean destructive = false;
						project.setStages(new int[]{2}, updateUnits, destructive);
					}
				}catch(ForecastingProjectException e){throw new DataSpecificationException(e);}
			}
		}

	}
	
	public int getPostOperation() {return postOperation;}
	
	public void setPostOperation(int postOperation) throws DataVariableException
	{
		if(postOperation < 51 || postOperation > 57)
			throw new DataVariableException(new IllegalArgumentException("Wrong post-operation for adjustment variable."));

		try{this.updateOwner();}catch(DataSpecificationException e){throw new DataVariableException(e);}
		
		this.postOperation = postOperation;
	}
		
	/**
	 * Maps a code to its inverse: 52 and 53 swap, 54 and 55 swap, 56 and 57 swap, and 51 maps to
	 * itself. Any code outside 51 to 57 also yields 51. Example: 54 gives 55.
	 */
	public int getReverseOperation(int operation) 	throws DataVariableException 
	{
		int ret = 51;
		
		if (postOperation < 51 ||postOperation > 57) 
			throw new DataVariableException(new IllegalArgumentException("Wrong operation for adjustment variable."));
		
		if (operation == 51)
			ret = 51;
		else if (operation == 52)
			ret = 53;
		else if (operation == 53)
			ret = 52;
		else if (operation == 54)
			ret = 55;
		else if (operation == 55)
			ret = 54;
		else if (operation == 56)
			ret = 57;
		else if (operation == 57)
			ret = 56;
		
		return ret;
	}	
	
	/**
	 * Returns the upper-case name for a code; for example, 55 gives "DIVIDE". A code outside 51 to
	 * 57 yields an empty string, not an error.
	 */
	public String getOperationDescription(int operation)	throws DataVariableException 
	{
		String desc = "";
		
		if (postOperation < 51 || postOperation > 57) 
			throw new DataVariableException(new IllegalArgumentException("Wrong operation for adjustment variable."));
		
		if (operation == 51)
			desc = "NONE";
		else if (operation == 52)
			desc = "ADD";
		else if (operation == 53)
			desc = "SUBTRACT";
		else if (operation == 54)
			desc = "MULTIPLY";
		else if (operation == 55)
			desc = "DIVIDE";
		else if (operation == 56)
			desc = "MIN";
		else if (operation == 57)
			desc = "MAX";
					
		return desc;
	}	
	
	/**
	 * @return DependentVariable names associated to adjustment variable
	 */
	public String[] getDependentVariableNames() throws DataVariableException
	{
		String[] names = new String[0];
		// toArray fills a new array, so callers cannot change the stored list through the result.
		// With no list yet, the result is an empty array.
		if(this.depVariableNames != null) names = (String[])this.depVariableNames.toArray(new String[0]);
		return names;
	}

	/**
	 * Add dependent variable name, called from dependent variable
	 * @param dependentVariable
	 * @throws DataVariableException DataVariableException
	 */
	protected void addDependentVariable(DependentVariable dependentVariable)
		throws DataVariableException
	{
		// There is no duplicate check here. DependentVariableImpl.addAdjustmentVariable calls this
		// only when its own list lacked the adjustment name, and it passes itself, so the stored
		// entry is the dependent variable's system name.
		if(this.depVariableNames == null) 
			this.depVariableNames = new ArrayList<String>();
		String dependentVariableName = dependentVariable.getSystemName();
		this.depVariableNames.add(dependentVariableName);
	}

	/**
	 * Remove dependent variable, called from dependent variable 
	 * @param dependentVariable
	 * @throws DataVariableException DataVariableException
	 */
	protected void removeDependentVariable(DependentVariable dependentVariable)
		throws DataVariableException
	{
		if(this.depVariableNames != null){
			String dependentVariableName = dependentVariable.getSystemName();
			// ArrayList.remove drops only the first exact, case-sensitive match, and does nothing
			// if the name is absent.
			this.depVariableNames.remove(dependentVariableName);
		}
	}
		
	/**
	 * @param dependentVariableName
	 * @return DependentVariable associated to adjustment variable
	 */
	public DependentVariable getDependentVariable(String dependentVariableName)  throws DataVariableException
	{		
		boolean found = false;
		if (this.depVariableNames != null)
		{
			for(Iterator iter = this.depVariableNames.iterator(); iter.hasNext(); ){
				String iterName = (String)iter.next();
				// Matching ignores case, so "Sales" finds a stored "SALES".
				if(iterName.equalsIgnoreCase(dependentVariableName)) { found = true; break; }
			}
		}		
		if(!found) 
			throw new DataVariableException ("DependentVariable with name: "
					+ dependentVariableName + " is not associated with adjustment variable: "
					+ this.getSystemName(), 130, new String[]{dependentVariableName, this.getSystemName()});
			
		// The lookup uses the caller's spelling, not the stored one, and needs a non-null owner.
		// The cast expects the owner to return a DependentVariable for that name.
		DependentVariable dependentVariable = (DependentVariable)this.getOwner().getDataVariableBySystemName(dependentVariableName);
		return dependentVariable;
	}

    /**
     * Exposes the list itself, which is null until the first add. The setter stores the given list
     * by reference.
     */
    public ArrayList getDepVariableNames() {return depVariableNames;}
    public void setDepVariableNames(ArrayList list) {this.depVariableNames = list;}

}
