package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.ContinueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.LeaveContinueMisplacedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

/**
 * A node representation of the 'continue' statement.
 */
public class StmContinue extends ParseTree
{
   private static final long serialVersionUID = 1L;

   /**
    * Constructs a continue representation.
    * @param tok The token for tracing problems
    */
   public StmContinue(Token tok)
   {
      super(tok);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
   {
      // 'continue' yields no value, so it stays acceptable anywhere a do body needs void
      // statements.
      return setDataType(ParseTreeType.VOID);
   }

   // 'continue' is only allowed inside an iterative do
   @Override
   protected void parentFirstErrorCheck(ParseTreeCompileContext cxt) throws SemanticException
   {
      if (!cxt.scopeContains(ParseTreeCompileContext.Scope.ITERATIVE_DO))
         throw new LeaveContinueMisplacedSemanticException(this);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      // Control leaves through this exception; StmDo.executeLoopBody catches it and ends the
      // current pass.
      throw new ContinueEvaluationException();
   }
}
