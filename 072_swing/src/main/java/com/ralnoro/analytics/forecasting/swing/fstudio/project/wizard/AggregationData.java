package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;

import java.util.ResourceBundle;

/**
 * This is the aggregation data for each variable for the data panel in create wizard of Forecast Studio. 
 */
public class AggregationData {
	private DataVariable dataVariable;
	private int aggregation; 
	private int accumulation;
	private VariableMetaData variableMetaData;
	
	public static String NONE;
	public static String DEPENDENT;
	public static String INDEPENDENT;
	public static String REPORT;
	public static String REQUIRED_NO;
	public static String REQUIRED_MAYBE;
	public static String REQUIRED_YES;
		
	
	private String role;
	/**
	 * This holds the untranslated option, kept apart from the localized REQUIRED_* labels shown to
	 * the user.
	 */
	private String requiredOptionForHPFDiagnose = "NO";
	private boolean rowLocked = false;
	
    private static ResourceBundle rb = 
    	ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");

	// Localized role and required option labels
	static {
		// getString throws if a key is missing, which fails class initialization.
		NONE = rb.getString("AggregationData.role.none.txt");
		DEPENDENT = rb.getString("AggregationData.role.dependent.txt");
		INDEPENDENT = rb.getString("AggregationData.role.input.txt");
		REPORT = rb.getString("AggregationData.role.report.txt");
		REQUIRED_NO = rb.getString("AggregationData.required.no.txt");
		REQUIRED_MAYBE = rb.getString("AggregationData.required.maybe.txt");
		REQUIRED_YES = rb.getString("AggregationData.required.yes.txt");
	}

	/** 
	 * Creates the aggregation data of an existing data variable.
	 *
	 * @param dataVariable the data variable
	 */
	public AggregationData(DataVariable dataVariable) {
		this.dataVariable = dataVariable;
		
		// With a null data variable, every field stays unset, including a null role and null
		// metadata.
		if(dataVariable != null) {
			variableMetaData = dataVariable.getVariableMetaData();
			
			DataVariablePreparationOptions dataVariablePreparationOptions = dataVariable.getDataVariablePreparationOptions();
			if(dataVariablePreparationOptions != null) {
				// When the variable has no preparation options, both values stay 0 rather than -1,
				// so setRole will not fill in defaults for it.
				aggregation = dataVariablePreparationOptions.getAggregationOption();
				accumulation = dataVariablePreparationOptions.getAccumulationOption();
			}
			
			// Derive the role from the type of the variable
			if(dataVariable instanceof DependentVariable)
				role = DEPENDENT;
			else if(dataVariable instanceof InputVariable) {
				role = INDEPENDENT;
				// The stored value is the untranslated "NO", "MAYBE" or "YES" form, and the getter
				// maps it to a localized label.
				requiredOptionForHPFDiagnose = ((InputVariable)dataVariable).getREQUIRED();
			}
			else if(dataVariable instanceof AuxiliaryVariable)
				role = REPORT;
		}
	}
	
	/** 
	 * Creates the aggregation data of a variable without a role.
	 *
	 * @param variableMetaData the metadata of the variable
	 */
	public AggregationData(VariableMetaData variableMetaData) {
		this.variableMetaData = variableMetaData;
		// -1 marks "not set"; setRole relies on it to decide whether to apply defaults.
		aggregation = -1;
		accumulation = -1;
		role = NONE;
	}
	
	/**
	 * Gets the system name of the variable.
	 * @return The system name of the variable
	 */
	public String getSystemName() {
		if(dataVariable != null)
			return dataVariable.getSystemName();
		else
			return variableMetaData.getName();
	}
	
	public DataVariable getDataVariable() {
		return dataVariable;
	}
	
	public VariableMetaData getVariableMetaData() {
		return variableMetaData;
	}
	
	/**
	 * Get possible role options for a contributor variable
	 * 
	 * 
	 * @return a string list of possible variable roles
	 */
	public static String[] getVariableRoles(boolean isNewProject) {
		// Existing projects leave out DEPENDENT, so a dependent role can only be chosen for a new
		// project.
		if(isNewProject)
			return new String[] {NONE, DEPENDENT, INDEPENDENT, REPORT};
		else
			return new String[] {NONE, INDEPENDENT, REPORT};
	}
	
