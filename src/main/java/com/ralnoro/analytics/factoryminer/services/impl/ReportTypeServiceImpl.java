/*
 * Exposes report types as a Spring service through the generic enumeration base class. Each
 * overridden hook returns one collaborator the base class works with: the repository, a name
 * lookup, the mapper or the entity class.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportTypeEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ReportTypeSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.ReportTypeRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.ReportTypeService;
import com.ralnoro.analytics.factoryminer.services.domain.ReportType;
import com.ralnoro.analytics.factoryminer.services.mapper.ReportTypeMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

@Service
public class ReportTypeServiceImpl extends AbstractEnumerationService<ReportType, ReportTypeEntity, ReportTypeRepository, ReportTypeMapper> implements ReportTypeService {

    private static final Logger logger = Logger.getLogger(ReportTypeServiceImpl.class);

    @Autowired
    private ReportTypeRepository repository;

    @Autowired
    private EnumerationLoader enumerationLoader;

    @Autowired
    private ReportTypeMapper mapper;

    public ReportTypeServiceImpl() {
        logger.trace("Create ReportTypeServiceImpl");
    }

    @Override
    JpaRepository<ReportTypeEntity, String> getRepository() {
        return repository;
    }

    @Override
    ReportTypeEntity invokeCallByNameOnSpecification(String name) {
        // Runs the ReportTypeSpecification name filter. The result is the one matching entity, or
        // null if none has that name.
        return repository.findOne(ReportTypeSpecification.findByName(name));
    }

    @Override
    ReportTypeMapper newMapper() {
        // The mapper is the injected singleton bean, so each call returns that same object.
        return mapper;
    }

    @Override
    Class<ReportTypeEntity> getEntityClass() {
        // Type erasure hides the entity class from the generic base class at runtime, so it is
        // passed in explicitly here.
        return ReportTypeEntity.class;
    }

}
