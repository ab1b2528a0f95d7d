package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Map;

public interface Instrument 
{                
    public String getID() throws RiskException;

    public Variable getVariable(String a_variableName) throws RiskException;


    /**
     * Returns the names of the variables of this instrument.
     * @return Returns the names of the variables. 
     */
    public String[] getVariableNames() throws RiskException;


    /**
     * Returns the value for a passed-in variable name.
     * @param a_variableName
     * @return the value of the passed-in variable.
     * @throws RiskException
     */
    public Object getVariableValue(String a_variableName) throws RiskException;

    public Valuation getValuation() throws RiskException;
    
    /**
     * Holds one variable's name, definition and value. The description, format and data type
     * getters read through _variable, so they need _variable to be set.
     */
    public static class InstrumentVariableValueFormat {
    	public String _variableName;
    	public Variable _variable;
    	public Object _variableValue;
    	
    	/** variable name */
    	public String getName()
    	{
    		return _variableName;
    	}
    	
    	public String getDescription()
		{
			return _variable.getDescription();
		}
		public String getFormat()
		{
			return _variable.getFormat();
		}
		public Object getValue()
		{
			return _variableValue;
		}
		public Variable getVariable()
		{
			return _variable;
		}
		public VariableDataType getDataType()
		{
			return _variable.getDataTypeEnum();
		}
    	
    	/**
    	 * Orders by variable name only. Another details object is compared by its name, a String
    	 * is taken as a name, and anything else is compared by its String.valueOf text. This
    	 * object sorts before null. _variableName must be set.
    	 */
    	public int compareTo(Object o)
		{
			if (o==null) return -1;
			if (o instanceof String) return _variableName.compareTo((String)o);
			if (o instanceof InstrumentVariableValueFormat) return _variableName.compareTo(((InstrumentVariableValueFormat)o).getName());
	    	return _variableName.compareTo(String.valueOf(o));
		}
		
		@Override
		public String toString()
		{
			// Lists and combos show the variable name.
			return _variableName;
		}
    }
    
    /**
     * get an InstrumentVariableValueFormat by variable name
     */
    public InstrumentVariableValueFormat getVariableDetails(String varname);

    public Map<String,InstrumentVariableValueFormat> getAllVariableDetails();

    public void setAllVariableDetails( Map<String,InstrumentVariableValueFormat> detailsMap );
    
    /**
     * Set the value for passed in Variable Name
     * @param a_VariableName name of the variable to be set
     * @param a_Value new value
     */
    public void addValue(String a_VariableName, Object a_Value);

    /** Get the type of the instrument */
    public InstrumentType getType() throws RiskException;

}
