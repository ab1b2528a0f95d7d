package com.ralnoro.ci.services.common.session;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.messaging.CIJMSMessenger;
import com.ralnoro.ci.services.common.plugins.CIPlugin;
import com.ralnoro.ci.services.common.plugins.CIPluginService;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.SessionUtil;
import com.ralnoro.ci.services.common.util.StopWatches;
import com.ralnoro.services.user.SummaryData;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;

import flex.messaging.FlexContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

import org.apache.commons.collections.map.LRUMap;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Implementation of the session service
 * 
 */
public class SessionServiceImpl implements SessionService {
  private AuthenticationManager authenticationManager = null;
  private String trustedUserName = null;
  private String trustedUserPassword = null;
  
  /**
   * Active timeout handlers keyed by client ID. Further waits for the same
   * client are chained to the first handler and are all released by one
   * response.
   */
  private static final Map<String, WaitForTimeout> timeoutHandlers = new LRUMap(2000);

  private static final Logger logger = Logger.getLogger(SessionServiceImpl.class);
  
  /*
   * number of seconds to wait for a response
   */
  private static volatile int heartbeatTimeout = 5;

  /**
   * The heartbeat goes out on the cluster's messaging, which reaches the clients of every
   * mid-tier, so the one held by midTierId is asked as a local one is.
   */
  public boolean isRemoteClientResponsive(String sessionID, String uniqueClientID, String midTierId) throws CIException {
    return isClientResponsive(sessionID, uniqueClientID);
  }

  /**
   * Send a message to the client implicitly specified by the session ID and the
   * client identifier. The return value of this method will be true if the
   * client responds within the duration specified in
   * {@link #heartbeatTimeout} seconds or false if it does not.
   * 
   * @param sessionID The identifier of the session.
   * @param uniqueClientID the identifier of the client who should receive the
   *          test.
   * @return true if the client sent a response to the test, false if the client
   *         did not send a response or did not receive the test
   * @throws CIException if an error occurs.
   */
  public boolean isClientResponsive(String sessionID, String uniqueClientID) throws CIException {
    // With no client ID, nothing is sent and no handler is registered.
    if (null == uniqueClientID) {
      return false;
    }
 
    try {
      CIJMSMessenger messenger = CIJMSMessenger.getClientConnection();
      ObjectMessage msg = messenger.createObjectMessage();

      // set the message type
      msg.setStringProperty("CIMsgType", "SessionPing");
      msg.setStringProperty("MASessionId", sessionID);
      msg.setStringProperty("CIFlexClientId", uniqueClientID);
          
      // create the timeout handler and send the message
      WaitForTimeout wft = createTimedWait(uniqueClientID);

      // might be slow, so time it
      StopWatches.CIStopWatch timing = StopWatches.createAndStart();
      // The handler is registered before publishing, so a response arriving before waitForResponse
      // starts still releases its permit.
      messenger.publishAndDisconnect(msg);
      
      if (logger.isDebugEnabled()) {
        logger.debug("Sent 'are you alive' message to " + uniqueClientID);
      }
      
      boolean dbg = wft.waitForResponse();
      
      timing.stop();
      
      if (logger.isDebugEnabled()) {
        logger.debug(dbg + " received in " + timing.toString());
      }
      return dbg;
   
    } catch (JMSException e) {
      // request leads to exception
      logger.error("Error sending a message to " + uniqueClientID, e);
      // If publishing failed after createTimedWait, the handler stays registered until a later
      // clientResponse for this client or LRU eviction.
      return false;
    }
  }

