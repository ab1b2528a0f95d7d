/*
 * Maps mining algorithm entities to domain objects, where the display name is resolved for the
 * client's locale and the internal name is copied as is. It also maps domain objects back to
 * entities that receive only the baseCopy fields.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.MiningAlgorithm;

import org.springframework.stereotype.Component;

@Component
public class MiningAlgorithmMapper extends BaseMapper<MiningAlgorithm, MiningAlgorithmEntity> {

	/**
     * {@inheritDoc}
     */
	@Override
	public MiningAlgorithm domain(MiningAlgorithmEntity inputEntity) {
		return domain(inputEntity, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MiningAlgorithm domain(MiningAlgorithmEntity inputEntity, boolean deepCopy) {
		// Null in gives null out, so callers such as ModelTemplateMapper can pass an absent
		// algorithm without checking first.
		if ( inputEntity == null ) {
			return null;
		}
		
		MiningAlgorithm domain = new MiningAlgorithm();
		
		// The entity keeps only an i18n tag, and the display name is looked up from it in the
		// current client's locale at mapping time. The same entity can therefore map to different
		// names for different requests.
		domain.setDisplayName(RB.getString(inputEntity.getI18nTag(), BaseController.getClientsLocale()));
		domain.setInternalName(inputEntity.getInternalName());
		
		baseCopy(domain, inputEntity);
		
		return domain;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MiningAlgorithmEntity entity(MiningAlgorithm domain) {
		if ( domain == null ) return null;
		
		// Apart from what baseCopy sets, the returned entity has no fields filled in.
		MiningAlgorithmEntity returnEntity = new MiningAlgorithmEntity();
		
		baseCopy(returnEntity, domain);
		
		return returnEntity;
	}
}
