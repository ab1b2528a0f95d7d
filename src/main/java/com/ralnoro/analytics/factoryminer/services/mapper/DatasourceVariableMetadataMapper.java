/*
 * Maps a datasource variable's metadata between layers. Reading reduces the parent datasource to
 * its id and maps the variable type through the injected VariableTypeMapper. Writing carries only
 * name, label, id and version, leaving parent and type as a new entity holds them.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceVariableMetadataEntity;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceVariableMetadata;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DatasourceVariableMetadataMapper extends BaseMapper<DatasourceVariableMetadata, DatasourceVariableMetadataEntity> {

	@Override
	public final DatasourceVariableMetadata domain(DatasourceVariableMetadataEntity entity) {
		return this.domain(entity, true);
	}

	@Override
	public DatasourceVariableMetadata domain(DatasourceVariableMetadataEntity entity, boolean deepCopy) {
		DatasourceVariableMetadata domain = new DatasourceVariableMetadata();

		DatasourceEntity parent = entity.getParent();
		// A variable with no parent gets a null datasource id instead of failing.
		domain.setDatasourceId(parent != null ? parent.getId() : null);
		domain.setName(entity.getName());
		domain.setLabel(entity.getLabel());
		// Without a type, the domain's type is left unset rather than mapped from null.
		if (entity.getType() != null) {
			domain.setType(variableTypeMapper.domain(entity.getType()));
		}

		baseCopy(domain, entity);
		return domain;
	}

	@Override
	public final DatasourceVariableMetadataEntity entity(DatasourceVariableMetadata domain) {
		DatasourceVariableMetadataEntity entity = new DatasourceVariableMetadataEntity();
		entity.setName(domain.getName());
		entity.setLabel(domain.getLabel());

		baseCopy(entity, domain);
		return entity;
	}

	/**
	 * Package-visible and injected by Spring.
	 */
	@Autowired
	VariableTypeMapper variableTypeMapper;
}
