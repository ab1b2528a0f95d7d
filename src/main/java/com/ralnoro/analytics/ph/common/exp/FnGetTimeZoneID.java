/*
 * Returns the ID of the zone carried by the date argument's Calendar. Results reflect any zone set
 * by functions such as FnDHMS or FnGetDateInTimeZone.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;

public class FnGetTimeZoneID extends FunctionCallBuiltin {

  private static final long serialVersionUID = 1L;

  public FnGetTimeZoneID(Token tok) {
    super(tok);
  }

  protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {

    Calendar arg = left().getDateValue(cxt);
    return arg.getTimeZone().getID();

  }
}
