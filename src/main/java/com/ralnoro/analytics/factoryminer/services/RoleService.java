/*
 * Binds EnumService to Role and RoleEntity, with no added members.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.RoleEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Role;

public interface RoleService extends EnumService<Role, RoleEntity>
{
}
