package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.NamingConvention;

/**
 * Common functionality of a variable in a project.
 *
 */
public interface DataVariable extends NamingConvention{
    /** Variable type character */
    public static final int CHARACTER_TYPE = 0;
    /** Varible type numeric. The variable holds numbers */
    public static final int NUMERIC_TYPE = 1;
        
    /**
     * Returns the metadata of the variable.
     */
    public VariableMetaData getVariableMetaData();   
	
    /**
     * Sets the variable metadata.
     * 
     * @param metadata
     */
    public void setVariableMetaData(VariableMetaData metadata) throws DataVariableException;    
    
    /**
     *  Sets the owner project. 
     */
    public void setOwner(DataSpecification owner);
    
    /**
     * Returns the owner project
     */
    public DataSpecification getOwner();

    /**
     * Gets the role variable preparation options for this variable.
     * 
     * @return
     */
    public DataVariablePreparationOptions getDataVariablePreparationOptions();	
    
	/**
	 * Sets the variable preparation options.
	 */
	public void setDataVariablePreparationOptions(DataVariablePreparationOptions options);
	
	/**
	 * Returns the variable type. Numeric varibles hold numbers.
	 * Character variables hold strings.
	 * 
	 * @return the variable type. Use NUMERIC_TYPE and CHARACTER_TYPE for
	 *         compare.
	 */
	public int getType();
	
	/**
	 * Sets the variable type. Numeric varibles hold numbers.
	 * Character variables hold strings. 
	 * 
	 * @param type
	 * @see NUMERIC_TYPE
	 * @see CHARACTER_TYPE
	 */
	public void setType(int type);

	/** 
	 * Gets the format applied to the role variable. 
	 * The default format is null. 
	 * 
	 * @return The format (ie: date9., 32., 8.2). 
	 */
	public String getFormat();
	
	/** 
	 * Sets the format for the role variable for date and integer formats only.
	 * If the type of this role variable is character, then the format passed
	 * will not be accepted.
	 * For date formats the size is ignored.
	 * 
	 * @param format - Numeric format - 'widthD' (i.e., 32., 4.2) or
	 *            Date format - 'monthwidth' (i.e., date9., datetime7., month3.)
	 */
	public void setFormat(String format) throws DataVariableException;
	
	/**
	 * Returns the length of the numeric variable. 
	 * _variableLenght is used only for variables defined on the input as character. This
	 * is the length of the contents and it is determined by exposing the diagnose node.
	 * This is used for model requirement testing.
	 * 
	 * @return the max value for a character numeric.
	 */
	public int getVariableLenght();
	
	/**
	 * Recorded when role variable defined on the input as character. This is the length of the contents
	 * and it is determined by exposing the diagnose node.
	 * 
	 * @param length the max value for a character numeric.
	 */
	public void setVariableLength(int length);
}
