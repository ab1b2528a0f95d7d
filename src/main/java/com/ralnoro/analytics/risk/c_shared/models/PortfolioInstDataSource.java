package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Describes the interface to a file of instruments
 */
public interface PortfolioInstDataSource extends PortfolioDataSource {

   /**
    * Risk object type associated with this subtype
    */
  String OBJECT_TYPE = ObjectType.OBJ_PORTDS.getSlistTag();

  /**
   * Level of the data source in portfolio architecture for naming purposes
   */
  String DATA_SOURCE_KEY = "INSTRUMENT";

  /**
   * @return PortfolioDataSourceFormat
   */
  PortfolioDataSourceFormat getFormat();
}
