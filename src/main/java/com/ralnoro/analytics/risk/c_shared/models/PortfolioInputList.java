package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Describes a list of portfolio data sources
 * 
 * @see com.ralnoro.analytics.risk.c_shared.models.Analysis
 */
public interface PortfolioInputList extends RiskObject {

  /**
   * Risk object type associated with this subtype.
   */
  String OBJECT_TYPE = ObjectType.OBJ_PORTFLIST.getSlistTag();

  /**
   * @return String[]
   */
  String[] getDataSourceNames();

  /**
   * @param dsNames
   *          String[]
   */
  void setDataSourceNames(String dsNames[]);

  /**
   * Attempts to retrieve all portfolio data sources and return their names.
   * 
   * @exception RiskException
   *              if an exception occurs
   */
  String[] getPossibleDataSourceNames() throws RiskException;

}
