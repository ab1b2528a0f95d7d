/*
 * Declares one or more local variables of a named type. The token text gives the type name, and
 * each child is a VariableDeclarator supplying a name and an array flag; each becomes a Variable
 * in a symbol table. Symbols are added at compile time so later nodes type-check against them, and
 * again at execution in the run-time table.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.IDAlreadyDefinedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.UnsupportedTypeNameSemanticException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;

/*
 * Parse tree node for Local Variable Declaration Statement (base statement, followed by ';').
 */
public class StmLocalVariableDeclaration extends ParseTree {
  private static final long serialVersionUID = 1L;

  private final String _typeName;
  private DataTypes _type;

  public StmLocalVariableDeclaration(Token tok) {
    super(tok);
    _typeName = tok.getText();
  }

  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    _type = null;
    // The match against every DataTypes value ignores case and does not stop early, so if two
    // values matched, the last one would win.
    for (DataTypes curType: DataTypes.values()) {
      if (_typeName.equalsIgnoreCase(curType.value())) {
        _type = curType;
      }
    }

    if (_type == null) {
      throw new UnsupportedTypeNameSemanticException(this);
    }

    addSymbols(cxt.getSymbolTable());

    return setDataType(ParseTreeType.VOID);
  }

  @Override
  protected Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
    addSymbols(cxt.getSymbolTable());
    return null;
  }

  private void addSymbols(SymbolTable symbolTable) {
    for (ParseTree curNode = (ParseTree)getFirstChild(); null != curNode; curNode = (ParseTree)curNode.getNextSibling()) {
      VariableDeclarator idNode = (VariableDeclarator)curNode;
      Object value = null;

      boolean isArray = false;

      isArray = idNode.getIDIsArray();

      if (isArray) {
        // An array variable starts as an empty ArrayList; a scalar starts with a null value.
        value = new ArrayList<>();
      }

      try {
        symbolTable.put(new Variable(idNode.getIDName(), _type, isArray, value));
      } catch (RTDMException ex) {
        throw new IDAlreadyDefinedSemanticException(idNode);
      }
    }

    return;
  }
}
