/*
 * Maps role values through EnumerationMapper. ProjectVariableMetadataMapper uses it for a
 * variable's role.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.RoleEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.Role;

import org.springframework.stereotype.Component;

@Component
public class RoleMapper extends
        EnumerationMapper<Role, RoleEntity> {

    @Override
    public BaseEnum<Role> newInstance() {
        return new Role();
    }
}
