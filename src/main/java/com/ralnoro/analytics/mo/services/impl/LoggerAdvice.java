/*
 * Logs each advised Spring AOP call at debug level, with the current user name, the target's
 * runtime class and the method name. It logs before the call, after a normal return, and when the
 * call throws.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.aop.ThrowsAdvice;

public class LoggerAdvice implements MethodBeforeAdvice, AfterReturningAdvice, ThrowsAdvice
{
	private static final Logger log = Logger.getLogger( LoggerAdvice.class.getName() );

	public void before( Method method, Object[] args, Object target ) throws Throwable 
	{
		log.debug( ServicesContextUtil.getCurrentUserName() + " invoking method: " + target.getClass().getName() + ":" + method.getName() );
	}

	public void afterReturning( Object returnValue, Method method, Object[] args, Object target ) throws Throwable
	{
		log.debug( ServicesContextUtil.getCurrentUserName() + " finished method: " + target.getClass().getName() + ":" + method.getName() );

	}
	
	public void afterThrowing( Method method, Object[] args, Object target, Throwable ex ) throws Throwable
	{
		// Only the exception's message is logged. Spring rethrows the original exception after
		// this advice returns, so callers still see it.
		log.debug( ServicesContextUtil.getCurrentUserName() + " exception in method: " + target.getClass().getName() + ":" + method.getName() + " Exception is: " + ex.getMessage() );
	}
}
