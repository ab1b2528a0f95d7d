package com.ralnoro.analytics.datamining.provider.health;

import com.ralnoro.analytics.bootstrap.AnalyticsBootstrap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.endpoint.Endpoint;
import org.springframework.boot.actuate.health.Health;
import org.springframework.stereotype.Component;

/**
 * A health endpoint that reports "up" when bootstrap has completed 
 * and "down" when bootstrap has not finished creating its resources.
 *
 */
@Component
public class BootstrapStatusEndpoint implements Endpoint<Health>{

    @Autowired
	AnalyticsBootstrap analyticsBootstrap;
    
	@Override
	public String getId() {
		// The endpoint is served under this id. It is always enabled and marked not sensitive.
		return "bootstrapStatus";
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isSensitive() {
		return false;
	}

	@Override
	public Health invoke() {
		// Reports DOWN with no details until isDone() returns true, and UP from then on.
		if (analyticsBootstrap.isDone()){
			return Health.up().build();
		} else {
			return Health.down().build();
		}
	}
}
