package com.ralnoro.analytics.ph.common.exp;

import antlr.RecognitionException;
import antlr.Token;

/*
 * Parse tree node for scalar Variable Declarator Sub-Statement.
 */
public class VariableDeclaratorScalar extends VariableDeclarator {
  private static final long serialVersionUID = 1L;

  public VariableDeclaratorScalar(Token tok) throws RecognitionException {
    super(tok);

    // The declaration then creates the variable with a null value.
    _isArray = false;
  }
}
