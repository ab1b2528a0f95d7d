/*
 * Static helpers behind the debug JSP pages for the data pattern manager cache and the task
 * executor. A login stores the user's SID in the HTTP session, and every handler first calls
 * testSID. testSID also processes a logout request, and it forwards to index.jsp whenever no SID
 * is present. handleDebugRequest can clear or destroy cached entries, then lists each information
 * map URL with its cached flag. The monitor methods keep a TaskExecutionMonitor in the session,
 * register it for task events, and return its queued events as JSON. Other methods read or change
 * the executor's core pool size.
 */
package com.ralnoro.analytics.crm.webservices.dpdebug;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.task.ejb.ManagedThreadPoolExecutor;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class DebugCommand
{
	/**
	 * One row of the debug page: an information map URL and whether the data pattern manager
	 * reported its XML as cached.
	 */
	public static class Value
	{
		private final String _infoMapURL;
		private final boolean _cached;
	
		public Value(String URL, boolean cached)
		{
			_infoMapURL = URL;
			_cached = cached;
		}
	
		public String getURL() { return _infoMapURL; }
		public boolean isCached() { return _cached; }
	}
	
	/**
	 * Rows collected by handleDebugRequest in the order the URL list returned them.
	 */
	public static class DisplayData
	{
		private java.util.List<Value> _values = new java.util.ArrayList<Value>();
	
		public void addData(String URL, boolean cached)
		{
			_values.add(new Value(URL, cached));
		}
	
		public java.util.List<Value> getValues() { return _values; }
	}
	
	public DebugCommand()
	{
		super();
	}
	
    /**
     * Acts only when a "login" parameter is present. The role check in login requires the user to
     * be allowed the MAUseInformationMapMetadataPlugin action.
     */
    public static void handleLoginRequest(HttpSession session, HttpServletRequest request)
    {
        if (null != request.getParameter("login"))
        {
            try
            {
                SID sid = login(request.getParameter("username"),
                        request.getParameter("password"),
                        "MAUseInformationMapMetadataPlugin");
                if (null != sid)
                {
                    session.setAttribute("SID", sid);
                }
            }
            catch (Exception e) {}
        }
    }

    public static DisplayData handleDebugRequest(PageContext pageContext, HttpSession session, 
    		HttpServletRequest request)
    	throws Exception
    {
    	
    	if (!testSID(pageContext,session,request))
    	{
    		// A null return means the request was already forwarded to another page and nothing
    		// should be rendered.
    		return null;
    	}
        SID sid = (SID)session.getAttribute("SID");

        if (null != request.getParameter("monitorTasks"))
        {
            pageContext.forward("monitor.jsp");
            return null;
        }
        else
        {
        	// When both "clear" and "destroy" are present, clear is chosen. A missing "url"
        	// parameter applies the command to every entry.
        	if (null != request.getParameter("clear") ||
        	    null != request.getParameter("destroy"))
            {
        		boolean isClear = null != request.getParameter("clear");
        		executeClearOrDestroy(sid, isClear, request.getParameter("url"));
        	}
    	}
    	// The listing runs after any clear or destroy, so the page shows the cache state left by
    	// that command.
    	DisplayData rv = new DisplayData();
    	java.util.List<String> urls = getInformationMapURLs(sid);
    	if (null != urls)
    	{
	    	for (String url : urls)
	    	{
	    		// Each URL costs one more data pattern manager call to fetch its cached flag.
	    		rv.addData(url,getDPM().isXMLCached(sid,url));
	    	}
    	}

    	return rv;
    }

    public static String getMonitorEvents(PageContext pageContext, HttpSession session, HttpServletRequest request)
    	throws Exception
    {
    	if (!testSID(pageContext,session,request))
    	{
    		System.err.println("DEBUG: NOSID");
    	    // Error replies are small JSON objects, so the polling client can tell a missing login
    	    // from a missing monitor.
    	    return "{ \"error\" : \"NOSID\" }";
    	}
    	TaskExecutionMonitor tm = (TaskExecutionMonitor) session.getAttribute("monitorObject");
    	// The monitor exists only after registerMonitorEvents has run in this session.
    	if (null == tm)
    	{
    	    System.err.println("NOMONITOR - confiured one");
    	    return "{ \"error\" : \"NOMONITOR\" }";
    	}
    	return tm.toJSON();
    }

    public static String getNumExecutorThreads(PageContext pageContext, HttpSession session, HttpServletRequest request)
    	throws Exception
    {
    	if (!testSID(pageContext,session,request))
    	{
    	    // Returns an empty string when there is no SID but null when there is no executor, so
    	    // callers must handle both.
    	    return "";
    	}
    	ManagedThreadPoolExecutor executor = TaskManagerHelper.getTaskManager().getTaskExecutor();
    	if (null == executor)
    	{
    		return null;
    	}
    	return Integer.toString(executor.getThreadPoolExecutor().getCorePoolSize());
    }
    
    public static void setMonitorDebugParams(PageContext pageContext, HttpSession session, HttpServletRequest request)
    	throws Exception
    {
    	if (!testSID(pageContext,session,request))
    	{
    	    return;
    	}
    	String poolSize = request.getParameter("poolSize");
    	// A missing or non-numeric poolSize makes parseInt throw NumberFormatException before the
    	// executor is touched.
    	int ps = java.lang.Integer.parseInt(poolSize);
    	ManagedThreadPoolExecutor executor = TaskManagerHelper.getTaskManager().getTaskExecutor();
    	if (null != executor)
    	{
    		executor.updateThreadPoolSize(ps);
    	}
    }

    public static void registerMonitorEvents(PageContext pageContext, HttpSession session, HttpServletRequest request)
        	throws Exception
    {
    	if (!testSID(pageContext,session,request))
    	{
    		return;
    	}
    	// Reuses the session's monitor if one exists. Calling unregister first resets its
    	// registered flag, so the following register call registers it with the event manager
    	// again instead of doing nothing.
    	TaskExecutionMonitor tm = (TaskExecutionMonitor) session.getAttribute("monitorObject");
    	if (null == tm)
    	{
    	    tm = new TaskExecutionMonitor((SID)session.getAttribute("SID"));
    	    session.setAttribute("monitorObject",tm);
    	}
    	else
    	{
    		tm.unregister();
    	}
    	tm.register();
    }

    /*
     * The presence of SID in session from index.jsp login indicates user is logged in.
     * Otherwise, you must return to the login page again.
     */
    public static boolean testSID(PageContext pageContext, HttpSession session, HttpServletRequest request)
    	throws Exception
    {
        // Logout is handled before the SID check, so a logout request ends the session's login and
        // then forwards to index.jsp in the same call.
        if (null != request.getParameter("logout"))
        {
            logout((SID)session.getAttribute("SID"));
            session.setAttribute("SID", null);
        }
        SID sid = (SID)session.getAttribute("SID");
        if (null == sid)
        {
            pageContext.forward("index.jsp");
            return false;
        }
        return true;
    }

    /**
     * Returns null when the security manager returns no user. When roleId is given and the user is
     * not allowed that action, the new session is logged out before ApplicationException is
     * thrown, so no session is left open.
     */
    public static SID login(String username, String password, String roleId)
        throws ApplicationException, java.rmi.RemoteException
    {
        MAUser user = SecurityManagerFactory.getInstance().getSecurityManager().login(username, password);
        if (user != null)
        {
            if ((null != roleId) && !user.allowAction(roleId))
            {
                SecurityManagerFactory.getInstance().getSecurityManager().logout(user.getSessionId());
                throw new ApplicationException(roleId);
            }
            else
            {
                return user.getSessionId();
            }
        }
        else
        {
            return null;
        }
    }
        
    public static void logout(SID sid)
        throws ApplicationException, java.rmi.RemoteException
    {
        if (null == sid)
        {
            return;
        }
        SecurityManagerFactory.getInstance().getSecurityManager().logout(sid);

    }
    
    /**
     * Sends a DebugListCache command and reads the result from the command object returned by
     * executeDebugCommand, not from the one sent.
     */
    public static java.util.List<String> getInformationMapURLs(SID sid)
    	throws ApplicationException, java.rmi.RemoteException
    {
    	DataPatternManagerDebug command = new DataPatternManagerDebug.DebugListCache();
    	command = getDPM().executeDebugCommand(sid, command);
    	return (java.util.List<String>) command.getResult();
    }
    
    public static java.util.List<String> executeClearOrDestroy(SID sid, boolean isClear, String url)
    	throws ApplicationException, java.rmi.RemoteException
    {
    	DataPatternManagerDebug command = null;
    	// A null url selects the do-all form of either command.
    	boolean isDoAll = null == url;
    	if (isClear)
    	{
    		command = new DataPatternManagerDebug.DebugClearCache(url,isDoAll);
    	}
    	else
    	{
    		// Any call with isClear false, the "destroy" path, sends DebugSmashCache.
    		command = new DataPatternManagerDebug.DebugSmashCache(url,isDoAll);
    	}
    	command = getDPM().executeDebugCommand(sid, command);
    	
    	return (java.util.List<String>) command.getResult();
    }
    
    private static DataPatternManagerInterface getDPM()
        throws ApplicationException, java.rmi.RemoteException
    {
    	return DataPatternManagerFactory.getInstance().getDataPatternManager();
    }
}
