package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmp.iom.Variable;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.Function_SASCodeBase;

/**
 * Base for SAS-code functions. Arguments are built from the variables the subclass supplies.
 */
abstract public class IFunction_SASCodeBase extends IFunction implements Function_SASCodeBase
{
    /**
     * Functions are editable until setEditable(false) is called.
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

    @Override
	public Function.Argument[] getArguments()
    {
    	Variable vars[] = getVariables();
    	// A null from getVariables() gives null, not an empty array. An empty array gives no
    	// arguments.
    	if(vars == null)
    		return null;
    	Function.Argument args[] = new Function.Argument[vars.length];
    	for(int i = 0; args != null && i < args.length; i++)
    	{
    		// Each variable is copied field by field into a new argument object.
    		args[i] = new IFunction.IArgument();
    		args[i].setName(vars[i].getName());
    		args[i].setDescription(vars[i].getDescription());
    		args[i].setIOType(vars[i].getIOType());
    		args[i].setType(vars[i].getType());
    	}
    	return args;
    }
    
    /**
     * Indicates if the function in this CMP can be edited. 
     * @return true if the function in this CMP can be edited, false otherwise
     */ 
    @Override
	public boolean isEditable()
    {
        return _editable;
    }

    /**
     * Sets the status for the editable flag of this CMP function
     * @param editable if true allows functions within this CMP to be edited
     */
	protected void setEditable(boolean editable)
    {
        _editable = editable;
    }

    abstract protected Variable[] getVariables();
}
