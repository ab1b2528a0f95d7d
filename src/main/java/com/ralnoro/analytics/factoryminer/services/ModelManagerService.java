package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerRegistration;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerStatus;

/**
 * An application service interface for Model Manager.
 *
 */
public interface ModelManagerService {

    /**
     * Returns true if Model Manager is configured, otherwise false.
     *
     * @return
     */
    public boolean isConfigured();

    /**
     * Start a registration with Model Manager.
     *
     * @param registration
     * @return
     * @throws FactoryMinerException
     */
    public ModelManagerRegistration startRegistration(ModelManagerRegistration registration)
            throws FactoryMinerException;

    /**
     * Get the status of a Model Manager registration.
     *
     * @param registrationId
     * @return
     * @throws FactoryMinerException
     */
    public ModelManagerStatus getRegistrationStatus(String registrationId) throws FactoryMinerException;

    /**
     * Get local message for Model Manager registration asynchronous call.
     *
     * @param messageKey
     * @return
     * @throws FactoryMinerException
     */
    public String getLocalizedRegistrationMessage(String messageKey) throws FactoryMinerException;
}
