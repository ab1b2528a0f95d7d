/*
 * Marks a data variable as auxiliary. It adds no state or behavior to DataVariableImpl, and its
 * copy constructor takes every base field, owner included, from the given variable.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;

import java.io.Serializable;

/**
 * 
 * Auxiliary data variable.
 *
 */
public class AuxiliaryVariableImpl extends DataVariableImpl implements AuxiliaryVariable, Serializable 
{
	static private final long serialVersionUID = 1L;
	
	public AuxiliaryVariableImpl() {
	}
	public AuxiliaryVariableImpl(DataVariable dataVariable) throws DataVariableException {
		super(dataVariable);
	}
}
