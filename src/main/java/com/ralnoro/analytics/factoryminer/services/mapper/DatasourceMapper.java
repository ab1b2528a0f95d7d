/*
 * Maps data sources between layers field by field, under differing names. The domain fields
 * columnCount, engine, library, memberName and observationCount pair with the entity fields
 * columnCnt, source, libname, memname and obsCnt.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Datasource;

import org.springframework.stereotype.Component;

@Component
public class DatasourceMapper extends BaseMapper<Datasource, DatasourceEntity> {

	/**
	 * Final, so subclasses can change reading only through the two-argument form, which this
	 * always calls with deepCopy true.
	 */
	@Override
	public final Datasource domain(DatasourceEntity entity) {
		return this.domain(entity, true);
	}

	@Override
	public Datasource domain(DatasourceEntity entity, boolean deepCopy) {
		Datasource domain = new Datasource();

		domain.setColumnCount(entity.getColumnCnt());
		domain.setEncoding(entity.getEncoding());
		domain.setEngine(entity.getSource());
		domain.setLibrary(entity.getLibname());
		domain.setMemberName(entity.getMemname());
		domain.setGroupName(entity.getGroupName());
		domain.setName(entity.getName());
		domain.setObservationCount(entity.getObsCnt());

		baseCopy(domain, entity);
		return domain;
	}

	/**
	 * Final, and a null domain object fails on the first getter call.
	 */
	@Override
	public final DatasourceEntity entity(Datasource domain) {
		DatasourceEntity entity = new DatasourceEntity();
		entity.setColumnCnt(domain.getColumnCount());
		entity.setEncoding(domain.getEncoding());
		entity.setLibname(domain.getLibrary());
		entity.setMemname(domain.getMemberName());
		entity.setGroupName(domain.getGroupName());
		entity.setName(domain.getName());
		entity.setObsCnt(domain.getObservationCount());
		entity.setSource(domain.getEngine());

		baseCopy(entity, domain);
		return entity;
	}
}
