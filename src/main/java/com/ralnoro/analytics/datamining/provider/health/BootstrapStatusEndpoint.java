package com.ralnoro.analytics.datamining.provider.health;

import com.ralnoro.analytics.bootstrap.AnalyticsBootstrap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.boot.actuate.health.Health;
import org.springframework.stereotype.Component;

/**
 * A health endpoint that reports "up" when bootstrap has completed 
 * and "down" when bootstrap has not finished creating its resources.
 *
 */
@Component
@Endpoint(id = "bootstrapStatus")
public class BootstrapStatusEndpoint {

    @Autowired
	AnalyticsBootstrap analyticsBootstrap;
    
	public String getId() {
		// The endpoint is served under this id. It is always enabled and marked not sensitive.
		return "bootstrapStatus";
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isSensitive() {
		return false;
	}

	@ReadOperation
	public Health invoke() {
		// Reports DOWN with no details until isDone() returns true, and UP from then on.
		if (analyticsBootstrap.isDone()){
			return Health.up().build();
		} else {
			return Health.down().build();
		}
	}
}
