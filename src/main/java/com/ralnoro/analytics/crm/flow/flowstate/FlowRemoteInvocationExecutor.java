package com.ralnoro.analytics.crm.flow.flowstate;

import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.lang.reflect.InvocationTargetException;

import org.springframework.remoting.support.DefaultRemoteInvocationExecutor;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationExecutor;

/**
 * This RemoteInvocationExecutor is used to log remote invocations to FlowBean.
 * The logging extends and overrides the spring remoting invocation executor
 * and logs each method call before delegating it.
 */
public class FlowRemoteInvocationExecutor extends DefaultRemoteInvocationExecutor implements RemoteInvocationExecutor
{
	/**
	 * One logging service reference per executor, used for both the debug check and the per-call
	 * log lookups.
	 */
	private final LoggingService _loggingService = LoggingService.getInstance();
	
	/**  If this value is true and log is enabled then we will log */
	private Boolean _shouldLog = Boolean.FALSE;
	
	public FlowRemoteInvocationExecutor() 
	{
		
	}

	/**
	 * flowLoggingEnabled must not be null, because shouldLog() unboxes it.
	 */
	public FlowRemoteInvocationExecutor(Boolean flowLoggingEnabled) 
	{
		this._shouldLog = flowLoggingEnabled;
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.remoting.support.DefaultRemoteInvocationExecutor#invoke(org.springframework.remoting.support.RemoteInvocation, java.lang.Object)
	 */
	@Override
	public Object invoke(RemoteInvocation invocation, Object targetObject) throws NoSuchMethodException,
																			   IllegalAccessException, 
																			   InvocationTargetException 
	{
		String methodName = null;
		if(shouldLog())
		{
			Class[] paramTypes = null;
			Object[] args = null;
			paramTypes = invocation.getParameterTypes();
			args = invocation.getArguments();
			methodName = invocation.getMethodName();
			int endIX = 0;
			SID sid = null;
			// initDiagram and initCampaign take the SID as their first argument, and all of their
			// arguments are logged. If the first argument is not a SID, endIX stays 0 and no
			// parameters are logged.
			if(methodName.equals("initDiagram") ||
				methodName.equals("initCampaign"))
			{
				if(args==null || !(args[0] instanceof SID))
				{
					
				}
				else
				{
					sid = (SID)args[0];
					endIX = args.length;
				}
					
				
			}
			else
			{
				// Every other FlowBean method is expected to end with a FlowStateID. Its SID
				// selects the log, and it is left out of the parameter lines, so 3 arguments log
				// as 2 parameters.
				FlowStateID stateID = (FlowStateID)args[args.length-1];
				sid = stateID.getSid();
				endIX = args.length-1;
			}
			
			StringBuffer stb = new StringBuffer(120);
			stb.append("FlowBean#");
			stb.append(methodName);
			stb.append(" being invoked with ");
			stb.append(endIX);
			stb.append(" parameters");
			if(args.length > 1)
			{
				stb.append(":");
			}
			// A null sid falls back to the class-level log in getLog().
			getLog(sid).debug(stb);
			for(int j=0;j<endIX;++j){
				stb.setLength(0);
				stb.append("     ");
				stb.append(paramTypes[j].getName());
				stb.append(": ");
			
				if(args[j] != null)
					stb.append(args[j].toString());
				else
					stb.append("NULL");
				getLog(sid).debug(stb);
			}//been through all paramters.
			
		}
		// The call is always delegated, whether or not logging ran. Parameters are logged before
		// the call, so they appear even if the call fails.
		return super.invoke(invocation, targetObject);
	}
	
	/**
     * Get the Log object associated with class
     */
    protected Log getLog(SID sid) 
    {
        Log log = null;
        if (sid != null) 
        {
        	log = _loggingService.getLog(sid, getClass().getName());
        }
        else 
        {
        	log = _loggingService.getLog(getClass().getName());
        }
        return log;
    }
    
	/**
     * This handles 2 conditions<br>
     *   1: log is not enabled<br>
     *   2: flow logging is disabled<br>
     */
    private boolean shouldLog()
    {
    	// Logging needs both the constructor flag and debug level on the class-level log, not the
    	// per-SID log.
    	return _shouldLog && getLog(null).isDebugEnabled();
    }
}
