/*
 * Reads mining algorithm records from the repository and converts them to domain objects through
 * the mapper, with both lookups running in read-only transactions. A lookup by id fails with a
 * ResourceNotFoundException carrying a message localized to the client, while the list lookup
 * returns every record with no paging or filtering.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.MiningAlgorithmRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.MiningAlgorithmService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.MiningAlgorithm;
import com.ralnoro.analytics.factoryminer.services.mapper.MiningAlgorithmMapper;

import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class MiningAlgorithmServiceImpl extends AbstractService<MiningAlgorithm> implements
		MiningAlgorithmService {

	private static final Logger logger = Logger.getLogger(MiningAlgorithmServiceImpl.class);

	@Autowired
	private MiningAlgorithmRepository repository;

	@Autowired
	private MiningAlgorithmMapper mapper;

	public MiningAlgorithmServiceImpl() {
		logger.trace("Create MiningAlgorithmServiceImpl");
	}

	@Transactional(readOnly = true)
	@Override
	public MiningAlgorithm find(String id) throws FactoryMinerException {
		logger.trace("find(" + id + ")");

		// A null result means no record has this id; the error message is filled with the entity
		// class's simple name and the requested id, in the client's locale.
		MiningAlgorithmEntity entity = repository.findOne(id);

		// Throwing here keeps the mapper from ever being handed a null entity, so callers get
		// either a mapped object or this exception.
		if (entity == null) {
			String msg = MessageFormat.format(
					RB.getString("unable.to.find.entity.fmt",
							BaseController.getClientsLocale()), MiningAlgorithmEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		MiningAlgorithm rtnVal = mapper.domain(entity);

		logger.trace("find(" + id + ") completed, returns miningAlgorithm=" + rtnVal);
		return rtnVal;
	}

	/**
	 * Returns all mining algorithms. There is no pagination in place.
	 * 
	 * @param listOptions
	 *            list options (not used)
	 * @return complete list
	 * @throws FactoryMinerException
	 */
	@Transactional(readOnly = true)
	@Override
	public List<MiningAlgorithm> findAll(ListOptions listOptions) throws FactoryMinerException {
		// The listOptions argument is never read, so every record is loaded whatever options the
		// caller passes.
		logger.trace("findAll(ListOptions)");

		// A plain findAll with no paging, so the list grows with the table.
		List<MiningAlgorithmEntity> entities = repository.findAll();
		List<MiningAlgorithm> rtnVal = mapper.domains(entities);

		logger.trace("findAll(ListOptions) completed, returns list=" + rtnVal);
		return rtnVal;
	}
}
