/*
 * Holds the serializable state of an adjustment variable. It keeps names and metadata copied from
 * another DataVariable, a pre-operation and a post-operation code, and the system names of the
 * dependent variables tied to it. The setters accept only operation codes 51 to 57. Before either
 * operation is stored, updateOwner marks the owning DataSpecificationRmi unsaved and pulls its
 * project back to stage 2. Dependent variables are tracked only by name and are turned back into
 * objects through the owner, so setOwner must be called before getDependentVariable or any
 * owner-side effect can happen.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AdjustmentVariableRmi implements AdjustmentVariable, Serializable {

	private VariableMetaData variableMetaData;

	private DataVariablePreparationOptions dataVariablePreparationOptions;

	/**
	 * Encoded as 1 for a 'num' metadata type and 0 for 'char'; any other type text leaves the
	 * previous value in place.
	 */
	private int type;

	private String format;

	private int variableLength;

	private SASName sasName;

	private String systemName;

	private String userName;

	private String note;

	// operation codes range from 51 (none) to 57 (max)
	private int preOperation = 51;

	/**
	 * Same 51 to 57 range as preOperation; getReverseOperation and getOperationDescription check
	 * this stored field before mapping a code.
	 */
	private int postOperation = 51;

	/**
	 * Transient, so it is null after deserialization until setOwner is called again; while it is
	 * null, updateOwner does nothing, and getDependentVariable needs it to look up names.
	 */
	private transient DataSpecification owner;
	
	/**
	 * System names of the dependent variables, created on the first add and null until then; it
	 * can hold duplicates because add does not check for them.
	 */
	private ArrayList depVariableNames;

	public AdjustmentVariableRmi() {

		super();
	}

	/**
	 * Copies names, note, preparation options and type from the source, then setVariableMetaData
	 * overwrites the system name, length and type with the metadata's values; format, operations
	 * and dependents are not copied.
	 */
	public AdjustmentVariableRmi(DataVariable dataVariable)
			throws DataVariableException {
		this();
		this.sasName = dataVariable.getSASName();
		this.systemName = dataVariable.getSystemName();
		this.userName = dataVariable.getUserName();
		this.note = dataVariable.getNote();
		this.dataVariablePreparationOptions = dataVariable
				.getDataVariablePreparationOptions();
		this.type = dataVariable.getType();
		this.setVariableMetaData(dataVariable.getVariableMetaData());
	}

	public VariableMetaData getVariableMetaData() {
		return variableMetaData;
	}

	/**
     * Updates variable meta data as well as system name, type and length.
     */
    public void setVariableMetaData(VariableMetaData vmd)
            throws DataVariableException {

        this.variableMetaData = vmd;
        this.setSystemName(vmd.getName());
        this.variableLength = (int) vmd.getLength();

        // Type text is trimmed before comparison, so 'num ' still maps to 1; an unrecognised type
        // keeps the value copied earlier, and the metadata length above is narrowed to int.
        String varType = vmd.getType().trim();
        if (varType.equals("num")) {
            this.type = 1;
        } else if (varType.equals("char")) {
            this.type = 0;
        }
    }

	public DataVariablePreparationOptions getDataVariablePreparationOptions() {
		return dataVariablePreparationOptions;
	}

	public void setDataVariablePreparationOptions(
			DataVariablePreparationOptions dataVariableProperties) {
		this.dataVariablePreparationOptions = dataVariableProperties;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public int getVariableLenght() {
		return variableLength;
	}

	public void setVariableLength(int variableLength) {
		this.variableLength = variableLength;
	}

	public SASName getSASName() {
		return sasName;
	}

	public void setSASName(SASName sasName) {
		this.sasName = sasName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOwner(DataSpecification owner) {		
		this.owner = owner;
	}

	public DataSpecification getOwner() {
		return owner;
	}
	
	public int getPreOperation() {
		return this.preOperation;
	}

	public void setPreOperation(int operation) throws DataVariableException {
		if (operation < 51 || operation > 57) {
			throw new DataVariableException(new IllegalArgumentException(
					"Wrong pre-operation for adjustment variable."));
		}
		// The owner is updated before the field is set, so if marking the owner fails the old
		// operation stays in place; the update runs even when the new code equals the current one.
		try {
			updateOwner();
		} catch (DataSpecificationException e) {
			throw new DataVariableException(e);
		}
		this.preOperation = operation;
	}

	/**
	 * Marks the owning data specification as modified and moves the project
	 * back to stage 2 if it is further along.
	 */
	private void updateOwner() throws DataSpecificationException {
		// The cast requires the owner to be a DataSpecificationRmi; with no owner, nothing is
		// marked.
		DataSpecificationRmi dataSpec = (DataSpecificationRmi)getOwner();
		if (dataSpec != null) {
			dataSpec.clearSavedFlag();
			ForecastingProjectRmi project = dataSpec.getCurrentProject();
			if (project != null) {
				try {
					int stage = project.getStage();
					// Only projects past stage 2 are moved back; a project at stage 1 or 2 is left
					// as it is.
					if (stage > 2) {
						project.setStages(new int[] {2}, true, false);
					}
				} catch (ForecastingProjectException e) {
					throw new DataSpecificationException(e);
				}
			}
		}
	}

	public int getPostOperation() {
		return this.postOperation;
	}

	public void setPostOperation(int operation) throws DataVariableException {
		if (operation < 51 || operation > 57) {
			throw new DataVariableException(new IllegalArgumentException(
					"Wrong post-operation for adjustment variable."));
		}
		try {
			updateOwner();
		} catch (DataSpecificationException e) {
			throw new DataVariableException(e);
		}
		this.postOperation = operation;
	}

	/**
	 * Pairs each operation with its inverse: 52 and 53 (ADD and SUBTRACT), 54 and 55 (MULTIPLY and
	 * DIVIDE), 56 and 57 (MIN and MAX) swap, and 51 maps to itself. For example, 55 returns 54,
	 * and a code outside the range also returns 51.
	 */
	public int getReverseOperation(int operation) throws DataVariableException {
		int reverseOperation = 51;
		if (postOperation < 51 || postOperation > 57) {
			throw new DataVariableException(new IllegalArgumentException(
					"Wrong operation for adjustment variable."));
		}

		if (operation == 51) {
			reverseOperation = 51;
		} else if (operation == 52) {
			reverseOperation = 53;
		} else if (operation == 53) {
			reverseOperation = 52;
		} else if (operation == 54) {
			reverseOperation = 55;
		} else if (operation == 55) {
			reverseOperation = 54;
		} else if (operation == 56) {
			reverseOperation = 57;
		} else if (operation == 57) {
			reverseOperation = 56;
		}

		return reverseOperation;
	}

	/**
	 * Maps a code to its label, for example 54 to MULTIPLY; codes outside 51 to 57 match no branch
	 * and keep the initial value. Like getReverseOperation, the range check applies to the stored
	 * post-operation.
	 */
	public String getOperationDescription(int operation)
			throws DataVariableException {
		String operationDescription = "";
		if (postOperation < 51 || postOperation > 57) {
			throw new DataVariableException(new IllegalArgumentException(
					"Wrong operation for adjustment variable."));
		}

		if (operation == 51) {
			operationDescription = "NONE";
		} else if (operation == 52) {
			operationDescription = "ADD";
		} else if (operation == 53) {
			operationDescription = "SUBTRACT";
		} else if (operation == 54) {
			operationDescription = "MULTIPLY";
		} else if (operation == 55) {
			operationDescription = "DIVIDE";
		} else if (operation == 56) {
			operationDescription = "MIN";
		} else if (operation == 57) {
			operationDescription = "MAX";
		}

		return operationDescription;
	}

	public String[] getDependentVariableNames() throws DataVariableException {
		// Builds a new array on each call, empty while no dependent has been added, so callers can
		// change it without touching the list.
		String[] result = new String[0];
		if (this.depVariableNames != null) {
			result = (String[])this.depVariableNames.toArray(new String[0]);
		}
       return result;
	}

	/**
	 * Adds dependent variable to the list of adjustment variables dependencies.
	 * @param dep - variable to be added.
	 * @throws DataVariableException
	 */
    protected void addDependentVariable(DependentVariable dep)
	throws DataVariableException {
    	if (this.depVariableNames == null) {
			this.depVariableNames = new ArrayList();
		}
    	// Only the system name is stored, so a later rename of the dependent is not reflected in
    	// this list.
    	String dependentVariableName = dep.getSystemName();
    	this.depVariableNames.add(dependentVariableName);
	}
	
    /**
     * Removes dependent variable from the list of adjustment variables dependencies
     * @param dep - variable to be removed
     * @throws DataVariableException
     */
    protected void removeDependentVariable(DependentVariable dep)
	throws DataVariableException {
    	if (this.depVariableNames != null) {
			String dependentVariableName = dep.getSystemName();
			// Removes the first exact, case-sensitive match; a name that is not in the list is
			// ignored.
			this.depVariableNames.remove(dependentVariableName);
		}
	}

	/**
	 * Checks the name case-insensitively against the list, then asks the owner for the variable by
	 * that name and casts it to DependentVariable. An unknown name throws with code 130, passing
	 * the dependent and adjustment names as arguments.
	 */
	public DependentVariable getDependentVariable(String dependentVariableName) 
	throws DataVariableException {
		boolean found = false;
		if (this.depVariableNames != null) {
			Iterator iter = this.depVariableNames.iterator();
			while (iter.hasNext()) {
				String iterName = (String) (iter.next());
				if (iterName.equalsIgnoreCase(dependentVariableName)) {
					found = true;
					break;
				}
			}
		}
		if (!found) {
			throw new DataVariableException(
			"DependentVariable with name: " + dependentVariableName
			+ " is not associated with adjustment variable: "
			+ getSystemName(), 130,
			new String[]{dependentVariableName, getSystemName()});
		}
       DependentVariable dv = (DependentVariable)this.getOwner().getDataVariableBySystemName(dependentVariableName);
       return dv;
	}

	/**
	 * @return Returns the depVariableNames.
	 */
	public ArrayList getDepVariableNames() {
		// Returns the live list rather than a copy, and null before any dependent has been added.
		return this.depVariableNames;
	}

	/**
	 * @param depVariableNames The depVariableNames to set.
	 */
	public void setDepVariableNames(ArrayList depVariableNames) {
		// Stores the list by reference, so later adds and removes change the caller's list.
		this.depVariableNames = depVariableNames;
	}
	
}
