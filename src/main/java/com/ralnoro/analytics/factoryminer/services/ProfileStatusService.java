/*
 * Binds the generic EnumService to the ProfileStatus domain type and its ProfileStatusEntity
 * persistence type, adding no members of its own.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileStatus;

public interface ProfileStatusService extends EnumService<ProfileStatus, ProfileStatusEntity>
{
}
