// Stand-in for the platform's login library: finds services among the beans of a Spring context (com.ralnoro.swing.login.svcload.SpringContextServiceLoader).
package com.ralnoro.swing.login.svcload;

import org.springframework.context.ApplicationContext;

public class SpringContextServiceLoader implements ServiceLoaderInterface
{
  private final ApplicationContext context;

  public SpringContextServiceLoader(ApplicationContext context)
  {
    this.context = context;
  }

  /** The first bean of the interface's type, or null. */
  @SuppressWarnings("unchecked")
  public <T> T loadService(Class<T> serviceInterface)
  {
    String[] names = context.getBeanNamesForType(serviceInterface);
    return names.length == 0 ? null : (T) context.getBean(names[0]);
  }
}
