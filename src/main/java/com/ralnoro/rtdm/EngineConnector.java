/*
 * Builds a client-side EngineAdmin that forwards each call to a remote engine through Spring's
 * HTTP invoker. The constructors fix the target URL and set the invoker's service interface and
 * class loader. getObject then sets the service URL, initializes the invoker and takes its proxy.
 * It wraps that proxy so that any exception thrown by the remote call surfaces as an
 * RTDMException. The string and port constructor first rewrites the URL through modifyUrl.
 */
package com.ralnoro.rtdm;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.URLModifier;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class EngineConnector implements EngineAdminFactory
{
    private static Logger _logger = Logger.getLogger(EngineConnector.class);
    private final URL _url;
    private final HttpInvokerProxyFactoryBean _httpInvoker;

    protected EngineConnector(final URL url)
    {
        _httpInvoker = new HttpInvokerProxyFactoryBean();

        _url = url;
        _httpInvoker.setServiceInterface(EngineAdmin.class);
        // The invoker resolves EngineAdmin and its transferred types with this class loader when
        // it builds the proxy.
        _httpInvoker.setBeanClassLoader(EngineAdmin.class.getClassLoader());
    }

    public EngineConnector(final String url, final String port) throws MalformedURLException
    {
        // modifyUrl sets the given port and replaces the path segments "/RDM" with "/RTDM" and
        // "/Event" with "/Manager". A URLModifier failure becomes an RTDMException, while a bad
        // result string makes new URL throw MalformedURLException.
        this(new URL(modifyUrl(url, port)));
    }

    private EngineAdmin wrapEngineAdmin(final EngineAdmin admin)
    {
        return (EngineAdmin) Proxy.newProxyInstance(EngineAdmin.class.getClassLoader(), new Class[] { EngineAdmin.class },
                new InvocationHandler()
                {
                    @Override
                    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable
                    {
                        try
                        {
                            return method.invoke(admin, args);
                        }
                        catch (InvocationTargetException e)
                        {
                            // Reflection wraps whatever the target method throws in
                            // InvocationTargetException, so the cause is unwrapped and rewrapped.
                            // Callers therefore see an RTDMException around the real error rather
                            // than a reflection exception.
                            throw new RTDMException(e.getTargetException());
                        }
                    }
                });
    }

    @Override
    public EngineAdmin getObject()
    {
        String urlString = _url.toExternalForm();
        _logger.trace("Connecting to engine using URL:" + urlString);

        _httpInvoker.setServiceUrl(urlString);
        // afterPropertiesSet builds the proxy from the properties set so far, so it must follow
        // setServiceUrl. Every getObject call reconfigures the same shared invoker.
        _httpInvoker.afterPropertiesSet();

        EngineAdmin ea = (EngineAdmin) _httpInvoker.getObject();
        if (ea == null)
        {
            // RTDMException is thrown here without a throws clause, so it is an unchecked
            // exception.
            throw new RTDMException("Could not connect to engine at " + urlString);
        }

        return wrapEngineAdmin(ea);
    }

    private static String modifyUrl(final String url, final String port)
    {
        try
        {
            URLModifier urlModifier = new URLModifier(url);
            urlModifier.setPort(port);
            Properties props = new Properties();
            props.setProperty("/RDM", "/RTDM");
            props.setProperty("/Event", "/Manager");
            urlModifier.setPathReplaceables(props);

            return urlModifier.getModifiedUrl();
        }
        catch (MalformedURLException e)
        {
            throw new RTDMException("Unable to modify SOAP URL", e);
        }
    }

}
