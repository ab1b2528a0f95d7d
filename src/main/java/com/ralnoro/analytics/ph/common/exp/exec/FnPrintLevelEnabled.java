package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class FnPrintLevelEnabled extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnPrintLevelEnabled(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // The priority name is resolved through FnPrint.stringToPriority, so it accepts the same
        // exact, case-sensitive names as print, and any other name falls back to DEBUG as in print.
        String priorityArg = getArg(1).getStringValue(cxt);

        Priority priority = FnPrint.stringToPriority( priorityArg );
        if ( null == priority )
            priority = Level.DEBUG;

        Logger logger = cxt.getUserLogger();
        // The result reports whether a print at this priority would reach the user logger.
        return logger.isEnabledFor(priority);
    }
}
