/*
 * Supplies the flow-status enumeration to the generic AbstractEnumerationService by overriding its
 * hooks: the repository, a lookup by name built from FlowStatusSpecification, the mapper, and the
 * entity class.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.FlowStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.FlowStatusSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.FlowStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.FlowStatusService;
import com.ralnoro.analytics.factoryminer.services.domain.FlowStatus;
import com.ralnoro.analytics.factoryminer.services.mapper.FlowStatusMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

/**
 * Reference implementation of the Flow Status service layer.
 *
 */
@Service
public class FlowStatusServiceImpl extends AbstractEnumerationService<FlowStatus, FlowStatusEntity, FlowStatusRepository, FlowStatusMapper> implements
                FlowStatusService {

    private static final Logger logger = Logger.getLogger( FlowStatusServiceImpl.class );

    @Autowired
    private FlowStatusMapper    mapper;
    @Autowired
    private FlowStatusRepository        repository;
    @Autowired
    private EnumerationLoader   enumerationLoader;


    public FlowStatusServiceImpl() {
        logger.trace( "Create FlowStatusServiceImpl" );
    }


    /**
     * The repository is cast through the raw JpaRepository type, an unchecked conversion that
     * gives the base class String-keyed access to flow-status entities.
     */
    @Override
    JpaRepository<FlowStatusEntity, String> getRepository() {
        return (JpaRepository) repository;
    }


    /**
     * Runs the name specification through findOne, which returns the single matching entity or
     * null when none matches.
     */
    @Override
    FlowStatusEntity invokeCallByNameOnSpecification( String name ) {
        return repository.findOne( FlowStatusSpecification.findByName( name ) );
    }


    /**
     * Returns the injected mapper itself on every call, so all callers share one instance despite
     * the method's name.
     */
    @Override
    FlowStatusMapper newMapper() {
        return mapper;
    }


    @Override
    Class<FlowStatusEntity> getEntityClass() {
        return FlowStatusEntity.class;
    }

}
