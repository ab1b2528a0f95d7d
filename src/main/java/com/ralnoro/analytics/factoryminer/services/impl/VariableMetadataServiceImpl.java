/*
 * Creates, reads, updates and deletes variable metadata attached to an environment, and picks out
 * global variables that match a dataset's variables as target or segment candidates. The
 * class-level @Transactional runs each public method in a transaction. Methods check parameters
 * with ServicesUtil and load entities through the repositories. Before saving, they replace the
 * role, level, order, transformation, imputation and type values from the mapper with entities
 * resolved through EnumerationService. A missing environment, variable or saved result raises
 * ResourceNotFoundException, and a name-and-type clash on create raises
 * DuplicateResourceException.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.EnvironmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.VariableMetadataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.VariableMetadataSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.EnvironmentRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.VariableMetadataRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.VariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.common.DuplicateResourceException;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.VariableMetadata;
import com.ralnoro.analytics.factoryminer.services.mapper.VariableMetadataMapper;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class VariableMetadataServiceImpl implements VariableMetadataService {

	private static final Logger logger = Logger.getLogger(VariableMetadataServiceImpl.class);

	@Autowired
	private VariableMetadataRepository repository;

	@Autowired
	private EnvironmentRepository environmentRepository;

	@Autowired
	private VariableMetadataMapper mapper;
	
	@Autowired
	private EnumerationService enumerationService;
	
	public VariableMetadataServiceImpl() {
		super();
		logger.trace("Create VariableMetadataServiceImpl");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public VariableMetadata find(final String environmentId, final String variableId) throws FactoryMinerException {

		ServicesUtil.checkParameterForNullOrEmpty(logger, "variableId", variableId);
		ServicesUtil.checkParameterForNullOrEmpty(logger, "environmentId", environmentId);
		logger.trace(MessageFormat.format("find(environmentId={0}, variableId={1})", environmentId, variableId));

		// The lookup uses the variable id alone. environmentId only has to be non-empty and does
		// not restrict which variable is found.
		final VariableMetadataEntity entity = repository.findOne(variableId);
		// if not found the id is not a valid global variable
		if (entity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), VariableMetadataEntity.class.getSimpleName(), variableId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		final VariableMetadata rtnVal = this.mapper.domain(entity);
		logger.trace(MessageFormat.format("find({0}) completed, returns variable={1}", variableId, rtnVal));
		return rtnVal;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<VariableMetadata> findAll(final String environmentId, final ListOptions listOptions) throws FactoryMinerException {
		logger.trace(MessageFormat.format("findAll({0}, ListOptions)", environmentId));

		// we allow a null environmentId in the case where we are only interested in global variables therefore we do NOT check the parameter

		EnvironmentEntity environmentEntity = null;
		// A null environmentId is allowed. Any other value must name an existing environment, or
		// the method throws below.
		if (null != environmentId) {
			environmentEntity = environmentRepository.findOne(environmentId);
		} else {
			//select any environment and use it to get to the variables
			final List<EnvironmentEntity> environmentEntities = environmentRepository.findAll();
			if (null != environmentEntities && !environmentEntities.isEmpty()) {
				// With no id, the first environment in the repository's findAll order is used. Its
				// variable list is what gets returned.
				environmentEntity = environmentEntities.get(0);
			}
		}
		// This is reached both for an unknown id and, when the id is null, for a repository with
		// no environments. In the second case the message is formatted with a null id.
		if (environmentEntity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), EnvironmentEntity.class.getSimpleName(), environmentId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		List<VariableMetadataEntity> entities = environmentEntity.getVariables();

		final List<VariableMetadata> rtnVal = this.mapper.domains(entities);

		if (logger.isDebugEnabled()) {
			final StringBuilder builder = new StringBuilder(1024);
			builder.append("findAll() returns:");
			if ((rtnVal != null) && (rtnVal.size() != 0)) {
				for (VariableMetadata obj : rtnVal) {
					builder.append("\n  ").append(obj);
				}
			} else {
				// An empty result and a null result both log as " null".
				builder.append(" null");
			}
			logger.debug(builder.toString());
		}

		logger.trace(MessageFormat.format("findAll({0}, ListOptions) completed", environmentId));
		return rtnVal;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public VariableMetadata create(final String environmentId, final VariableMetadata domain) throws FactoryMinerException {
		ServicesUtil.checkParameterForNull(logger, "domain", domain);
		ServicesUtil.checkParameterForNullOrEmpty(logger, "environmentId", environmentId);
		logger.trace(MessageFormat.format("create(environmentId={0}, VariableMetadata={1})", environmentId, domain));

		//check if the environment exists
		final EnvironmentEntity environmentEntity = environmentRepository.findOne(environmentId);
		// if no such environmentId then we cannot create the variable
		if(environmentEntity==null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), EnvironmentEntity.class.getSimpleName(), environmentId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		
		//need to convert the domain to an entity to allow the enums to be converted into objects
		final VariableMetadataEntity entity = this.mapper.entity(domain);
		
		//convert the enumeration values to their entities.
		entity.setRole(enumerationService.toRoleEntity(domain.getRole()));
		entity.setLevel(enumerationService.toLevelEntity(domain.getLevel()));
		entity.setOrder(enumerationService.toOrderEntity(domain.getOrder()));
		entity.setTransformation(enumerationService.toTransformationMethodEntity(domain.getTransformationMethod()));
		entity.setImputation(enumerationService.toImputationEntity(domain.getImputationMethod()));
		
		//Should always be NOT NULL but this will fix that.
		if(domain.getType()==null) {
			// A null type becomes UNDEFINED, and this change is written into the caller's domain
			// object as well as the entity.
			domain.setType(enumerationService.toVariableType("UNDEFINED"));
		}
		entity.setType(enumerationService.toVariableTypeEntity(domain.getType()));
		
		// set the parent (Environment)
		entity.setParent(environmentEntity);
		
		// VariableMetadata with this name and type already exists in the environment
		long cnt = repository.count(VariableMetadataSpecification.nameAndTypeAndParentEquals(entity));
		if (cnt > 0) {
			String msg = MessageFormat.format(RB.getString("entity.already.exists.with.name.and.type.fmt"), VariableMetadataEntity.class.getSimpleName(), entity.getName(), entity.getType().getI18nResourceName());
			logger.error(msg);
			throw new DuplicateResourceException(msg);
		}

		final VariableMetadataEntity newEnt = repository.save(entity);
		// A null from save is treated as not found, so the caller never gets a null result.
		if (newEnt == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()), VariableMetadataEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		final VariableMetadata rtn = this.mapper.domain(newEnt);
		logger.trace(MessageFormat.format("create(environmentId={0}, VariableMetadata={1}) completed returns {2}", environmentId, domain, rtn));
		return rtn;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public VariableMetadata update(String environmentId, VariableMetadata domain) throws FactoryMinerException {
		ServicesUtil.checkParameterForNull(logger, "variable", domain);
		ServicesUtil.checkParameterForNullOrEmpty(logger, "environmentId", environmentId);
		logger.trace(MessageFormat.format("update({0}, VariableMetadata={1})", environmentId, domain));

		// The variable is found by the id inside the domain object. environmentId is only checked
		// for being non-empty.
		final VariableMetadataEntity entity = repository.findOne(domain.getId());
		// if not found the id is not a valid variable id
		if (entity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), VariableMetadataEntity.class.getSimpleName(), domain.getId());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		//assume role should be enforced. If sent to null assume null.

		// need to process variable since it contains enum and has AUDITING fields
		// only allow specific fields to be updated!
		final VariableMetadataEntity updatedEntity = this.mapper.entity(domain);
		updatedEntity.setType(enumerationService.toVariableTypeEntity(domain.getType()));
		updatedEntity.setRole(enumerationService.toRoleEntity(domain.getRole()));
		updatedEntity.setLevel(enumerationService.toLevelEntity(domain.getLevel()));
		updatedEntity.setOrder(enumerationService.toOrderEntity(domain.getOrder()));
		updatedEntity.setTransformation(enumerationService.toTransformationMethodEntity(domain.getTransformationMethod()));
		updatedEntity.setImputation(enumerationService.toImputationEntity(domain.getImputationMethod()));
		
		// Only role, level, order, transformation and imputation are copied onto the stored
		// entity. Name, type and every other stored field keep their values.
		entity.setRole(updatedEntity.getRole());
		entity.setLevel(updatedEntity.getLevel());
		entity.setOrder(updatedEntity.getOrder());
		entity.setTransformation(updatedEntity.getTransformation());
		entity.setImputation(updatedEntity.getImputation());

		final VariableMetadataEntity newEnt = repository.save(entity);
		if (newEnt == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()), VariableMetadataEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		final VariableMetadata rtn = this.mapper.domain(newEnt);
		logger.trace(MessageFormat.format("update({0}, VariableMetadata={1}) returns variable={2}", environmentId, domain, rtn));
		return rtn;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void delete(final String environmentId, final String variableId) throws FactoryMinerException {

		ServicesUtil.checkParameterForNullOrEmpty(logger, "variableId", variableId);
		ServicesUtil.checkParameterForNullOrEmpty(logger, "environmentId", environmentId);
		logger.trace(MessageFormat.format("delete(environmentId={0}, variableId={1})", environmentId, variableId));

		// when called directly the id must exist
		if (!repository.exists(variableId)) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()), VariableMetadataEntity.class.getSimpleName(), variableId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		repository.delete(variableId);
		logger.trace(MessageFormat.format("delete(environmentId={0}, variableId={1}) completed", environmentId, variableId));
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<VariableMetadata> getPotentialTargetAndSegmentVariables(String environmentId, List<DatasourceVariableMetadata> datasourceVariables) throws FactoryMinerException {

		ServicesUtil.checkParameterForNullOrEmpty(logger, "environmentId", environmentId);
		ServicesUtil.checkParameterForNull(logger, "datasourceVariables", datasourceVariables);
		logger.trace(MessageFormat.format("getPotentialTargetAndSegmentVariables(environmentId={0}, List<DatasourceVariableMetadata>) - size: {1}", environmentId, datasourceVariables.size()));
		
		// Indexes the dataset variables by name. If two have the same name, the later one replaces
		// the earlier, and the capacity of twice the size leaves room below the default load
		// factor.
		HashMap<String, DatasourceVariableMetadata> variableMap = new HashMap<String, DatasourceVariableMetadata>(datasourceVariables.size()*2);
		for(DatasourceVariableMetadata dvm : datasourceVariables) {
			variableMap.put(dvm.getName(), dvm);
		}
		
		//Collect the global variables of the dataset that have the TARGET or SEGMENT role
		List<VariableMetadata> foundTargetVars = new ArrayList<VariableMetadata>();
		List<VariableMetadata> foundSegmentVars = new ArrayList<VariableMetadata>();
		//All global variables
		List<VariableMetadata> globalVars  = findAll(environmentId, null);
		for(VariableMetadata vm : globalVars) {
			String key = vm.getName();
			DatasourceVariableMetadata dvm = variableMap.get(key);
			if(dvm==null) {
				continue;
			}
			//Make sure that the variable found in the dataset and the global variable have the same datatype
			if(vm.getType().getKey().equals(dvm.getType().getKey())) {
				//Check to see if has proper role
				String foundRole = vm.getRole().getKey();
				if("TARGET".equals(foundRole)) {
					foundTargetVars.add(vm);
				}else if("SEGMENT".equals(foundRole)) {
					foundSegmentVars.add(vm);
				}
			}
		}
	    
		//Add segments to end to force selection of targets
		foundTargetVars.addAll(foundSegmentVars);

		logger.trace(MessageFormat.format("getPotentialTargetAndSegmentVariables(environmentId={0}, List<DatasourceVariableMetadata>) completed", environmentId));
		return foundTargetVars;
	}
}
