/*
 * Spring service that keeps project templates (project flows) in step with their project, their
 * mining algorithm and the models built from them. Every public method except findUnique and
 * copyFromGlobal first checks the owning project through the lock helper. Writes map the domain
 * object to an entity, resolve the mining algorithm id to a stored entity, drop the properties of
 * unused components, and save. Create also builds one model template and one model per profile
 * segment. Update compares property snapshots taken before and after the save to flag affected
 * models for a rerun. Order numbers group properties: a multiple of 100 marks a component, and the
 * 99 numbers above it hold that component's parameters.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.BaseFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.SpecificationProjectFlow;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ModelSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.MiningAlgorithmRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectFlowRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.MiningAlgorithmService;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ModelTemplateService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.ProjectTemplateService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.DuplicateResourceException;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceReadOnlyException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.MiningAlgorithm;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;
import com.ralnoro.analytics.factoryminer.services.mapper.ProjectTemplateMapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring already rolls back on unchecked exceptions; this setting also rolls back when a
 * ParameterInvalidException leaves a public method.
 */
@Service
@Transactional(rollbackFor = ParameterInvalidException.class)
public class ProjectTemplateServiceImpl extends BaseTemplateService implements ProjectTemplateService {

	private static final Logger logger = Logger.getLogger(ProjectTemplateServiceImpl.class);

	/**
	 * Repository for project flow entities; every lookup, save and delete of a project template
	 * goes through it.
	 */
	@Autowired
	private ProjectFlowRepository repository;

	@Autowired
	private ModelRepository modelRepository;

	@Autowired
	private ProjectTemplateMapper mapper;

	@Autowired
	private EnumerationService enumerationService;

	@Autowired
	private ProjectService projectService;

	@Autowired
	private ProfileSegmentService segmentService;

	@Autowired
	private ModelTemplateService modelTemplateService;

	/**
	 * Model service used by create to build one model per profile segment and by delete to remove
	 * the models that use a template.
	 */
	@Autowired
	private ModelService service;

	@Autowired
	private ProjectRepository projectRepository;

	@Autowired
	private MiningAlgorithmRepository miningAlgorithmRepository;
	
	@Autowired
	private MiningAlgorithmService miningAlgorithmService;

	/**
	 * Lock checks run before any read or write, so a caller without the project lock is stopped
	 * before the repositories are touched.
	 */
	@Autowired
	private LockStatus lockStatusHelper;
	
	// ################## Retrieve #########################################

	@Transactional(readOnly = true)
	@Override
	public ProjectTemplate find(String projectFlowId) throws FactoryMinerException {
		// Loads one template by id, checks the lock on its parent project, and returns it with the
		// master properties merged in.
		logger.trace("find(projectFlowId=" + projectFlowId + ")");

		ProjectFlowEntity projectFlowEntity = repository.findOne(projectFlowId);
		if (projectFlowEntity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()),
					ProjectFlowEntity.class.getSimpleName(), projectFlowId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// this ensures we have a valid project (no longer deleted) and current user has it locked
		lockStatusHelper.verifyLockedByCurrentUser(projectFlowEntity.getParent());
		
		// Calling size() makes the lazily held property collection load while the read-only
		// transaction is still open, before the mapper reads it.
		if (projectFlowEntity.getProperties() != null) {
			projectFlowEntity.getProperties().size();
		}
		// Passing false gives the full view: the stored properties merged with the master property
		// list.
		ProjectTemplate projectTemplate = getCompleteProjectTemplate(projectFlowEntity, false);
		
		logger.trace("find(projectFlowId=" + projectFlowId + ") completed"
				+ ", returns projectTemplate=" + projectTemplate);
		return projectTemplate;
	}

