/*
 * Offers the registration-status lookup as a Spring service by filling in the hooks of the generic
 * enumeration base class. The base class is typed on the domain object, entity, repository and
 * mapper, and this class hands it the injected repository, a by-name query, the shared mapper and
 * the entity class.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.RegistrationStatusSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.RegistrationStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.RegistrationStatusService;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;
import com.ralnoro.analytics.factoryminer.services.mapper.RegistrationStatusMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

@Service
public class RegistrationStatusServiceImpl extends AbstractEnumerationService<RegistrationStatus, RegistrationStatusEntity, RegistrationStatusRepository, RegistrationStatusMapper> implements RegistrationStatusService {

    private static final Logger logger = Logger.getLogger(RegistrationStatusServiceImpl.class);

    @Autowired
    private RegistrationStatusRepository repository;

    @Autowired
    private EnumerationLoader enumerationLoader;

    @Autowired
    private RegistrationStatusMapper mapper;

    public RegistrationStatusServiceImpl() {
        logger.trace("Create RoleServiceImpl");
    }

    @Override
    JpaRepository<RegistrationStatusEntity, String> getRepository() {
        return repository;
    }

    /**
     * Finds a status by name through the RegistrationStatusSpecification predicate; the repository
     * returns the single match, or null when no row has that name.
     */
    @Override
    RegistrationStatusEntity invokeCallByNameOnSpecification(String name) {
        return repository.findOne(RegistrationStatusSpecification.findByName(name));
    }

    @Override
    RegistrationStatusMapper newMapper() {
        return mapper;
    }

    @Override
    Class<RegistrationStatusEntity> getEntityClass() {
        return RegistrationStatusEntity.class;
    }

}
