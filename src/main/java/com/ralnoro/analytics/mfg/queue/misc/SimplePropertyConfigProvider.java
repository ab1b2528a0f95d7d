/*
 * Builds the queue's property set lazily from a caller-supplied map. The first call to getPropUtil
 * checks the required keys and copies the ordinary entries. It then expands the server context and
 * thread limit into a single standalone appserver entry. The setters write through getPropUtil, so
 * setConfiguredProperties must be called before any of them; otherwise the build reads a null map
 * and throws NullPointerException.
 */
package com.ralnoro.analytics.mfg.queue.misc;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * A property config provider built from a map of configured properties.
 */
public class SimplePropertyConfigProvider extends PropertyConfigProvider {

  /**
   * When copying, this key is matched case-insensitively, but the required-key check looks it up
   * with this exact case.
   */
  private static final String PROPNAME_SERVER_THREAD_MAX = "serverThreadMax";

  /**
   * Expected to hold String keys and values; any other value type fails the cast during the build.
   */
  private Map initialProperties;

  public SimplePropertyConfigProvider() {
  }

  /**
   * Sets the configured properties from which the Queue properties are built.
   */
  public void setConfiguredProperties(Map initialProperties) {
    this.initialProperties = initialProperties;
  }

  /**
   * Sets the system user login id.
   */
  public void setSystemUserLoginId(String loginId) {
    // Triggers the lazy build on first use, so this value is put after the configured map is
    // loaded and replaces any same-named entry from it.
    getPropUtil().getRawProperties().put(
        "systemUser.loginId", loginId);
  }

  /**
   * Sets the system user password.
   */
  public void setSystemUserPassword(String password) {
    getPropUtil().getRawProperties().put(
        "systemUser.loginPassword", password);
  }

  public void setMetadataHost(String host) {
    getPropUtil().getRawProperties().put(
        "metadata.host", host);
  }

  public void setMetadataPort(String port) {
    getPropUtil().getRawProperties().put(
        "metadata.port", port);
  } 

  @Override
  protected PropertyUtil getPropUtil() {
    // The build runs once, and later calls reuse the same PropertyUtil, so changes to the
    // configured map after first access have no effect.
    if (propUtil == null) {
      setUpInitialProperties();
    }
    return propUtil;
  }
  
  @Override
  public Properties getRawProperties() {
	    return getPropUtil().getRawProperties();	  
  }
  
  private void setUpInitialProperties() {

    String[] requiredParams = {"serverContext",
        PROPNAME_SERVER_THREAD_MAX,
        "metadata.port",
        "metadata.repository",
        "metadata.authdomain",
        "queue.logLocation",
        "platform.deploymentName"
    };
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < requiredParams.length; i++) {
      // Uses an exact-case lookup, and a key mapped to null also counts as missing. With
      // serverContext and queue.logLocation absent, the message ends "parameters serverContext,
      // queue.logLocation".
      if (initialProperties.get(requiredParams[i]) == null) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(requiredParams[i]);
      }
    }
    if (sb.length() > 0) {
      throw new IllegalArgumentException(
          "Did not find required Queue configuration parameters "
              + sb.toString());
    }
    Properties configuredProps = new Properties();
    String serverContext = null;
    String serverMaxThreads = null;
    Iterator<String> keys = initialProperties.keySet().iterator();
    while (keys.hasNext()) {
      String key = keys.next();
      String value = (String) initialProperties.get(key);
      // These two keys are held back rather than copied because they feed the appserver entries
      // built below; null values of other keys are dropped.
      if (key.equalsIgnoreCase("serverContext")) {
        serverContext = value;
      } else if (key.equalsIgnoreCase(PROPNAME_SERVER_THREAD_MAX)) {
        serverMaxThreads = value;
      } else if (value != null) {
        // 'standard' Queue property
        configuredProps.put(key, value);
      }
    }

    /*
     * Set up a single standalone appserver from the configured server
     * context and thread count.
     */
    String appserverPrefix = "queue.appserver1";
    configuredProps.put(appserverPrefix,
        "Standalone");
    String appserverContext = appserverPrefix + "." +
     "serverContext";
    configuredProps.put(appserverContext, serverContext);
    String appserverForInteractive = appserverPrefix + "." +
     "isforinteractivejobs";
    configuredProps.put(appserverForInteractive, "true");
    String appserverWspsMinThreads = appserverPrefix + ".workspaceserver.minthreads";
    // The one thread limit fills min and max of both server pools, so each pool has a fixed size:
    // serverThreadMax of 8 sets all four keys to 8.
    configuredProps.put(appserverWspsMinThreads, serverMaxThreads);
    String appserverWspsMaxThreads = appserverPrefix + ".workspaceserver.maxthreads";
    configuredProps.put(appserverWspsMaxThreads, serverMaxThreads);
    String appserverStpsMinThreads = appserverPrefix + ".storedprocessserver.minthreads";
    configuredProps.put(appserverStpsMinThreads, serverMaxThreads);
    String appserverStpsMaxThreads = appserverPrefix + ".storedprocessserver.maxthreads";
    configuredProps.put(appserverStpsMaxThreads, serverMaxThreads);
    propUtil = new PropertyUtil(configuredProps);
  }
}
