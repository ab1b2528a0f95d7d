package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ImputationEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.Imputation;

import org.springframework.stereotype.Component;

/**
 * Mapper to perform conversions between a {@link Imputation} domain object and a {@link ImputationEntity}.
 * This mapper is used to support internationalization of missing value imputation names.
 *
 * @see EnumerationMapper
 */
@Component
public class ImputationMapper extends EnumerationMapper<Imputation, ImputationEntity> {

	@Override
	public BaseEnum<Imputation> newInstance() {
		// This must return an Imputation, because EnumerationMapper casts the result to that type.
		return new Imputation();
	}

}  // ImputationMapper
