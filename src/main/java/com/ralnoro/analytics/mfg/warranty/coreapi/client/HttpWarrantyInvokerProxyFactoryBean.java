package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.registry.client.RegisteredService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationResult;

/**
  * Custom version of Spring's HttpInvokerProxyFactoryBean.
  */
public class HttpWarrantyInvokerProxyFactoryBean extends HttpInvokerProxyFactoryBean
{
  private static final String SECURITY_CONTEXT = "SECURITY_CONTEXT";
  
  /**
   * Static and shared by every proxy bean. setServiceRegistry must run before any
   * setServiceBeanName call, or the lookup there throws NullPointerException.
   */
  private static Map<String, RegisteredService> registeredServiceLookup = null;
  private static SecurityContext securitycontext = null;

  /**
   * Read once, when the class loads. Setting these system properties later has no effect.
   */
  private static final String overrideHost = System.getProperty( "wrtyanl.host.name" );
  private static final String overridePort = System.getProperty( "wrtyanl.host.port" );

    
  /**
    * Class Constructor.
    */
  public HttpWarrantyInvokerProxyFactoryBean()
  {
    super();
  }

    
  public static void setServiceRegistry( Map<String, RegisteredService> registry,
                                         SecurityContext sc )
  {
 
    securitycontext = sc;
    // Entries are keyed by each service's own name, not by the registry map's keys. If two
    // services share a name, the one iterated last wins.
    Iterator<RegisteredService> services = registry.values().iterator();
    Map<String, RegisteredService> serviceLookup = new HashMap<String, RegisteredService>();

    while (services.hasNext())
    {
      RegisteredService svc = services.next();
      String name = svc.getName();
      serviceLookup.put( name, svc );
    }

    // Store away a lookup of the registered services keyed by their service name
    registeredServiceLookup = serviceLookup;
  }


  @Override
  protected RemoteInvocationResult executeRequest(RemoteInvocation invocation) throws Exception
  {
    // This replaces any attributes already on the invocation. The security context from
    // setServiceRegistry goes with every remote call, and is null if that method never ran.
    Map map = new TreeMap(); 
    map.put(SECURITY_CONTEXT, securitycontext);
    invocation.setAttributes(map);
    final RemoteInvocationResult executeRequest = super.executeRequest(invocation);
    return executeRequest;
  }

  /**
    * Setter for service-bean info: looks up the registered service with the
    * given bean name and uses its URL as the HTTP service URL, applying any
    * host/port overrides from the system properties.
    *
    * Also constructs the serviceInterface object for the given
    * service.
    */
  public void setServiceBeanName( String beanName )
  {
    RegisteredService svc = registeredServiceLookup.get( beanName );
    if (svc == null)
    {
        throw new IllegalArgumentException( "Failed to find RegisteredService with name [" + beanName + "]" );
    }

    String serviceUrl = svc.getUrl();
    if (overrideHost != null || overridePort != null)
    {
        URL url = null;
	try 
	{
	    url = new URL( serviceUrl );
	}
	catch ( MalformedURLException e )
	{
	    throw new IllegalArgumentException( "Malformed URL provided for service: [" + beanName + "]: " + serviceUrl );
	}
	StringBuffer sb = new StringBuffer(url.getProtocol());
	sb.append("://");
	if (overrideHost != null)
	    sb.append(overrideHost);
	else
	    sb.append(url.getHost());
	sb.append(":");
	if (overridePort != null)
	    sb.append(overridePort);
	else if (url.getPort() == -1)
	    sb.append(url.getDefaultPort());
	else
	    sb.append(url.getPort());
 	sb.append(url.getPath());
        serviceUrl = sb.toString();
    }
    
    // Set the HTTP service URL
    setServiceUrl( serviceUrl );

    // Also look up and store the service interface for proxy classes
    String serviceIfcStr = svc.getServiceInterface();
    // Any failure to load the class, including a null name, becomes IllegalArgumentException
    // without the original cause.
    try
    {
      setServiceInterface( Class.forName( serviceIfcStr ) );
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException( "Unknown class for service interface: " + serviceIfcStr );
    }
  }
}
