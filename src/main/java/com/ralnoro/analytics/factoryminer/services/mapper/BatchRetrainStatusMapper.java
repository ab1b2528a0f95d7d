package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.BatchRetrainStatus;

import org.springframework.stereotype.Component;

/**
 * Mapper to perform conversions between a {@link BatchRetrainStatus} domain object and a {@link BatchRetrainStatusEntity}.
 * This mapper is used to support internationalization of Batch Retrain Status.
 *
 * @see EnumerationMapper
 */
@Component
public class BatchRetrainStatusMapper extends EnumerationMapper<BatchRetrainStatus, BatchRetrainStatusEntity> {

	/**
	 * This supplies the concrete domain type that EnumerationMapper fills in. Everything else,
	 * including the unsupported entity direction, is inherited.
	 */
	@Override
	public BaseEnum<BatchRetrainStatus> newInstance() {
		return new BatchRetrainStatus();
	}

}  // BatchRetrainStatusMapper