  /**
   * Create a timeout handler and register it with the existing handlers. 
   * Multiple waits on the same client are chained together.
   * @param uniqueClientID the identifier of the client
   * @return the new timeout handler
   */
  private WaitForTimeout createTimedWait(String uniqueClientID) {
    WaitForTimeout rv = new WaitForTimeout();
    // LRUMap is not thread-safe, so every access goes through this lock. The first wait for a
    // client heads the chain, and later waits are hooked onto it until one response releases them
    // all. Handlers whose wait has already ended are dropped from the chain first.
    synchronized (timeoutHandlers) {
      WaitForTimeout wft = timeoutHandlers.get(uniqueClientID);
      if (null != wft) {
        wft = wft.prune();
      }
      if (null == wft) {
        timeoutHandlers.put(uniqueClientID, rv);
      } else {
        timeoutHandlers.put(uniqueClientID, wft);
        wft.add(rv);
      }
    }
    return rv;
  }

  /*
   * This method is called remotely by the clients on each message
   */
  public void clientResponse(String uniqueClientID) throws CIException {
    WaitForTimeout wft = null;
    synchronized (timeoutHandlers) {
      // Removing the head lets the next ping start a new chain. Waiters are released outside the
      // lock.
      wft = timeoutHandlers.remove(uniqueClientID);
    }
    // notify the waiters that the client is alive
    if (null != wft) {
      wft.acceptResponse();
    }
  }

  /**
   * Timeout handler which can be added to a chain of timeouts by the main class.
   * 
   * 
   */
  private static class WaitForTimeout {
    /**
     * Synchronize on the presence or absence of a heartbeat
     */
    private final Semaphore latch = new Semaphore(0);
    
    /**
     * The next timeout handler
     */
    private WaitForTimeout next = null;

    /**
     * Set once the wait has ended
     */
    private volatile boolean done = false;

    /**
     * Drop handlers whose wait has ended from this chain.
     * @return the first handler of the chain still waiting, or null if none is
     */
    private WaitForTimeout prune() {
      if (null != next) {
        next = next.prune();
      }
      return done ? next : this;
    }
    
    /**
     * Wait for a signal from the client or a timeout.
     * @return true if a client signaled us with its response, false if no
     *         response arrived in time
     */
    public boolean waitForResponse() {
      try {
        int i = 0;
        do {
          // Waits in one-second slices and rereads the volatile timeout each time, so
          // setHeartbeatTimeout affects waits in progress. The count starts at 0, so a timeout of
          // 5 gives at most 5 seconds, and any value of 1 or less gives one second.
          if (latch.tryAcquire(1, TimeUnit.SECONDS)) {
            return true;
          }
          i++;
        } while (i < heartbeatTimeout);
      } catch (Exception e) {
        // no accept message at all
        if (e instanceof InterruptedException) {
          Thread.currentThread().interrupt();
        }
      } finally {
        done = true;
      }
      // An interrupt ends the wait early and counts as no response.
      return false;
    }

    /**
     * Indicate that the client responded
     */
    public void acceptResponse() {
      // Each waiter in the chain gets its own permit, released recursively down the list.
      latch.release();
      if (null != next) {
        next.acceptResponse();
      }
    }

