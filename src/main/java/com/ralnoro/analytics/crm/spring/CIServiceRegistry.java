package com.ralnoro.analytics.crm.spring;

import com.ralnoro.analytics.crm.spring.client.CIServiceRegistryInterface;
import com.ralnoro.ci.services.common.services.registry.SharedServiceRegistry;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceFilterInterface;
import com.ralnoro.svcs.registry.client.ServiceParameters;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.util.List;
import java.util.Map;

/**
 * Delegates to the real registry service. refresh reloads the
 * delegate when it is a shared service registry.
 */
public class CIServiceRegistry implements CIServiceRegistryInterface {

   /**
    * Set through setServiceRegistry. Delegating calls made before it is set throw
    * NullPointerException.
    */
   private ServiceRegistryInterface serviceRegistry = null;

   public Map<String, RegisteredService> getAllServices() {
      return serviceRegistry.getAllServices();
   }

   public Map<String, RegisteredService> getAllServices(SecurityContext securityContext) {
      return serviceRegistry.getAllServices(securityContext);
   }

   public RegisteredService getService(SecurityContext securityContext, ServiceParameters serviceParameters) {
      return serviceRegistry.getService(securityContext, serviceParameters);
   }

   public RegisteredService getService(SecurityContext securityContext, String interfaceOrDelegateClassName) {
      return serviceRegistry.getService(securityContext, interfaceOrDelegateClassName);
   }

   public RegisteredService getService(ServiceParameters serviceParameters) {
      return serviceRegistry.getService(serviceParameters);
   }

   public RegisteredService getService(String interfaceOrDelegateClassName) {
      return serviceRegistry.getService(interfaceOrDelegateClassName);
   }

   public RegisteredService getServiceByInterface(SecurityContext securityContext, String interfaceClassName) {
      return serviceRegistry.getServiceByInterface(securityContext, interfaceClassName);
   }

   public RegisteredService getServiceByInterface(String interfaceClassName) {
      return serviceRegistry.getServiceByInterface(interfaceClassName);
   }

   public Map<String, RegisteredService> getServices(List<ServiceFilterInterface> filterSet) {
      return serviceRegistry.getServices(filterSet);
   }

   public Map<String, RegisteredService> getServices(SecurityContext securityContext, List<ServiceFilterInterface> filterSet) {
      return serviceRegistry.getServices(securityContext, filterSet);
   }

   public Map<String, RegisteredService> getServices(SecurityContext securityContext, String interfaceOrDelegateClassName) {
      return serviceRegistry.getServices(securityContext, interfaceOrDelegateClassName);
   }

   public Map<String, RegisteredService> getServices(String interfaceOrDelegateClassName) {
      return serviceRegistry.getServices(interfaceOrDelegateClassName);
   }

   public String getServiceUrl(Class<?> serviceInterface) {
      return serviceRegistry.getServiceUrl(serviceInterface);
   }

   public void reload() {
      serviceRegistry.reload();
   }

   /**
    * Affects only later calls. No synchronization guards the swap.
    */
   public void setServiceRegistry(ServiceRegistryInterface registry) {
      this.serviceRegistry = registry;
   }

   /**
    * Registration is not supported through this wrapper. It always throws IllegalStateException,
    * with no message.
    */
   public void registerService(String interfaceName, String beanName) {
      throw new IllegalStateException();
      
   }

   /**
    * Only a SharedServiceRegistry is refreshed. For any other delegate this does nothing, unlike
    * reload, which always delegates.
    */
   public void refresh() {
      if (serviceRegistry instanceof SharedServiceRegistry) {
         ((SharedServiceRegistry)serviceRegistry).refresh();
      }
      
   }
}
