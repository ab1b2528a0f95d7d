package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.domain.GlobalTemplate;

/**
 * A data service interface for Global Templates.
 *
 */
public interface GlobalTemplateService extends ServicesInterface<GlobalTemplate> {

}
