package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Adds nothing to the PortfolioDataSource interface in order to allow easier
 * identification of this type of data source.
 */
public interface PortfolioCptyDataSource extends PortfolioDataSource {

  String OBJECT_TYPE = ObjectType.OBJ_CPTYDS.getSlistTag();

  /**
   * Names this level of the portfolio data sources, like INSTRUMENT and MITIGATION in the sibling
   * interfaces.
   */
  String DATA_SOURCE_KEY = "COUNTERPARTY";

}