	/**
	 * Lists templates for the project id given as the list filter, or every stored template when
	 * the filter is null or empty.
	 */
	@SuppressWarnings("deprecation")
	@Transactional(readOnly = true)
	@Override
	public List<ProjectTemplate> findAll(ListOptions listOptions) throws FactoryMinerException {
		logger.trace("findAll(" + listOptions.toString() + ")");

		List<ProjectFlowEntity> entities = null;
		String projectId = listOptions.getFilter();
		// this ensures we have a valid project (no longer deleted) and user has it locked
		lockStatusHelper.verifyLockedByCurrentUser(projectId);
		// Example: filter "p1" loads only the flows whose project id is p1; a filter of "" takes
		// the else branch and loads every flow.
		if (projectId != null && projectId.isEmpty() == false) {
			entities = repository.findAll(SpecificationProjectFlow.projectIdEquals(projectId));
		} else {
			entities = repository.findAll();
		}
		// An empty result is reported as not found rather than returned as an empty list.
		if (entities == null || entities.isEmpty()) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entities.fmt", BaseController.getClientsLocale()),
					ProjectFlowEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		List<ProjectTemplate> projectTemplateList = new ArrayList<ProjectTemplate>(entities.size());
		for (ProjectFlowEntity projFlow : entities) {
			// Passing true skips the master merge, so each listed template carries only its stored
			// properties plus the models-run flag.
			ProjectTemplate projectTemplate = getCompleteProjectTemplate(projFlow, true);// does not merge master flag properties
			projectTemplateList.add(projectTemplate);
		}
		logger.trace("findAll(" + listOptions.toString() + ") completed"
				+ ", return projectTemplates=" + projectTemplateList);
		return projectTemplateList;
	}

	/**
	 * Always returns null, whatever id is passed.
	 */
	@Override
	public ProjectTemplate findUnique(String id) throws FactoryMinerException {
		return null;
	}

	// ################## Create / Update #########################################

