/*
 * Supplies the level-specific hooks that AbstractEnumerationService calls: the repository, a
 * lookup by name through LevelSpecification, the mapper and the entity class.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.LevelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.LevelSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.LevelRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.LevelService;
import com.ralnoro.analytics.factoryminer.services.domain.Level;
import com.ralnoro.analytics.factoryminer.services.mapper.LevelMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

@Service
public class LevelServiceImpl extends AbstractEnumerationService<Level, LevelEntity, LevelRepository, LevelMapper> implements
        LevelService
{
    private static final Logger logger = Logger.getLogger(LevelServiceImpl.class);

    @Autowired
    private LevelRepository repository;

    @Autowired
    private EnumerationLoader enumerationLoader;

    @Autowired
    private LevelMapper mapper;

    public LevelServiceImpl()
    {
        logger.trace("Create LevelServiceImpl");
    }

    @Override
    JpaRepository<LevelEntity, String> getRepository()
    {
        // The raw JpaRepository cast lets LevelRepository be returned through the base class's
        // String-keyed repository type.
        return (JpaRepository) repository;
    }

    @Override
    LevelEntity invokeCallByNameOnSpecification(String name)
    {
        // Looks up the single LevelEntity whose name matches, using a specification query instead
        // of the primary key.
        return repository.findOne(LevelSpecification.findByName(name));
    }

    @Override
    LevelMapper newMapper()
    {
        // Despite the method name, this returns the injected mapper, so every call gets the same
        // instance.
        return mapper;
    }

    @Override
    Class<LevelEntity> getEntityClass()
    {
        return LevelEntity.class;
    }
}
