package com.ralnoro.analytics.mfg.queue;

import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This interface must be implemented by a class that provides all of the
 * functionality needed for the queue GUI to operate in a particular
 * environment. Because the run time environment of the deployment should
 * already be able to determine who these things are, there is no need for the
 * queue API to have to provide solutions for retrieving this type of
 * information...especially given that the run time environment may take very
 * significant inquiries of its own in order to determine these things (e.g.
 * look them up in metadata or an ldap store or whatever is most appropriate
 * for the solution.
 */
public interface EnvironmentAdapterInterface {

    /**
     * Reports if the current user has sufficient security privileges to be
     * able to perform queueing operations for data collection jobs. This is
     * typically determined by determining if user is a member of a
     * particular group that holds assigned user roles that actually provide
     * these authorizations...or whatever other mechanism is used to ascertain
     * who is authorized to do what in the run time environment of the queue
     * server.
     * 
     * @param request
     *            the servlet request (for retrieval of current user id, etc...)
     * @return true when calling user has enough authority to use DC GUI op
     */
    public boolean isAllowedDCAccess(HttpServletRequest request)
            throws QueuingException;

    /**
     * Returns the unique user name for the current user so that this
     * component may use it when constructing user-specific session iformation
     * etc.
     * 
     * @param request
     *            the servlet request (for retrieval of current user id, etc...)
     * @return the String representation of the unique user name
     */
    public String getUserUniqueName(HttpServletRequest request)
            throws QueuingException;

    /**
     * Returns the version identifier for the queue GUI that is to be used to
     * generate user interface artifacts for the queue.
     * 
     * @param request
     *            the servlet request (for retrieval of current user id, etc...)
     */
    public String getDCVersionNumber(HttpServletRequest request)
            throws QueuingException;

    /**
     * Returns a queue client that is used to communicate with the queue
     * server...or null if it wasn't possible to generate that queue client. A
     * null result indicates an error of some kind. When null is returned the
     * DC GUI will ask the user to wait until the system comes back up
     * sometime later.
     * 
     * @param request
     *            the servlet request (for retrieval of current user id, etc...)
     */
    public QueueManagerProxy getQM(HttpServletRequest request)
            throws QueuingException;

    /**
     * Closes the user's session.
     * 
     * @param request
     *            the servlet request (for retrieval of current user id, etc...)
     * @param response
     *            the servlet response
     */
    public void closeSession(HttpServletRequest request,
            HttpServletResponse response) throws QueuingException;

}
