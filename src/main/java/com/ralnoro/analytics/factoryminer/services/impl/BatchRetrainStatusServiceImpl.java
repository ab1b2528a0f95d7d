/*
 * Adapts batch retrain status entities to the generic enumeration service base class by supplying
 * its hooks: the injected repository, a lookup by name through a specification, the injected
 * mapper and the entity class. The base class calls these hooks. The repository and mapper fields
 * are injected after the constructor runs, so the hooks return null if they are used before
 * injection finishes.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.BatchRetrainStatusSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.BatchRetrainStatusRepository;
import com.ralnoro.analytics.factoryminer.services.BatchRetrainStatusService;
import com.ralnoro.analytics.factoryminer.services.domain.BatchRetrainStatus;
import com.ralnoro.analytics.factoryminer.services.mapper.BatchRetrainStatusMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

/**
 * Implementation of {@link BatchRetrainStatusService}.
 */
@Service
public class BatchRetrainStatusServiceImpl extends AbstractEnumerationService<BatchRetrainStatus, BatchRetrainStatusEntity, BatchRetrainStatusRepository, BatchRetrainStatusMapper> implements BatchRetrainStatusService
{
	/** The logger to which log will be written. */
	private final static Logger logger = Logger.getLogger(BatchRetrainStatusServiceImpl.class);
	
	/**
	 * The default constructor.
	 */
	public BatchRetrainStatusServiceImpl() 
	{
		logger.trace("Create BatchRetrainStatusServiceImpl");
	}
	
	@Autowired
	private BatchRetrainStatusRepository repository;
	
	@Autowired
	private BatchRetrainStatusMapper mapper;
	
	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.impl.AbstractEnumerationService#getRepository()
	@Override
	JpaRepository<BatchRetrainStatusEntity, String> getRepository() 
	{
		// The raw cast returns the repository as the JpaRepository type that this override must
		// return.
		return (JpaRepository) repository;
	}

	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.impl.AbstractEnumerationService#invokeCallByNameOnSpecification(java.lang.String)
	@Override
	BatchRetrainStatusEntity invokeCallByNameOnSpecification(String name) 
	{
		// Returns the single entity whose name matches, or null if none matches; Spring Data
		// throws if more than one matches.
		return repository.findOne(BatchRetrainStatusSpecification.findByName(name));
	}

	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.impl.AbstractEnumerationService#newMapper()
	@Override
	BatchRetrainStatusMapper newMapper() 
	{
		// Returns the one injected mapper, so every call shares the same instance.
		return mapper;
	}

	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.impl.AbstractEnumerationService#getEntityClass()
	@Override
	Class<BatchRetrainStatusEntity> getEntityClass() 
	{
		return BatchRetrainStatusEntity.class;
	}
}
