package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EnumArgumentInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Represents the execution of a logical function that determines if a specified logging level is enabled 
 * for the user logger.
 *
 */
public class FnPrintLevelEnabled extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;

   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   public FnPrintLevelEnabled(Token tok)
   {
      super(tok);
   }
   
   //------------------------------------------------------------------------
   // FunctionCallBuiltin implementation 
   //------------------------------------------------------------------------
   @Override
   protected void doFunctionCompileValidation(ParseTreeCompileContext cxt)throws SemanticException 
   {
      //verify if the first argument is a logging level string, i.e TRACE, DEBUG, INFO, etc so
      //we can make it a compile time exception if it's not.
      ParseTree priorityNode = left();
      // Only a literal level can be checked at compile time; a level produced by any other
      // expression is converted only at run time.
      if (priorityNode instanceof LiteralString) {
         // A literal string needs no execution context, so null is passed here.
         String priorityArg = priorityNode.getStringValue(null);
         Priority priority = FnPrint.stringToPriority(priorityArg);
         if (null == priority) {
            // Reported as argument 1, with the list of accepted level names.
            throw new EnumArgumentInvalidSemanticException(priorityNode, 1, priorityArg,
                  "TRACE | DEBUG | INFO | WARN | ERROR | FATAL");
         }
      }
   }
   
   @Override
   protected boolean getBooleanValue( ParseTreeExecutionContext cxt ) throws EvaluationException
   {
      //convert logging level string to priority
      String priorityArg = left().getStringValue(cxt);
      // The level is converted on every call because the argument need not be a literal.
      Priority priority = FnPrint.stringToPriority(priorityArg);
      if (null == priority) {
         priority = Level.DEBUG;
      }
      //get user logger
      Logger logger = cxt.getUserLogger();
      //Return indication if the priority has been enabled for the user logger
      return logger.isEnabledFor(priority);
   }
}
