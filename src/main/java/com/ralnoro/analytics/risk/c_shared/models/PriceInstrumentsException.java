/*
 * A RiskException subtype, so callers can catch pricing failures apart from other risk errors;
 * both constructors pass straight to the matching RiskException constructor.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * @see com.ralnoro.analytics.risk.c_shared.models.PriceInstrumentsTask 
 */
public class PriceInstrumentsException
  extends RiskException  {
  /**
   * Zero-argument constructor.
   */
  public PriceInstrumentsException() {

    super();

  }

  /**
   * @param msg  String
   */
  public PriceInstrumentsException(String msg) {

    super(msg);

  }

  
}
