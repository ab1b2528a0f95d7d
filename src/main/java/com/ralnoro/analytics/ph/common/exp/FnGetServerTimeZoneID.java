/*
 * Returns the ID of the JVM default time zone, which is the server process zone and not the client
 * zone from the context.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import java.util.TimeZone;

public class FnGetServerTimeZoneID extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnGetServerTimeZoneID(Token tok) {
    super(tok);
  }

  protected String getStringValue(ParseTreeExecutionContext cxt) {

    return TimeZone.getDefault().getID();

  }
}
