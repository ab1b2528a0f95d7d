/*
 * Adapts the generic enumeration service base to imputation data by supplying the imputation
 * repository, the mapper, the entity class and a lookup by name. The base class calls these hooks,
 * so this class holds no logic of its own beyond wiring them.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ImputationEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ImputationSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.ImputationRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.ImputationService;
import com.ralnoro.analytics.factoryminer.services.domain.Imputation;
import com.ralnoro.analytics.factoryminer.services.mapper.ImputationMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

/**
 * Project Imputation Services Implementation.
 *
 */
@Service
public class ImputationServiceImpl
        extends AbstractEnumerationService<Imputation, ImputationEntity, ImputationRepository, ImputationMapper>
        implements ImputationService {

    private static final Logger logger = Logger.getLogger(ImputationServiceImpl.class);

    @Autowired
    private ImputationRepository repository;

    @Autowired
    private EnumerationLoader enumerationLoader;

    @Autowired
    private ImputationMapper mapper;

    /**
     * Default Constructor.
     */
    public ImputationServiceImpl() {
        logger.trace("Create ImputationServiceImpl");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    JpaRepository<ImputationEntity, String> getRepository() {
        // Hands the base class the injected imputation repository for its generic operations.
        return repository;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    ImputationEntity invokeCallByNameOnSpecification(String name) {
        // Looks up by name through a JPA specification; Spring Data's single-result findOne gives
        // null when nothing matches and throws when more than one row matches.
        return repository.findOne(ImputationSpecification.findByName(name));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    ImputationMapper newMapper() {
        // Returns the single injected mapper, so every call shares one instance rather than
        // getting a new one.
        return mapper;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    Class<ImputationEntity> getEntityClass() {
        // Class token the base class uses where it needs the concrete entity type.
        return ImputationEntity.class;
    }
}
