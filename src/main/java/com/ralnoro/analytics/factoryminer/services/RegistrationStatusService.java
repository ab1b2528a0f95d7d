/*
 * Binds EnumService to RegistrationStatus and RegistrationStatusEntity, with no added members.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;

public interface RegistrationStatusService extends EnumService<RegistrationStatus, RegistrationStatusEntity>
{
}
