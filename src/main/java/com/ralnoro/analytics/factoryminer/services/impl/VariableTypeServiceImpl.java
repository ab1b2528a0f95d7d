/*
 * Spring service for variable-type enumerations that supplies AbstractEnumerationService with the
 * injected repository and mapper, a by-name lookup built from VariableTypeSpecification, and the
 * entity class. It adds no logic of its own beyond these hooks.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.VariableTypeEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.VariableTypeSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.VariableTypeRepository;
import com.ralnoro.analytics.factoryminer.services.VariableTypeService;
import com.ralnoro.analytics.factoryminer.services.domain.VariableType;
import com.ralnoro.analytics.factoryminer.services.mapper.VariableTypeMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation of the {@link VariableTypeService} interface.
 */
@Service
public class VariableTypeServiceImpl extends AbstractEnumerationService<VariableType, VariableTypeEntity, VariableTypeRepository, VariableTypeMapper> implements VariableTypeService {

	/** Logger */
	private static final Logger logger = Logger.getLogger(VariableTypeServiceImpl.class);

	/**
	 * Spring injects this field after construction, so it is still null while the constructor
	 * runs.
	 */
	@Autowired
	private VariableTypeRepository repository;

	@Autowired
	private VariableTypeMapper mapper;

	@Override
	VariableTypeRepository getRepository() {
		return this.repository;
	}
	@Override
	VariableTypeMapper newMapper() {
		// Returns the same injected mapper on every call rather than creating one.
		return this.mapper;
	}
	@Override
	VariableTypeEntity invokeCallByNameOnSpecification(String name) {
		// Builds a name specification and returns whatever the repository's findOne yields for it.
		return this.repository.findOne(VariableTypeSpecification.findByName(name));
	}

	@Override
	Class<VariableTypeEntity> getEntityClass() {
		return VariableTypeEntity.class;
	}

	/**
	 * Constructor, used by Spring for auto-wiring services into consuming consumers, such as resources.
	 */
	public VariableTypeServiceImpl() {
		// Only logs, because the injected fields are not yet set at this point.
		logger.trace("Create VariableTypeServiceImpl");  //$NON-NLS-1$
	}

}