    /**
     * Add a new action to this timeout (i.e. to the linked list if this is not the
     * first timeout for the client ID)
     * @param wft the timeout to add
     */
    public void add(WaitForTimeout wft) {
      if (null == next) {
        next = wft;
      } else {
        // The new handler is inserted right after this one and takes over the rest of the chain.
        // Order does not matter, since one response releases them all.
        wft.add(next);
        next = wft;
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ci.services.common.services.SessionService#getNumberOfClientSessions()
   */
  public int getNumberOfClientSessions() throws CIException {
    // Returns zero outside a Flex request, where no Flex session is bound.
    if (FlexContext.getFlexSession() != null) {
      return CollectionUtil.nonNullList(FlexContext.getFlexSession().getFlexClients()).size();
    } else {
      return 0;
    }
  }

  /**
   * Set the timeout on clients responding to messages.
   * 
   * @param timeout the new timeout in seconds.
   * @throws CIException declared for callers of the service
   */
  public static void setHeartbeatTimeout(int timeout) throws CIException {
    // Static, so one value is shared by all instances and by waits already running.
    heartbeatTimeout = timeout;
  }

  /**
   * Verify the specified username, password, and domain using a trusted user to
   * do the actual check. This will use the authentication provider.
   * 
   * @param username the username that is attempting to login
   * @param password the password of the user attempting to login
   * @param domain the domain name of the server in that can authenticate the user
   * @throws CIException if verification fails for any reason.
   */
  public void verifyCredentials(String username, String password, String domain) throws CIException {
    // The domain is ignored.
    SpringSecurityContextFactory securityContextFactory = new SpringSecurityContextFactory();
    securityContextFactory.setAuthenticationManager(authenticationManager);
    // raises exception if the trusted user is not valid
    SecurityContext sc = securityContextFactory.newSecurityContext(trustedUserName, trustedUserPassword, false);
    // The caller's context is restored on this thread on return, whether or not the second
    // check throws.
    SecurityContext previous = SecurityContextHolder.getContext();
    SecurityContextHolder.setContext(sc);    
    try {
      // to validate the input credentials we perform the same operation with the credentials provided
      securityContextFactory.newSecurityContext(username, password, false);
    } finally {
      SecurityContextHolder.setContext(previous);
    }
  }

 
  public void setTrustedUserName(String name) {
    this.trustedUserName = name;
  }


  public void setTrustedUserPassword(String password) {
    this.trustedUserPassword = password;
  }

  @Autowired
  public void setAuthenticationManager(AuthenticationManager manager) {
    this.authenticationManager = manager;
  }
  
  public void logout() throws CIException {
    if (logger.isDebugEnabled()) { 
      logger.debug("Logout called for " + SessionUtil.getSASSession(SecurityContextHolder.getContext()));
    }
    // Run all plug-ins for session destroy
    // Informs plug-ins that a CI client has logged out, plugins should do clean-up
    List<CIPlugin> listeners = CIPluginService.getLicensedPlugins();
    // Each plugin is called in its own try, so one failure is logged and the rest are still
    // informed. Null entries are skipped.
    for (CIPlugin listener: listeners) {
      if (null == listener) {
        continue;
      }
      try {
        listener.sessionDestroyed();
      } catch (Throwable safetyNet) {
        logger.error("Error while informing " + listener.getName() + " about the logout of session " + SessionUtil.getSASSession(SecurityContextHolder.getContext()) + ":", safetyNet);
      }
    }
  }

  /**
   * Informs CI Plugins about the login, calls "getCapabilities" so
   * they can set their own properties for the session.
   * @param clientIdentifier The client software to inform about
   * @return The SAS Session ID associated with this login
   */
  public String login(String clientIdentifier) {
    // Paired with clear in the finally block, so the state is dropped even when logging or a
    // plugin throws.
    CookieCutter.init();
    try {
      if (logger.isDebugEnabled()) { 
        logger.debug("Login(" + clientIdentifier + ") called for " + SessionUtil.getSASSession(SecurityContextHolder.getContext()));
      }
      // informs all plug-ins for the session to set the required client properties
      List<CIPlugin> listeners = CIPluginService.getLicensedPlugins();
      // A plugin failing getCapabilities is logged and does not stop the login.
      for (CIPlugin listener: listeners) {
        try {
          listener.getCapabilities();
        } catch (Throwable t) {
          logger.error("Error getting capabilities in login(" + clientIdentifier + ") for " + SessionUtil.getSASSession(SecurityContextHolder.getContext()), t);
        }
      }
      // plugins have been informed by now
      return SessionUtil.getSASSession(SecurityContextHolder.getContext());
    } finally {
      CookieCutter.clear();
    }
  }

  public void preLogin() {
    if (logger.isDebugEnabled()) { 
      logger.debug("preLogin() called for " + SessionUtil.getSASSession(SecurityContextHolder.getContext()));
    }
  }

  public SummaryData getSummaryData() {
    try {
      return ServiceContext.get().getUserService().getSummaryData(false);
    } catch (Exception e) {
      // CIException must be unchecked, since this method declares nothing. Any failure, including
      // a missing ServiceContext, is wrapped.
      throw new CIException(e);
    }
  }
}
