/*
 * Provides report formats as a Spring service by plugging into the generic enumeration base class.
 * The base class receives the report-format repository, a query by name, the injected mapper and
 * the entity class through the overridden hooks.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportFormatEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ReportFormatSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.ReportFormatRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.ReportFormatService;
import com.ralnoro.analytics.factoryminer.services.domain.ReportFormat;
import com.ralnoro.analytics.factoryminer.services.mapper.ReportFormatMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

@Service
public class ReportFormatServiceImpl extends AbstractEnumerationService<ReportFormat, ReportFormatEntity, ReportFormatRepository, ReportFormatMapper> implements ReportFormatService {

    private static final Logger logger = Logger.getLogger(ReportFormatServiceImpl.class);

    @Autowired
    private ReportFormatRepository repository;

    @Autowired
    private EnumerationLoader enumerationLoader;

    @Autowired
    private ReportFormatMapper mapper;

    public ReportFormatServiceImpl() {
        logger.trace("Create ReportFormatServiceImpl");
    }

    @Override
    JpaRepository<ReportFormatEntity, String> getRepository() {
        return repository;
    }

    @Override
    ReportFormatEntity invokeCallByNameOnSpecification(String name) {
        // Builds the name predicate with ReportFormatSpecification and expects at most one match;
        // a name with no row yields null.
        return repository.findOne(ReportFormatSpecification.findByName(name));
    }

    @Override
    ReportFormatMapper newMapper() {
        // Hands back the same injected mapper each time, not a fresh one.
        return mapper;
    }

    @Override
    Class<ReportFormatEntity> getEntityClass() {
        // Gives the base class the concrete entity type, which its generics alone cannot supply at
        // runtime.
        return ReportFormatEntity.class;
    }

}
