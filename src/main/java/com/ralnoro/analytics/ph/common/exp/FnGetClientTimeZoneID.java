/*
 * Returns the client time-zone ID held by the execution context, without reading any arguments.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

public class FnGetClientTimeZoneID extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnGetClientTimeZoneID(Token tok) {
    super(tok);
  }

  protected String getStringValue(ParseTreeExecutionContext cxt) {

    return cxt.getClientTimeZoneID();

  }
}
