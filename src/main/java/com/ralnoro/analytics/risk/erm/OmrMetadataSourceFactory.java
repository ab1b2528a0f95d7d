/*
 * Spring factory bean that turns the properties given to its constructor into a metadata source
 * through MetadataSourceFactory, declaring the product type as MetadataSourceInterface. Reporting
 * itself as a singleton lets Spring call getObject once and reuse the result.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.services.deployment.MetadataSourceFactory;
import com.ralnoro.services.deployment.MetadataSourceInterface;

import java.util.Properties;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.core.io.support.PropertiesLoaderSupport;

public class OmrMetadataSourceFactory implements FactoryBean
{
  private Properties _props;

  public OmrMetadataSourceFactory(Properties props){
    _props = props;
  }

  /**
   * Empty; the injected value is accepted but not stored.
   */
  public void setPropertiesLoaderSupport(PropertiesLoaderSupport support) {}		
  public Object getObject() throws Exception {
    return MetadataSourceFactory.newMetadataSource(_props);
  }
  public boolean isSingleton() {
    return true;
  }
  public Class getObjectType() {
    return MetadataSourceInterface.class;
  }
}
