package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;

/**
 * A data service interface for Model Template Properties.
 *
 */
public interface MasterTemplatePropertyService extends ServicesInterface<TemplateProperty> {

    /**
     * Refreshes the model template properties.
     *
     * @throws FactoryMinerException
     */
    void refreshTemplateProperties() throws FactoryMinerException;
}
