/*
 * Builds an isPrintLevelEnabled call by hand with a lower-case info argument and evaluates it for
 * a logger set to DEBUG. The tree factory makes every node return its own token text as its string
 * value, so no parser or variables are needed.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.common.exp.AbstractRuntimeTree;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;

import org.antlr.runtime.CommonToken;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

class FnPrintLevelEnabledTest
{
    /** A level name that is not one of the upper-case names is checked as DEBUG, as print logs it. */
    @Test
    void otherLevelNameIsCheckedAsDebug() throws Exception
    {
        CompiledTree call = new CompiledTree(new CommonToken(0, "isPrintLevelEnabled"));
        call.addChild(new CompiledTree(new CommonToken(0, "info")));
        // Each node the factory creates answers getStringValue with its token text, so the
        // argument evaluates to the literal info.
        AbstractTreeFactory factory = new AbstractTreeFactory()
        {
            public AbstractRuntimeTree<?> createClass(CompiledTree node)
            {
                return new ExecutableTree(this, node)
                {
                    protected String getStringValue(ParseTreeExecutionContext cxt)
                    {
                        return getText();
                    }
                };
            }
        };
        Logger logger = Logger.getLogger(FnPrintLevelEnabledTest.class);
        logger.setLevel(Level.DEBUG);

        // The argument's value comes from the node text alone, so a null symbol table is enough.
        // With the logger at DEBUG the call reports true even though info is lower-case.
        assertTrue(new FnPrintLevelEnabled(factory, call).getBooleanValue(new ParseTreeExecutionContext((SymbolTable) null, "GMT", logger)));
    }
}
