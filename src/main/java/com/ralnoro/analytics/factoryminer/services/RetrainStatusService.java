/*
 * Binds EnumService to RetrainStatus and RetrainStatusEntity, with no added members.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainStatus;

public interface RetrainStatusService extends EnumService<RetrainStatus, RetrainStatusEntity>
{
}
