/*
 * Reads, lists, creates, updates and deletes global flow templates, translating between
 * GlobalFlowEntity rows and GlobalTemplate domain objects through the mapper. Creates and updates
 * both end in saveChanges. It resolves the mining algorithm reference, drops property values that
 * equal the master defaults, saves, and then re-reads the row through find. A read goes the other
 * way: the stored properties are handed to mergeWithMasterProperties before returning. Templates
 * flagged SAS-only cannot be deleted, and an update may only change their favorite flag.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.SpecificationGlobalFlow;
import com.ralnoro.analytics.factoryminer.persistence.repository.GlobalFlowRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.MiningAlgorithmRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.TemplateLoader;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.GlobalTemplateService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.DuplicateResourceException;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.GlobalTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;
import com.ralnoro.analytics.factoryminer.services.mapper.GlobalTemplateMapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Project Global Flow Template Services Implementation.
 * 
 */
@Service
@Transactional
public class GlobalTemplateServiceImpl extends BaseTemplateService
	implements GlobalTemplateService {

	private static final Logger logger = Logger.getLogger(GlobalTemplateServiceImpl.class);

	/**
	 * Global flow rows; every read, the duplicate count, the save and the delete go through this
	 * repository.
	 */
	@Autowired
	private GlobalFlowRepository repository;

	@Autowired
	private GlobalTemplateMapper mapper;
	
	/**
	 * Used only by findAll to seed templates when the table is empty; findAll checks it for null
	 * before calling it.
	 */
	@Autowired
	private TemplateLoader loader;
	
	@Autowired
	private FCMRAuditorAware auditor;
	
	/**
	 * Lets saveChanges swap the mining algorithm carried by the incoming entity for the stored
	 * instance with the same id.
	 */
	@Autowired
	private MiningAlgorithmRepository miningAlgorithmRepository;
	
	/**
	 * Default Constructor.
	 */
	public GlobalTemplateServiceImpl() {
		logger.trace("Create GlobalTemplateServiceImpl");
	}

	/**
	 * Find an entity
	 * 
	 * @param id identity
	 * @return a domain class
	 * @throws FactoryMinerException
	 */
	@Override
	public GlobalTemplate find(String id) throws FactoryMinerException {
		logger.trace("find(" + id + ")");
		// A missing id ends in ResourceNotFoundException with a localized message rather than a
		// null return.
		GlobalFlowEntity entity = repository.findOne(id);
		if (entity == null) {
        	String msg = MessageFormat.format (
        			RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), 
        			GlobalFlowEntity.class.getSimpleName(), 
        			id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// Calling size() makes the property collection load from the database before the entity is
		// handed to the mapper.
		if (entity.getProperties() != null) entity.getProperties().size();
		GlobalTemplate globalTemplate = mapper.domain(entity);
		// saveChanges stores only properties whose value differs from the master default, so the
		// returned list is whatever mergeWithMasterProperties builds from the stored subset.
		globalTemplate.setProperties(mergeWithMasterProperties(globalTemplate.getProperties()));
		logger.trace("find(" + id + ") completed, returns globalTemplate=" + globalTemplate);
		return globalTemplate;
	}

	/**
	 * Find a list of domain classes based on listOptions.
	 * 
	 * @param listOptions
	 * @return a list of domain classes
	 * @throws FactoryMinerException
	 */
	@Override
	public List<GlobalTemplate> findAll(ListOptions listOptions) throws FactoryMinerException {
		logger.trace("findAll(listOptions)");
		List<GlobalFlowEntity> entities = repository.findAll();
		// An empty table, or a null result, triggers one template load and a second query; an
		// empty list left after that is returned as an empty result, not an error.
		if ((entities == null || entities.isEmpty()) && loader != null) {
			loader.loadTemplates();
			entities = repository.findAll();
		}
		// Only a null result after the optional reload is treated as missing.
		if (entities == null) {
        	String msg = MessageFormat.format (
        			RB.getString("entities.do.not.exist.fmt", BaseController.getClientsLocale()), 
        			GlobalFlowEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		logger.trace("findAll(listOptions) completed, returns entities=" + entities);
		return mapper.domains(entities); // Bidirectional Mapping
	}

	/**
	 * Create an entity from the domain class.
	 * 
	 * @param domain
	 * @return the created entity
	 * @throws FactoryMinerException
	 */
	@Override
	public GlobalTemplate create(GlobalTemplate domain)
			throws FactoryMinerException {
		logger.trace("create(domainName=" + domain.getName() + ", type=" + domain.getType() + ")");
		// Properties are checked before any mapping or database access, so invalid input fails
		// without touching the repository.
		validateTemplateProperties(logger, domain.getProperties());
		try {
			GlobalFlowEntity entity = mapper.entity(domain); // Bidirectional Mapping
			entity.setId(""); // Force to create, do not update
			// Rejects a second template with the same name and type, counted through the
			// specification before anything is saved.
			long cnt = repository.count(SpecificationGlobalFlow.nameAndTypeEquals(entity));
			if (cnt > 0) {
	        	String msg = MessageFormat.format (
	        			RB.getString("entity.already.exists.with.name.and.type.fmt", BaseController.getClientsLocale()), 
	        			entity.getName());
				logger.error(msg);
				throw new DuplicateResourceException(msg);
			}
			logger.trace("create(domainName=" + domain.getName() + ", type=" + domain.getType() + ") completed");
			return saveChanges(entity);
		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage());
			throw new ParameterInvalidException(RB.getString("invalid.resource.request.txt", BaseController.getClientsLocale()), e);
		}
	}
	
	/**
	 * Update an entity from the domain class.
	 * 
	 * @param domain
	 * @return the updated entity
	 * @throws FactoryMinerException
	 */
	@Override
	public GlobalTemplate update(GlobalTemplate domain)
			throws FactoryMinerException {
		logger.trace("update(domainId=" + domain.getId() + ", name=" + domain.getName() + ", type=" + domain.getType() + ")");
		// Validation runs before the stored row is looked up, so invalid properties are reported
		// even for an unknown id.
		validateTemplateProperties(logger, domain.getProperties());
		GlobalFlowEntity entity = null;
		entity = repository.findOne(domain.getId()); 
		if (entity == null) {
        	String msg = MessageFormat.format (
        			RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()), 
        			GlobalFlowEntity.class.getSimpleName(),
        			domain.getId());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		
		GlobalFlowEntity updateEntity = null;
		// For a SAS-only template only the favorite flag may change. If the stored flag is true
		// and the request also says true, nothing changes and the call is rejected. If the request
		// says false, only the flag is updated on the stored entity and every other field in the
		// request is ignored.
		if (entity.isSASOnly()) {
			if (entity.isFavorite() == domain.isFavorite()) {
	        	String msg = MessageFormat.format (
	        			RB.getString("unable.to.modify.sas.template.fmt", BaseController.getClientsLocale()), 
	        			com.ralnoro.analytics.factoryminer.services.mapper.RB.getString(entity.getDisplayName(), BaseController.getClientsLocale()));
				logger.error(msg);
				throw new ParameterInvalidException(msg);
			}
			boolean favorite = domain.isFavorite();
			entity.setFavorite(new Boolean(favorite));
			updateEntity = entity;
		} else {
			// An editable template is rebuilt entirely from the request, so fields left empty in
			// the domain object are not kept from the stored row.
			updateEntity = mapper.entity(domain); // Bidirectional Mapping
		}
		logger.trace("update(domainId=" + domain.getId() + ", name=" + domain.getName() + ", type=" + domain.getType() + ") completed");
		return saveChanges(updateEntity);
	}

	/**
	 * Delete an entity
	 * 
	 * @param id identity
	 * @throws FactoryMinerException
	 */
	@Override
	public void delete(String id) throws FactoryMinerException {
		logger.trace("delete(" + id + ")");
		GlobalFlowEntity entity = null;
		entity = repository.findOne(id); 
		if (entity == null) {
        	String msg = MessageFormat.format (
        			RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()), 
        			GlobalFlowEntity.class.getSimpleName(),
        			id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// SAS-only templates are checked before deletion and can never be removed through this
		// method.
		if (entity.isSASOnly()) {
        	String msg = MessageFormat.format (
        			RB.getString("unable.to.modify.sas.template.fmt", BaseController.getClientsLocale()), 
        			RB.getString(entity.getDisplayName(), BaseController.getClientsLocale()));
			logger.error(msg);
			throw new ParameterInvalidException(msg);
		}
		repository.delete(id);
		logger.trace("delete(" + id + ") completed");
	}
	
    /**
     * Shared tail of create and update. It makes the entity point at the stored mining algorithm,
     * keeps only the properties that differ from the master defaults, saves and flushes, and
     * returns the freshly read template.
     */
    private GlobalTemplate saveChanges(GlobalFlowEntity globalFlowEntity) throws FactoryMinerException {
		MiningAlgorithmEntity miningAlgorithmEntity = globalFlowEntity.getMiningAlgorithm();
		String id = miningAlgorithmEntity.getId();
		// With a null algorithm id the reference is left as given; with an id, that id must exist
		// in the repository, or the save is aborted.
		if (id != null) {
			miningAlgorithmEntity = miningAlgorithmRepository.findOne(id); 
			if (miningAlgorithmEntity == null) {
	        	String msg = MessageFormat.format (
	        			RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()), 
	        			MiningAlgorithmEntity.class.getSimpleName(),
	        			id);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}
			globalFlowEntity.setMiningAlgorithm(miningAlgorithmEntity);
		}
		
		if (globalFlowEntity.getProperties() != null) {
			// Remove values equal to master values
			List<GlobalFlowPropertyEntity> newProps = new ArrayList<GlobalFlowPropertyEntity>();
			// Master properties are keyed by order number; if two master entries share a number,
			// the later one wins.
			HashMap<Integer, TemplateProperty> map = new HashMap<Integer, TemplateProperty>();
			for (TemplateProperty prop: retrieveMasterProperties()) {
				map.put(prop.getOrderNumber(), prop);
			}
			for (GlobalFlowPropertyEntity gfpEntity: globalFlowEntity.getProperties()) {
				Integer key = gfpEntity.getOrderNumber();
				TemplateProperty prop = map.get(key);
				// A property whose order number has no master entry aborts the whole save with
				// ParameterInvalidException.
				if (prop == null) {
					throw new ParameterInvalidException(MessageFormat.format(RB.getString("invalid.template.property.error.fmt", BaseController.getClientsLocale()), key));
				}
				// Example: a master default of "5" and an entity value of "5" drop the property,
				// while a value of "7" keeps it. The comparison calls equals on the master
				// default, so that default must not be null.
				if (prop.getPropertyDefaultValue().equals(gfpEntity.getPropertyValue())) continue;
				newProps.add(gfpEntity);
			}
			// The entity's own collection is emptied and refilled instead of being replaced, so
			// the kept entries stay in the collection instance the entity already holds.
			globalFlowEntity.getProperties().clear();
			for (GlobalFlowPropertyEntity gfpEntity: newProps) {
				globalFlowEntity.getProperties().add(gfpEntity);
			}
		}
		// Writes immediately, so the row and its id are in the database before the re-read below.
		globalFlowEntity = repository.saveAndFlush(globalFlowEntity);
		if (globalFlowEntity == null) {
        	String msg = MessageFormat.format (
        			RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
        			GlobalFlowEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// Re-reading through find returns the same shape as a plain read, with master properties
		// merged back in.
		return find(globalFlowEntity.getId());
	}
}
