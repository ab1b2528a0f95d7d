/*
 * Creates BatchCompletionNotifier clients that call a remote service at a fixed URL over Spring's
 * HTTP invoker. Each getObject call reconfigures and reinitialises the one shared factory bean. It
 * then wraps the stub in a JDK dynamic proxy, so any exception the stub throws reaches the caller
 * as an RTDMException around the original.
 */
package com.ralnoro.tap.controller.batch;

import com.ralnoro.analytics.ph.RTDMException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/** A factory to generate HTTP Invoker service connections
 */
public class BatchCompletionNotifierFactory {

	private static Logger _logger = Logger.getLogger(BatchCompletionNotifierFactory.class);

	private final String _url;
	private final HttpInvokerProxyFactoryBean _httpInvoker = new HttpInvokerProxyFactoryBean();

	public BatchCompletionNotifierFactory(String url) {
		_url = url;
		_httpInvoker.setServiceInterface(BatchCompletionNotifier.class);
		// The interface and class loader are set once here, and getObject adds the URL before
		// initialising.
		_httpInvoker.setBeanClassLoader(BatchCompletionNotifier.class.getClassLoader());
	}

	private BatchCompletionNotifier wrapBatchCompletionNotifier(final BatchCompletionNotifier batchCompletionNotifier) {
		return (BatchCompletionNotifier) Proxy.newProxyInstance(BatchCompletionNotifier.class.getClassLoader(), new Class[] { BatchCompletionNotifier.class },
			new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					try {
						return method.invoke(batchCompletionNotifier, args);
					} catch (InvocationTargetException e) {
						// Unwrapping keeps the stub's own exception as the cause instead of the
						// reflection wrapper.
						throw new RTDMException(e.getTargetException());
					}
				}
			});
	}

	public BatchCompletionNotifier getObject() {

		_logger.trace("Connecting to engine using URL:"+_url);

		_httpInvoker.setServiceUrl(_url);
		// afterPropertiesSet builds the stub from the current settings, so it must follow
		// setServiceUrl.
		_httpInvoker.afterPropertiesSet();
		BatchCompletionNotifier notifier = (BatchCompletionNotifier) _httpInvoker.getObject();

		if (notifier == null) {
			throw new RTDMException("Could not connect to BatchCompletionNotifier at " + _url);
		}

		return wrapBatchCompletionNotifier(notifier);
	}

}
