package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;

import java.io.Serializable;

/**
 * Represents a variable that is involved in a data selection. Only the
 * logical operator can be changed after construction.
 * 
 * Ordinarily there is just one DataSelectionVariable per DataSelectionAttribute, but
 * there can be multiple variables mapped to one DataSelectionAttribute.
 * Equality and hash code are based on the variable identifier only.
 */
public final class DataSelectionVariable implements Serializable {    
    private static final long serialVersionUID = 16448L;  
    
    /**
     * _sasVarType holds one of these two codes.
     */
    public static final String SAS_CHARACTER_VAR_TYPE = "C";
	public static final String SAS_NUMERIC_VAR_TYPE = "N";
	
	private ID _varId;
	private String _sasVarType;
	private String _sasVarInformat;
	private String _sasVarFormat;
	private LogicalOperator _sasLogicalOperator;
    
    /**
     * Creates a variable whose SAS type is numeric for date and numeric
     * attribute types and character otherwise.
     * 
     * @param varId The identifier of the variable that represented by this data selection attribute.
     * @param attrType The data type of the data selection attribute.
     * @param sasVarInformat For this variable, the SAS informat.
     * @param sasVarFormat  For this variable, the SAS format.
     * @param sasLogicalOperator For this variable, the system logical operator to apply.
     */
    public DataSelectionVariable(ID varId, InputFieldType attrType, String sasVarInformat, String sasVarFormat, LogicalOperator sasLogicalOperator) {
        // Date and numeric attribute types give N. Every other type, including free text, gives C.
        this(varId, 
             ( !InputFieldType.isDateType( attrType ) && !InputFieldType.isNumericType( attrType ) )
             ? SAS_CHARACTER_VAR_TYPE : SAS_NUMERIC_VAR_TYPE,
            sasVarInformat,
            sasVarFormat,
            sasLogicalOperator );
     }
    	
	public DataSelectionVariable( DataSelectionVariable otherOne ) {
		// The operator object is copied, so the copy's operator can change without affecting the
		// source. The ID object is shared.
		this(otherOne.getId(), 
			 otherOne.getSasVarType(), 
			 otherOne.getSasVarInformat(),
			 otherOne.getSasVarFormat(), 
			 new LogicalOperator( otherOne.getSasLogicalOperator() ) );
	}

    /**
     * @param varId        the unique variable identifier represented by this data selection attribute
     * @param varType      the SAS variable type (numeric or character)
     * @param varInformat  associated sas informat for this variable if any
     * @param varFormat    associated sas format for this variable if any
     * @param opVal        the logical operator to apply
     */
	protected DataSelectionVariable( 
		ID varId,
		String varType, 
		String varInformat, 
		String varFormat, 			
		LogicalOperator opVal ) 
	{
		_varId = varId;
		_sasVarType = varType;
		_sasVarInformat = varInformat;
		_sasVarFormat = varFormat;			
		_sasLogicalOperator = opVal;
	}
	
	public ID getId() {	
		return _varId;
	}

	public String getSasVarFormat() {
		return _sasVarFormat;
	}

	public String getSasVarInformat() {
		return _sasVarInformat;
	}

	public String getSasVarType() {	
		return _sasVarType;
	}

	public LogicalOperator getSasLogicalOperator() {	
		return _sasLogicalOperator;
	}
    
    /**
     * Sets the logical operator to use for this variable.
     */
    public void setSasLogicalOperator(LogicalOperator op) {
    	_sasLogicalOperator = op;
    }
	
	public String toString() {
		// Only the id is shown. A null id throws.
		return _varId.toString();
	}

	/**
	 * Only the id counts, so changing the operator, format or informat never changes the hash. A
	 * null id throws here.
	 */
	public int hashCode() {
		return _varId.hashCode();
	}

	/**
	 * Two variables with the same id are equal even when their formats or operators differ.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof DataSelectionVariable) {
			return _varId.equals(((DataSelectionVariable)obj)._varId);
		} else {
			return false;
		}
	}
	
} // class
