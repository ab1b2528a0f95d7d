/*
 * Serves champion variable records through the shared enumeration base class, supplying it with
 * the repository, mapper, entity class and name lookup it needs, and adds a listing filtered by
 * target type. A null or empty type returns the base listing unchanged. "interval" returns only
 * the DEFAULT and _ASE_ entries, "class" returns the full listing without _ASE_, and any other
 * type is rejected as an invalid parameter.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ChampionVariableSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.ChampionVariableRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.ChampionVariableService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.mapper.ChampionVariableMapper;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

@Service
public class ChampionVariableServiceImpl
	extends
	AbstractEnumerationService<ChampionVariable, ChampionVariableEntity, ChampionVariableRepository, ChampionVariableMapper>
	implements ChampionVariableService {
	/** Logger for this class **/
	private static final Logger logger = Logger.getLogger(ChampionVariableServiceImpl.class);

	@Autowired
	private ChampionVariableRepository repository;
	@Autowired
	private ChampionVariableMapper mapper;

	public ChampionVariableServiceImpl() {
		super();
		logger.trace("Create ChampionVariableServiceImpl");
	}

	@Override
	JpaRepository<ChampionVariableEntity, String> getRepository() {
		return (JpaRepository<ChampionVariableEntity, String>) repository;
	}

	/**
	 * Resolves a name to a single entity by querying with the training-name specification rather
	 * than by primary key.
	 */
	@Override
	ChampionVariableEntity invokeCallByNameOnSpecification(final String name) {
		return repository.findOne(ChampionVariableSpecification.findByTrainingName(name));
	}

	@Override
	ChampionVariableMapper newMapper() {
		return mapper;
	}

	@Override
	Class<ChampionVariableEntity> getEntityClass() {
		return ChampionVariableEntity.class;
	}

	@Override
	public List<ChampionVariable> findAll(ListOptions listOptions, String type) throws FactoryMinerException {
		// A null or empty type means no target filter, so the base class listing is returned as it
		// is.
		if ((type == null) || (type.isEmpty())) {
			return super.findAll(listOptions);
		}

		return this.findAllByTargetType(listOptions, type);
	}

	private List<ChampionVariable> findAllByTargetType(ListOptions listOptions, String type) throws FactoryMinerException {
		// Type matching ignores case, so "Interval" or "INTERVAL" also take this branch; the
		// result is a fixed two-element list built from the two named lookups, and listOptions is
		// not used.
		if ("interval".equalsIgnoreCase(type)) {
			ChampionVariable _default = findByName("DEFAULT");
			ChampionVariable ase = findByName("_ASE_");
			return Arrays.asList(_default, ase);
		} else if ("class".equalsIgnoreCase(type)) {
			List<ChampionVariable> championVariables = findAll(listOptions);
			ChampionVariable ase = findByName("_ASE_");
			// Removal relies on ChampionVariable equality: if no listed element equals the _ASE_
			// lookup, the list is returned unchanged and only a debug message is logged.
			boolean rtn = championVariables.remove(ase);
			if (!rtn) {
				logger.debug("Couldn't delete _ASE_");
			}
			return championVariables;
		} else {
			// throw invalid parameter exception
			String msg = MessageFormat.format(
				RB.getString("champion.variable.target.type.fmt", BaseController.getClientsLocale()),
				"targetType", type);
			logger.error(msg);
			throw new ParameterInvalidException(msg);
		}
	}
}
