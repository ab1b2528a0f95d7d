package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.util.Calendar;
import java.util.List;

/**
 * String dst = fnToString(any)
 * 
 * null values become ".", lists become "{ a b ... }", calendars are formatted as local XML time.
 *
 */
public class FnToString extends FunctionCallBuiltin
{
    private static final long serialVersionUID = 1L;

    public FnToString(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        ExecutableTree argNode = getArg(1);
        Object argObj = null;
        // A null argument arrives as NullValueEvaluationException. It is caught so that argObj
        // stays null and anyToString yields ".".
        try
        {
            argObj = argNode.execSelf( cxt );
        }
        catch( NullValueEvaluationException ex )
        {
            // if we get this exception, we deal with it here (return "."),
            // so any null value (including one in argNode.execSelf()) should produce "."
        }
        return anyToString( argObj );
    }
    
    private String anyToString( Object arg )
    {
        if ( null == arg )
            return ".";

        // Lists are formatted recursively, e.g. [1, [2, null]] becomes "{ 1 { 2 . } }" and an
        // empty list becomes "{ }".
        if ( arg instanceof List )
        {
            StringBuffer buf = new StringBuffer();
            buf.append( "{" );
            for ( Object curObj : (List<?>)arg )
                buf.append( " " + anyToString(curObj) );
            buf.append( " }" );
            return buf.toString();
        }

        return scalarToString(arg);
    }
    
    private String scalarToString( Object arg )
    {
        // Calendars go through TimeUtilities; every other scalar uses its own toString.
        if ( arg instanceof Calendar )
            return TimeUtilities.formatXMLTimeLocal( (Calendar)arg );

        return arg.toString();
    }
}
