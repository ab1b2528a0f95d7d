package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractRuntimeTree;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

/**
 * Base for nodes that translate a compiled expression tree into DS2 source text, which exec
 * returns.
 */
public abstract class DS2TranslationTree extends AbstractRuntimeTree<DS2TranslationTree>
{
    protected boolean _contextAvailable;

    public DS2TranslationTree (CompiledTree inVal)
    {
        super(inVal);
    }

    public DS2TranslationTree (AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    abstract public String exec (ParseTreeContext cxt);

    /**
     * Propagate the _contextAvailable flag to child nodes
     *
     * @param val true if the context is available
     */
    public void setContextAvailable (boolean val)
    {
        // The whole subtree gets the same flag. LiteralDate reads it to decide whether to pass the
        // client time zone.
        _contextAvailable = val;
        for (DS2TranslationTree curNode: getChildren())
        {
            curNode.setContextAvailable(val);
        }
    }

    /**
     * Default implementation of execForAssignmentRHS returns just the result of the exec method
     *
     * @param cxt the parse tree context
     * @param lhs the left hand side of the assignment
     * @return AssignmentRHSResult
     */
    public AssignmentRHSResult execForAssignmentRHS (ParseTreeContext cxt, LValue lhs)
    {
        // false means only the right-hand value was produced, so the caller still writes the
        // assignment (see OpAssignment).
        String result = exec(cxt);
        return new AssignmentRHSResult(result, false);
    }

    /**
     * Default implementation of execForAssignmentRHS returns just the result of the exec method
     *
     * @param cxt the parse tree context
     * @param expectedType the type of the RHS expected by the LHS
     * @return AssignmentRHSResult
     */
    public AssignmentRHSResult execForAssignmentRHS (ParseTreeContext cxt, ParseTreeType expectedType)
    {
        String result = exec(cxt);
        return new AssignmentRHSResult(result, false);
    }
}
