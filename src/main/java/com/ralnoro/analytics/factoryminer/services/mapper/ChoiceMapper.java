/*
 * Maps choices between layers. Reading may localize the display name for the client, while writing
 * stores it unchanged, and every read path ends in the private three-argument domain method.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ChoiceEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.Choice;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ChoiceMapper extends BaseMapper<Choice, ChoiceEntity> {

	/** Maps with translation; returns {@code null} for a {@code null} entity. */
	@Override
	public Choice domain(ChoiceEntity entity) {
		if (entity == null)
			return null;
		else
			return domain(entity, true, true);
	}

	/** Maps with translation; returns {@code null} for a {@code null} entity. */
	@Override
	public Choice domain(ChoiceEntity entity, boolean deepCopy) {
		if (entity == null)
			return null;
		else
			return domain(entity, deepCopy, true);
	}

	@Override
	public ChoiceEntity entity(Choice domain) {
		ChoiceEntity entity = new ChoiceEntity();
		// No translation is undone here; the display name goes to the entity exactly as the domain
		// object holds it.
		entity.setDisplayName(domain.getDisplayName());
		entity.setName(domain.getName());
		entity.setOrderNumber(domain.getOrderNumber());

		baseCopy(entity, domain);
		return entity;
	}

	/** Convenient composer of a {@code List<Choice>} from a {@code List<ChoiceEntity>} */
	public List<Choice> domains(List<ChoiceEntity> entities, boolean deepCopy, boolean performTranslation) {
		// A null list maps to null; otherwise each entity is mapped in order, so three entities
		// give three choices in the same positions.
		if (entities == null)
			return null;

		List<Choice> domains = new ArrayList<Choice>();
		for (ChoiceEntity entity : entities) {
			domains.add(this.domain(entity, deepCopy, performTranslation));
		}
		return domains;
	}

	private Choice domain(ChoiceEntity entity, boolean deepCopy, boolean performTranslation) {
		Choice domain = new Choice();
		// With translation on, the stored display name is run through RB.getString with the
		// client's locale from BaseController; otherwise it is copied as is.
		if (performTranslation)
			domain.setDisplayName(RB.getString(entity.getDisplayName(), BaseController.getClientsLocale()));
		else
			domain.setDisplayName(entity.getDisplayName());
		domain.setName(entity.getName());
		domain.setOrderNumber(entity.getOrderNumber());

		baseCopy(domain, entity);
		return domain;
	}

}  // ChoiceMapper
