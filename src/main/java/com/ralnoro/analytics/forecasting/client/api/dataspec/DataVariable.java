package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.SimpleNamingConvention;

/**
 * 
 *         Data variable. This interface represents any variable used in a
 *         particular data specification.
 * 
 */
public interface DataVariable extends SimpleNamingConvention {

	/**
	 * Some constants related to type field of data variable
	 */
	public static final int CHARACTER_TYPE = 0;

	/**
	 * getType and setType use these two ints. Any other int can still be passed, and rejecting it
	 * with DataVariableException is left to the implementation. getVariableLength depends on both
	 * type and format, so set both before asking for a length.
	 */
	public static final int NUMERIC_TYPE = 1;

	/**
	 * Associates this data variable with a meta data object
	 * 
	 * @param parentMetaData metadata object to be associated with this data variable
	 * @throws DataVariableException if the meta data could not be set
	 */
	public void setVariableMetaData(VariableMetaData parentMetaData) throws DataVariableException;

	/**
	 * 
	 * Gets meta data object used by this data variable
	 * 
	 * @return variable meta data object
	 */
	public VariableMetaData getVariableMetaData();

	/**
	 * 
	 * Sets owner of this object
	 * 
	 * @param owner owner reference to set
	 * 
	 */
	public void setOwner(DataSpecification owner);

	/**
	 * 
	 * Provides reference to owner data specification
	 * 
	 * @return data specification
	 */
	public DataSpecification getOwner();

	/**
	 * Provides access to preparation settings associated with this data variable
	 * 
	 * @return data variable preparation options associated with this data variable
	 */
	public DataVariablePreparationOptions getDataVariablePreparationOptions();

	/**
	 * Sets preparation settings associated with this data variable
	 * 
	 */
	public void setDataVariablePreparationOptions(DataVariablePreparationOptions dataVariablePreparationOptions);

	
	/**
	 * Gets type of variable
	 * 
	 * @return one of CHARACTER or NUMERIC
	 */
	public int getType();
	

	/**
	 * Sets type of variable
	 * 
	 * @param type character or numeric type
	 * 
	 * @throws DataVariableException in case type is not found or not supported
	 */
	public void setType(int type) throws DataVariableException;

	
	/**
	 * Gets format of variable
	 * 
	 * @return format string
	 */
	public String getFormat();

	/**
	 * Sets format for this variable
	 * 
	 * @param format format string to apply this data variable with
	 * 
	 * @throws DataVariableException in case given format is not found 
	 */
	public void setFormat(String format) throws DataVariableException;
	

	/**
	 * Get variable length according to format and type
	 * 
	 * @return length of the variable
	 * 
	 * @throws DataVariableException in case the variable length could not be computed
	 */
	public int getVariableLength() throws DataVariableException;
	
}
