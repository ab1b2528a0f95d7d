package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.cache.listener.UpdateEventListener;
import com.ralnoro.ci.services.common.environment.EnvironmentDataConverter;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;
import com.ralnoro.ci.services.common.log.ServiceLogger;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.Map;

/**
 * This bean caches environment data, updates it on environment change events
 * and provides an accessor for that data.
 */
  public class EnvironmentBean
  extends LogAwareBean
  implements UpdateEventListener
{
  /**
   * Volatile so that a reference replaced by the listener thread is seen by readers on other
   * threads. It is never null, because the constructor sets it and updates ignore null.
   */
  private volatile EnvironmentDataDO cachedEnvironment;
  
  public EnvironmentBean() 
  {
    cachedEnvironment = new EnvironmentDataDO();
    EnvironmentDataServiceImpl environmentService = new EnvironmentDataServiceImpl();
    // Registered during construction, so remote environment changes reach updatedItem from this
    // point on.
    environmentService.registerForEnvironmentChanges(this);
  }
  
  /**
   * For testing purposes only
   */
  public static EnvironmentBean createJUnitEnvironmentBean()
  {
    return new EnvironmentBean();
  }
  
  /**
   * Caches the given environment data and updates the thread pool sizes
   * according to it.
   * 
   * @param edo environment data to use
   */
  public void updateCachedEnvironmentData(EnvironmentDataDO edo) 
  {
    if (null != edo) {
      // The cache is replaced before the pools are resized, so a failing resize still leaves the
      // new data cached.
      cachedEnvironment = edo;
      WebAppContext.getTaskManagerBean().getTaskExecutor().updateThreadPoolSize(edo.getExecutionThreads());
      WebAppContext.getBoundedJMSExecutor().updateThreadPoolSize(edo.getMaxFlowJMS());
    }
  }
  
  /**
   * get the cached environment data stored on THIS JVM
   * 
   * @return the environment data held by this JVM
   */
  @NonNull
  public EnvironmentDataDO getCachedEnvironmentData() 
  {
    // Returns the shared instance itself, not a copy.
    return cachedEnvironment;
  }
  
  @Override
  public void updatedItem(String key, Serializable oldValue, Serializable newValue, boolean originRemote) 
  {
    // Only changes from a remote origin are applied here. Local changes and removals, where
    // newValue is null, are not applied through this path.
    if (originRemote && newValue != null) {
      @SuppressWarnings("unchecked")
      Map<String, Object> envData = (Map<String, Object>) newValue;
      try {
        EnvironmentRecord eRecord = new EnvironmentRecord();
        eRecord.setEnvironmentData(envData);
        EnvironmentDataDO envDO = (EnvironmentDataDO) EnvironmentDataConverter.create(eRecord, EnvironmentDataDO.class, "MA");
        updateCachedEnvironmentData(envDO);
        ServiceLogger.instance().setTraceLevel(envDO.getDebugMessageLevel()); /* set the ServiceLogger trace level */
        getLog().debug("EnvironmentBean: environment data update event received.");
      } catch (Exception e) {
        // Failures are logged at error level. The previous cached data stays in place unless
        // the failure came after the cache assignment.
        getLog().error("EnvironmentBean: error processing environment data update: " + e.getMessage(), e);
      }
    }
  }

  @Override
  public String getListenerName() 
  {
    return "MAEnvironmentCacheListener";
  }
}
