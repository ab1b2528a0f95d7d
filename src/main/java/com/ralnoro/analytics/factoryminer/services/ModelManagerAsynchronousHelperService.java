package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerRegistration;

import java.util.Locale;

/**
 * An application service interface for Model Manager asynchronous helper.
 *
 */
public interface ModelManagerAsynchronousHelperService {

    /**
     * Declares no checked exception and returns nothing, so the caller receives no result.
     */
    void register(ModelManagerRegistration registration, String projectId, String name, Locale locale);
}
