package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * API for working with DM Risk Project portfolio and portfolio mitigation
 * data sources.  The documented keys depends on the specific implementation.
 *
 */
public interface PortfolioDataSources {
    /**
     * Returns the counts for the the name, value pairings in
     * a data source
     *
     * @param name the name
     * @param dataSourceName name of the data source
     * @return as values-keys map of non-blank names and counts
     * of available names
     */
    public MappedList getPortfolioDataSourceCount(
            String name,
            String dataSourceName)
            throws RiskException;

    /**
     * Returns ouput lists with names placed in the output list names.
     *
     * @param name the name
     * @param dataSourceName name of the data source
     * @param output elements will be added to this list.
     * @return as values-keys map of non-blank names
     */
    public MappedList getPortfolioDataSourceNames(
            String name,
            String dataSourceName,
            MappedList output)
            throws RiskException;

    /**
     * Returns defaults values of the data source's attributes
     *
     * @return a map of the name defaults where key is the
     * attribute name and value its default value
     *
     * @throws RiskException
     */
    public MappedList getPortfolioDataSourceDefaults(
            String name,
            String dataSourceName)
            throws RiskException;

    /**
     * Returns name sets of the data source's attributes
     *
     * @return a map of the name defaults where key is the
     * attribute name and value a list of its values
     *
     * @throws RiskException
     */
    public MappedList getPortfolioDataSourceAttributes(
            String name,
            String dataSourceName,
            String attributeNames)
            throws RiskException;

    /**
     * Deletes specified names.
     *
     * @param name
     * @param dataSourceName
     * @param attributeNames
     * @return the attributes in question
     * @throws RiskException
     */
    public MappedList deletePortfolioDataSourceAttributes(
            String name,
            String dataSourceName,
            String attributeNames)
            throws RiskException;

    /**
     * Sets the portfolio data source attribute names to the ones provided.
     *
     * @param name the name
     * @param dataSourceName name of the data source
     * @param attributes keys are attribute names and values are
     * a return values of a call for portfolio data source attributes.
     * @return name sets of the data source's attributes using the new settings
     * @throws RiskException if unable to retrieve any property
     * value.
     */
    public MappedList setPortfolioDataSourceAttributes(
            String name,
            String dataSourceName,
            MappedList attributes)
            throws RiskException;
}
