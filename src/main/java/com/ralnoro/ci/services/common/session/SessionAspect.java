/*
 * AspectJ aspect declaring before and after advice on every join point whose target implements
 * SessionAware.
 */
package com.ralnoro.ci.services.common.session;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * Deprecated aspect around SessionAware targets; its advice does nothing.
 */
@Deprecated
@Aspect
public class SessionAspect {
	@Before("target(com.ralnoro.ci.services.common.session.SessionAware)")
	public void beginSession(){	}
	
	@After("target(com.ralnoro.ci.services.common.session.SessionAware)")
	public void endSession() {}
}
