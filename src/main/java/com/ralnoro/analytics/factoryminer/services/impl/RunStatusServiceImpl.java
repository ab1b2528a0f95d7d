/*
 * Supplies RunStatus-specific hooks to the generic AbstractEnumerationService: the injected
 * repository and mapper, the entity class, and a single-entity lookup by name through
 * RunStatusSpecification.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.RunStatusSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.RunStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.RunStatusService;
import com.ralnoro.analytics.factoryminer.services.domain.RunStatus;
import com.ralnoro.analytics.factoryminer.services.mapper.RunStatusMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

@Service
public class RunStatusServiceImpl extends AbstractEnumerationService<RunStatus, RunStatusEntity, RunStatusRepository, RunStatusMapper> implements RunStatusService
{
    private static final Logger logger = Logger.getLogger(RunStatusServiceImpl.class);

    @Autowired
    private RunStatusMapper mapper;

    @Autowired
    private RunStatusRepository repository;

    @Autowired
    private EnumerationLoader enumerationLoader;
    
    public RunStatusServiceImpl()
    {
        logger.trace("Create RunStatusServiceImpl");
    }

    /**
     * Exposes the repository as a JpaRepository with String ids, so the base class can use it
     * without knowing the concrete type.
     */
    @Override
    JpaRepository<RunStatusEntity, String> getRepository() 
    {
        return repository;
    }

    /**
     * Spring Data's findOne(Specification) returns null when nothing matches and throws when more
     * than one entity matches the name.
     */
    @Override
    RunStatusEntity invokeCallByNameOnSpecification( String name) 
    {
        return repository.findOne(RunStatusSpecification.findByName(name));
    }

    /**
     * Returns the single injected mapper rather than building a new instance on each call.
     */
    @Override
    RunStatusMapper newMapper() 
    {
        return mapper;
    }

    /**
     * Gives the base class the entity class object, since the generic type parameter cannot be
     * read at runtime.
     */
    @Override
    Class<RunStatusEntity> getEntityClass() 
    {
        return RunStatusEntity.class;
    }
}
