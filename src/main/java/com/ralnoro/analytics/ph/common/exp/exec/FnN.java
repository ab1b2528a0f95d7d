package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

/**
 * Return N, NMISS or MISSING for a parameter list of values 
 * 
 * long dst = n.fnMissing(any)
 * long dst = n.getLongValue( { any } ) 
 * 
 *
 */
public class FnN extends FunctionCallBuiltin
{
    private static final long serialVersionUID = 1L;
    
    public FnN(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // MISSING looks at the one argument itself, so it cannot go through the traverser path
        // used by N and NMISS.
        if (_fnType == FunctionType.MISSING)
            return fnMissing(cxt);
        
        ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.False, this, cxt);
        return getLongValue(_fnType, traverser);
    }

    /**
     * Variant with ValueTraverser parameter.
     * @param fnType N or NMISS.  MISSING requires access to the arguments, so it is not supported here.
     * @param traverser supplies the values to count
     */
    protected static long getLongValue(FunctionType fnType, ValueTraverser traverser)
    {
        ArgValueVisitor visitor = new ArgValueVisitor();

        traverser.traverse(fnType, visitor, true);

        return dispatch(fnType, visitor);
    }

    private static long dispatch(FunctionType fnType, ArgValueVisitor visitor)
    {
        // Only N and NMISS reach this dispatch; any other type is rejected.
        if ( fnType == FunctionType.NMISS )
            return visitor.getNMissing();
        if ( fnType == FunctionType.N )
            return visitor.getNValues();
        
        throw new RDMAssertionException("Invalid operation");
    }
    
    /**
     * Returns 1 when the argument evaluates to null, or to a string of only spaces, and 0
     * otherwise.
     */
    protected long fnMissing(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        Object objVal = null;

        // A null argument shows up as an exception, not a null result, so it is caught and counted
        // as missing.
        try
        {
            objVal = getArg(1).execSelf(cxt);
        }
        catch (NullValueEvaluationException ex)
        {
            return 1;
        }

        // a string consisting only of blanks counts as missing
        if (objVal instanceof String)
        {
            String strVal = (String) objVal;
            
            StringCharacterIterator it = new StringCharacterIterator(strVal);

            // An empty string never enters the loop and so returns 1. Only the space character
            // counts as blank, not tabs or other whitespace.
            for (char curChar = it.first(); curChar != CharacterIterator.DONE; curChar = it.next())
            {
                if (curChar != ' ')
                    return 0;
            }

            return 1;
        }

        return 0;
    }
}
