package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.BootStrap;
import com.ralnoro.ci.services.common.ServiceContext;

import org.apache.log4j.Logger;

/**
 * <b>Purpose:</b>
 * 
 * Parent class for utilities that require the BusinessContext to initiated. 
 * 
 * <p>
 * <b>Usage:</b>
 * 
 * Anything that uses the BusinessContext should extend and implement the
 * execute method as follows:
 * 
 * The type of instance created should match the type of the instance of the subclass.
 * 
 * <pre>
 * <code>
Client instance = new &lt;utility sub-class&gt;();
String springCtxFile = null;
String envPropFile = null;
int rc = Client.execute( instance, springCtxFile, envPropFile );
 * </code>
 * </pre>
 */
public abstract class Client {
  private static Logger logger = Logger.getLogger(Client.class);
  private static boolean sessionOpen = false;
  
  /**
   * Application implementation goes here.
   * 
   * @throws Exception Throws a generic exception if an error occurs
   * 
   */
  abstract public void execute() throws Exception;

  /**
   * Initializes the service, runs the given client, then shuts down the service.
   */
  public static final int execute(Client instance, String springCtxFile, String envPropFile) {
    // Returns 0 on success. If init or the client throws anything, Errors included, it returns -1;
    // the Throwable is logged, not rethrown.
    int rc = 0;
    try {
      BootStrap.init(springCtxFile, envPropFile);
      sessionOpen = true;
      instance.execute();
    } catch (Throwable t) {
      rc = -1;
      logger.error("Unexpected error in mainline...", t);
    } finally {
      logger.info("Shutting down the Business Context utility");
      // Runs even when BootStrap.init failed.
      shutdown();
    }

    return rc;
  }

  protected static final boolean isSessionOpen() {
    return sessionOpen;
  }

  
  private static final void shutdown() {
    sessionOpen = false;
    try {
      // Exceptions here are logged only, so they cannot replace the return code chosen in execute.
      ServiceContext.get().terminate();
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }

}
