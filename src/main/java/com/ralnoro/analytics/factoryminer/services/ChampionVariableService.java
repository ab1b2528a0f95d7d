/*
 * Champion variable lookup through the shared enumeration finders, mapping names and IDs to
 * ChampionVariable domain objects or ChampionVariableEntity rows, plus one listing call.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;

import java.util.List;

/**
 * An application service interface for champion Variable enumeration
 *
 */
public interface ChampionVariableService extends EnumService<ChampionVariable, ChampionVariableEntity> {

    /**
     * Unlike the inherited finders, this listing takes a type string alongside the list options.
     */
    List<ChampionVariable> findAll(ListOptions options, String type) throws FactoryMinerException;

}
