/*
 * Joins two operands as strings, giving each child STRING as its expected type at typing time, so
 * the node's result type is STRING whatever its operands were.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

public class OpStringConcatenate extends ParseTree {

  private static final long serialVersionUID = 1L;


  public OpStringConcatenate(Token tok) {
    super(tok);
  }


  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    left().setExpectedType(ParseTreeType.STRING);
    right().setExpectedType(ParseTreeType.STRING);

    return setDataType(ParseTreeType.STRING); /* Always produces a character string */
  }

  @Override
  protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    String ls = left().getStringValue(cxt);
    String rs = right().getStringValue(cxt);

    // A null side counts as empty: "ab" joined with null gives "ab", and null joined with null
    // gives null rather than an empty string.
    if (ls == null) {
      return rs;
    } else if (rs == null) {
      return ls;
    } else {
      return ls + rs;
    }
  }

}
