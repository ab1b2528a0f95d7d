package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Models a Copula
 * <p>
 */
public interface Copula extends RiskObject
{
	/**
	 * Constant text string for the corresponding object type
	 */
	public static final String OBJECT_TYPE = ObjectType.OBJ_COPULA.getSlistTag();

	/**
	 * Names are separated by ';' and appear in the same order as the int constants NONE (0) to
	 * FRANK (6).
	 */
	public static final com.ralnoro.analytics.risk.c_shared.util.Enum COPULAS_TYPES = new com.ralnoro.analytics.risk.c_shared.util.Enum("NONE;NORMALMIX;T;NORMAL;CLAYTON;GUMBEL;FRANK");

	/**
	 * defaults to -1
	 */
	public static final int INVALID = -1;

	/**
	 * defaults to 0
	 */
	public static final int NONE = 0;

	/**
	 * defaults to 1
	 */
	public static final int NORMALMIX = 1;

	/**
	 * defaults to 2
	 */
	public static final int T = 2;

	/**
	 * defaults to 3
	 */
	public static final int NORMAL = 3;

	/**
	 * defaults to 4
	 */
	public static final int CLAYTON = 4;

	/**
	 * defaults to 5
	 */
	public static final int GUMBEL = 5;

	/**
	 * defaults to 6
	 */
	public static final int FRANK = 6;

	/**
	 * Parent type values for setParentType and getParentType.
	 */
	public static final int STANDALONE = 0;
	public static final int PROJECT = 1;
	public static final int SIMULATION = 2;

	/**
	 * This string separates names with ',', unlike COPULAS_TYPES. Its order matches PEARSON 0,
	 * KENDALL 1, SPEARMAN 2.
	 */
	public static final com.ralnoro.analytics.risk.c_shared.util.Enum CORR_TYPES = new com.ralnoro.analytics.risk.c_shared.util.Enum("PEARSON,KENDALL,SPEARMAN");
	public static final int PEARSON = 0;
	public static final int KENDALL = 1;
	public static final int SPEARMAN = 2;

	/**
	 * Returns the type of the Copula
	 * @return the type of the Copula
	 * @see #FRANK
	 * @see #GUMBEL
	 * @see #CLAYTON
	 * @see #NORMAL
	 * @see #T
	 * @see #NORMALMIX
	 * @see #NONE
	 */
	public int getType();

	/**
	 * sets the Parent Type of the Copula (ie Standalone from Project or Simulation)
	 * @see #STANDALONE
	 * @see #PROJECT
	 * @see #SIMULATION
	 */
	public void setParentType(int parentType);

	/**
	 * Get the Parent Type of the Copula (ie Standalone from Project or Simulation)
	 * @see #STANDALONE
	 * @see #PROJECT
	 * @see #SIMULATION
	 */
	public int getParentType();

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
