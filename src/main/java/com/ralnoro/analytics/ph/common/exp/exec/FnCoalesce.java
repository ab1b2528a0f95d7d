/*
 * Returns the first usable argument of a coalesce call, as a number for COALESCE and as a string
 * for COALESCEC. Arguments are tried left to right, and evaluation stops at the first acceptable
 * one, so later arguments are not evaluated. If no argument qualifies, the result is a null value
 * signalled by NullValueEvaluationException.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnCoalesce extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;

   public FnCoalesce( AbstractTreeFactory factory, CompiledTree inVal )
   {
      super( factory, inVal );
   }

   @Override
   protected double getDoubleValue( ParseTreeExecutionContext cxt )
      throws EvaluationException
   {
      // Each accessor serves one function type, and reaching it with the other type is an
      // assertion failure.
      if ( _fnType != FunctionType.COALESCE )
      {
         throw new RDMAssertionException( "Invalid operation" );
      }

      for ( ExecutableTree curChild : getChildren() )
      {
         try
         {
            return curChild.getDoubleValue( cxt );
         }
         catch ( NullValueEvaluationException ex )
         {
            // Ignore nulls and keep going
         }
      }

      throw new NullValueEvaluationException( null );
   }

   @Override
   protected String getStringValue( ParseTreeExecutionContext cxt )
      throws EvaluationException
   {
      if ( _fnType != FunctionType.COALESCEC )
      {
         throw new RDMAssertionException( "Invalid operation" );
      }

      // Note: Blank strings contain only space characters and are skipped.
      for ( ExecutableTree curChild : getChildren() )
      {
         try
         {
            String curVal = curChild.getStringValue( cxt );
            // A string qualifies at its first non-space character. An empty string never enters
            // this loop and is skipped just like "   ", while tabs count as content.
            for ( int ndx = 0; ndx < curVal.length(); ndx++ )
            {
               if ( curVal.charAt( ndx ) != ' ' )
               {
                  return curVal;
               }
            }
         }
         catch ( NullValueEvaluationException ex )
         {
            // Ignore nulls and keep going
         }
      }

      // Reached only when every argument was null or blank.
      throw new NullValueEvaluationException( null );
   }
}
