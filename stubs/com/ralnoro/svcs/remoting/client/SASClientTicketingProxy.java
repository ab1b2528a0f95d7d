// Stand-in for the platform's remoting client (com.ralnoro.svcs.remoting.client.SASClientTicketingProxy): a proxy of
// a remote service interface whose calls go to the service URL through Spring's HTTP invoker. The platform's proxy
// adds the user's sign-on ticket to each call; there is no sign-on service here, so calls go without one.
package com.ralnoro.svcs.remoting.client;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class SASClientTicketingProxy extends HttpInvokerProxyFactoryBean
{
}
