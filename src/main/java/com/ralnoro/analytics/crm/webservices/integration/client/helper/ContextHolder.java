/*
 * Keeps Spring application contexts in a static name-keyed map so static callers can look up
 * beans; each instance registers its context under its bean name, and the last name set becomes
 * the default for lookups.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ContextHolder
implements ApplicationContextAware,
		   BeanNameAware {

	private static final Map<String, ApplicationContext> loadedContexts = new HashMap<String, ApplicationContext>();

	/**
	 * Static, so every instance shares it; Spring calls setBeanName before setApplicationContext,
	 * so each context is stored under the name of the bean that received it.
	 */
	private static String beanName = "defaultCtx"; // default if we don't use the setter

	public void setApplicationContext(ApplicationContext ctx) throws BeansException {
		loadedContexts.put(beanName, ctx);
	}

	/**
	 * find a bean in the default ctx
	 */
	@SuppressWarnings("unchecked")
	public static<T> T getBean(String beanName) {
		ApplicationContext ctx = getContext();
		T bean = null;
		// Returns null rather than throwing when no default context has been registered.
		if (ctx!=null) {
			bean = (T) ctx.getBean(beanName);
		}
		return bean;
	}

	/**
	 * Find a bean in a specific ctx
	 */
	@SuppressWarnings("unchecked")
	public static<T> T getBean(String ctxName, String beanName) {
		ApplicationContext ctx = loadedContexts.get(ctxName);
		T bean = null;
		if (ctx!=null) {
			bean = (T) ctx.getBean(beanName);
		}
		return bean;
	}

	/**
	 * retrieve the default ctx
	 */
	public static ApplicationContext getContext() {
		return loadedContexts.get(beanName);
	}

	/**
	 * retrieve a specific ctx
	 */
	public static ApplicationContext getContext(String contextName) {
		return loadedContexts.get(contextName);
	}

	/**
	 * retrieve all loaded ctxs by name
	 */
	public static Map<String, ApplicationContext> getLoadedContexts() {
		// Returns the shared map itself, so changes made by callers affect every later lookup.
		return loadedContexts;
	}

	public void setBeanName(String bn) {
		// A null name keeps the previous one.
		beanName = (bn==null ? beanName : bn);
	}

	@SuppressWarnings("unchecked")
	public static<T> List<T> getBeansForInterface(String interfaceName) {
		List<T> retList = new ArrayList<T>();
		String[] beans;
		ApplicationContext ctx = loadedContexts.get(beanName);
		Class interfaceClass = null;
		try {
			interfaceClass = Class.forName(interfaceName);
		} catch (ClassNotFoundException e) {
			// An unknown interface name yields null, not an empty list.
			return null;
		} 
		// Bean names come from the default context only.
		beans = ctx.getBeanNamesForType(interfaceClass);
		ApplicationContext context = ctx;
		for (int i=0;i<beans.length;i++) {
			retList.add((T) ((BeanFactory)context).getBean(beans[i]));
		}
		return retList;
	}


}
