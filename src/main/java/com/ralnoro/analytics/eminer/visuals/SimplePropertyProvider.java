/*
 * Implements PropertiesBean as a plain holder that returns the property map and descriptor array
 * it was built with. The descriptors are either passed in directly or loaded by Utility from an
 * XML file, resolved against this class and read with VisualUtilities.RB.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;

import java.util.Map;

public class SimplePropertyProvider
implements PropertiesBean
{
  private Map _properties;
  private PropertyDescriptor[] _descriptors;

  public SimplePropertyProvider(Map properties,PropertyDescriptor[] descriptors)
  {
    _properties = properties;
    _descriptors = descriptors;
  }

  public SimplePropertyProvider(Map properties,String xmlFile)
  {
    _properties = properties;
    _descriptors = Utility.loadPropertyDescriptors((Class)SimplePropertyProvider.class,xmlFile,VisualUtilities.RB);
  }

  public Map getProperties()
  {
    return _properties;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return _descriptors;
  }

}
