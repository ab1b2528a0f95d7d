package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Describes a Portfolio filter
 * @see com.ralnoro.analytics.risk.c_shared.models.Analysis
 */
public interface PortfolioFilter extends RiskObject {

  /**
   * Risk object type associated with this subtype
   */
  String OBJECT_TYPE = ObjectType.OBJ_FILTER.getSlistTag();

  /**
   * @return String[]
   */
  String[] getFilterLines();

  /**
   * @param filterLines String[]
   */
  void setFilterLines(String filterLines[]);

  /**
   * @param portfolioFileNames String[]
   */
  void setPortfolioFileNames(String portfolioFileNames[]);

  /**
   * Declared to throw RiskException, so a failure while applying this filter reaches the caller.
   */
  void applyToPortfolioFiles() throws RiskException;

  /**
   * @param name String
   */
  Variable getVariable(String name) throws RiskException;

  /**
   * @param name String
   * @param inPortfolio boolean if true, only include variables in the portfolio file
   */
  Variable getVariable(String name,boolean inPortfolio) throws RiskException;

  /**
   * @param filterLine String
   */
  String getSASCode(String filterLine);

  /**
   * @return List
   */
  java.util.List<String> getPotentialFilterVariablesNames();

    /**
     * @return List
     */
    java.util.List<String> getPotentionFilterVariablesNames();

  /**
   * @return String[]
   * Returns the names of the PortfolioFiles for which this filter exists
   */
  String[] getPortfolioFileNames();

  /**
   * @return PortfolioFile[]
   */
  PortfolioFile[] getAppliedPortfolioFile();

  /**
   * Validates the portfolio filter syntax.  Throws an exception if there is a syntax error
   */
  void validateFilter() throws RiskException;

}
