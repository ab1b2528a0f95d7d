package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.domain.Environment;

/**
 * A data service interface for environments.
 *
 */
public interface EnvironmentService extends ServicesInterface<Environment> {

}
