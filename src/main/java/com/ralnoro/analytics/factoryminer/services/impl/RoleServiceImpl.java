/*
 * Makes roles available as a Spring service by implementing the hooks of the generic enumeration
 * base class. The hooks supply the role repository, a name query, the injected mapper and the role
 * entity class.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.RoleEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.RoleSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.RoleRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.RoleService;
import com.ralnoro.analytics.factoryminer.services.domain.Role;
import com.ralnoro.analytics.factoryminer.services.mapper.RoleMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl extends AbstractEnumerationService<Role, RoleEntity, RoleRepository, RoleMapper> implements RoleService {

    private static final Logger logger = Logger.getLogger(RoleServiceImpl.class);

    @Autowired
    private RoleRepository repository;

    @Autowired
    private EnumerationLoader enumerationLoader;

    @Autowired
    private RoleMapper mapper;

    public RoleServiceImpl() {
        logger.trace("Create RoleServiceImpl");
    }

    @Override
    JpaRepository<RoleEntity, String> getRepository() {
        return repository;
    }

    @Override
    RoleEntity invokeCallByNameOnSpecification(String name) {
        // A role is found by name through RoleSpecification, with null as the result when no role
        // has that name.
        return repository.findOne(RoleSpecification.findByName(name));
    }

    @Override
    RoleMapper newMapper() {
        // Each call hands out the one injected mapper rather than a new instance.
        return mapper;
    }

    @Override
    Class<RoleEntity> getEntityClass() {
        // Supplies the concrete entity class, which the generic base class has no way to derive
        // itself.
        return RoleEntity.class;
    }

}
