/*
 * Base for SAS-code functions: it turns the variables a subclass supplies into argument objects
 * and keeps an editable flag that starts as true.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.iom.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.Function_SASCodeBase;

public abstract class IFunction_SASCodeBase extends IFunction implements Function_SASCodeBase
{
    /**
     * IFunction_SAS overrides both accessors, so this field is not read there.
     */
    private boolean _editable = true;

    public IFunction_SASCodeBase(ISession session, String fullname)
    {
        this(session, null, fullname);
    }

    public IFunction_SASCodeBase(ISession session, String type, String fullname)
    {
        super(session, type, fullname);
    }

    /**
     * Builds one IArgument per variable, copying its name, description, IO type and type. A null
     * variable array gives null, and an empty one gives an empty array.
     */
    public Function.Argument[] getArguments()
    {
        Variable[] vars = getVariables();

        if (vars == null)
        {
            return null;
        }

        Function.Argument[] args = new Function.Argument[vars.length];
        for (int i = 0; args != null && i < args.length; ++i)
        {
            args[i] = new IFunction.IArgument();
            args[i].setName(vars[i].getName());
            args[i].setDescription(vars[i].getDescription());
            args[i].setIOType(vars[i].getIOType());
            args[i].setType(vars[i].getType());
        }
        return args;
    }

    public boolean isEditable()
    {
        return _editable;
    }

    protected void setEditable(boolean editable)
    {
        _editable = editable;
    }

    /**
     * Returns the variables from which the function's arguments are built.
     */
    abstract protected Variable[] getVariables();
}
