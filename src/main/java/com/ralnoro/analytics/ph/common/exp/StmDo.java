package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.ContinueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.LeaveEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.UnreachableCodeSemanticException;

import java.util.ArrayList;
import java.util.List;

/**
 * A node representation of the Do statement.
 * <p>
 * The Do statement may be a 'naked' block, a block looping on a 'while' or
 * 'until' condition, a block looping on an increment, or a block looping on
 * an increment combined with a 'while' or 'until' condition. Which kind the
 * statement is must be detected by looking at subordinate nodes,
 * discriminated by node type.
 */
public class StmDo extends ParseTree
{
   private static final long serialVersionUID = 1L;

   /**
    * Enumeration of the kinds of condition allowed in the statement.
    * 
    */
   private static enum Condition
   {
      /**
       * Loop continuation based on while a given condition is true; when false,
       * looping ends.
       */
      WHILE, 
      /**
       * Loop continuation based on whether or not a given condition is false;
       * when it is true, loop stops.
       */
      UNTIL
   }

   /** The looping condition from the statement */
   ParseTree _condition;

   /** The looping condition type from the statement */
   Condition _conditionType;

   /** The first statement of the body; the rest are its siblings */
   ParseTree _firstBodyStm;

   /** The boundary value/"counts by" values */
   StmDoIncrement _stmIncr;

   /**
    * Constructs the 'do' node with no children.
    */
   public StmDo()
   {
   }

   /**
    * Constructs the 'do' node with no children.
    * @param tok The token for tracing problems.
    */
   public StmDo(Token tok)
   {
      super(tok);
   }

   /**
    * Determines the return type of the block: the type of its last non-empty
    * statement. Statements of a looping do, and all but the last statement
    * of a naked block, must be void.
    * @throws SemanticException if a statement produces an unused value
    */
   @Override
   protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
   {
      // Must run first: it sets the condition, increment and body fields that isLooping() and the
      // walk below depend on.
      analyzeStatement();

      List<ParseTree> nodeList = new ArrayList<ParseTree>();
      ParseTree curStm = _firstBodyStm;
      while (curStm != null)
      {
         //ignore EMPTY statements
         if (!(curStm instanceof StmEmpty))
            nodeList.add(curStm);
         curStm = (ParseTree) curStm.getNextSibling();
      }
      // A body made only of empty statements has type VOID.
      ParseTreeType type = ParseTreeType.VOID;
      if (!nodeList.isEmpty())
      {
         ParseTree lastNode = nodeList.get(nodeList.size() - 1);
         type = lastNode.getDataType();
      }
      //if this isn't a looping do, the last type may be a value, e.g. naked block
      int lastNdx = nodeList.size() - 1;
      for (int ndx=0; ndx < nodeList.size(); ndx++)
      {
         curStm = nodeList.get(ndx);
         if (isLooping())
         {
            // In a looping do every statement, the last included, must be void.
            if (curStm.getDataType() != ParseTreeType.VOID)
                  throw new UnreachableCodeSemanticException(this);
         }
         else
         {
            if (ndx != lastNdx && curStm.getDataType() != ParseTreeType.VOID)
               throw new UnreachableCodeSemanticException(this);
         }
      }

      return setDataType(type);
   }
   
   /**
    * The scope is pushed only for looping forms, so 'continue' inside a naked block passes the
    * check only if an enclosing looping do exists.
    */
   @Override
   protected void parentFirstErrorCheckEnter(ParseTreeCompileContext cxt) throws SemanticException
   {
      if (isLooping())
         cxt.scopePush(ParseTreeCompileContext.Scope.ITERATIVE_DO);
   }
   
   @Override
   protected void parentFirstErrorCheckExit(ParseTreeCompileContext cxt) throws SemanticException
   {
      if (isLooping())
         cxt.scopePop();
   }

