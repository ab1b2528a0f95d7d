/*
 * Applies one single-argument math function, chosen by the function type, to the first argument
 * read as a double. Most branches call java.lang.Math directly. Base-10 and base-2 logarithms use
 * change of base, and hyperbolic sine and cosine use their exponential definitions. The square
 * root of a negative number is logged and becomes a null result, while other functions pass Math's
 * NaN or infinite results through as they are.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

public class FnMathUnary extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

    public FnMathUnary( AbstractTreeFactory factory, CompiledTree inVal )
    {
        super( factory, inVal );
    }

    @Override
    protected double getDoubleValue( ParseTreeExecutionContext cxt ) throws EvaluationException
    {
        double retVal = 0;
        double arg = getArg( 1 ).getDoubleValue( cxt );

        if (_fnType == FunctionType.EXP)
        {
            retVal = Math.exp( arg );
        }
        else if (_fnType == FunctionType.LOG)
        {
            retVal = Math.log( arg );
        }
        else if (_fnType == FunctionType.LOG10)
        {
			// Change of base: log10(100) = log(100)/log(10) = 2, up to rounding.
			retVal = Math.log( arg ) / Math.log(10);
        }
        else if (_fnType == FunctionType.LOG2)
        {
            retVal = Math.log( arg ) / Math.log(2);
        }
        else if (_fnType == FunctionType.COS)
        {
            retVal = Math.cos( arg );
        }
        else if (_fnType == FunctionType.ARCOS)
        {
            retVal = Math.acos( arg );
        }
        else if (_fnType == FunctionType.COSH)
        {
            retVal =  cosh( arg );
        }
        else if (_fnType == FunctionType.SIN)
        {
            retVal = Math.sin( arg );
        }
        else if (_fnType == FunctionType.ARSIN)
        {
            retVal = Math.asin( arg );
        }
        else if (_fnType == FunctionType.SINH)
        {
            retVal = sinh( arg );
        }
        else if (_fnType == FunctionType.TAN)
        {
            retVal = Math.tan( arg );
        }
        else if (_fnType == FunctionType.ATAN)
        {
            retVal = Math.atan( arg );
        }
        else if (_fnType == FunctionType.TANH)
        {
            retVal = tanh( arg );
        }
        else if ( _fnType == FunctionType.SQRT )
        {
            // Instead of returning NaN, a negative argument logs an error naming the expression
            // and makes the result null.
            if ( arg < 0 )
            {
               cxt.getSystemLogger().error( "Argument to function sqrt() is negative in expression " + getExpression() );
               throw new NullValueEvaluationException( null );
            }
            else
            {
               retVal = Math.sqrt( arg );                
            }
        }
        else if( _fnType == FunctionType.CEIL )
        {
            // Ceiling and floor results return at once, without going through retVal.
            return Math.ceil( arg );
        }
        else if( _fnType == FunctionType.FLOOR || _fnType == FunctionType.TRUNC )
        {
            // TRUNC rounds toward zero: -2.7 takes ceil and gives -2.0, while 2.7 takes floor and
            // gives 2.0. FLOOR always takes floor, so -2.7 gives -3.0.
            return ( _fnType == FunctionType.TRUNC && arg < 0 ) ? Math.ceil( arg ) : Math.floor( arg );
        }
        else
        {
           // This should never happen; this class should be instantiated only for the supported functions.
           throw new RDMAssertionException( "Invalid function" );
        }

        return retVal;
    }

	private static double sinh( double arg )
	{
		// For large magnitudes Math.exp overflows to infinity, so sinh gives plus or minus
		// infinity.
		return (Math.exp( arg ) - Math.exp( -arg ))/2;
	}

	private static double cosh( double arg )
	{
		// Same as sinh but with a plus; for example, cosh(0) = (1 + 1)/2 = 1.
		return (Math.exp( arg ) + Math.exp( -arg ))/2;
	}

	private static double tanh( double arg )
	{
		// For an argument of large magnitude, the result approaches plus or minus one.
		return Math.tanh( arg );
	}
}