	/**
	 * Get possible options for HPFDiagnose of a independent variable
	 * 
	 * 
	 * @return a string list of possible required options
	 */
	public static String[] getRequiredOptionsForHPFDiagnose() {
		return new String[] {REQUIRED_NO, REQUIRED_MAYBE, REQUIRED_YES};
	}
	
	/**
	 * Sets the accumulation method.
	 * 
	 * @param accumulation the accumulation method
	 */
	public void setAccumulationOption(int accumulation) {
		this.accumulation = accumulation;
	}
	
	/**
	 * Sets the aggregation method. For a dependent variable only the total and
	 * average methods are accepted.
	 * 
	 * @param aggregation the aggregation method
	 * @return <tt>true</tt> if set, <tt>false</tt> otherwise
	 */
	public boolean setAggregationMethod(int aggregation) {
		boolean isAggregationSet = false;

		// Roles are compared by reference, so the role must be one of the static constants (as
		// getVariableRoles returns), not an equal copy. A dependent role accepts only 101 (total)
		// or 102 (average); any other value is rejected and the old value is kept.
		if (role == DEPENDENT) {
			if (aggregation == 102 || aggregation == 101) {
				this.aggregation = aggregation;
				isAggregationSet = true;
			}
		} else {
			this.aggregation = aggregation;
			isAggregationSet = true;
		}

		return isAggregationSet;
	}
	
	/**
	 * Gets the current accumulation method
	 * 
	 * @return the current method id or -1
	 */
	public int getAccumulationOption() {
		return accumulation;
	}

	/**
	 * Gets the current aggregation method id
	 * 
	 * @return the current method id or -1
	 */
	public int getAggregationMethod() {
		return aggregation;
	}
	
	/**
	 * Gets the current role.
	 * 
	 * @return the role
	 */
	public String getRole() {
		return role;
	}
	
	/**
	 * Sets the role of a variable.
	 * 
	 * @param role the role to set
	 */
	public void setRole(String role) {
		this.role = role;

		// Clear values for no role, otherwise set defaults if not set
		if (this.role.compareTo(NONE) == 0) {
			aggregation = -1;
			accumulation = -1;
		} else if (aggregation == -1 && accumulation == -1) {
			if (this.role.compareTo(DEPENDENT) == 0) {
				aggregation = 101;
				accumulation = 101;
			} else {
				aggregation = 102;
				accumulation = 102;
			}
		}
	}
	
	
	/**
	 * Gets the current required option for HPF diagnose of a independent variable
	 * 
	 * @return the localized required option, or an empty string if the variable is not independent
	 */
	public String getRequiredOptionForHPFDiagnose() {
		String required = "";
		
		// This is a reference comparison, so only the INDEPENDENT constant itself matches. Any
		// stored value other than the three known ones yields "".
		if (getRole() == AggregationData.INDEPENDENT) {
			if (requiredOptionForHPFDiagnose.compareTo("NO") == 0) {
				required = REQUIRED_NO;
			} else if (requiredOptionForHPFDiagnose.compareTo("MAYBE") == 0) {
				required = REQUIRED_MAYBE;
			} else if (requiredOptionForHPFDiagnose.compareTo("YES") == 0) {
				required = REQUIRED_YES;
			}
		}
		
		return required;
	}
	
	public String getInputRequired() {
		return requiredOptionForHPFDiagnose;
	}
	
	/**
	 * Set the current required option for HPF diagnose of a independent variable
	 */
	public void setRequiredOptionForHPFDiagnose(String required) {
		// A label that matches none of the three leaves the stored value unchanged; a null label
		// throws.
		if (required.compareTo(REQUIRED_NO) == 0) {
			requiredOptionForHPFDiagnose = "NO";
		} else if (required.compareTo(REQUIRED_MAYBE) == 0) {
			requiredOptionForHPFDiagnose = "MAYBE";
		} else if (required.compareTo(REQUIRED_YES) == 0) {
			requiredOptionForHPFDiagnose = "YES";
		}
	}
	/**
	 * Returns a <code>String</code> representation of the variable.
	 */
	@Override
	public String toString() {
		return getSystemName();
	}
	
    /**
     * Answers the question "Is this row locked from the user's interaction?".
     * @return true if the row is locked, false otherwise
     */
    public boolean isRowLocked() {
        return rowLocked;
    }
    
    /**
     * Locks or unlocks the row of this variable.
     * @param rowLocked the lock or unlock flag; locked is true, unlocked is false
     */
    public void setRowLocked(boolean rowLocked) {
        this.rowLocked = rowLocked;
    }
}
