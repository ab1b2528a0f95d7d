/*
 * Reads jobs into domain objects, reducing the linked model to its id and its project's id, and
 * the status to its keyword. Jobs are not mapped back to entities.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Job;

import org.springframework.stereotype.Component;

@Component
public class JobMapper extends BaseMapper<Job, JobEntity> {

	@Override
	public Job domain(JobEntity entity) {
		return this.domain(entity, true);
	}

	@Override
	public Job domain(JobEntity entity, boolean deepCopy) {
		Job domain = new Job();
		// For a job without a model, project and model ids are not set.
		if (entity.getModelEntity() != null) {
			domain.setProjectId(entity.getModelEntity().getProject().getId());
			domain.setModelId(entity.getModelEntity().getId());
		}

		domain.setStatus(entity.getStatus().keyword);

		baseCopy(domain, entity);
		return domain;
	}

	@Override
	public JobEntity entity(Job domain) {
		// Mapping to an entity is not supported
		return null;
	}
}
