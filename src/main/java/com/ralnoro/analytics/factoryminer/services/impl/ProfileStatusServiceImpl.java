/*
 * Supplies the profile status entity's repository, name lookup, mapper and entity class to the
 * generic enumeration base class through four overridden hooks. Each hook returns an injected bean
 * or a constant, so the class keeps no state of its own.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ProfileStatusSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.ProfileStatusService;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileStatus;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileStatusMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

@Service
public class ProfileStatusServiceImpl extends AbstractEnumerationService<ProfileStatus, ProfileStatusEntity, ProfileStatusRepository, ProfileStatusMapper> implements ProfileStatusService {
	
	private static final Logger logger = Logger.getLogger(ProfileStatusServiceImpl.class);
	
	/**
	 * Injected repository that backs both getRepository and the lookup by name.
	 */
	@Autowired
	private ProfileStatusRepository repository;
	
	@Autowired
	private EnumerationLoader enumerationLoader;
	
	@Autowired
	private ProfileStatusMapper mapper;
	
	/**
	 * Constructor
	 * 
	 */
	public ProfileStatusServiceImpl() {
		logger.trace("Create ProfileStatusServiceImpl");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	JpaRepository<ProfileStatusEntity, String> getRepository() {
		return repository;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	ProfileStatusEntity invokeCallByNameOnSpecification(String name) {
		// The name match is built as a JPA specification; findOne with a specification returns the
		// single matching row, or null when no row matches.
		return repository.findOne(ProfileStatusSpecification.findByName(name));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	ProfileStatusMapper newMapper() {
		// Returns the one injected mapper on every call, so all callers share that instance rather
		// than getting a fresh mapper.
		return mapper;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	Class<ProfileStatusEntity> getEntityClass() {
		// The class literal is needed because the entity type parameter is erased at runtime and
		// cannot be read back from the generic signature.
		return ProfileStatusEntity.class;
	}

}
