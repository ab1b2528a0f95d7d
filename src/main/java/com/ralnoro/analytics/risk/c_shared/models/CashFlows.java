package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;

/**
 * Base for cash-flow valuations, always reporting ValuationRecord.CASHFLOWS, leaving maximum, base
 * value and dated currency-coded flows to subclasses.
 */
public abstract class CashFlows implements Valuation
{
	public ValuationRecord getValuationRecord()
	{
		return ValuationRecord.CASHFLOWS;
	}

	public abstract int getMaximum();
	public abstract double getBaseValue();
	public abstract CashFlow[] getCashFlows();



	public interface CashFlow
	{
		String getCurrencyCode();
		Date getDate();
		double getValue();
	}
}
