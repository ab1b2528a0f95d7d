/*
 * Maps constraints between layers and hands their nested choices to the injected ChoiceMapper in
 * both directions. Reads always run with translation on, which ChoiceMapper then applies to each
 * choice's display name.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ConstraintEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Constraint;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConstraintMapper extends BaseMapper<Constraint, ConstraintEntity> {

	/** Maps with translation; returns {@code null} for a {@code null} entity. */
	@Override
	public Constraint domain(ConstraintEntity entity) {
		if (entity == null)
			return null;
		else
			return domain(entity, true, true);
	}

	/** Maps with translation; returns {@code null} for a {@code null} entity. */
	@Override
	public Constraint domain(ConstraintEntity entity, boolean deepCopy) {
		if (entity == null)
			return null;
		else
			return domain(entity, deepCopy, true);
	}

	@Override
	public ConstraintEntity entity(Constraint domain) {
		if (domain == null)
			return null;

		ConstraintEntity entity = new ConstraintEntity();
		// Goes through the inherited BaseMapper.entities, so a null choice list stays null and
		// each choice is mapped by ChoiceMapper.entity in order.
		entity.setChoices(choiceMapper.entities(domain.getChoices()));
		entity.setFlags(domain.getFlags());
		entity.setMax(domain.getMax());
		entity.setMin(domain.getMin());
		// Choice is checked before range; a type that is neither throws, and the partly filled
		// entity is discarded.
		if (domain.isTypeChoice())
			entity.setTypeAsChoice();
		else if (domain.isTypeRange())
			entity.setTypeAsRange();
		else
			throw new RuntimeException("The type of the domain's constraint is unknown: " + domain.getType());  //$NON-NLS-1$

		baseCopy(entity, domain);
		return entity;
	}

	private Constraint domain(ConstraintEntity entity, boolean deepCopy, boolean performTranslation) {
		Constraint domain = new Constraint();
		// The translation flag reaches ChoiceMapper here, so either every choice in the constraint
		// is translated or none is.
		domain.setChoices(choiceMapper.domains(entity.getChoices(), deepCopy, performTranslation));
		domain.setFlags(entity.getFlags());
		domain.setMax(entity.getMax());
		domain.setMin(entity.getMin());
		domain.setType(entity.getType());

		baseCopy(domain, entity);
		return domain;
	}

	/**
	 * Spring injects this field, so the mapper must come from the Spring context for choice
	 * mapping to work.
	 */
	@Autowired
	private ChoiceMapper choiceMapper;
}
