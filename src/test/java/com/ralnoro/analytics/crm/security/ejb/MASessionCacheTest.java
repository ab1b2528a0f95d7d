/*
 * Checks that MASessionCache.releaseLocks leaves the thread's original security context in place.
 * The session proxy it gets returns a different security context and throws on every other call.
 */
package com.ralnoro.analytics.crm.security.ejb;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;

class MASessionCacheTest {

	@AfterEach
	void clearThreadContext() {
		// SecurityContextHolder keeps the context per thread by default, so clearing it stops this
		// test's context from reaching later tests on the same thread.
		SecurityContextHolder.clearContext();
	}

	@Test
	void releasingAnotherSessionsLocksLeavesTheThreadsSecurityContext() {
		SecurityContext own = new SecurityContextImpl();
		SecurityContextHolder.setContext(own);
		final SecurityContext other = new SecurityContextImpl();
		MASessionInterface session = (MASessionInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {MASessionInterface.class}, (proxy, method, args) -> {
					if ("getSecurityContext".equals(method.getName())) {
						return other;
					}
					throw new ApplicationException("no repository connection");
				});

		MASessionCache.releaseLocks(session);

		assertSame(own, SecurityContextHolder.getContext());
	}
}
