/*
 * Binds EnumService to RunStatus and RunStatusEntity, with no added members.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.RunStatus;

public interface RunStatusService extends EnumService<RunStatus, RunStatusEntity>
{
}
