/*
 * Backs a cache debug page. handleLoginRequest logs a user in through the security manager and
 * stores the returned SID in the session under "SID". On each later request, handleDebugRequest
 * handles a logout, forwards to index.jsp when no SID is stored, and runs a clear or destroy
 * command when asked. It then returns the cached information map URLs for display. Every cache
 * operation wraps a DataPatternManagerDebug command object, passes it with the SID to
 * executeDebugCommand, and reads its result from the command that comes back.
 */
package com.ralnoro.analytics.crm.webservices.dpdebug;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class DebugCommand {
    public static class DisplayData {
        /**
         * Stays null until handleDebugRequest assigns it directly from the outer class, since
         * there is no setter.
         */
        private List<String> _infoMapURLs = null;
        
        public List<String> getInfoMapURLs() {
            return _infoMapURLs;
        }
    }
    
    /**
     * Executes a login request if we got a parameter of name login.
     * @param session The session 
     * @param request The current request
     */
    public static void handleLoginRequest(HttpSession session, HttpServletRequest request) {
        if(null != request.getParameter("login"))
        {
            // Any failure, including the ApplicationException thrown for a rejected role, is
            // swallowed, so the session's "SID" attribute is left unchanged.
            try {
                SID sid = DebugCommand.login(request.getParameter("username"), request.getParameter("password"), "MAUseInformationMapMetadataPlugin");
                if(null != sid)
                {
                    session.setAttribute("SID", sid);
                }
            } 
            catch (Exception ae) {
            }
        }
    }
    
    /**
     * Processes a debug request.
     * @param pageContext The page context.
     * @param session The session.
     * @param request The request
     * @return The display data.
     */
    public static DisplayData handleDebugRequest(PageContext pageContext, HttpSession session, HttpServletRequest request) throws Exception {
        // Handle a logout request.
        if(null != request.getParameter("logout"))
        {
            // logout returns early on a null SID, so a logout request with no stored SID only
            // clears the attribute.
            DebugCommand.logout((SID)session.getAttribute("SID"));
            session.setAttribute("SID", null);
        }
        
        // If not logged in then forward to the login page.
        if(null == session.getAttribute("SID"))
        {
            // Returning null after forwarding means callers must treat a null result as "not
            // logged in".
            pageContext.forward("index.jsp");
            return null;
        }
        
        if(null != request.getParameter("clear") || null != request.getParameter("destroy"))
        {
            // When both clear and destroy are present, clear wins.
            boolean isClear = null != request.getParameter("clear");
            executeClearOrDestroy((SID)session.getAttribute("SID"), isClear, request.getParameter("url"));
        }
        
        DisplayData rv = new DisplayData();
        rv._infoMapURLs = getInformationMapURLs((SID)session.getAttribute("SID"));
        
        return rv;
    }
    
    public static SID login(String username, String password, String roleId) throws ApplicationException, RemoteException
    {
        // First, the user wants to login. Do so.
        MAUser user = SecurityManagerFactory.getInstance().getSecurityManager().login(username, password);
        if (user != null)
        {
            // A null roleId skips the permission check, so any user the security manager accepts
            // gets a SID.
            if (null != roleId)
            {
                // Validate that we can "do something".
                if (!user.allowAction(roleId))
                {
                    // Nope, we are rejected, log out and throw up.
                    SecurityManagerFactory.getInstance().getSecurityManager().logout(user.getSessionId());
                    // The server session is ended before throwing, so a rejected user leaves no
                    // open session behind.
                    throw new ApplicationException(roleId);
                }
            }
            return user.getSessionId();
        }
        return null;
    }
    
    public static void logout(SID sid) throws ApplicationException, RemoteException
    {
        if(null == sid) return;
        SecurityManagerFactory.getInstance().getSecurityManager().logout(sid);
    }
    
    public static List<String> getInformationMapURLs(SID sid) throws ApplicationException, RemoteException {
        DataPatternManagerDebug command = new DataPatternManagerDebug.DebugListCache();
        // The result is read from the command that executeDebugCommand returns, not the one passed
        // in, hence the reassignment.
        command = getDPM().executeDebugCommand(sid, command);
        return (List<String>)command.getResult();
        
    }
    
    public static List<String> executeClearOrDestroy(SID sid, boolean isClear, String url) throws ApplicationException, RemoteException {
        DataPatternManagerDebug command = null;
        // A missing url parameter applies the command to every entry; for example, clear without
        // url builds DebugClearCache(null, true).
        boolean isDoAll = (null == url);
        if(isClear)
        {
            command = new DataPatternManagerDebug.DebugClearCache(url, isDoAll);
        }
        else
        {
            command = new DataPatternManagerDebug.DebugSmashCache(url, isDoAll);
        }

        command = getDPM().executeDebugCommand(sid, command);
        // handleDebugRequest ignores this list and fetches the URL list again afterwards.
        return (List<String>)command.getResult();
    }
    
    /**
     * Asks the factory for the manager on each call instead of keeping it in a field.
     */
    private static DataPatternManagerInterface getDPM() throws ApplicationException, RemoteException {
        return DataPatternManagerFactory.getInstance().getDataPatternManager();
    }
}
