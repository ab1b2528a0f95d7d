/*
 * Spring factory bean that copies a map into a Properties object once at construction and returns
 * that same instance on every getObject call, declared as a singleton.
 */
package com.ralnoro.analytics.risk.erm;

import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.FactoryBean;

public class PropertiesFactoryBean implements FactoryBean{
  Properties _properties = new Properties();
  public PropertiesFactoryBean(Map properties) {
    _properties.putAll(properties);
  }

  public Object getObject() throws Exception {
	return _properties;
  }

  public Class getObjectType() {
    return Properties.class;
  }
  public boolean isSingleton() {
    return true;
  }
}
