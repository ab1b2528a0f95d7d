package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.TransformationMethodEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.TransformationMethodSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.TransformationMethodRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.TransformationMethodService;
import com.ralnoro.analytics.factoryminer.services.domain.TransformationMethod;
import com.ralnoro.analytics.factoryminer.services.mapper.TransformationMethodMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

/**
 * Concrete enumeration service for transformation methods. It supplies the repository, mapper,
 * entity class and name lookup that the AbstractEnumerationService hooks ask for.
 */
@Service
public class TransformationMethodServiceImpl extends AbstractEnumerationService<TransformationMethod, TransformationMethodEntity, TransformationMethodRepository, TransformationMethodMapper> implements TransformationMethodService {

	private static final Logger logger = Logger.getLogger(TransformationMethodServiceImpl.class);

	@Autowired
	private TransformationMethodRepository repository;
	@Autowired
	private EnumerationLoader enumerationLoader;
	@Autowired
	private TransformationMethodMapper mapper;

	public TransformationMethodServiceImpl() {
		super();
		logger.trace("Create TransformationMethodServiceImpl");
	}

	@Override
	JpaRepository<TransformationMethodEntity, String> getRepository() {
		return this.repository;
	}

	@Override
	TransformationMethodEntity invokeCallByNameOnSpecification(final String name) {
		return repository.findOne(TransformationMethodSpecification.findByName(name));
	}

	@Override
	TransformationMethodMapper newMapper() {
		return this.mapper;
	}

	@Override
	Class<TransformationMethodEntity> getEntityClass() {
		return TransformationMethodEntity.class;
	}
}
