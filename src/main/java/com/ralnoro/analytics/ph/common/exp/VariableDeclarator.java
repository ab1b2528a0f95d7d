/*
 * Holds one declared variable name taken from its token, plus an array flag that subclasses set in
 * their constructors and that defaults to false. StmLocalVariableDeclaration reads both when
 * adding symbols. Compilation rejects names containing a dot, and execution does nothing and
 * returns null.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.RecognitionException;
import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.DeclaredNameSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/*
 * Parse tree superclass for Variable Declarator Sub-Statement.
 */
public abstract class VariableDeclarator extends ParseTree {
  private static final long serialVersionUID = 1L;

  private final String _id;
  protected boolean _isArray;

  public VariableDeclarator(Token tok) throws RecognitionException {
    super(tok);
    _id = tok.getText();
  }

  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    // A dot anywhere in the name, as in a.b, fails compilation with DeclaredNameSemanticException.
    if (_id.contains(".")) {
      throw new DeclaredNameSemanticException(this);
    }
    return setDataType(ParseTreeType.VOID);
  }

  protected String getIDName() {
    return _id;
  }

  protected boolean getIDIsArray() {
    return _isArray;
  }

  @Override
  protected Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
    return null;
  }
}
