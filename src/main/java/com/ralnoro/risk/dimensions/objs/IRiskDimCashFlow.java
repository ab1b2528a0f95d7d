/*
 * Exposes a cash flow's currency, date and amount through getters only; no member here assigns the
 * fields, so a newly built instance returns null, null and 0.0.
 */
package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimCashFlow;

import java.util.Date;

public class IRiskDimCashFlow implements RiskDimCashFlow
{
	protected String _currencyName;
	
	protected Date _date;
	
	protected double _value;
	
	public IRiskDimCashFlow()
	{
		
	}

	/**
	 * Returns the field named as the currency name.
	 */
	public String getCurrencyCode()
	{
		return this._currencyName;
	}

	public Date getDate()
	{
		return this._date;
	}

	public double getValue()
	{
		return this._value;
	}
}
