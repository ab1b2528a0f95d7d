/*
 * Publishes retrain statuses as a Spring service through the generic enumeration base class. Its
 * overrides give the base class the retrain-status repository, a lookup by name, the injected
 * mapper and the entity type.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.RetrainStatusSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.RetrainStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.RetrainStatusService;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainStatus;
import com.ralnoro.analytics.factoryminer.services.mapper.RetrainStatusMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

@Service
public class RetrainStatusServiceImpl extends AbstractEnumerationService<RetrainStatus, RetrainStatusEntity, RetrainStatusRepository, RetrainStatusMapper> implements RetrainStatusService {

    private static final Logger logger = Logger.getLogger(RetrainStatusServiceImpl.class);

    @Autowired
    private RetrainStatusRepository repository;

    @Autowired
    private EnumerationLoader enumerationLoader;

    @Autowired
    private RetrainStatusMapper mapper;

    public RetrainStatusServiceImpl() {
        logger.trace("Create RoleServiceImpl");
    }

    @Override
    JpaRepository<RetrainStatusEntity, String> getRepository() {
        return repository;
    }

    @Override
    RetrainStatusEntity invokeCallByNameOnSpecification(String name) {
        // The RetrainStatusSpecification predicate matches on name; the repository returns that
        // single entity, or null when nothing matches.
        return repository.findOne(RetrainStatusSpecification.findByName(name));
    }

    @Override
    RetrainStatusMapper newMapper() {
        // Returns the shared injected mapper on every call; no new mapper is ever created here.
        return mapper;
    }

    @Override
    Class<RetrainStatusEntity> getEntityClass() {
        // The base class cannot recover the entity type from its generic parameters at runtime, so
        // it reads it from here.
        return RetrainStatusEntity.class;
    }

}
