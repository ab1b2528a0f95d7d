package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FormattedWriter;

/**
 * Serves as a runtime representation for date-time literals.
 */
public class LiteralDate extends DS2TranslationTree
{
    // The quoted DS2 representation, e.g. '2007-12-03'
    private String _val;
    
    public LiteralDate (AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
        
        // _val holds the upper-cased, single-quoted literal, and it also replaces the node text.
        _val = getStringLiteral(inVal.getText());

        setText(_val);
    }

    /**
     * @see DS2TranslationTree#exec
     */
    @Override 
    public String exec (ParseTreeContext cxt)
    {
        return _exec("_NEW_");
    }

    /**
     * @see DS2TranslationTree#execForAssignmentRHS
     */
    @Override
    public AssignmentRHSResult execForAssignmentRHS (ParseTreeContext cxt, LValue lhs)
    {
        String newCall;
        if (lhs.isGlobal())
        {
            // Need the global symtable
            newCall = "_NEW_ [this]";
        }
        else
        {
            newCall = "_NEW_";
        }

        return new AssignmentRHSResult(_exec(newCall), false);
    }

    /**
     * @see DS2TranslationTree#execForAssignmentRHS
     */
    @Override
    public AssignmentRHSResult execForAssignmentRHS (ParseTreeContext cxt, ParseTreeType expectedType)
    {
        // With no target variable available, the global form is always used.
        return new AssignmentRHSResult(_exec("_NEW_ [this]"), false);
    }

    /**
     * Return the DS2 conversion function that should be called with the given DS2 string.
     */
    private String _exec (String newCall)
    {
        // e.g. "2007-12-03"d
        // translated as "tap_datetime('2007-12-03', _context.getClientTimeZoneID())"

        String [] ctorArgs;
        // The client time zone is passed only when a context exists, as set through
        // setContextAvailable.
        if (_contextAvailable)
        {
            ctorArgs = new String [] { _val, getClientTimeZoneID() };
        }
        else
        {
            ctorArgs = new String [] { _val };
        }
        
        return newCall + " " + DS2FormattedWriter.getMethodCall(null, "tap_datetime", ctorArgs);        
    }

    private String getStringLiteral(String inVal)
    {
        // Source is "2007-12-03"d or '2007-12-03'd
        // Result is '2007-12-03'
        String retVal = inVal.toUpperCase();
        retVal = retVal.substring(1); // get rid of beginning quote.
        
        int trailingLength;
        // The first character is dropped without checking which quote it was. Only a quote
        // followed by D or DT is accepted.
        if (retVal.endsWith("'DT") || retVal.endsWith("\"DT"))
        {
            trailingLength = 3;
        }
        else if (retVal.endsWith("'D") || retVal.endsWith("\"D"))
        {
            trailingLength = 2;
        }
        else
        {
            throw new RDMAssertionException("Invalid DateTime literal: " + inVal);
        }
        
        // Example: "2007-12-03"d becomes 2007-12-03"D after the first cut, drops 2 trailing
        // characters, and ends as '2007-12-03'.
        retVal = retVal.substring(0, retVal.length() - trailingLength); // get rid of ending quote and 'd.
        retVal = "'" + retVal + "'"; // add ending quote and begin quote.
        return retVal;
    }

    protected static String getClientTimeZoneID ()
    {
        return DS2FormattedWriter.getMethodCall("_context", "getClientTimeZoneID");
    }
}
