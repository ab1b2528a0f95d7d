package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Describes a portfolio data source.
 */
public interface PortfolioDataSource extends DataSource {

	/**
	 * Instruct getVarList to return info only on numerics
	 */
	int NUMBERS = 0;

	/**
	 * Instruct getVarList to return info only on char/user defined formats
	 */
	int CHARS = 1;

	/**
	 * Instruct getVarList to return info on chars/user defined and numerics
	 * formats
	 */
	int ALL = 2;

	/**
	 * The int constants above select numerics, character or user-defined formats, or both (0, 1,
	 * 2). The datasubset overloads below take an int.
	 */
	String getSourceType();

	/**
	 * @param type
	 */
	void setSourceType(String type);

	/**
	 * Each NamePair carries one variable of this source.
	 */
	com.ralnoro.analytics.risk.c_shared.models.NamePair[] getVariables();

	/**
	 * @param pairs
	 */
	void setVariables(com.ralnoro.analytics.risk.c_shared.models.NamePair[] pairs);

	/**
	 * @throws RiskException
	 */
	com.ralnoro.analytics.risk.c_shared.models.Variable[] getRequiredVariables()
			throws RiskException;

	/**
	 * @throws RiskException
	 */
	com.ralnoro.analytics.risk.c_shared.models.Variable[] getOptionalVariables()
			throws RiskException;

	/**
	 * @throws RiskException
	 */
	String[] getRequiredVariableNames() throws RiskException;

	/**
	 * @throws RiskException
	 */
	String[] getOptionalVariableNames() throws RiskException;

	/**
	 * @throws RiskException
	 */
	String[] getRequiredVariableNames(int datasubset) throws RiskException;

	/**
	 * @throws RiskException
	 */
	String[] getOptionalVariableNames(int datasubset) throws RiskException;
}
