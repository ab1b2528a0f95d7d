/* Stand-in for the platform's service bootstrap support (outside code, not available): called members only. */
package com.ralnoro.commons.service.bootstrap.support;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;

/** Runs every ServiceBootstrapper of the service once the service is ready; a failure is logged. */
public class ServiceBootstrapRunner {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final List<ServiceBootstrapper> bootstrappers;

    public ServiceBootstrapRunner(List<ServiceBootstrapper> bootstrappers) {
        this.bootstrappers = bootstrappers;
    }

    @EventListener(ApplicationReadyEvent.class)
    public void runBootstrappers() {
        for (ServiceBootstrapper bootstrapper : bootstrappers) {
            try {
                bootstrapper.bootstrap();
            } catch (RuntimeException e) {
                logger.warn("Bootstrap {} did not complete: {}", bootstrapper.getClass().getSimpleName(), e.toString());
            }
        }
    }

    // ---- members used by the forecasting parts
}
