package com.ralnoro.analytics.mfg.queue;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

/**
 * This interface defines all of the necessary methods that a Queue
 * application needs in order to access platform services specific to a
 * particular run-time environment. Typically this is just a matter of
 * asking platform services for such access.
 */
public interface PlatformServiceProviderInterface {

    /**
     * This method returns true when the initializePlatformServiceAccess
     * method ran correctly and platform services have been started.
     * 
     * @return true when platform service access has been initialized
     */
    boolean isInitialized();

    /**
     * Does whatever it takes to set up access to platform services so that
     * the queue that relies on the platform services actually has them
     * available at the time of engine start.
     */
    void initializePlatformServiceAccess();

    /**
     * Returns the user service that this queue should use to resolve user
     * identifying information. In particular this method must return a
     * non-null service or the getPublishUserContext() call will fail and
     * eventlog publishing will fail to run.
     * 
     * @return the UserService
     * @exception the implementation must provide a legitimately running user
     *            service.
     */
    UserServiceInterface getUserService();

    /**
     * Returns the session service to be used by the queue when it needs to
     * extract authorization info from the system.
     * 
     * @return the SessionService
     */
    SessionServiceInterface getSessionService();

    /**
     * Returns the information service to be used by the queue when it needs to
     * lookup and satisfy requests for information about Application Servers made by 
     * administrators/operators of job servers in the environment.
     * 
     * @return the InformationService that is hopefully running...or null if
     *         it isn't running.
     */
    InformationServiceInterface getInformationService();

    /**
     * Returns a UserContext that represents the user account used to actually
     * publish events to the event log queue. This is
     * simply the "auth token" that gets used for the event log flush when
     * writing.
     * 
     * @return a UserContext instance that may be used for publishing
     */
    UserContextInterface getPublishUserContext();

}
