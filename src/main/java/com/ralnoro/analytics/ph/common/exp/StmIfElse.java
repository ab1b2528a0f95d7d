/*
 * Models an If/Else block. Compilation binds the condition, which is expected to be BOOL, the if
 * block and an optional else block, and derives the statement's type from the branches; execution
 * runs at most one branch.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/*
 * Parse tree node for If Do Else block.
 */
public class StmIfElse extends ParseTree {
  private static final long serialVersionUID = 1L;

  public StmIfElse(Token tok) {
    super(tok);
  }

  private ParseTree _condition;
  private ParseTree _ifBlock;
  private ParseTree _elseBlock;

  @Override
  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException {
    _condition = left();
    _condition.setExpectedType(ParseTreeType.BOOL);
    _ifBlock = right();
    ParseTreeType ifBlockType = _ifBlock.getDataType();
    // The else block may be absent; when it is, or when it is VOID, the whole statement compiles
    // as VOID.
    _elseBlock = third(true);

    if (null != _elseBlock) {
      ParseTreeType elseBlockType = _elseBlock.getDataType();
      if (elseBlockType != ParseTreeType.VOID) {
        _elseBlock.setExpectedType(ifBlockType);
      } else {
        return setDataType(ParseTreeType.VOID);
      }
    } else {
      return setDataType(ParseTreeType.VOID);
    }

    // When a non-VOID else block exists, it is told to match the if block's type and the statement
    // takes that type; for example, two INT branches make the node INT.
    return setDataType(ifBlockType);
  }

  @Override
  public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
    if (_condition.getBooleanValue(cxt)) {
      _ifBlock.execSelf(cxt);
    } else if (null != _elseBlock) {
      _elseBlock.execSelf(cxt);
    }

    // Branch results are discarded, so the statement yields null at run time whatever its compiled
    // type.
    return null;
  }
}
