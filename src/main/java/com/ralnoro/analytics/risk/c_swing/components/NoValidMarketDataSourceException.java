package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Custom exception thrown when a market data source is sought and not found.
 */
public class NoValidMarketDataSourceException extends RiskException {

  /**
   * Empty constructor.
   */
  public NoValidMarketDataSourceException() {
    // The message is left to RiskException's no-argument constructor. Use the String constructor
    // to supply one.
    super();
  }

  /**
   * Constructor.
   * 
   * @param theMessage
   *          Error message.
   */
  public NoValidMarketDataSourceException(String theMessage) {
    super(theMessage);
  }

}
