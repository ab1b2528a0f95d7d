/*
 * Cache expiry callback that gives SessionListItemDO values a policy of expiration 600 with
 * CACHE_DESTROY on timeout, and gives every other value no policy.
 */
package com.ralnoro.analytics.crm.spring;

import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.ci.services.common.cache.expiry.Expiry;
import com.ralnoro.ci.services.common.cache.expiry.ExpiryCallback;
import com.ralnoro.ci.services.common.cache.expiry.TimeoutAction;

import java.io.Serializable;

public class MASessionDataExpiry implements ExpiryCallback {

   private final Expiry expiry = new Expiry() {
      public int getExpiration() {
         return 600;
      }

      public TimeoutAction getAction() {
         return TimeoutAction.CACHE_DESTROY;
      }
   };

   /**
    * The same shared Expiry instance is returned for every matching value, and null is returned
    * for all other types.
    */
   public Expiry getExpiry(String key, Serializable value) {
      if (value instanceof SessionListItemDO) {
         return expiry;
      }
      return null;
   }
}
