// Stand-in for the manufacturing solutions' common client
// (com.ralnoro.mfg.commons.client.lifecycle.ApplicationLifeCycleListener): a bean of the web application's Spring
// context told when that context is loaded (refreshed) and when it is closed.
package com.ralnoro.mfg.commons.client.lifecycle;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;

public abstract class ApplicationLifeCycleListener implements ApplicationListener<ApplicationEvent>
{
  public abstract void onContextLoad(ApplicationContext applicationContext);

  public abstract void onContextClosed(ApplicationContext applicationContext);

  public void onApplicationEvent(ApplicationEvent event)
  {
    if (event instanceof ContextRefreshedEvent)
    {
      onContextLoad(((ContextRefreshedEvent) event).getApplicationContext());
    }
    else if (event instanceof ContextClosedEvent)
    {
      onContextClosed(((ContextClosedEvent) event).getApplicationContext());
    }
  }
}
