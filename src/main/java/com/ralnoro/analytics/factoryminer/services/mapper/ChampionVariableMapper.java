package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;

import java.util.Locale;

import org.springframework.stereotype.Component;

/**
 * Mapper to perform conversions and adaptations between a {@link ChampionVariable} domain object and a {@link ChampionVariableEntity}.
 * This mapper is used to support internationalization of champion variable names.
 *
 * @see ChampionVariable
 * @see ChampionVariableEntity
 */
@Component
public class ChampionVariableMapper extends EnumerationMapper<ChampionVariable, ChampionVariableEntity> {

	/**
	 * Constructor, used by Spring for auto-wiring mappers into consuming consumers, such as services.
	 */
	public ChampionVariableMapper() {}

	/**
	 * This gives EnumerationMapper a fresh instance to populate. It must be a ChampionVariable,
	 * because the superclass casts the result to that type.
	 */
	@Override
	public BaseEnum<ChampionVariable> newInstance() {
		return new ChampionVariable();
	}

	@Override
	public ChampionVariable domain(ChampionVariableEntity entity) {
		return this.domain(entity, true);
	}

	@Override
	public ChampionVariable domain(ChampionVariableEntity entity, boolean deepCopy) {
		// The superclass creates the instance, translates its main resource name and copies the
		// key and base fields. This method adds the champion-specific fields on top.
		ChampionVariable domain = super.domain(entity, deepCopy);
		// The locale is read once, so all three names below are translated into the same locale.
		Locale locale = BaseController.getClientsLocale();

		// The entity's resource names act as bundle keys here. The plain test, train and valid
		// names are copied untranslated further down.
		domain.setI18nResourceTestName(RB.getString(entity.getI18nResourceTestName(), locale));
		domain.setI18nResourceTrainName(RB.getString(entity.getI18nResourceTrainName(), locale));
		domain.setI18nResourceValidName(RB.getString(entity.getI18nResourceValidName(), locale));
		domain.setIsDepthSupported(entity.isDepthSupported());
		domain.setTestName(entity.getTestName());
		domain.setTrainName(entity.getTrainName());
		domain.setUseLessThanTest(entity.isUseLessThanTest());
		domain.setValidName(entity.getValidName());

		return domain;
	}  //domain() <deepcopy, localize>

}  // ChampionVariableMapper
