/*
 * Writes a string argument to the execution context's user logger at a log4j level. With one
 * argument that value is logged at DEBUG. With two, the first names the level and the second is
 * the message. The message argument is evaluated only when the logger is enabled for the chosen
 * level, so a disabled level skips its evaluation entirely. stringToPriority is also used by
 * FnPrintLevelEnabled, so both functions accept the same level names.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class FnPrint extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnPrint(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected void getVoidValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // A second argument shifts the layout: argument 1 becomes the level name and argument 2
        // the message.
        boolean hasPriorityArg = null != getOptionalArg(2);
        Priority priority = Level.DEBUG;
        if ( hasPriorityArg )
        {
            String priorityArg = getArg(1).getStringValue(cxt);
            Priority trialPriority = stringToPriority( priorityArg );
            // An unknown name such as "info" in lowercase maps to null and leaves the level at
            // DEBUG.
            if ( null != trialPriority )
                priority = trialPriority;   // if not in list of technical priorities, use default instead ...
        }
        
        Logger logger = cxt.getUserLogger();
        // Checking first avoids evaluating the message when it would be discarded.
        if ( logger.isEnabledFor(priority) )
        {
            ExecutableTree argNode = hasPriorityArg ? getArg(2) : getArg(1);
            String value = argNode.getStringValue( cxt );
            logger.log( priority, value );
        }
    }

    /**
     * Matching is exact and case-sensitive; any other name returns null.
     */
    protected static Priority stringToPriority( String arg )
    {
        if ( arg.equals( "TRACE" ) )
            return Level.TRACE;
        if ( arg.equals( "DEBUG" ) )
            return Level.DEBUG;
        if ( arg.equals( "INFO" ) )
            return Level.INFO;
        if ( arg.equals( "WARN" ) )
            return Level.WARN;
        if ( arg.equals( "ERROR" ) )
            return Level.ERROR;
        if ( arg.equals( "FATAL" ) )
            return Level.FATAL;
        
        return null;
    }
}
