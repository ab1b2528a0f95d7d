/*
 * Builds a client-side EngineAdmin that forwards each admin call over HTTP to a remote engine,
 * using Spring's HTTP invoker. The constructor fixes the target URL; the string form first passes
 * the url and port through modifyUrl, which sets the port and rewrites path segments. Each
 * getObject call points the one shared invoker at that URL, builds its proxy and wraps it in a JDK
 * dynamic proxy. That wrapper reports every failure of a remote call as an RTDMException.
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
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class EngineConnector implements EngineAdminFactory {
	private static Logger _logger = Logger.getLogger(EngineConnector.class);
	private final URL _url;

	/**
	 * One invoker is shared by every getObject call, and each call sets its URL and request
	 * executor again before building a proxy.
	 */
	private final HttpInvokerProxyFactoryBean _httpInvoker = new HttpInvokerProxyFactoryBean();

	protected EngineConnector(URL url) {
		_url = url;
		_httpInvoker.setServiceInterface(EngineAdmin.class);
		_httpInvoker.setBeanClassLoader(EngineAdmin.class.getClassLoader());
	}

	/**
	 * modifyUrl reports a bad url or port as an RTDMException, so a MalformedURLException here can
	 * only come from parsing the already modified string.
	 */
	public EngineConnector(String url, String port) throws MalformedURLException {
		this(new URL(modifyUrl(url, port)));
	}

	private EngineAdmin wrapEngineAdmin(final EngineAdmin admin) {
		return (EngineAdmin) Proxy.newProxyInstance(EngineAdmin.class
				.getClassLoader(), new Class[] { EngineAdmin.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method,
							Object[] args) throws Throwable {
						try {
							// Reflection wraps whatever the remote proxy throws in
							// InvocationTargetException, so the cause is rewrapped, even when it
							// is already an RTDMException.
							return method.invoke(admin, args);

						} catch (InvocationTargetException e) {
							throw new RTDMException(e
									.getTargetException());
						}

					}
				});
	}

	@Override
	public EngineAdmin getObject() {
		String urlString = _url.toExternalForm();
		_logger.trace("Connecting to engine using URL:" + urlString);

		_httpInvoker.setServiceUrl(urlString);
		_httpInvoker
				.setHttpInvokerRequestExecutor(new CommonsHttpInvokerRequestExecutor());
		// afterPropertiesSet has to run after the URL and executor are set, because it builds the
		// proxy from them.
		_httpInvoker.afterPropertiesSet();
		EngineAdmin ea = (EngineAdmin) _httpInvoker.getObject();
		if (ea == null) {
			throw new RTDMException("Could not connect to engine at "
					+ urlString);
		}
		return wrapEngineAdmin(ea);
	}

	private static String modifyUrl(String url, String port) {
		try {
			URLModifier urlModifier = new URLModifier(url);
			urlModifier.setPort(port);
			Properties props = new Properties();
			// Each key is a path fragment and its value the replacement, handed to URLModifier
			// together with the port.
			props.setProperty("/RDM", "/RTDM");
			props.setProperty("/Event", "/Manager");
			urlModifier.setPathReplaceables(props);
			return urlModifier.getModifiedUrl();
		} catch (MalformedURLException e) {
			throw new RTDMException("Unable to modify SOAP URL", e);
		}
	}

}