	@Override
	public ProjectTemplate create(ProjectTemplate domain) throws FactoryMinerException {
		logger.trace("create(domainName: " + domain.getName() + ", type: " + domain.getType() + ", project: " + domain.getProjectId() + ")");

		// Checks the project lock and returns the project entity, which becomes the parent of the
		// new flow and receives it in its flow list.
		ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(domain.getProjectId());

		// Clearing the id before mapping gives the entity built from it an empty id, whatever the
		// caller sent.
		domain.setId("");// just to ensure
		
		// Property values are validated before any mapping or lookup, so invalid input fails
		// before anything is saved.
		validateTemplateProperties(logger, domain.getProperties());
		
		
		ProjectFlowEntity projectFlowEntity = null;
		try {
			projectFlowEntity = mapper.entity(domain);
		} catch (IllegalArgumentException e) {
			throw new ParameterInvalidException(RB.getString("invalid.resource.request.txt", BaseController.getClientsLocale()), e);
		}
		// A template with the same name and type in this project counts as a duplicate, and
		// creation stops before anything is saved.
		long cnt = repository.count(SpecificationProjectFlow.nameAndTypeEquals(projectEntity, projectFlowEntity));
		if (cnt > 0) {
			String fmt = RB.getString("entity.already.exists.with.name.and.type.fmt", BaseController.getClientsLocale());
			String msg = MessageFormat.format(fmt, projectFlowEntity.getName());
			logger.error(msg);
			throw new DuplicateResourceException(msg);
		}
		
		/*----------------------------------------------------------------------*/
		//  Set the full MiningAlgorithm entity back on the project flow entity,
		//  replacing the reference that only carries the id.
		/*----------------------------------------------------------------------*/
		MiningAlgorithm miningAlgorithm = null;
		MiningAlgorithmEntity miningAlgorithmEntity = projectFlowEntity.getMiningAlgorithm();
		String id = miningAlgorithmEntity.getId();
		// With a null algorithm id the mapped reference is kept as it is, miningAlgorithm stays
		// null, and the models created below get no algorithm.
		if (id != null) {
			miningAlgorithmEntity = miningAlgorithmRepository.findOne(id);
			if (miningAlgorithmEntity == null) {
				String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						MiningAlgorithmEntity.class.getSimpleName(), id);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}
			projectFlowEntity.setMiningAlgorithm(miningAlgorithmEntity);
			miningAlgorithm = miningAlgorithmService.find(id);
		}
		// The parent is set before culling and saving so the stored flow belongs to the locked
		// project.
		projectFlowEntity.setParent(projectEntity);
		// Properties of components without a positive position are removed here, before the first
		// save.
		cullOutUnusedProperties(projectFlowEntity);
		id = projectFlowEntity.getId();
		projectFlowEntity = repository.save(projectFlowEntity);
		if (projectFlowEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ProjectFlowEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// Adding the saved flow to the project's flow list and saving the project links both sides
		// of the relation.
		projectEntity.getFlows().add(projectFlowEntity);
		id = projectEntity.getId();
		projectEntity = projectRepository.save(projectEntity);
		if (projectEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ProjectEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		
		// The returned template is mapped from the saved entity, so its id is the stored one and
		// the models below can reference it.
		ProjectTemplate projectTemplate = mapper.domain(projectFlowEntity);

		ListOptions listOptions = new ListOptions(null, null, Long.valueOf(0L), 0, ViewTypeEnum.SUMMARY);// 0,0 means all profile segments

		if (projectEntity.getProfile() != null) {// If our project does not have a profile, we cannot have any model templates

			// Generate / associate the Model Templates if project has profile available.
			List<ProfileSegment> list = segmentService.findAll(projectTemplate.getProjectId(), listOptions);
			// For each profile segment, a separate model template is created from the request and
			// one model is created linking that template, the segment, this project template and
			// the project.
			for (ProfileSegment toAddSegment : list) {
				ModelTemplate modelTemplate = convertToModelTemplate(domain);
				modelTemplate = modelTemplateService.create(modelTemplate);
				Model toCreate = new Model();
				toCreate.setMiningAlgorithm(miningAlgorithm);
				toCreate.setModelFlowId(modelTemplate.getId());
				toCreate.setName(modelTemplate.getDisplayName());
				toCreate.setProfileSegmentId(toAddSegment.getId());
				toCreate.setProjectFlowId(projectTemplate.getId());
				toCreate.setProjectId(projectTemplate.getProjectId());
				service.create(toCreate);
			}
		}

		// The master merge is applied only to the returned value, after the models have been
		// created from the unmerged request.
		projectTemplate.setProperties(mergeWithMasterProperties(projectTemplate.getProperties()));
		
		logger.trace("create(domainName: " + domain.getName() + ", type: " + domain.getType() + ", project: " + domain.getProjectId() + ") completed"
				+ ", returns projectTemplate=" + projectTemplate);
		return projectTemplate;
	}

	/**
	 * Replaces a stored template with the request. Models using it that are affected by property
	 * changes are marked RUN_NEEDED.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public ProjectTemplate update(ProjectTemplate domain) throws FactoryMinerException {
		logger.trace("update(domainId: " + domain.getId() + ", name: " + domain.getName() + ", type: " + domain.getType() + ")");

		ProjectEntity projectEntity = lockStatusHelper.verifyLockedByCurrentUser(domain.getProjectId());

		// validate all template property values
		validateTemplateProperties(logger, domain.getProperties());
		
		// Not found also covers a flow that exists but has no parent or belongs to another
		// project, so one project's lock cannot be used to change another project's template.
		ProjectFlowEntity projectFlowEntity = repository.findOne(domain.getId());
		if (projectFlowEntity == null || projectFlowEntity.getParent() == null
				|| !projectEntity.getId().equals(projectFlowEntity.getParent().getId())) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ProjectFlowEntity.class.getSimpleName(), domain.getId());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		//save flag properties for current project template
		List<BaseFlowPropertyEntity> existingProperties = new ArrayList<BaseFlowPropertyEntity>();
		// Snapshots the current properties as plain copies, because the mapping and save below
		// replace the flow's property list and the old values would be lost.
		for (ProjectFlowPropertyEntity flowProperty : projectFlowEntity.getProperties()) {
			BaseFlowPropertyEntity existingEntity = new BaseFlowPropertyEntity();
			existingProperties.add(existingEntity);
			existingEntity.setOrderNumber(flowProperty.getOrderNumber());
			existingEntity.setPosition(flowProperty.getPosition());
			existingEntity.setPropertyName(flowProperty.getPropertyName());
			existingEntity.setPropertyValue(flowProperty.getPropertyValue());
			existingEntity.setPropertyValueType(flowProperty.getPropertyValueType());
		}
		
		// Replace the mining algorithm reference with the corresponding full entity
		//  and verify the input mining algorithm id points to an existing one.
		try {
			// The entity is rebuilt from the request rather than edited in place; the previous
			// entity now survives only as the snapshot above.
			projectFlowEntity = mapper.entity(domain);
		} catch (IllegalArgumentException e) {
			throw new ParameterInvalidException(RB.getString("invalid.resource.request.txt", BaseController.getClientsLocale()), e);
		}
		MiningAlgorithmEntity miningAlgorithmEntity = projectFlowEntity.getMiningAlgorithm();
		String id = miningAlgorithmEntity.getId();
		if (id != null) {
			miningAlgorithmEntity = miningAlgorithmRepository.findOne(id);
			if (miningAlgorithmEntity == null) {
				String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
						MiningAlgorithmEntity.class.getSimpleName(), id);
				logger.error(msg);
				throw new ResourceNotFoundException(msg);
			}
			projectFlowEntity.setMiningAlgorithm(miningAlgorithmEntity);
		}

		// The same parent, cull and save steps as create follow; update has no duplicate name
		// check.
		projectFlowEntity.setParent(projectEntity);
		cullOutUnusedProperties(projectFlowEntity);
		id = projectFlowEntity.getId();
		projectFlowEntity = repository.save(projectFlowEntity);
		if (projectFlowEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ProjectFlowEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// The returned template is built before the model checks below, so it does not reflect any
		// model status changes made by this call.
		ProjectTemplate projectTemplate = getCompleteProjectTemplate(projectFlowEntity, false);

		//read the flag properties that were updated
        HashMap<Integer, BaseFlowPropertyEntity> existingPropertyMap = new HashMap<Integer, BaseFlowPropertyEntity>();
        // Both maps are keyed by order number; if two properties share a number, only the last one
        // read is kept.
        for (BaseFlowPropertyEntity existingEntity : existingProperties) {
            existingPropertyMap.put(existingEntity.getOrderNumber(), existingEntity);
        }
		HashMap<Integer, BaseFlowPropertyEntity> newPropertyMap = new HashMap<>();
		for (ProjectFlowPropertyEntity projectFlowPropertyEntity: projectFlowEntity.getProperties()) {
			newPropertyMap.put(projectFlowPropertyEntity.getOrderNumber(), projectFlowPropertyEntity.getBase());            
		}
		// see if changes to properties require us to update any existing models that are using this template
		ModifiedFlowProperties modifiedProperties = super.determineModifiedTemplateProperties(logger, existingPropertyMap, newPropertyMap);
		// Models are loaded only when the comparison reports changes that need processing;
		// otherwise update ends after the template save.
		if (modifiedProperties.isProcessingNeeded()) {
			// get list of models that belong to this project and are using this project template
			List<ModelEntity> modelEntityList = modelRepository.findAll(ModelSpecification.projectEqualsAndProjectTemplateEquals(projectEntity, projectFlowEntity));
			// Each model of this project built on this template has its own flow properties
			// updated, and only models that actually changed are saved.
			for (ModelEntity modelEntity : modelEntityList) {
				// update model flow entity properties to match project flow entity changes
				Boolean modelUpdated = super.updateModelFlowProperties(modelEntity.getModelFlowEntity(), modifiedProperties);
				// Setting RUN_NEEDED records that the model's stored results no longer match its
				// template.
				if (modelUpdated) {
					modelEntity.setStatus(enumerationService.toRunStatusEntity("RUN_NEEDED"));
					id = modelEntity.getId();
					modelEntity = modelRepository.save(modelEntity);
					if (modelEntity == null) {
						String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
								ModelEntity.class.getSimpleName(), id);
						logger.error(msg);
						throw new ResourceNotFoundException(msg);
					}
				}
			}
		}
		
		logger.trace("update(domainId: " + domain.getId() + ", name: " + domain.getName() + ", type: " + domain.getType() + ") completed"
				+ ", returns projectTemplate=" + projectTemplate);
		return projectTemplate;
	}

	/**
	 * Deletes a template and every model that uses it, but refuses once any of those models has
	 * been run.
	 */
	@Override
	public void delete(String id) throws FactoryMinerException {
		logger.trace("delete(id=" + id + ")");

		ProjectFlowEntity flowEntity = repository.findOne(id);

		if(flowEntity == null) {
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()),
					ProjectFlowEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		// this ensures we have a valid project (no longer deleted) and current user has it locked
		ProjectEntity projectEntity = flowEntity.getParent();
		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);
		
		// Any model with a recorded run blocks deletion and raises a read-only error naming the
		// template's display name.
		if (modelsHaveBeenRunForProjectTemplate(flowEntity)) {
			ProjectTemplate translatedFlowEntity = mapper.domain(flowEntity);
			String msg = MessageFormat.format(RB.getString("unable.to.delete.template.after.models.run.fmt", BaseController.getClientsLocale()),
					translatedFlowEntity.getDisplayName());
			logger.error(msg);
			throw new ResourceReadOnlyException(msg);
		}

		// find all models using this project template
		List<ModelEntity> modelEntityList = modelRepository.findAll(ModelSpecification.projectEqualsAndProjectTemplateEquals(projectEntity, flowEntity));
		// Models are removed through the model service, one by one, before the template itself is
		// deleted.
		if (modelEntityList != null) {
			for (ModelEntity toDelete : modelEntityList) {
				service.delete(toDelete.getId());
			}
		}
		
		// The flow row is deleted last, after all models that referenced it are gone.
		repository.delete(id);
		logger.trace("deleted(id=" + id + ") completed");
	}

