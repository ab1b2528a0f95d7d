package com.ralnoro.ci.services.common.session;

import com.ralnoro.ci.services.common.cache.expiry.Expiry;
import com.ralnoro.ci.services.common.cache.expiry.ExpiryCallback;
import com.ralnoro.ci.services.common.cache.expiry.TimeoutAction;

import java.io.Serializable;

/**
 * Callback used by the distributed session
 * map implementation to determine how long sessions should live. 
 * 
 */
public class SessionCacheExpiry implements ExpiryCallback {
    
  @Override
  public Expiry getExpiry(String key, Serializable value) {   
    // if the value is a Boolean then we should remove it from the local
    // cache according to the default expiration
    if (value instanceof Boolean) {
      // Only Boolean values expire. Every other value gets null, meaning this callback sets no
      // expiry for it.
      return new Expiration();
    } else {
      // everything else gets no expiration
      return null;
    }
  }
  
  /**
   * Class which represents the expiration that will be used for elements in the session cache.
   * 
   * 
   */
  private static class Expiration implements Expiry {
    
    @Override
    public int getExpiration() {
      // This value is fixed for every marker. TouchSessions in SessionCacheAdmin renews it by
      // re-putting keys still in use.
      return 600;
    }
    
    @Override
    public TimeoutAction getAction() {
      return TimeoutAction.LOCAL_DESTROY;
    }
  }
}
