/*
 * Maps registration status values between entity and domain through EnumerationMapper, which needs
 * from this class only a new RegistrationStatus to fill.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;

import org.springframework.stereotype.Component;

@Component
public class RegistrationStatusMapper
        extends
        EnumerationMapper<RegistrationStatus, RegistrationStatusEntity> {

    /**
     * Returns a new empty object on each call.
     */
    @Override
    public BaseEnum<RegistrationStatus> newInstance() {
        return new RegistrationStatus();
    }
}
