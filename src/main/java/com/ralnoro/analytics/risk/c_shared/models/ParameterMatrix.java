package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public interface ParameterMatrix extends RiskObject {

	/**
	 * Tag that identifies parameter matrices among risk objects.
	 */
	String OBJECT_TYPE = ObjectType.OBJ_PARAM.getSlistTag();

	/**
	 * getMarketDataSource resolves this name and returns null when no source matches it.
	 */
	String getMarketDataSourceName();

	/**
	 * Returns the first MarketDataSource with name equal to
	 * marketDataSourceName, or null if not found.
	 * 
	 * @return MarketDataSource.
	 * @throws RiskException
	 *             if attempt to access Risk database fails.
	 */
	MarketDataSource getMarketDataSource() throws RiskException;

	/**
	 * Returns list of MarketDataSource names eligible for marketDataSourceName.
	 * The list will have two categories with the names in each category sorted.
	 * 
	 * <pre>
	 *   1. _NONE_
	 *   2. Names of eligible MarketDataSources
	 * </pre>
	 * 
	 * @return String [].
	 * @throws RiskException
	 *             if attempt to access Risk database fails.
	 */
	String[] getPossibleMarketDataSourceNames() throws RiskException;

	/**
	 * Only the name is stored here, so a name that matches no source is accepted and shows up
	 * later as a null from getMarketDataSource.
	 */
	void setMarketDataSourceName(String marketDataSourceName);

	boolean isLinearTransformation();

	void setLinearTransformation(boolean linearTransformation);

	String[] getColumnNames();

	String[] getPossibleColumnNames() throws RiskException;

	void setColumnNames(String[] columnNames);

	String[] getRowNames();

	String[] getPossibleRowNames() throws RiskException;

	void setRowNames(String[] rowNames);

	boolean isDynamic();

	void setDynamic(boolean dynamic);

	/**
	 * Nothing in this interface ties this limit to the row or column names.
	 */
	int getMaxNameLength();

	void setMaxNameLength(int maxNameLength);
}
