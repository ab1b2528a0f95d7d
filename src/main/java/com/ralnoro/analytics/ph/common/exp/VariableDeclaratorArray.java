package com.ralnoro.analytics.ph.common.exp;

import antlr.RecognitionException;
import antlr.Token;

/*
 * Parse tree node for array Variable Declarator Sub-Statement.
 */
public class VariableDeclaratorArray extends VariableDeclarator {
  private static final long serialVersionUID = 1L;

  public VariableDeclaratorArray(Token tok) throws RecognitionException {
    super(tok);

    // The declaration then creates the variable holding an empty list.
    _isArray = true;
  }
}
