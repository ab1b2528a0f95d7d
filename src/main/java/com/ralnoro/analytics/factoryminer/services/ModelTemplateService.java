package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;

/**
 * A data service interface for Model Templates.
 *
 */
public interface ModelTemplateService extends ServicesInterface<ModelTemplate> {

}
