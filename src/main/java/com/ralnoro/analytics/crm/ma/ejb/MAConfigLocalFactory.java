/*
 * Provides MAConfigLocal instances. When the system property MAConfigFactory equals "test" in any
 * letter case, it returns one shared MAConfigLocalTest; otherwise it creates a new bean through
 * the local home that EJBUtil looks up.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import javax.ejb.CreateException;

public class MAConfigLocalFactory {
  private static MAConfigLocal singleton = null;
  
  public static MAConfigLocal getMAConfig() throws InfrastructureException {
    MAConfigLocal config;
    
    String prop = System.getProperty("MAConfigFactory");
    
    if (prop != null && prop.equalsIgnoreCase("test")) {
      // use local singleton implementation
      synchronized (MAConfigLocalFactory.class) {
        // Lazy creation under the class lock ensures that concurrent callers all get the same test
        // instance.
        if (singleton == null) singleton = new MAConfigLocalTest();
        config = singleton;
      }
    } else {
      try {
        MAConfigLocalHome home = (MAConfigLocalHome) EJBUtil.getEJB(MAConfigLocalHome.class);
        config = home.create();
      } catch (CreateException e){
        throw new InfrastructureException("problem acquiring task manager", e);
      } catch (CodingException e){
        throw new InfrastructureException("problem acquiring task manager", e);
      }
    }
    return config;
  }

  
}
