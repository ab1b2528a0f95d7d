package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.risk.common.mva.MvaBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Sets up parameters for the {@link MvaBridge} and triggers deletion of a cube.
 *
 */
public class DefaultCubeDeleter extends MvaBridge implements CubeDeleter {
  /**
   * Must be injected before deleteCube is called; it supplies the grid configuration.
   */
  private SessionHelper _sessionHelper;

  private ResourceLocator _resourceLocator;

  // Logger
  private Logger log = Logger.getLogger(DefaultCubeDeleter.class);

  /**
   * 
   * @param session
   *          Risk session
   * @param cube
   *          the cube to be deleted
   * @throws Exception 
   */
  public void deleteCube(RiskSession session, ResourceInfo cube) throws Exception {
    Properties properties = _sessionHelper.getConfiguration(session);
    
    Map<String, Object> args = new HashMap<String, Object>();
    // Add grid details to the parms list
    args.put("gridHostName", properties.getProperty("grid.host.name"));
    args.put("gridInstallDir", properties.getProperty("grid.install.dir"));
    // Host and install dir are always passed, as null if unset; these optional settings are left
    // out of args entirely when absent from the configuration.
    if (properties.containsKey("grid.reply.host")) {
      args.put("gridReplyHost", properties.getProperty("grid.reply.host"));
    }
    if (properties.containsKey("init.user")) {
      args.put("initUser", properties.getProperty("init.user"));
    }
    if (properties.containsKey("key.file")) {
      args.put("keyFile", properties.getProperty("key.file"));
    }
    
    // Add details about the cube to be deleted.
    args.put("cubePath", cube.getPathNoExtension());
    
    // The result of the "cubeDeleter" run is not taken as proof of deletion; the lookup below
    // checks it.
    execute(session, "cubeDeleter", args);
    
    // Did the cube get deleted?
    try {
      // Deletion is confirmed by looking the cube up again. Finding it means it still exists, so
      // an Exception is thrown; only UnavailableResourceException counts as success, and any other
      // lookup exception propagates.
      _resourceLocator.getResource(session, cube.getName(), cube.getType());
      log.error("Failed to delete cube " + cube.getName());
      throw new Exception();
    } catch (UnavailableResourceException e) {
      // the resource was not found - this is what we expect
    }
  }

  /**
   * Set session data helper.
   * 
   * @param helper object
   */
  public void setSessionHelper(SessionHelper helper) {
    _sessionHelper = helper;
  }

  /**
   * Set resource locator.
   * 
   * @param locator
   *          Object
   */
  public void setResourceLocator(ResourceLocator locator) {
    _resourceLocator = locator;
  }

}
