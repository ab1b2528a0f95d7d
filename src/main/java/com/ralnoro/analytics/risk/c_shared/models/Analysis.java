package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;

/**
 * Models an Analysis object
 */
public interface Analysis extends RiskObject
{
	/**
	 * 	 OFF if no evaluation date is used
	 */
	public static final int EVAL_DATE_OFF = 0;
	/**
	 * Project Base date is assumed or no date has been set
	 */
	public static final int EVAL_DATE_BASE = 1;
	/**
	 * Project Base offset is assumed or no date has been set
	 */
	public static final int EVAL_DATE_CUSTOM = 2;

	/**
	 * Tag string taken from ObjectType.OBJ_ANALYSIS.
	 */
	public static final String OBJECT_TYPE = ObjectType.OBJ_ANALYSIS.getSlistTag();

	/**
	 * Get the type of risk factor simulation to be performed
	 * on the portfolio (Monte Carlo, Historical, Monte Carlo
	 * using Transition Probabilities)
	 */
	public abstract AnalysisType getType();

	/**
	 * Gets the names of the first user risk factors (the
	 * portfolio variable names that are associated with them)
	 */
	public abstract String[] getVarsToSim();

	/**
	 * Set all the variables in the portfolio to simulate
	 */
	public abstract void setVarsToSim(final String[] vars);

	/**
	 * Get Simulate Profit and Loss Distribution when
	 * Reporting negative value
	 */
	public abstract boolean getSimulatePL();

	/**
	 * Set Simulate Profit and Loss Distribution when
	 * Reporting negative value
	 */
	public abstract void setSimulatePL(final boolean pl);

	/**
	 * Get Simulate Negated Expected Value when
	 * Reporting negative value
	 */
	public abstract boolean getSimulateCE();

	/**
	 * Set Simulate Negated Expected Value when
	 * Reporting negative value
	 */
	public abstract void setSimulateCE(final boolean ce);

	/**
	 * Get Simulate Return instead of Value for
	 *  Algorithmic instruments
	 */
	public abstract boolean getSimulateRET();

	/**
	 * Set Simulate Return instead of Value for
	 *  Algorithmic instruments
	 */
	public abstract void setSimulateRET(final boolean ret);

	/**
	 * Get Simulate Negative Floors for Algorithmic Instruments
	 */
	public abstract boolean getSimulateNegExp();

	/**
	 * Set Simulate Negative Floors for Algorithmic Instruments
	 */
	public abstract void setSimulateNegExp(final boolean value);

	/**
	 * A fixed date and an offset are alternatives; per setEvalDate, only one applies at a time.
	 */
	public abstract Date getEvalDate();

	/**
	 * When the date is set a offset is not used.
	 * Only 1 is used at a time so setting the Date will
	 * make offset not applicable
	 */
	public abstract void setEvalDate(final Date evalDate);
	/**
	 * Numeric overload of setEvalDate; the same date-or-offset rule applies.
	 */
	public abstract void setEvalDate(final double evalDate);

	/**
	 * Setting an offset is the alternative to a fixed evaluation date.
	 */
	public abstract void setEvalDateOffset(final int evalDate);

	/**
	 * When the date is set a offset is not used.
	 * Only 1 is used at a time so setting the Date will
	 * make offset not applicable
	 */
	public abstract int getEvalDateOffset();

	/**
	 * State values are the EVAL_DATE_ constants above: OFF 0, BASE 1, CUSTOM 2.
	 */
	public abstract int getEvalState();

	public abstract void setEvalState(final int evalState);

	/**
	 * Allows the function to return if it will support a Base date
	 */
	public abstract boolean isEvalBaseDateAllowed();

	/**
	 * Allows the function to return if it will support a Base offset
	 */
	public abstract boolean isEvalBaseOffsetAllowed();

}
