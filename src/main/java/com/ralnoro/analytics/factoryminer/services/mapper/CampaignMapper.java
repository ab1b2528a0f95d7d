/*
 * Maps campaigns between the service and persistence layers, copying the name plus the base fields
 * handled by baseCopy.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.CampaignEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Campaign;

import org.springframework.stereotype.Component;

@Component
public class CampaignMapper extends BaseMapper<Campaign, CampaignEntity> {

	@Override
	public Campaign domain(CampaignEntity entity) {
		// The single-argument form always maps with deepCopy set to true.
		return this.domain(entity, true);
	}

	@Override
	public Campaign domain(CampaignEntity entity, boolean deepCopy) {
		Campaign domain = new Campaign();

		domain.setName(entity.getName());

		baseCopy(domain, entity);
		return domain;
	}

	@Override
	public CampaignEntity entity(Campaign domain) {
		CampaignEntity entity = new CampaignEntity();
		entity.setName(domain.getName());

		// Copies id and version, and also the audit fields when CampaignEntity is an
		// AbstractAuditEntity.
		baseCopy(entity, domain);
		return entity;
	}
}
