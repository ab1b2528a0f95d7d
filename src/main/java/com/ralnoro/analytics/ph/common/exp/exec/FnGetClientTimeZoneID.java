/*
 * Returns the client time zone ID held by the execution context as a string, without evaluating
 * any arguments.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;

public class FnGetClientTimeZoneID extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

	public FnGetClientTimeZoneID( AbstractTreeFactory factory, CompiledTree inVal )
	{
		super( factory, inVal );
	}

	@Override
	protected String getStringValue( ParseTreeExecutionContext cxt )
	{
		return cxt.getClientTimeZoneID();
	}
}
