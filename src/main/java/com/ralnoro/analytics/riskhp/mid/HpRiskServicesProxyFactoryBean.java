/*
 * Spring factory bean whose product is a JDK dynamic proxy of HPRiskServicesInterface that
 * forwards each call to a delegate and logs it. afterPropertiesSet builds the invocation handler,
 * and setDelegate supplies the target, which the handler reads at call time. getObject creates a
 * fresh proxy around the shared handler each time it is called.
 */
package com.ralnoro.analytics.riskhp.mid;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

public class HpRiskServicesProxyFactoryBean implements FactoryBean,
		InitializingBean {
	/**
	 * The logger is named after DefaultHPRiskServices, so that logger's trace and debug settings
	 * control all logging from this proxy.
	 */
	private Logger log = Logger.getLogger(DefaultHPRiskServices.class);
	private InvocationHandler _handler;
	private HPRiskServicesInterface _delegate;

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		_handler = new InvocationHandler() {
			private void debugEntry(Method method) {
				StringBuffer buf = new StringBuffer(method.getDeclaringClass()
						.getSimpleName()
						+ "." + method.getName() + "()");
				log.debug(buf.toString());
			}

			private void traceEntry(Method method, Object[] args) {
				StringBuffer buf = new StringBuffer("Enter -----> ");
				buf.append(method.getDeclaringClass().getSimpleName() + "."
						+ method.getName() + "(");
				if (args != null && args.length > 0) {
					boolean firstArgSeen = false;
					for (Object arg : args) {
						if (firstArgSeen)
							buf.append(", ");
						// String arguments are wrapped in double quotes; other arguments use their
						// toString, and a null argument prints as null.
						if (arg instanceof String)
							buf.append('"');
						buf.append(arg);
						if (arg instanceof String)
							buf.append('"');
						firstArgSeen = true;
					}
				}
				buf.append(')');
				log.trace(buf.toString());
			}

			private void traceExit(Method method, final long startTime) {
				StringBuffer buf = new StringBuffer("Exit <----- ");
				buf.append(method.getDeclaringClass().getSimpleName() + "."
						+ method.getName() + "()");
				// A zero start time leaves out the duration; this happens when trace logging was
				// off at entry and switched on during the call.
				if (startTime != 0) {
					buf.append(" -- took " + (System.currentTimeMillis() - startTime) + "ms");
				}
				log.trace(buf.toString());
			}

			@Override
			public Object invoke(Object proxy, Method method, Object[] args)
					throws Throwable {
				long start = 0L;
				// Trace level logs the arguments and the elapsed time, debug level logs only the
				// method name, and any other level logs nothing.
				if (log.isTraceEnabled()) {
					traceEntry(method, args);
					start = System.currentTimeMillis();
				} else if (log.isDebugEnabled())
					debugEntry(method);

				try {
					// The delegate is read here, on every call, so setDelegate must run before the
					// first call through the proxy.
					Object out = method.invoke(_delegate, args);
					if (log.isTraceEnabled()) traceExit(method,start);
					return out;
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if ( cause != null ) {
						log.error(cause,cause);
						throw cause;
					}
					log.error(e,e);
					throw e;
				}
			}
		};
	}

	// Setter for Spring
	public void setDelegate(final HPRiskServicesInterface delegate) {
		_delegate = delegate;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.FactoryBean#getObject()
	 */
	@Override
	public Object getObject() throws Exception {
		return Proxy.newProxyInstance(this.getClass().getClassLoader(),
				new Class[] { HPRiskServicesInterface.class }, _handler);
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.FactoryBean#getObjectType()
	 */
	@Override
	public Class getObjectType() {
		return HPRiskServicesInterface.class;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.FactoryBean#isSingleton()
	 */
	@Override
	public boolean isSingleton() {
		return true;
	}
}
