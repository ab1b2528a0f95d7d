/*
 * Maps environments between layers by name, with id and version copied through baseCopy.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.EnvironmentEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Environment;

import org.springframework.stereotype.Component;

@Component
public class EnvironmentMapper extends BaseMapper<Environment, EnvironmentEntity> {

	/**
	 * Final, so this always goes through the two-argument form with deepCopy true.
	 */
	@Override
	public final Environment domain(EnvironmentEntity entity) {
		return this.domain(entity, true);
	}

	@Override
	public Environment domain(EnvironmentEntity entity, boolean deepCopy) {
		Environment domain = new Environment();

		domain.setName(entity.getName());

		baseCopy(domain, entity);
		return domain;
	}

	/**
	 * Final; like reading, it copies the name first and then the base fields.
	 */
	@Override
	public final EnvironmentEntity entity(Environment domain) {
		EnvironmentEntity entity = new EnvironmentEntity();
		entity.setName(domain.getName());

		baseCopy(entity, domain);
		return entity;
	}
}