	// copies a global template into a new project template
	@Override
	public ProjectFlowEntity copyFromGlobal(GlobalFlowEntity globalFlowEntity) throws FactoryMinerException {

		// Builds an unsaved project flow from a global flow; the caller must set the project and
		// save it.
		logger.trace("copyFromGlobal(globalFlowEntityId=" + globalFlowEntity.getId() + ")");

		ProjectFlowEntity projectFlowEntity = new ProjectFlowEntity();
		projectFlowEntity.setDesc(globalFlowEntity.getDesc());
		projectFlowEntity.setDisplayName(globalFlowEntity.getDisplayName());
		
		// project and project status are associated elsewhere
		
		projectFlowEntity.setMiningAlgorithm(globalFlowEntity.getMiningAlgorithm());
		projectFlowEntity.setName(globalFlowEntity.getName());
		
		projectFlowEntity.setStatus(globalFlowEntity.getStatus());
		
		projectFlowEntity.setType(globalFlowEntity.getType());
		
		// iterate a list of just the used components of this global flow
		List<GlobalFlowPropertyEntity> usedComponents = new ArrayList<>();
		for (GlobalFlowPropertyEntity gfpEntity : globalFlowEntity.getProperties()) {
			int orderNo = gfpEntity.getOrderNumber();
			// Only component parents (order numbers that are multiples of 100) are collected here;
			// their parameters are rebuilt from the master list below.
			if (orderNo % 100 != 0) continue;
			usedComponents.add(gfpEntity);
		}
		// sort by the component position (not suffixed order number)
		Collections.sort(usedComponents, new Comparator<GlobalFlowPropertyEntity>() {
			@Override
			public int compare(GlobalFlowPropertyEntity inputLeft, GlobalFlowPropertyEntity inputRight) {
				int returnValue = 0;
				Integer leftPosition = inputLeft.getPosition();
				Integer rightPosition = inputRight.getPosition();
				// When either position is null the pair compares as equal, so such components keep
				// their relative order from the global list, since the sort is stable.
				if (leftPosition != null && rightPosition != null) {
					returnValue = leftPosition.intValue() - rightPosition.intValue();
				}
				return returnValue;
			}
		});

		// follow the component order, creating duplicate entities that are children of the new project flow
		//   setting the duplicate entities' properties to the master default values
		List<ProjectFlowPropertyEntity> allPropertiesOfUsedComponents = new ArrayList<>();
		// Output order: each component parent comes first, followed by all of its parameters.
		for (GlobalFlowPropertyEntity gfpEntity : usedComponents) {

			// create copies of the component properties
			ProjectFlowPropertyEntity pfpEntity = new ProjectFlowPropertyEntity();
			pfpEntity.setParent(projectFlowEntity);
			pfpEntity.setOrderNumber(gfpEntity.getOrderNumber());
			pfpEntity.setPosition(gfpEntity.getPosition());//this is the position of the component within the current context
			pfpEntity.setPropertyName(gfpEntity.getPropertyName());
			pfpEntity.setPropertyValueType(gfpEntity.getPropertyValueType());
			pfpEntity.setPropertyValue(gfpEntity.getPropertyValue());
			allPropertiesOfUsedComponents.add(pfpEntity);

			// create copies of the parameter properties from the master properties
			int orderNo = gfpEntity.getOrderNumber();
			// Example: a component at 300 takes master parameters 301 through 399; orderNo is
			// bumped to 301 so the parent number itself is skipped.
			int upperLimit = orderNo + 99;
			orderNo++;
			for (TemplateProperty templateProperty : retrieveMasterProperties()) {
				// The break assumes the master list is sorted by ascending order number; any entry
				// after the first above upperLimit is never reached.
				if (templateProperty.getOrderNumber() > upperLimit) break;
				if (templateProperty.getOrderNumber() < orderNo) continue;
				// create copy
				pfpEntity = new ProjectFlowPropertyEntity();
				pfpEntity.setParent(projectFlowEntity);
				pfpEntity.setOrderNumber(templateProperty.getOrderNumber());
				pfpEntity.setPosition(templateProperty.getPosition());
				pfpEntity.setPropertyName(templateProperty.getPropertyName());
				pfpEntity.setPropertyValueType(ValueTypeEnum.toValueType(templateProperty.getPropertyValueType()));
				pfpEntity.setPropertyValue(templateProperty.getPropertyValue());
				allPropertiesOfUsedComponents.add(pfpEntity);
			}
		}

		// iterate over all the globalFlowPropertyEntity objects again, and
		//   copy the property value from the global template
		for (GlobalFlowPropertyEntity gfpEntity : globalFlowEntity.getProperties()) {
			int orderNo = gfpEntity.getOrderNumber();
			// Parameter values stored on the global flow overwrite the master defaults copied
			// above. A global parameter whose number matches no copied entry is ignored.
			if (orderNo % 100 == 0) continue;// do not process any of the component parents
			// find the matching property
			for (ProjectFlowPropertyEntity pfpEntity : allPropertiesOfUsedComponents) {
				if (pfpEntity.getOrderNumber().intValue() != orderNo) continue;
				pfpEntity.setPropertyValue(gfpEntity.getPropertyValue());
			}
		}

		// The new flow gets only the properties of used components, in component-position order.
		projectFlowEntity.setProperties(allPropertiesOfUsedComponents);

		logger.trace("copyFromGlobal(globalFlowEntityId=" + globalFlowEntity.getId() + ") completed"
				+ ", returns projectFlowEntity=" +  projectFlowEntity);
		return projectFlowEntity;
	}

