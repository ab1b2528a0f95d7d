package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.FlowStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.FlowStatus;

import org.springframework.stereotype.Component;

/**
 * Mapper to perform conversions between a {@link FlowStatus} domain object and a {@link FlowStatusEntity}.
 * This mapper is used to support internationalization of flow statuses.
 *
 * @see EnumerationMapper
 */
@Component
public class FlowStatusMapper extends EnumerationMapper<FlowStatus, FlowStatusEntity> {

	/**
	 * This must return a FlowStatus, because EnumerationMapper casts the result to that type.
	 */
	@Override
	public BaseEnum<FlowStatus> newInstance() {
		return new FlowStatus();
	}

}  // FlowStatusMapper
