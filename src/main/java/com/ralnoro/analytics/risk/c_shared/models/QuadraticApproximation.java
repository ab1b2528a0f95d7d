package com.ralnoro.analytics.risk.c_shared.models;

/**
 * QuadraticApproximation is a Valuation holding a base value together with
 * the delta and gamma sensitivities over a set of risk factor variables.
 */
public abstract class QuadraticApproximation implements Valuation
{

	/**
	 * @see com.ralnoro.analytics.risk.c_shared.models.Valuation#getValuationRecord()
	 */
	public ValuationRecord getValuationRecord()
	{
		// Every subclass reports the QUADRATIC record unless it overrides this method. That ties
		// all quadratic approximations to one valuation record kind, whatever base value, deltas
		// and gammas they hold.
		return ValuationRecord.QUADRATIC;
	}
	
	/**
	 * Returns the base value.
	 * @return the base value
	 */
	public abstract double getBaseValue();
	
	/**
	 * Returns the names of the risk factor variables.
	 * @return risk factor variables represented
	 */
	public abstract String[] getVariableNames();

	/**
	 * Returns value of a risk factor.
	 * @param riskFactorName name of the risk factor
	 * @return the value of a risk factor
	 */
	public abstract double getRFValue(String riskFactorName);

	/**
	 * Returns the delta value of a variable.
	 * @param variableName name of the variable
	 * @return the delta value of a variable
	 */
	public abstract double getDelta(String variableName);
	
	/**
	 * Returns the gamma value of two risk factor variables.
	 * @param firstVarName name of the first variable
	 * @param secondVarName name of the second variable
	 * @return the gamma value of the two variables
	 */
	public abstract double getGamma(String firstVarName, String secondVarName);
}