	// ################## HELPER Methods #########################################

	private void cullOutUnusedProperties(ProjectFlowEntity flowEntity) throws FactoryMinerException {
		// the goal is clean any project template properties for components that are not used
		
		TreeSet<ProjectFlowPropertyEntity> flowPropertyTreeSet = new TreeSet<ProjectFlowPropertyEntity>(flowEntity.getProperties());
		// Walks the properties in the TreeSet's sort order and removes entries through the
		// iterator, so nothing is removed from the collection being iterated.
		Iterator<ProjectFlowPropertyEntity> flowPropetyIterator = flowPropertyTreeSet.iterator();
		// The flag carries over from one entry to the next: it is set at each component parent and
		// applies to every entry after it until the next parent. Entries before the first parent
		// are kept.
		boolean remove = false;
		while (flowPropetyIterator.hasNext()) {
			ProjectFlowPropertyEntity flowPropertyEntity = flowPropetyIterator.next();
			
			// a component parent without a position marks its component as unused
			int orderNo = flowPropertyEntity.getOrderNumber();
			if (orderNo % 100 == 0) {
				// Example: parent 300 with position 2 keeps 300 to 399; with position 0 or null,
				// 300 and the parameters that follow it are removed.
				remove = (flowPropertyEntity.getPosition() != null && flowPropertyEntity.getPosition().intValue() > 0) ? false : true;
			}
			if (remove) {
				flowPropetyIterator.remove();
			}
		}

		// need to do the following so that a cascade delete happens
		flowEntity.getProperties().clear();
		flowEntity.getProperties().addAll(flowPropertyTreeSet);
	}

