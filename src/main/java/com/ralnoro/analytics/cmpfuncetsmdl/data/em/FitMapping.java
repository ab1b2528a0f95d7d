package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;

/**
 * Pairs a symbol with a dataset variable; the no-argument constructor leaves both null.
 */
public class FitMapping
{
	/**
	 * Symbol used for fit.
	 */
	protected ModSymbol _symbol;

	/**
	 * Member variable from SAS dataset of interest.
	 */
	protected VariableMetaData _datasetMember;

	public FitMapping( )
	{
	}

	/**
	 * Create a new fit mapping for a symbol.
	 * 
	 * @param sym
	 *           symbol used for fit.
	 */
	public FitMapping( ModSymbol sym )
	{
		_symbol = sym;
	}

	public FitMapping( ModSymbol sym, VariableMetaData dsMember )
	{
		_symbol = sym;
		// Goes through the setter, so a subclass override of setDatasetMember also applies during
		// construction.
		setDatasetMember( dsMember );
	}

	/**
	 * Get the symbol for this mapping.
	 * 
	 * @return the symbol for this mapping.
	 */
	public ModSymbol getSymbol( )
	{
		return _symbol;
	}

	/**
	 * Get the dataset member for this mapping.
	 * 
	 * @return the dataset member for this mapping.
	 */
	public VariableMetaData getDatasetMember( )
	{
		return _datasetMember;
	}

	/**
	 * Set the dataset member for this mapping.
	 * 
	 * @param dsM
	 *           the dataset member for this mapping.
	 */
	public void setDatasetMember( VariableMetaData dsM )
	{
		_datasetMember = dsM;
	}

}
