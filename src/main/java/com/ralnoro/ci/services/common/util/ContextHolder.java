/*
 * Exposes a Spring application context through static methods. Spring calls setApplicationContext
 * when this class is declared as a bean, and the first context received is kept. Lookups start at
 * that context and walk up its parent chain: by name until a non-null bean is found, or by type,
 * collecting every match. An IllegalStateException from a context stops the search, and whatever
 * was found so far is returned.
 */
package com.ralnoro.ci.services.common.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ContextHolder implements ApplicationContextAware {

	/**
	 * volatile so that a context set on Spring's startup thread is visible to readers on other
	 * threads.
	 */
	private static volatile ApplicationContext context;

	public static boolean isContextLoaded() {
		return context != null;
	}

	public void setApplicationContext(ApplicationContext ctx) throws BeansException {
		// Keeps the first context it is given and ignores any later one.
		context = (context == null) ? ctx : context;
	}

	/**
	 * Returns null when no context has been set, because the loop never runs.
	 */
	public static Object getBean(String beanName) {
		Object bean = null; 
		ApplicationContext ctx = getContext();
		try {
			while (null != ctx) {
				bean = ctx.getBean(beanName);
				if ( null != bean ) {
					break;
				}
				ctx = ctx.getParent();
			}
		}
		catch ( IllegalStateException is ) {
			System.out.println( "Ignoring search for '" + beanName + "'. Context not available" );
		}
		return bean;
	}

	public static ApplicationContext getContext() {
		return context;
	}

	public static Object getBeanForInterface( Class<?> interfaceClass ) {
		// Returns the first bean found, searching the held context before its parents. Returns
		// null when there is no match or the class name cannot be loaded.
		List<?> beans = getBeansForInterface( interfaceClass.getName() );
		if (CollectionUtil.hasEntries(beans)) {
			return beans.get(0);
		}
		return null;
	}

	public static <T> List<T> getBeansForInterface( Class<?> interfaceClass ) {
		return getBeansForInterface( interfaceClass.getName() );
	}

	public static <T> List<T> getBeansForInterface( String interfaceName ) {
		ArrayList<T> retList = new ArrayList<T>();
		Class interfaceClass = null;
		try {
			interfaceClass = Class.forName( interfaceName );
		} 
		catch (ClassNotFoundException e) {
			// An unknown class name yields null, whereas a known type with no beans yields an
			// empty list.
			return null;
		}
		
		ApplicationContext ctx = getContext();
		try {
			while (null != ctx) {
				String[] beans = ctx.getBeanNamesForType(interfaceClass);
				for ( int i = 0; i < beans.length; ++i ) {
					// Each context level adds its own matches, child before parent, so a bean name
					// defined at two levels appears twice.
					retList.add( (T) ((BeanFactory) ctx).getBean( beans[i] ) );
				}
				ctx = ctx.getParent();
			}
		}
		catch ( IllegalStateException is ) {
			System.out.println( "Request for type '" + interfaceClass + "' ignored. No Context." );
		}

		return retList;
	}

}
