package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Describes a portfolio file
 * @see com.ralnoro.analytics.risk.c_shared.models.Analysis
 */
public interface PortfolioFile extends RiskObject {

  /**
   * Risk object type associated with this subtype
   */
  String OBJECT_TYPE = ObjectType.OBJ_TFILE.getSlistTag();

  /**
   * @return String
   */
  String getOutLibName();

  /**
   * @param name String
   */
  void setOutLibName(String name);

  /**
   * @return String
   */
  String getPositionName();

  /**
   * @param name  String
   */
  void setPositionName(String name);

  /**
   * @return String
   */
  String getFileName();

  /**
   * @param name String
   */
  void setFileName(String name);

  /**
   * @return boolean
   */
  boolean isMinimizeEnabled();

  /**
   * @param on boolean
   */
  void setMinimizeEnabled(boolean on);

  /**
   * @return boolean
   */
  boolean isTradeOrderEnabled();

  /**
   * @param on boolean
   */
  void setTradeOrderEnabled(boolean on);

  /**
   * @return String
   */
  String getCrossClassificationName();

  /**
   * @param name String
   */
  void setCrossClassificationName(String name);

  /**
   * @param filterName String
   */
  boolean addPortfolioFilterName(String filterName);

  /**
   * @param filterName String
   */
  boolean removePortfolioFilterName(String filterName);

  /**
   * @return String[]
   */
  String[] getPortfolioFilterNames();

  /**
   * @param filterNames String[]
   */
  void applyFilters(String filterNames[]) throws RiskException;

  /**
   * @param filters PortfolioFilter[]
   */
  void applyTemporaryFilters(PortfolioFilter filters[]) throws RiskException;

  /**
   * @return String[]
   */
  String[] getAppliedFilterNames();

  /**
   * @return String
   */
  String getVariableDataSetName();

  /**
   * @param name String
   */
  void setVariableDataSetName(String name);

  /**
   * @param libName String
   */
  String constructVariableDataSetName(String libName);
  
  /**
   * @return String
   */
  public String getDatasetNameFilterIndex();

  /**
   * @return List
   */
  public java.util.List<String> getPotentialFilterVariablesNames();

/**
 * @return List
 * Misspelled variant of getPotentialFilterVariablesNames.
 */
  public java.util.List<String> getPotentionFilterVariablesNames();

  

  /**
   * @param name String
   */
  Variable getVariable(String name) throws RiskException;

  /**
   * @return List
   */
  java.util.List getAllVariableNames();

  /**
   * @return List
   */
  java.util.List<String> getInstrumentTypeNames() throws RiskException;

  /**
   * @param name String
   * @param type String
   * @param origIndex Integer
   */
  com.ralnoro.analytics.risk.c_shared.models.Instrument getInstrument(String name, String type, Integer origIndex) throws RiskException;

  /**
   * @return List
   */
  java.util.List<String> getCashFlowLegs() throws RiskException;

  /**
   * @return String
   */
  String writePortfolioDatasetsIdx() throws RiskException;

  /**
   * @return boolean
   */
  boolean isPortfolioDataChanged(String dsName) throws RiskException; 

  /**
   * @return String
   */
  String getPortfolioResultsLibraryNoFilter();

  /**
   * Declared to throw RiskException, so callers must handle a failed registration.
   */
  void registerModifiedDatasets() throws RiskException;

}
