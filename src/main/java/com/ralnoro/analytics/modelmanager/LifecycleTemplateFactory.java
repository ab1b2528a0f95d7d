/*
 * Turns LifecycleTemplate elements into LifecycleTemplate objects for the base factory. The base
 * factory is given a directory, a schema and the lifecycle template stylesheet name.
 */
package com.ralnoro.analytics.modelmanager;

import java.io.File;

import org.w3c.dom.Element;

/**
 * A LifecycleTemplateFactory creates lifecycle templates from
 * LifecycleTemplate definition elements.
 */
public class LifecycleTemplateFactory extends TemplateFactory {
  protected static final int MAX_ICON_SIZE = 4000;  
  
  public LifecycleTemplateFactory(File dir, File schema) {
     super(dir, schema, "lifecycleTemplate.xsl");
  }
  
  /**
   * Any other element name gives null. A LifecycleTemplate missing participants, milestones or
   * actions, or holding duplicate ids, makes the constructor throw a TemplateFactoryException,
   * which passes straight to the caller.
   */
  public Object createTemplate(Element element) throws TemplateFactoryException{
     if ("LifecycleTemplate".equals(element.getNodeName()) )
        return new LifecycleTemplate(element);
     else
        return null;
  }

     protected LifecycleTemplateFactory() {}  
}
