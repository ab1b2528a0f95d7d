/*
 * Specializes EnumerationMapper for profile statuses. Its only own code is newInstance, which
 * returns a new ProfileStatus on every call, typed as BaseEnum<ProfileStatus>.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileStatus;

import org.springframework.stereotype.Component;

@Component
public class ProfileStatusMapper extends EnumerationMapper<ProfileStatus,ProfileStatusEntity> {
    @Override
    public BaseEnum<ProfileStatus> newInstance() {
        return new ProfileStatus();
    }
}
