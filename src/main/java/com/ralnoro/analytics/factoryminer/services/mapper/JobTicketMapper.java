/*
 * Builds job ticket domain objects from their entities by copying the owning project's id and then
 * running baseCopy; the mapping goes from entity to domain only.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.JobTicketEntity;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;

import org.springframework.stereotype.Component;

/**
 * Maps Job ticket entities to domain objects.
 *
 */
@Component
public class JobTicketMapper extends BaseMapper<JobTicket, JobTicketEntity> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JobTicket domain(JobTicketEntity inputEntity) {
		return domain(inputEntity, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JobTicket domain(JobTicketEntity inputEntity, boolean deepCopy) {
		JobTicket domain = new JobTicket();

		// A non-null entity that has a project entity is required, because a null at either level
		// throws NullPointerException here.
		domain.setProjectId( inputEntity.getProjectEntity().getId() );

		baseCopy(domain, inputEntity);

		return domain;
	}

	@Override
	public JobTicketEntity entity(JobTicket domain) {
		return null;
	}

}
