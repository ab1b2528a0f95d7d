/*
 * Lazily builds a single process-wide Spring application context from a classpath XML file chosen
 * on first use, then hands out its beans by name. The configuration and directive services are not
 * taken from this context; they are fetched from WebAppContext.
 */
package com.ralnoro.analytics.crm.spring;

import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CICoreContext {
   private static final String CONFIGURATION_SERVICE = "config";
   private static final String DIRECTIVE_SERVICE = "directive";
   private static final String TEST_CONFIG_XML = "classpath*:spring-config/server/ci-test-config.xml";
   private static final String EJB_CONFIG_XML = "classpath*:spring-config/server/ci-core-config.xml";
   private static CICoreContext _instance = null;
   private ApplicationContext ciContext;


   /**
    * Synchronized on the class, so concurrent first calls build only one context, and later calls
    * return the cached instance.
    */
   public static synchronized CICoreContext getInstance() {
      if (_instance == null) {
         _instance = new CICoreContext();
      }
      return _instance;
   }
   
   private CICoreContext() { 
      // A non-empty override path wins over the test switch, the test config is used only when no
      // override is set, and otherwise the core config is loaded.
      String springConfig = EJB_CONFIG_XML;
      String overrideSpringConfig = ControlProperties.getSpringOverride();
      if (overrideSpringConfig != null && overrideSpringConfig.length() > 0) {
        springConfig = overrideSpringConfig;
      }
      else if (ControlProperties.usingTestImpls()) {
        springConfig = TEST_CONFIG_XML;
      }      
      // Loading happens here, so any XML or bean-creation failure surfaces from the first
      // getInstance call and leaves _instance null, which lets a later call try again.
      ciContext = new ClassPathXmlApplicationContext(springConfig); 
   }
   
  
   /**
    * The args are passed to Spring's getBean as explicit creation arguments, and Spring applies
    * them only when it creates a new instance.
    */
   public Object getBean(String name, Object[] args) { 
    return ciContext.getBean(name, args);
   }

   public Object getBean(String name) {    
    return ciContext.getBean(name);
   }
    
   public ConfigurationServiceInterface getConfigurationService() {
      return WebAppContext.getConfigurationService();
   }

   public DirectiveServiceInterface getDirectiveService() {
      return WebAppContext.getDirectiveService();
   }
}
