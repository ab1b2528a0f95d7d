/* Stand-in for the platform's com.ralnoro.commons.service.bootstrap.support (outside code, not available): called members only. */
package com.ralnoro.commons.service.bootstrap.support;

/** Loads what a service needs into the platform once it has started. */
public interface ServiceBootstrapper {
    void bootstrap();
}
