/*
 * Prepends this thread's prefix from LibnameStatementHolder to the result of a getLibnameStatement
 * call, and leaves other methods as they are. A thread-local flag marks the thread as already
 * inside such a call, so nested calls on the same thread run without a second prefix; the flag is
 * removed once the call returns.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.ci.services.common.util.StringUtil;

import java.lang.reflect.InvocationTargetException;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * This advice will add the Libname Statement Options.
 * 
 */
public class LibnameStatementAdvice implements MethodInterceptor{

	private static final ThreadLocal<Boolean> alreadyIn = new ThreadLocal<Boolean>();
	
	private static boolean isAlreadyIn(){
		return null != alreadyIn.get();
	}
	
	private static void clear(){
		alreadyIn.remove();
	}
	
	private static void set(){
		alreadyIn.set(Boolean.TRUE);
	}
	
	public Object invoke(MethodInvocation mi) throws Throwable {
		try{
			if(!isAlreadyIn() &&
				"getLibnameStatement".equals(
					mi.getMethod().getName())){
				String prefix = LibnameStatementHolder.get();
				if(!StringUtil.isEmpty(prefix))
					try {
						set(); //reentrant
						return prefix + (String)mi.proceed();
					} finally {
						clear();
					}
			}
		} catch (InvocationTargetException e){
			// The caller receives the invoked method's own exception instead of the reflection
			// wrapper.
			throw e.getCause();
		}
		// Other methods, nested calls and an empty prefix reach this plain proceed.
		return mi.proceed();
	}
}
