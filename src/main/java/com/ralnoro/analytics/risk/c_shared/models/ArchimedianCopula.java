package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Models a Copula
 * <p>
 */
public interface ArchimedianCopula extends Copula
{
	/**
	 * Returns the theta parameter for the Archimedian Copula
	 * @return the theta parameter for the Archimedian Copula
	 * @see #setTheta
	 */
	public double getTheta();

	/**
	 * sets the theta parameter for the Archimedian Copula
	 * @see #getTheta
	 */
	public void setTheta(double theta);

	/**
	 * @see Copula#toString 
	 */
	public String toString();

	/**
	 * for our purposes we are identifying toString as code used to identify
	 * Copula objects in the program.  This method is used for writing an
	 * object out to properties. returns two name-value pairs
	 * <br><br>
	 * id1=value1|value2|valueN|...|valueN
	 * <br><br>
	 * This format is different because of how the RiskFactorsArraySummaryUI/JTEMetricsArrayModel allows you to edit the values
	 *
	 */
	public String toSaveString();
}