	/**
	 * Builds a model template from the request's description, display name, algorithm, name,
	 * status, type and properties; it has no id until the model template service creates it.
	 */
	private ModelTemplate convertToModelTemplate(ProjectTemplate inputProjectTemplate) {
		ModelTemplate returnValue = new ModelTemplate();
		
		returnValue.setDescription(inputProjectTemplate.getDescription());
		returnValue.setDisplayName(inputProjectTemplate.getDisplayName());
		returnValue.setMiningAlgorithm(inputProjectTemplate.getMiningAlgorithm());
		returnValue.setName(inputProjectTemplate.getName());
		returnValue.setStatus(inputProjectTemplate.getStatus());
		returnValue.setType(inputProjectTemplate.getType());
		returnValue.setProperties(inputProjectTemplate.getProperties());
		
		return returnValue;
	}
	
	/**
	 * Maps a flow entity to its domain template and sets the models-have-been-run flag. When
	 * lightWeight is true, the master property merge is skipped.
	 */
	private ProjectTemplate getCompleteProjectTemplate(ProjectFlowEntity projectFlowEntity, boolean lightWeight)
			throws FactoryMinerException {
		
		ProjectTemplate projectTemplate = mapper.domain(projectFlowEntity);
		// FYI, ModelEntity table uses a FK to ProjectFlowEntity.id
		// so we look at the models and determine if they have ever been run
		projectTemplate.setModelsHaveBeenRunFlag(modelsHaveBeenRunForProjectTemplate(projectFlowEntity));

		if (lightWeight == false) {
			projectTemplate.setProperties(mergeWithMasterProperties(projectTemplate.getProperties()));
		}
		
		return projectTemplate;
		
	}
	
	private boolean modelsHaveBeenRunForProjectTemplate(ProjectFlowEntity inputProjectFlow) {
		boolean returnValue = false;
		
		// Counts this template's models whose job has a recorded run; a single one is enough to
		// set the flag.
		returnValue = (modelRepository.countByJobEntityHasEverBeenRunIsNotNullAndParentProjectFlowIs(inputProjectFlow) > 0);
		
		return returnValue;
		
	}
	
}
