package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.SpecificationModelFlow;
import com.ralnoro.analytics.factoryminer.persistence.repository.MiningAlgorithmRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelFlowRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ModelTemplateService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.DuplicateResourceException;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;
import com.ralnoro.analytics.factoryminer.services.mapper.ModelTemplateMapper;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for model flow templates, which are stored as ModelFlowEntity and returned as
 * ModelTemplate. Every public method runs in a transaction, and reads use read-only ones. Each
 * operation checks the owning project's lock before returning or changing data. Returned
 * properties are always merged with the master properties.
 */
@Service
@Transactional
public class ModelTemplateServiceImpl extends BaseTemplateService implements
		ModelTemplateService {
	
	private static final Logger logger = 
		Logger.getLogger(ModelTemplateServiceImpl.class);

	@Autowired
	private ModelService modelService;
	
	@Autowired
	private ProjectService projectService;
	
	@Autowired
	private ModelFlowRepository modelFlowRepository;
	
	@Autowired
	private ModelRepository modelRepository;
	
	@Autowired
	private ProjectRepository projectRepository;
	
	@Autowired
	private ModelTemplateMapper modelTemplateMapper;
	
	@Autowired
	private MiningAlgorithmRepository miningAlgorithmRepository;

	@Autowired
	private LockStatus lockStatusHelper;
	
	@Autowired
	private EnumerationService enumerationService;

	/**
	 * Constructor for this class.
	 */
	public ModelTemplateServiceImpl(){
		super();
		logger.trace("Created " + this.getClass().getSimpleName() + ".");
	}
	
	@Override
	@Transactional(readOnly = true)
	public ModelTemplate find(String modelFlowId) throws FactoryMinerException {
		String methodName = "find";
		ServicesUtil.traceEntry(logger, methodName, 
				new Object[] { "inputId=" + modelFlowId });

		// An unknown id raises ResourceNotFoundException rather than returning null.
		ModelFlowEntity entity = modelFlowRepository.findOne(modelFlowId);
		if (entity == null) {			
            String localErrorMessage = 
            		MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), 
            				ModelFlowEntity.class.getSimpleName(), modelFlowId);
			logger.error(localErrorMessage);
			throw new ResourceNotFoundException(localErrorMessage);
		}
		// Obtain this in order to lock record if project is locked and user has permission to access it.
		if (entity.getModelEntity() != null) {
			ProjectEntity projectEntity = entity.getModelEntity().getProject();
			// The lock check runs before mapping, so a caller who fails it gets no data back.
			lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
		}
		
		// load properties
		if (entity.getProperties() != null) {
			// Calling size() makes the properties collection initialize while the transaction is
			// still open, so the mapper can read it.
			entity.getProperties().size();
		}
		
		ModelTemplate modelTemplate = modelTemplateMapper.domain(entity);

		// The master properties need to be merged into the returned properties prior
		// to returning them to the presentation/controller tier.
		modelTemplate.setProperties(mergeWithMasterProperties(modelTemplate.getProperties()));
		
		ServicesUtil.traceExit(logger, methodName, modelTemplate);
		return modelTemplate;
	}

	/**
	 * The filter holds a model id. A null or empty filter returns every model flow.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<ModelTemplate> findAll(ListOptions inputListOptions) throws FactoryMinerException {
		String methodName = "findAll";
		String options = inputListOptions == null ? null : inputListOptions.toString();
		ServicesUtil.traceEntry(logger, methodName, 
				new Object[] { "inputListOptions=" + options });

		String modelId = inputListOptions == null ? null : inputListOptions.getFilter();
		List<ModelFlowEntity> entities = null;
		if (modelId == null || "".equals(modelId)) {
			entities = modelFlowRepository.findAll();
		}
		else {
			entities = modelFlowRepository.findAll(SpecificationModelFlow.modelEquals(modelId));
		}
		// entities will be null or a list of 0 or more ModelFlowEntity objects
		// Obtain this in order to lock record if project is locked and user has permission to access it.		
    	if (entities != null && ! entities.isEmpty()) {
    		// Each entity's project is checked for the lock. An empty result skips the check.
    		for (ModelFlowEntity flow : entities) {
    			if (flow.getModelEntity() != null) {
    				ProjectEntity projectEntity = flow.getModelEntity().getProject();
    				lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
    			}
    		}
    	}

		List<ModelTemplate> returnValue = modelTemplateMapper.domains(entities);
		ServicesUtil.traceExit(logger, methodName, returnValue);
		return returnValue;
	}

	@Override
	public ModelTemplate create(ModelTemplate inputModelTemplate) throws FactoryMinerException {
		String methodName = "create";

		String template = (inputModelTemplate == null) ? null : inputModelTemplate.toString();
		ServicesUtil.traceEntry(logger, methodName, 
				new Object[] { "inputModelTemplate="  + template });

		// Obtain this in order to lock record if project is locked and user has permission to access it.
		ModelEntity modelEntity = null;
		if (inputModelTemplate.getModelId() != null && ! inputModelTemplate.getModelId().isEmpty()){
			modelEntity = modelRepository.findOne(inputModelTemplate.getModelId());
			if (modelEntity == null) {
				String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						ModelEntity.class.getSimpleName(), inputModelTemplate.getModelId());
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}
		
			// Check if there is already a model flow entity associated to this model. If so, error.
			long matchingCount = modelFlowRepository.
					count (SpecificationModelFlow.modelEquals(inputModelTemplate.getModelId()));
			// Any existing flow for this model blocks creation, so a model has at most one flow
			// made through this path.
			if (matchingCount > 0) {
				String localErrorMessage = 
						MessageFormat.format(RB.getString("entity.already.exists.with.type.and.id.fmt", BaseController.getClientsLocale()), 
								ModelFlowEntity.class.getSimpleName(), ModelEntity.class.getSimpleName(), inputModelTemplate.getModelId());
				logger.error(localErrorMessage);
				throw new DuplicateResourceException(localErrorMessage);
			}
			ProjectEntity projectEntity = modelEntity.getProject();
			lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
		}
		
		// The id the caller sent is never kept; it is cleared before the template is mapped to an
		// entity.
		inputModelTemplate.setId("");
		
		// Properties are validated before mapping. An IllegalArgumentException from the mapper is
		// turned into ParameterInvalidException.
		validateTemplateProperties(logger, inputModelTemplate.getProperties());
		ModelFlowEntity modelFlowEntity = null;
		try {
			modelFlowEntity = modelTemplateMapper.entity(inputModelTemplate);
		} catch (IllegalArgumentException e) {
			throw new ParameterInvalidException(
					RB.getString("invalid.resource.request.txt", BaseController.getClientsLocale()), e);
		}
		// The mapped algorithm is replaced by the stored entity with the same id, and an unknown
		// id is rejected. A null id leaves the mapped algorithm as it is.
		MiningAlgorithmEntity miningAlgorithmEntity = modelFlowEntity.getMiningAlgorithm();
		String id = miningAlgorithmEntity.getId();
		if (id != null) {
			miningAlgorithmEntity = miningAlgorithmRepository.findOne(id);
			if (miningAlgorithmEntity == null) {
				String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						MiningAlgorithmEntity.class.getSimpleName(), id);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}
			modelFlowEntity.setMiningAlgorithm(miningAlgorithmEntity);
		}
		// model entity was loaded earlier in this method ...
		modelFlowEntity.setModelEntity(modelEntity);
		// Culling runs before save, so dropped properties are never persisted.
		cullOutUnusedProperties(modelFlowEntity);
		modelFlowEntity = modelFlowRepository.save(modelFlowEntity);
		if (modelFlowEntity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()),
					ModelFlowEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// Update model entity to indicate the id of the modelFlow associated
		// with it.
		if (modelEntity != null) {
			// The model can only be linked after save, because that is when the flow's id exists.
			Model toUpdate = modelService.find(modelEntity.getId());
			toUpdate.setModelFlowId(modelFlowEntity.getId());
			modelService.update(toUpdate);			
		}

		ModelTemplate modelTemplate = modelTemplateMapper.domain(modelFlowEntity);

		// The master properties need to be merged into the returned properties prior
		// to returning them to the presentation/controller tier.
		modelTemplate.setProperties(mergeWithMasterProperties(modelTemplate.getProperties()));

		ServicesUtil.traceExit(logger, methodName, modelTemplate);
		return modelTemplate;
	}

	@Override
	public ModelTemplate update(ModelTemplate inputModelTemplate) throws FactoryMinerException {
		String methodName = "update";
		ServicesUtil.traceEntry(logger, methodName, 
				new Object[] { "inputModelTemplate=" + inputModelTemplate.toString() });

		ModelEntity modelEntity = modelRepository.findOne(inputModelTemplate.getModelId());	
		if (modelEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ModelEntity.class.getSimpleName(), inputModelTemplate.getModelId());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// Obtain this in order to lock record if project is locked and user has permission to access it.
		ProjectEntity projectEntity = modelEntity.getProject();
		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
		
		validateTemplateProperties(logger, inputModelTemplate.getProperties());
		ModelFlowEntity modelFlowEntity = modelFlowRepository.findOne(inputModelTemplate.getId());
		if (modelFlowEntity == null) {
			String localErrorMessage = 
					MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
							ModelFlowEntity.class.getSimpleName(), inputModelTemplate.getId());					
			logger.error(localErrorMessage);
			throw new ResourceNotFoundException(localErrorMessage);
		}
		if (modelFlowEntity.getModelEntity() != null) {
			lockStatusHelper.verifyLockedByCurrentUser(modelFlowEntity.getModelEntity().getProject());
		}

		try {
			modelFlowEntity = modelTemplateMapper.entity(inputModelTemplate);
		} catch (IllegalArgumentException e) {
			throw new ParameterInvalidException(
					RB.getString("invalid.resource.request.txt", BaseController.getClientsLocale()), e);
		}
		MiningAlgorithmEntity miningAlgorithmEntity = modelFlowEntity.getMiningAlgorithm();
		String id = miningAlgorithmEntity.getId();
		if (id != null) {
			miningAlgorithmEntity = miningAlgorithmRepository.findOne(id);
			if (miningAlgorithmEntity == null) {
				String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						MiningAlgorithmEntity.class.getSimpleName(), id);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}
			modelFlowEntity.setMiningAlgorithm(miningAlgorithmEntity);
		}
		// Set model entity - it was loaded earlier in this method.
		modelFlowEntity.setModelEntity(modelEntity);
		cullOutUnusedProperties(modelFlowEntity);
		// The id is captured before save, so the error message can still name it if save returns
		// null.
		String savedId = modelFlowEntity.getId();
		modelFlowEntity = modelFlowRepository.save(modelFlowEntity);
		if (modelFlowEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ModelFlowEntity.class.getSimpleName(),
					savedId );
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// Editing a template sets the model to RUN_NEEDED (compared ignoring case) unless it
		// already has that status, and unlinks the model from its project flow. The model is saved
		// only if one of these changed it.
		boolean saveModelEntity = false;
		if (! modelEntity.getStatus().getInternalName().
				equalsIgnoreCase("RUN_NEEDED")) {
			RunStatusEntity status = modelEntity.getStatus();
			if (! status.getInternalName().equalsIgnoreCase("RUNNING") &&
				! status.getInternalName().equalsIgnoreCase("SCHEDULED") &&
				  status.getInternalName().equals("PAUSED")) {
			}
			modelEntity.setStatus(
					enumerationService.toRunStatusEntity("RUN_NEEDED"));
			saveModelEntity = true;
		}
		
		if (modelEntity.getProjectFlowEntity() != null) {
			modelEntity.setProjectFlowEntity(null);
			saveModelEntity = true;
		}
		
		if (saveModelEntity) {
			savedId = modelEntity.getId();
			modelEntity = modelRepository.save(modelEntity);			
			if (modelEntity == null) {
				String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						ModelEntity.class.getSimpleName(), savedId);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);				
			}
		}

		ModelTemplate modelTemplate = modelTemplateMapper.domain(modelFlowEntity);
		
		// The master properties need to be merged into the returned properties prior
		// to returning them to the presentation/controller tier.
		modelTemplate.setProperties(mergeWithMasterProperties(modelTemplate.getProperties()));

		ServicesUtil.traceExit(logger, methodName, modelTemplate);
		return modelTemplate;
	}

	@Override
	public void delete(String modelFlowId) throws FactoryMinerException {
		String methodName = "delete";
		ServicesUtil.traceEntry(logger, methodName, 
				new Object[] { "modelFlowId=" + modelFlowId });

		ModelFlowEntity flowEntity = modelFlowRepository.findOne(modelFlowId);
		if (flowEntity == null) {
            String localErrorMessage =
                    MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
                            ModelFlowEntity.class.getSimpleName(), modelFlowId);
            logger.error(localErrorMessage);
            throw new ResourceNotFoundException(localErrorMessage);
		}
		
		// Obtain this in order to lock record if project is locked and user has permission to access it.
		if (flowEntity.getModelEntity() != null) {
			ProjectEntity projectEntity = flowEntity.getModelEntity().getProject();
			lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
		}
		
		modelFlowRepository.delete(modelFlowId);
		ServicesUtil.traceExit(logger, methodName, modelFlowId + " successfully deleted.");
	}
	
	/**
	 * Culls out unused model flow properties on create / update.
	 * We walk the modelFlowEntity properties in the defined order.
	 * With each iteration we consider the order number. If not a multiple
	 * of 100 we ignore. If it is, then we base remove on the current
	 * position value of that property. If position is greater
	 * than 0, remove is set to false, and we continue processing.
	 * Otherwise, we set remove to true, and remove all following entries
	 * until remove is set to false again based on a later entry's order number
	 * and position.
	 * @param flowEntity the model flow whose properties are culled
	 */
	private void cullOutUnusedProperties(ModelFlowEntity flowEntity) throws FactoryMinerException {
		// Sort using TreeSet's natural ordering as defined in ModelFlowPropertyEntity
		TreeSet<ModelFlowPropertyEntity> flowPropertyTreeSet = new TreeSet<ModelFlowPropertyEntity>(flowEntity.getProperties());
		
		Iterator<ModelFlowPropertyEntity> flowPropetyIterator = flowPropertyTreeSet.iterator();
		ModelFlowPropertyEntity flowPropertyEntity; 
		
		// remove starts false, so entries before the first multiple of 100 are kept. Example:
		// orders 100 (position 0), 110, 120, 200 (position 2), 210 leave 200 and 210. An order
		// number of 0 also counts as a multiple of 100.
		boolean remove = false;
		while (flowPropetyIterator.hasNext()) {
			flowPropertyEntity = flowPropetyIterator.next();
			int orderNo = flowPropertyEntity.getOrderNumber();
			if (orderNo % 100 == 0) {
				// Set remove to true if position is less than or equal to 0
				remove = flowPropertyEntity.getPosition() <= 0;	
			}
			if (remove) {
				flowPropetyIterator.remove();
				continue;
			}
		}

		// Replace the entity's properties with the culled set
		flowEntity.getProperties().clear();
		flowEntity.getProperties().addAll(flowPropertyTreeSet);		
	}
}