   private boolean isLooping()
   {
      return (_condition != null || _stmIncr != null);
   }
   private void analyzeStatement()
   {
      //forms recognized are:
      // * "do <<stmts>> end"   the first node is the first statement
      // * "do while cond <<stmts>> end"   first node is the WHILE node, second is the cond node, then the stmts
      // * "do until cond <<stmts>> end"   first node is the UNTIL node, second is the cond node, then the stmts
      // * "do incr <<stmts>> end"   first node is the incr node, then the stmts
      // * "do incr while cond <<stmts>> end"
      // * "do incr until cond <<stmts>> end"
      // token type 28 is the WHILE node, 29 the UNTIL node
      ParseTree left = left();
      if (left.getType() == 28)
      {
         ParseTree skipNode = left();  //the WHILE node
         _conditionType  = Condition.WHILE;
         _condition      = (ParseTree) skipNode.getNextSibling();
         _firstBodyStm   = (ParseTree) _condition.getNextSibling();
      }
      else if (left.getType() == 29)
      {
         ParseTree skipNode = left();  //the UNTIL node
         _conditionType  = Condition.UNTIL;
         _condition      = (ParseTree) skipNode.getNextSibling();
         _firstBodyStm   = (ParseTree) _condition.getNextSibling();
      }
      else if (left instanceof StmDoIncrement)
      {
         // After the increment node comes either a WHILE or UNTIL marker, followed by the
         // condition, or the first body statement directly.
         ParseTree sibling = (ParseTree) left.getNextSibling();
         if (sibling.getType() == 28)
         {
            _stmIncr = (StmDoIncrement)(left());
            ParseTree skipNode = (ParseTree) _stmIncr.getNextSibling();  //the WHILE node
            _condition      = (ParseTree) skipNode.getNextSibling();
            _conditionType  = Condition.WHILE;
            _firstBodyStm   = (ParseTree) _condition.getNextSibling();
         }
         else if (sibling.getType() == 29)
         {
            _stmIncr = (StmDoIncrement)(left());
            ParseTree skipNode = (ParseTree) _stmIncr.getNextSibling();  //the UNTIL node
            _condition      = (ParseTree) skipNode.getNextSibling();
            _conditionType  = Condition.UNTIL;
            _firstBodyStm   = (ParseTree) _condition.getNextSibling();
         }
         else
         {
            _stmIncr = (StmDoIncrement)(left());
            _firstBodyStm   = (ParseTree) _stmIncr.getNextSibling();
         }
      }
      else
      {
         _firstBodyStm = left; //the first statement in the body
      }
      // A do with no body statement is rejected here with IllegalArgumentException, not a semantic
      // exception.
      if (null == _firstBodyStm)
         throw new IllegalArgumentException("firstBodyStm may not be null");
      if (null != _condition && null == _conditionType)
         throw new IllegalArgumentException("conditionType must be supplied if condition is non-null");
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      if (!isLooping())
      {
         // A naked block runs once in its own scope and yields the value of its last non-empty statement.
         Object result = null;
         cxt.getSymbolTable().pushScope(SymbolTable.ScopeType.LocalBlock);
         try
         {
            for (ParseTree curNode = _firstBodyStm; curNode != null; curNode = (ParseTree) curNode.getNextSibling())
            {
               Object value = curNode.execSelf(cxt);
               if (!(curNode instanceof StmEmpty))
                  result = value;
            }
         }
         finally
         {
            cxt.getSymbolTable().popScope();
         }
         return result;
      }
      execLoop(cxt, _firstBodyStm, _condition, _conditionType, _stmIncr);
      return null;
   }

   /**
    * Does the actual work of the 'do' loop, executing the body of the
    * loop until looping stops.
    * @param cxt The context to use to resolve values
    * @param firstBodyStm The first statement of the loop body
    * @param condition The looping condition, if supplied
    * @param conditionType The type of the loop condition, if supplied
    * @param stmIncr The count-by value, if supplied
    * @throws EvaluationException if evaluating the loop fails
    */
   private void execLoop(ParseTreeExecutionContext cxt, ParseTree firstBodyStm, ParseTree condition, Condition conditionType, StmDoIncrement stmIncr) throws EvaluationException
   {
      StmDoIncrement.PreloopValues boundaryValues = null;
      if (null != stmIncr)
         boundaryValues = stmIncr.init(cxt);
      // WHILE is tested before every pass, including the first. UNTIL is not tested here, so an
      // UNTIL body runs at least once. The increment boundary is tested before every pass, after
      // init() ran once.
      while ((null == condition || conditionType != Condition.WHILE || condition.getBooleanValue(cxt))
            && (null == stmIncr || stmIncr.testBoundary(boundaryValues, cxt)))
      {
         boolean continueLoop = false;
         try
         {
            // The body of the loop gets its own scope
            cxt.getSymbolTable().pushScope(SymbolTable.ScopeType.LocalBlock);
            // False means a 'leave' ran; the break still goes through the finally, so the pushed
            // scope is always popped, even on an exception.
            continueLoop = executeLoopBody(cxt, firstBodyStm);
            if (!continueLoop)
               break;
         }// We have this finally because if a break is done, we still need to pop our scope off the stack
         finally
         {
            //pop our scope off the stack
            cxt.getSymbolTable().popScope();
         }
         // A naked block runs exactly once. A true UNTIL ends the loop after the body, and the
         // increment is skipped on that pass.
         if ((null == condition && null == stmIncr)
               || (null != condition && conditionType == Condition.UNTIL && condition.getBooleanValue(cxt)))
            break;
         // The increment runs after the body and the UNTIL test, before the next boundary test.
         if (null != stmIncr)
            stmIncr.increment(boundaryValues, cxt);
      }
   }

   /**
    * Executes the body of the 'do' and indicates whether to proceed with
    * looping or not.
    * @param cxt The execution context to use to resolve values
    * @return Whether or not 'do' looping processing should continue (a leave wasn't in the body). True
    * indicates normal processing; "false" indicates processing is to cease.
    * @throws EvaluationException if a statement fails, or a leave/continue occurs in a naked block
    */
   private boolean executeLoopBody(ParseTreeExecutionContext cxt, ParseTree firstBodyStm) throws EvaluationException
   {
      // just loop the nodes
      for (ParseTree curNode = firstBodyStm; curNode != null; curNode = (ParseTree) curNode.getNextSibling())
      {
         try
         {
            curNode.execSelf(cxt);
         }
         catch (LeaveEvaluationException ex)
         {
            // A naked block rethrows so an enclosing looping do can handle the leave.
            if (!isLooping())
            {
               //a naked block can't be left
               throw ex;
            }
            return false;
         }
         catch (ContinueEvaluationException ex)
         {
            //As with leave, see whether we can handle it
            if (!isLooping())
            {
               //a naked block can't continue the loop
               throw ex;
            }
            // Returning true skips the rest of the body, but execLoop still evaluates UNTIL and
            // the increment for this pass.
            return true;            
         }
      }
      return true;
   }
}
