package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.LevelEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Level;

/**
 * An application service interface for Level enumeration
 *
 */
public interface LevelService extends EnumService<Level, LevelEntity> {

}
