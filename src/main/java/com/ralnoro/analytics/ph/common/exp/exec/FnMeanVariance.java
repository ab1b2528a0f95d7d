/*
 * Computes a mean or variance statistic over the function's arguments. The arguments are walked as
 * doubles by ArgValueTraverser and fed to ArgValueMeanVisitor, which produces the result for the
 * function type. The static helper receives the traverser as a parameter and maps traversal
 * failures to a zero or null result.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.HarmeanNegativeArgEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnMeanVariance extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;

   public FnMeanVariance( AbstractTreeFactory factory, CompiledTree inVal )
   {
      super( factory, inVal );
   }

   @Override
   protected double getDoubleValue( ParseTreeExecutionContext cxt ) 
       throws EvaluationException
   {
       ArgValueTraverser traverser = new ArgValueTraverser( ValueTraverser.ValuesAreDouble.True, this, cxt );
       return getDoubleValue( _fnType, traverser );
   }

   protected static double getDoubleValue( FunctionType fnType, ValueTraverser traverser )
   {
       ArgValueVisitor visitor = new ArgValueMeanVisitor();

       try
       {
          // harmean and geomean report unusable arguments with an IllegalArgumentException
          traverser.traverse( fnType, visitor, false );
       }
       catch( IllegalArgumentException ex )
       {
           // Other function types rethrow, so only the harmonic and geometric means turn this
           // failure into 0.
           if (fnType != FunctionType.HARMEAN && fnType != FunctionType.GEOMEAN)
           {
               throw ex;
           }
           return 0;
       }
       catch( HarmeanNegativeArgEvaluationException ex )
       {
          // A negative harmonic-mean argument gives a null result instead of a value.
          throw new NullValueEvaluationException( null );
       }

       // The visitor filled during traversal produces the statistic for the function type.
       return visitor.getValue( fnType );
   }
}
