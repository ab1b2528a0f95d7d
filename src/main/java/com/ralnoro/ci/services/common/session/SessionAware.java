package com.ralnoro.ci.services.common.session;

/**
 * Implementing it changes no behaviour, since SessionAspect's advice is empty.
 */
public interface SessionAware {
	// marker interface matched by the SessionAspect pointcuts
}
