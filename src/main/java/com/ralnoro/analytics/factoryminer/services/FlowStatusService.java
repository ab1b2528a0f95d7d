package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.FlowStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.FlowStatus;

/**
 * An application service interface for flow status enumeration
 *
 */
public interface FlowStatusService extends EnumService<FlowStatus, FlowStatusEntity> {

}
